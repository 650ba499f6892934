/*
 * Handles the server reply to an add-goods request from ui_GoodsInfo. It closes the wait dialog
 * and enables saving again, then shows the server error, a success dialog whose buttons go back or
 * reset the form, or a failure hint.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

final class AddGoodsCallback implements Callback {
	final ui_GoodsInfo owner;
	
	AddGoodsCallback(final ui_GoodsInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(final Object result) {
		// Done first, so the screen is usable again even when the result is ignored.
		owner.hideWaitDlg();
		owner.saveButton.setEnabled(true);
		// Only an exact GoodsRequest is handled; anything else is dropped silently.
		if (result != null && result.getClass() == GoodsRequest.class) {
			GoodsRequest list = (GoodsRequest) result;
			// An error message wins over resultOk.
			if (list.errorMessage != null && list.errorMessage.length() > 0) {
				YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), list.errorMessage);
			} else {
				if (list.resultOk) {
					
					// 标记当前首页数据已被改变
					LbmpPanel.dataChanged = true;
					
					new YxdAlertDialog.Builder(owner).setTitle(owner.getTitle().toString())
							.setMessage("\u606d\u559c\uff0c\u6dfb\u52a0\u8d27\u7269\u6210\u529f\uff01")
							.setNegativeButton("\u8fd4\u56de", new GoodsBackListener(this))
							.setPositiveButton("\u7ee7\u7eed\u6dfb\u52a0", new GoodsContinueListener(this)).create().show();
				} else {
					owner.showHint("\u6dfb\u52a0\u8d27\u7269\u5931\u8d25!");
				}
			}
		}
	}
}
