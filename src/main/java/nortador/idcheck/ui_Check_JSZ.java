/*
 * Driver-licence check entry screen. onCreate binds the region, ID-number and name views and wires
 * their click listeners. doCheck tests the inputs in a fixed order and toasts the first failure.
 * Only when every test passes does it show a wait dialog, disable the button and pass the request
 * to ui_IdqMain.queryDriver with a JszResultCallback.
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
 * 驾驶证核查主页面 - 让用户选择地区并输入被核查人的身份证号、姓名
 * */
public class ui_Check_JSZ extends YxdActivity {

	// 地区
	TextView regionView;
	// 身份证号码
	EditText idCardInput;
	// 姓名
	EditText nameInput;
	// 查询按钮
	Button checkButton;

	// 函数：校验输入并发起驾驶证核查
	static void doCheck(ui_Check_JSZ jsz)
	{
		// 地区代码保存在 Tag 中，小于0表示尚未选择
		int districtCode = (Integer) jsz.regionView.getTag();
		if (districtCode < 0) {
			CommonUtils.showToast(jsz, "请选择地区");
		} else {
			int length = jsz.idCardInput.getText().length();
			// Only the length is tested: 15 or 18 characters pass, so "12345" fails but any 18
			// characters are accepted.
			if (length != 15 && length != 18) {
				CommonUtils.showToast(jsz, "身份证号码不正确");
			} else if (jsz.nameInput.getText().length() == 0) {
				CommonUtils.showToast(jsz, "姓名为空");
			} else {
				jsz.showWaitDlg("正在处理中，请稍等...", new JszDismissListener(jsz));
				// Disabled before the request is sent, so a second tap cannot submit the same
				// check again.
				jsz.checkButton.setEnabled(false);
				ui_IdqMain.queryDriver(districtCode, jsz.idCardInput.getText().toString(),
						jsz.nameInput.getText().toString(), new JszResultCallback(jsz));
			}
		}
	}

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_check_jsz");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		regionView = (TextView)ResUtils.findViewByName(this, "edtCode");
		// -1 is the "no region chosen" marker that doCheck tests with < 0; the tag must be set
		// here because doCheck unboxes it as an Integer.
		regionView.setTag(-1);
		regionView.setOnClickListener(new RegionPickerClickListener(this));

		idCardInput = (EditText)ResUtils.findViewByName(this, "edtIDCard");
		nameInput = (EditText)ResUtils.findViewByName(this, "edtName");
		
		checkButton = (Button)ResUtils.findViewByName(this, "btnCheck");
		checkButton.setOnClickListener(new JszQueryClickListener(this));
	}
}
