/*
 * Offers the phone numbers in a text view as a dialer menu. A view click splits the text into
 * numbers and shows them, and choosing one dials it. The array built on the view click is kept in
 * a field so the menu click can index into it.
 */
package gxt.freight;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

//拨号弹出菜单监听器
final class DialClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
	private String[] items;
	private TextView inputView;

	// 对话框
	final ItemDetailDialog dialog;

	// 构造
	DialClickListener(ItemDetailDialog dialogObj) {
		this.dialog = dialogObj;
	}
	
	// 构造
	DialClickListener(ItemDetailDialog dialogObj, TextView textView) {
		this.dialog = dialogObj;
		inputView = textView;
		this.inputView.setOnClickListener(this);
	}

	//重载 - 拨号事件
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.dialPhone(this.dialog.context, items[which]);
	}

	//重载 - 弹出号码列表
	public final void onClick(View v) {
		//未指定号码控件时读取被点击的控件
		TextView source = (inputView != null) ? inputView : (TextView) v;
		//检查并显示号码列表
		items = FmpClientF.TelStrToArray(source.getText().toString());
		// The menu opens only when there is at least one number and the result is not a single
		// empty string.
		if (items.length > 0 && (items.length != 1 || !TextUtils.isEmpty(items[0]))) {
			new YxdAlertDialog.Builder(dialog.context).setIcon(android.R.drawable.ic_dialog_dialer).setTitle("拨电话").setItems(items, this).show();
		}
	}
}
