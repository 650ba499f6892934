/*
 * Builds and shows the phone lookup dialog, reusing a shared input layout and switching its field
 * to phone input.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import nortador.ui.YxdAlertDialog.Builder;

public final class PhoneSearchDialog {
	/**
	 * Static so the click and response handlers can reach the screen; it holds whichever screen
	 * opened the dialog last.
	 */
	static ui_Main activity;

	public static void showPhoneSearch(ui_Main base){
		activity= base;

		View vg= base.getLayoutInflater().inflate(R.layout.msg_changesvr_popview, null);
		EditText edit= (EditText)vg.findViewById(R.id.edtServer);
		// The shared layout's field is cleared of text and hint before use.
		edit.setText("");
		edit.setHint("");
		edit.setInputType(InputType.TYPE_CLASS_PHONE);
		((TextView)vg.findViewById(R.id.tvHint)).setText("请输入要查询的电话或手机号码：");
		new Builder(base).setTitle("用户电话验证").setView(vg)
		.setNegativeButton("取消", null)
		.setNeutralButton("查询", new PhoneSearchClickListener(edit)).show();
	}
}
