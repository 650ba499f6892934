/*
 * Two-step registration screen. The first step takes a mobile number and a six-digit SMS code. The
 * code is either generated here and sent by the device's own SMS, or requested from the session
 * server. Pressing next compares the number and code against the static phone and verifyCode
 * fields, then reveals the second step and looks up its views. The register button validates those
 * fields and encodes them as a GB2312 form. It posts the form through the session, or through a
 * RegisterCityView when no session exists, and RegisterResultHandler takes the reply.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import phb.location.PtConfig;
import phb.location.SessionManager;
import nortador.citydata.CityData;
import nortador.frame.ManagedRequest;
import nortador.frame.util.CommonUtils;
import nortador.map.LocationCache;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdSelectCity;

public class ui_Register extends YxdActivity implements View.OnClickListener {
	Button registerButton;
	private Button sendCodeButton, verifyButton, agreementButton;
	EditText phoneInput;
	private EditText codeInput, passwordInput,
			confirmPasswordInput;
	TextView userTypeView, cityView;
	private TextView sexView;
	private EditText realNameInput, idCardInput, addressInput, corpInput,
			urlInput, telInput;
	private CheckBox agreeCheckBox;
	public static final String[] SEX_OPTIONS = { "男", "女" };
	/**
	 * Static, so the number and code survive a recreated activity; onCreate puts phone back into
	 * the input.
	 */
	static String phone, verifyCode;
	/**
	 * userType indexes USER_TYPES and is sent as FIELD_Use_Type; cityCode starts from the located
	 * city when the second step opens.
	 */
	int userType = 0, cityCode = 0;
	final String[] USER_TYPES = { "我是车主", "我是货主", "物流企业" };

	@Override
	public int getContentView() {
		return R.layout.ui_register;
	}

	@Override
	public void onBackPressed() {
		// tvPhone is filled only when the code check passes, so the cancel prompt appears only on
		// the second step; on the first step, back leaves directly.
		TextView phoneView = (TextView) findViewById(R.id.tvPhone);
		if (phoneView.getText().length() > 0)
			new YxdAlertDialog.Builder(this)
					.setTitle(getTitle().toString())
					.setMessage("是要取消注册吗?")
					.setNegativeButton("否", null)
					.setNeutralButton("是", new RegisterCancelListener(this))
					.show();
		else
			super.onBackPressed();
	}

	/**
	 * URL-encodes a field in GB2312 to match the charset given to postForm; if that charset were
	 * unsupported, the raw text would be sent unencoded.
	 */
	private static String formValue(String value) {
		try {
			return URLEncoder.encode(value, "gb2312");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Checks the format and the birth date of a 15 or 18 digit ID card number. */
	private static boolean correctIDCard(String idCard) {
		// Accepts 15 digits, or 17 digits followed by a digit or X; anything else fails before any
		// substring is parsed, so parseInt only ever sees digits.
		if (!idCard.matches("[0-9]{15}|[0-9]{17}[0-9X]"))
			return false;
		int year, month, day;
		// The 15-digit form holds a two-digit year at 6-7, the month at 8-9 and the day at 10-11;
		// the 18-digit form holds a four-digit year at 6-9, the month at 10-11 and the day at
		// 12-13.
		if (idCard.length() == 15) {
			year = Integer.parseInt(idCard.substring(6, 8));
			month = Integer.parseInt(idCard.substring(8, 10));
			day = Integer.parseInt(idCard.substring(10, 12));
		} else {
			year = Integer.parseInt(idCard.substring(6, 10));
			month = Integer.parseInt(idCard.substring(10, 12));
			day = Integer.parseInt(idCard.substring(12, 14));
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return day > 0 && day <= 31;
		case 2:
			// Any year divisible by 4 counts as leap here: February day 29 passes for year 2000
			// (and for a two-digit year 00) but fails for 2001.
			return day > 0 && (year % 4 == 0 ? day <= 29 : day <= 28);
		case 4:
		case 6:
		case 9:
		case 11:
			return day > 0 && day <= 30;
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		boolean correct = true;
		switch (v.getId()) {
		case R.id.btnViewDoc2:
		case R.id.btnViewDoc:
			ui_WebBrowse.open(this, "file:///android_asset/Agreement.html");
			break;
		case R.id.btnGetSC:
			// Only the length, eleven characters, is checked here.
			if (phoneInput.getText().length() != 11) {
				DispMsg("请输入正确的手机号码");
				break;
			}
			// With the checkbox ticked, the code is made on the device from six SecureRandom
			// digits 0-9, for example "047193". It is stored together with the phone and texted by
			// CommonUtils.sendSms, and the success message shows only when sendSms returns true.
			if (agreeCheckBox.isChecked()) {
				verifyCode = "";
				SecureRandom random = new SecureRandom();
				for (int i = 0; i < 6; i++)
					verifyCode = verifyCode
							+ String.valueOf(random.nextInt(10));
				phone = phoneInput.getText().toString();
				String msg = String
						.format("验证码：%s。您正使用手机号注册%s账号，如非本人操作，请忽略此短信。【示例平台】",
								verifyCode, getString(R.string.app_name));
				if (CommonUtils.sendSms(this, phone, msg))
					DispMsg("短信发送成功，请注意查收.");
			} else {
				// Otherwise the session server sends the code, and a session is started first if
				// none exists. Clearing phone means btnNext cannot match a number from an earlier
				// local code while this request is pending.
				showWaitDlg("正在发送短信...");
				phone = null;
				if (SessionManager.instance == null)
					ui_Logon.initSession(this);
				SessionManager.instance.requestSecurityCode(phoneInput.getText()
						.toString(), new SmsSendResultHandler(this));
			}
			break;
		case R.id.btnNext:
			if (phoneInput.getText().length() != 11) {
				DispMsg("请输入正确的手机号码");
				break;
			}
			if (codeInput.getText().length() != 6) {
				DispMsg("请输入正确的短信验证码");
				break;
			}
			// Both the number and the code must equal what was stored when the code was issued, so
			// changing the number after sending makes the check fail.
			if (!phoneInput.getText().toString().equals(phone)
					|| !codeInput.getText().toString().equals(verifyCode)) {
				DispMsg("短信验证码输入错误或与手机号码不匹配");
				break;
			}
			// Clearing verifyCode stops the same code from passing a second time.
			verifyCode = null;
			findViewById(R.id.layFirst).setVisibility(View.GONE);
			findViewById(R.id.layNext).setVisibility(View.VISIBLE);
			TextView phoneView = (TextView) findViewById(R.id.tvPhone);
			phoneView.setText(phone);
			// The second-step views are looked up only here, so the btnRegister, tvcity,
			// tvusertype and tvxb branches depend on this branch having run first.
			passwordInput = (EditText) findViewById(R.id.reg_password);
			confirmPasswordInput = (EditText) findViewById(R.id.reg_password2);
			realNameInput = (EditText) findViewById(R.id.reg_realname);
			idCardInput = (EditText) findViewById(R.id.reg_idcard);
			addressInput = (EditText) findViewById(R.id.reg_addres);
			corpInput = (EditText) findViewById(R.id.reg_corpname);
			urlInput = (EditText) findViewById(R.id.reg_corpaddr);
			telInput = (EditText) findViewById(R.id.reg_tel);
			userTypeView = (TextView) findViewById(R.id.tvusertype);
			sexView = (TextView) findViewById(R.id.tvxb);
			cityView = (TextView) findViewById(R.id.tvcity);
			registerButton = (Button) findViewById(R.id.btnRegister);
			agreementButton = (Button) findViewById(R.id.btnViewDoc);
			registerButton.setOnClickListener(this);
			agreementButton.setOnClickListener(this);
			userTypeView.setOnClickListener(this);
			sexView.setOnClickListener(this);
			cityView.setOnClickListener(this);
			userTypeView.setText(USER_TYPES[0]);
			sexView.setText(SEX_OPTIONS[0]);
			// The city defaults to the one in LocationCache; a lookup result of 0 or below later
			// blocks registration with the city prompt.
			cityCode = CityData.lookupCityCode(LocationCache.city);
			cityView.setText(CityData.getNameByCode(cityCode));
			break;
		case R.id.tvcity:
			new YxdSelectCity(this, cityView.getText().toString(), false,
					new CitySelectHandler(this)).show();
			break;
		case R.id.tvusertype:
			showSelDialog("用户类型", USER_TYPES,
					new RegisterChoiceListener(this));
			break;
		case R.id.tvxb:
			showSelDialog("性别", SEX_OPTIONS, sexView);
			break;
		case R.id.btnRegister:
			// The user name is the verified phone, taken from the static field rather than read
			// back from the view.
			if (phone == null || phone.length() < 3) {
				DispMsg("请填写用户名称，3~20个字符之间");
				break;
			}
			RegisterRequest req = new RegisterRequest(this);
			req.userName = phone;
			req.password = passwordInput.getText().toString();
			req.userType = userType;
			// The first sex option maps to 1 and any other option to 0.
			if (sexView.getText().toString().equals(SEX_OPTIONS[0]))
				req.sex = 1;
			else
				req.sex = 0;
			req.cityCode = cityCode;
			req.realName = realNameInput.getText().toString();
			req.idCardNo = idCardInput.getText().toString();
			req.address = addressInput.getText().toString();
			req.corpName = corpInput.getText().toString();
			req.url = urlInput.getText().toString();
			req.phoneNo = telInput.getText().toString();
			// Blank optional fields are sent as "-", and an empty landline as "0-0" below, so no
			// form value is left empty.
			if (TextUtils.isEmpty(req.url))
				req.url = "-";
			if (TextUtils.isEmpty(req.corpName))
				req.corpName = "-";
			if (TextUtils.isEmpty(req.address))
				req.address = "-";
			// Each failed check shows a message and breaks out, so the checks run in order and
			// only the first problem is reported. The password checks also clear the confirmation
			// box, or both boxes, so they must be re-entered.
			if (req.password == null || req.password.length() < 6) {
				correct = DispMsg("请设置登录密码(至少6位)");
				break;
			}
			if (!req.password.equals(confirmPasswordInput.getText().toString())) {
				confirmPasswordInput.setText("");
				correct = DispMsg("两次输入的密码不一致");
				break;
			}
			if (req.password == null || req.password.length() < 6) {
				correct = DispMsg("请设置新的登录密码(至少6位)");
				break;
			}
			if (req.password.equals("123456") || req.password.equals("888888")) {
				passwordInput.setText("");
				confirmPasswordInput.setText("");
				correct = DispMsg("密码太简单，请重新设置");
				break;
			}
			if (!req.password.equals(confirmPasswordInput.getText().toString())) {
				confirmPasswordInput.setText("");
				correct = DispMsg("两次输入的密码不一致");
				break;
			}
			if (req.userType < 0) {
				correct = DispMsg("请选择用户类型");
				break;
			}
			if (req.cityCode <= 0) {
				correct = DispMsg("请选择所在城市");
				break;
			}
			if (req.realName == null || req.realName.length() <= 0
					|| req.realName.length() > 50) {
				correct = DispMsg("请填写正确的真实姓名");
				break;
			}
			if (req.idCardNo == null || !correctIDCard(req.idCardNo)) {
				correct = DispMsg("请填写正确的身份证号码");
				break;
			}
			// The landline is optional, but when given it must pass
			// CommonUtils.containsSevenDigits.
			if (req.phoneNo != null && req.phoneNo.length() > 0) {
				if (!CommonUtils.containsSevenDigits(req.phoneNo)) {
					correct = DispMsg("电话号码无效");
					break;
				}
			}
			if (correct) {
				if (TextUtils.isEmpty(req.phoneNo))
					req.phoneNo = "0-0";
				// The button is disabled before posting, so repeated taps cannot send the form
				// twice.
				registerButton.setEnabled(false);
				StringBuilder sb = new StringBuilder();
				// The password is sent twice, as password and confirmation, and the phone is sent
				// as user name, as mobile number and, prefixed with "pet", as pet name. smw
				// carries PtConfig's spareText unencoded.
				sb.append("FIELD_Use_UserName=").append(formValue(req.userName))
						.append("&FIELD_Use_PetName=").append(formValue("pet" + req.userName))
						.append("&FIELD_Use_Type=").append(req.userType)
						.append("&Use_IMG=").append("1")
						.append("&smw=").append(PtConfig.instance.spareText)
						.append("&FIELD_Use_RealName=").append(formValue(req.realName))
						.append("&FIELD_Use_Sex=").append(req.sex)
						.append("&FIELD_Use_IDCardNo=").append(formValue(req.idCardNo))
						.append("&FIELD_Use_Password=").append(formValue(req.password))
						.append("&FIELD_Use_ConfirmPassword=")
						.append(formValue(req.password)).append("&FIELD_Use_Tel=")
						.append(formValue(req.phoneNo)).append("&FIELD_Use_TelExt=")
						.append("&FIELD_Use_NetTel=")
						.append("&FIELD_Use_MobileNo=").append(formValue(req.userName))
						.append("&smalllocation=").append(String.valueOf(req.cityCode))
						.append("&FIELD_Use_Add=").append(formValue(req.address))
						.append("&FIELD_Use_Corp=").append(formValue(req.corpName))
						.append("&FIELD_Use_Url=").append(formValue(req.url))
						.append("&FIELD_Use_SoftType=7");
				showWaitDlg("正在注册，请稍候...");
				RegisterResultHandler handler = new RegisterResultHandler(this);
				ManagedRequest man;
				// Without a session, a RegisterCityView sends the request; with one, the session
				// is reused and given this activity as its context if it has none.
				if (SessionManager.instance == null)
					man = new RegisterCityView(this, this);
				else {
					man = SessionManager.instance;
					if (man.context == null)
						man.context = this;
				}
				man.postForm(
						"http://register.example/chinese/Register/AddRegisterUpdatex.asp", "gb2312", sb.toString(),
						handler);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.layNext).setVisibility(View.GONE);
		findViewById(R.id.layFirst).setVisibility(View.VISIBLE);
		phoneInput = (EditText) findViewById(R.id.reg_phone);
		codeInput = (EditText) findViewById(R.id.reg_sc);
		sendCodeButton = (Button) findViewById(R.id.btnGetSC);
		verifyButton = (Button) findViewById(R.id.btnNext);
		agreeCheckBox = (CheckBox) findViewById(R.id.chkUseSelfPhone);
		if (!TextUtils.isEmpty(phone))
			phoneInput.setText(phone);
		phoneInput.setOnFocusChangeListener(new RegisterFocusListener(this));
		sendCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		findViewById(R.id.btnViewDoc2).setOnClickListener(this);
	}

}
