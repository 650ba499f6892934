/*
 * Handles the reply to a car update from ui_CarInfo. It closes the wait dialog and enables saving
 * again, then shows the server error, or a hint for success or failure. On success it also sets
 * LbmpPanel.dataChanged.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

/*
 * 保存车辆信息数据回调
 */
final class SaveCarInfoCallback implements Callback {
	final ui_CarInfo owner;
	
	SaveCarInfoCallback(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		// Done before checking the result, so the screen recovers even from a null or unexpected
		// reply.
		owner.hideWaitDlg();
		owner.saveButton.setEnabled(true);
		
		// Only an exact CarUpdateRequest is handled; anything else is ignored silently.
		if (result != null && result.getClass() == CarUpdateRequest.class) {
			CarUpdateRequest update = (CarUpdateRequest) result;
			// A non-empty error message is shown in place of the resultOk hint.
			if (update.errorMessage != null && update.errorMessage.length() > 0) {
				YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), update.errorMessage);
			} else {
				if (update.resultOk) {
					// 标记当前首页数据已被改变
					LbmpPanel.dataChanged = true;
					
					owner.showHint("\u4fdd\u5b58\u8f66\u8f86\u4fe1\u606f\u6210\u529f");
					
				} else {
					owner.showHint("\u4fdd\u5b58\u8f66\u8f86\u4fe1\u606f\u5931\u8d25");
				}
			}
		}
	}
}
