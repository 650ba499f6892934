/*
 * Shows the exit confirmation dialog over the main screen. Cancel only dismisses it, while confirm
 * hands control to ExitConfirmListener, which logs out and closes the app.
 */
package app.ui;

import android.text.Html;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

final class ExitDialogOpener implements Callback {
	final MenuInitializer host;

	ExitDialogOpener(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object obj) {
		new YxdAlertDialog.Builder(host.mainUi).setTitle("退出")
		.setMessage(Html.fromHtml("是要退出吗? <br><br><b>提示: </b>退出后将不能接收到任何消息。"))
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new ExitConfirmListener(this)).show();
	}
}
