/*
 * Vehicle-licence check entry screen. doCheck tests the plate, car type, chassis and engine fields
 * in that order and toasts the first failure. When all pass it shows a wait dialog, disables the
 * button and passes the four texts to ui_IdqMain.queryCar with an XszVerifyCallback.
 */
package nortador.idcheck;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * 行驶证核查主页面 - 让用户输入车牌号码、车架号等
 * */
public class ui_Check_XSZ extends YxdActivity {

	// 车牌号码
	TextView plateText;
	// 车辆类型
	TextView carTypeText;
	// 车架号后四位
	EditText chassisText;
	// 发动机号
	EditText engineText;
	// 查询按钮
	Button checkButton;

	// 函数：校验输入并发起行驶证核查
	static void doCheck(ui_Check_XSZ xsz)
	{
		// Only length is tested: a 5-character plate is rejected and any 6 or more characters
		// pass.
		if (xsz.plateText.getText().length() < 6) {
			CommonUtils.showToast(xsz, "请输入车牌号码");
		} else if (xsz.carTypeText.getText().length() == 0) {
			CommonUtils.showToast(xsz, "请选择车辆类型");
		} else if (xsz.chassisText.getText().length() == 0) {
			CommonUtils.showToast(xsz, "请输入车架号后四位");
		} else if (xsz.engineText.getText().length() == 0) {
			CommonUtils.showToast(xsz, "请输入发动机号");
		} else {
			xsz.showWaitDlg("正在处理中，请稍等...", new XszDismissListener(xsz));
			// Disabled before the request goes out, so a second tap cannot send a duplicate check.
			xsz.checkButton.setEnabled(false);
			ui_IdqMain.queryCar(xsz.plateText.getText().toString(), xsz.carTypeText.getText().toString(),
					xsz.chassisText.getText().toString(), xsz.engineText.getText().toString(),
					new XszVerifyCallback(xsz));
		}
	}

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_check_xsz");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		plateText = (TextView)ResUtils.findViewByName(this, "edtCarNo");
		// The plate and the car type are TextViews with click listeners, unlike the chassis and
		// engine fields, which are EditTexts.
		plateText.setOnClickListener(new PlateInputClickListener(this));

		carTypeText = (TextView)ResUtils.findViewByName(this, "edtCarType");
		carTypeText.setOnClickListener(new CarTypeClickListener(this));

		chassisText = (EditText)ResUtils.findViewByName(this, "edtCJY4B");
		engineText = (EditText)ResUtils.findViewByName(this, "edtFDJY");

		checkButton = (Button)ResUtils.findViewByName(this, "btnCheck");
		checkButton.setOnClickListener(new XszClickListener(ui_Check_XSZ.this));
	}
}
