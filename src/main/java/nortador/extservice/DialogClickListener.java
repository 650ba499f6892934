/*
 * Records the picked list item on the panel's query and plans a route for it, telling planRoute
 * whether either address has been entered.
 */
package nortador.extservice;

import android.content.DialogInterface;
import android.text.TextUtils;

//列表对话框单击事件辅助类
final class DialogClickListener implements DialogInterface.OnClickListener
{
	final MileagePanel owner;
	DialogClickListener(MileagePanel owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.query.which = which;
		owner.query.planRoute(which, !(TextUtils.isEmpty(owner.query.fromAddress) && TextUtils.isEmpty(owner.query.toAddress)));
	}
}
