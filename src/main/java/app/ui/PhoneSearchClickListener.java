/*
 * Validates the number typed into the phone lookup dialog and starts the lookup request;
 * PhoneSearchResponseHandler receives the reply.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;

final class PhoneSearchClickListener implements DialogInterface.OnClickListener {
	private final EditText input;

	PhoneSearchClickListener(EditText edit){
		this.input= edit;
    }

	public final void onClick(DialogInterface di, int which) {
		String u= this.input.getText().toString();
		// Empty input, or input shorter than 4 or longer than 16 characters, gets a toast instead;
		// for example, a 3-digit entry never reaches the network.
		if(TextUtils.isEmpty(u) || u.length()< 4
			|| u.length()> 16)
			CommonUtils.showToast(PhoneSearchDialog.activity, "输入无效");
		else{
			AppUtils.showProgress(PhoneSearchDialog.activity, "正在查询，请稍等...");
			// The number is URI-encoded into the query and also handed to the response handler so
			// it can be shown in the result.
			HttpUtil.fetchAsync(PhoneSearchDialog.activity, "http://app.example/service/searchtel.asp?tel="+ Uri.encode(u), new PhoneSearchResponseHandler(this, u));
		}
    }
}
