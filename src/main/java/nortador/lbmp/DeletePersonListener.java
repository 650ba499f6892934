/*
 * Dialog button handler that deletes a person: it toasts the user name being removed, then asks
 * the owner's peopleService to delete by id, with DeletePersonCallback reporting the result.
 */
package nortador.lbmp;

import android.content.DialogInterface;

import nortador.frame.util.CommonUtils;

/**
 * 
 * 人员的删除按钮处理对话框.
 * 
 */
final class DeletePersonListener implements DialogInterface.OnClickListener
{
	private final FreightBill person;
	final FleetHelper owner;

	DeletePersonListener(FleetHelper owner, FreightBill person)
	{
		this.owner = owner;
		this.person = person;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		CommonUtils.showToast(owner.context, "正在删除“" + this.person.userName + "”");
		owner.peopleService.deleteCar(this.person.id, new DeletePersonCallback(this));
	}
}
