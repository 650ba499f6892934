/*
 * A wait dialog whose one line of text can be replaced while it shows. The style, layout and text
 * view are all found by resource name through ResUtils; touching outside never closes it.
 */
package nortador.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

/**
 * 等待对话框：转动的进度条与一行提示文本。tag 为 1 表示正在显示，消失后由调用者置 0。
 */
public class YxdProgressDialog extends Dialog {
	public int tag = 0;
	public Context context;
	private final TextView msgView;

	public YxdProgressDialog(Context context, String msg) {
		this(context, msg, false);
	}

	/**
	 * @param cancelable 是否允许按返回键关闭
	 */
	public YxdProgressDialog(Context context, String msg, boolean cancelable) {
		super(context, ResUtils.getResourceId(context, "style", "alertdialog"));
		this.context = context;
		setContentView(ResUtils.getResourceId(context, "layout", "msg_progress_popview"));
		// This must come after setContentView, because before that the dialog has no views and
		// updateMsg would meet a null msgView.
		msgView = (TextView) findViewById(ResUtils.getResourceId(context, "id", "tvMsg"));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		updateMsg(msg);
	}

	public void updateMsg(String msg) {
		msgView.setText(msg);
	}

	public static YxdProgressDialog MsgWaitBox(Context context, String msg) {
		return new YxdProgressDialog(context, msg);
	}
}
