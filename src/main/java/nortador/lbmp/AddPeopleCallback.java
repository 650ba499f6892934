/*
 * Handles the server reply to an add-person request from ui_PeopleInfo. It closes the wait dialog
 * and enables saving again, then shows the server error, a success dialog wired to
 * BackPressClickListener and PeopleInfoClickListener, or a failure hint.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

final class AddPeopleCallback implements Callback {
	final ui_PeopleInfo owner;
	
	AddPeopleCallback(final ui_PeopleInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		// Runs whatever the result, so a failed or null reply does not leave the save button
		// disabled.
		owner.hideWaitDlg();
		owner.saveButton.setEnabled(true);
		// An exact class match is required; null or any other type produces no message.
		if (result != null && result.getClass() == PeopleAddRequest.class) {
			PeopleAddRequest create = (PeopleAddRequest) result;
			// A non-empty error message is shown instead of checking resultOk.
			if (create.errorMessage != null && create.errorMessage.length() > 0) {
				YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), create.errorMessage);
			} else {
				if (create.resultOk) {
					
					// 标记当前首页数据已被改变
					LbmpPanel.dataChanged = true;
					
					new YxdAlertDialog.Builder(owner).setTitle(owner.getTitle().toString())
							.setMessage("\u606d\u559c\uff0c\u6dfb\u52a0\u4eba\u5458\u6210\u529f\uff01")
							.setNegativeButton("\u8fd4\u56de", new BackPressClickListener(this))
							.setPositiveButton("\u7ee7\u7eed\u6dfb\u52a0", new PeopleInfoClickListener(this)).create().show();
				} else {
					owner.showHint("\u6dfb\u52a0\u4eba\u5458\u5931\u8d25!");
				}
			}
		}
	}
}
