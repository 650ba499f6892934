package nortador.extservice;

import android.content.DialogInterface;

//列表对话框单击事件辅助类
final class DialogClickListener implements DialogInterface.OnClickListener
{
	final MileagePanel owner;
	DialogClickListener(MileagePanel owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index is stored before the query handler runs, so the handler can read it.
		owner.query.which = which;
		ui_MileageQuery.access$1200(owner.query, which);
	}
}
