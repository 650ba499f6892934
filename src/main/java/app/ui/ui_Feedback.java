/*
 * Feedback screen that checks a subject, a contact phone and a message, then posts them as a
 * GB2312-encoded form while a progress indicator shows until FeedbackResultHandler gets the reply.
 * onCreate wires the send button and the right title button to the same handler. It also fills the
 * phone field with numbers extracted from the session's user name, mobile and tel. onClick checks
 * the fields in order and stops at the first failure with a hint.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import phb.location.SessionManager;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;
import nortador.ui.YxdActivity;

public class ui_Feedback extends YxdActivity implements android.view.View.OnClickListener {
	private EditText contentInput;
	private EditText phoneInput;
	private EditText titleInput;

	@Override
	public int getContentView() {
		return R.layout.ui_feedback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons fall through to the same send path.
		case R.id.btnRight:
		case R.id.btnSend:
			// The subject needs at least 3 characters; for example, "ab" is rejected.
			if (this.titleInput.getText().toString().length() < 3) {
				showHint("请输入有效的反馈信息主题");
				return;
			}
			// The phone field passes when at least one phone number can be extracted from it, but
			// the raw text, not the extracted numbers, is what gets posted.
			if (TextUtils.isEmpty(CommonUtils.extractPhoneNumbers(this.phoneInput.getText().toString()))) {
				showHint("请正确输入您的联系手机号码，以便我们及时与您取得联系");
				return;
			}
			// The message needs at least 5 characters.
			if (this.contentInput.getText().toString().length() < 5) {
				showHint("您输入的信息内容太短或为空");
				return;
			}
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("Title", this.titleInput.getText().toString()));
			postParams.add(new BasicNameValuePair("Content", this.contentInput.getText().toString()));
			postParams.add(new BasicNameValuePair("Tel", this.phoneInput.getText().toString()));
			// The app's version string resource is sent under this key.
			postParams.add(new BasicNameValuePair("email", getString(R.string.version)));
			// Without a session, a fixed default user name is sent instead.
			if (SessionManager.instance != null) {
				postParams.add(new BasicNameValuePair("user", SessionManager.instance.userName));
			} else {
				postParams.add(new BasicNameValuePair("user", "nortador_het.unknown"));
			}
			// A fixed address value is sent as addr, whatever the device.
			postParams.add(new BasicNameValuePair("addr", "203.0.113.10"));
			AppUtils.showProgress(this, "正在提交，请稍等...");
			HttpUtil.postForm(this, "http://feedback.example/admin/feedback/AddFeedback.asp", postParams, "GB2312", new FeedbackResultHandler(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		this.titleInput = (EditText) findViewById(R.id.edtTitle);
		this.phoneInput = (EditText) findViewById(R.id.edtPhone);
		this.contentInput = (EditText) findViewById(R.id.edtMsg);
		String defPhone = "";
		if (SessionManager.instance != null) {
			defPhone = SessionManager.instance.userName;
			if (SessionManager.instance.userInfo != null) {
				// Name, mobile and tel are joined with commas so extractPhoneNumbers can pick out
				// whichever parts are phone numbers.
				defPhone = new StringBuilder(String.valueOf(defPhone)).append(",")
						.append(SessionManager.instance.userInfo.mobile).append(",")
						.append(SessionManager.instance.userInfo.tel).toString();
			}
		}
		this.phoneInput.setText(CommonUtils.extractPhoneNumbers(defPhone));
	}
}
