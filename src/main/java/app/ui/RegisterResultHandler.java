/*
 * Processes the registration reply. It re-enables the register button, hides the wait dialog and
 * shows a success or failure message.
 */
package app.ui;

import android.text.Html;
import android.text.TextUtils;

import nortador.frame.UrlPostRequest;
import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

final class RegisterResultHandler implements Callback {
	final ui_Register host;

	RegisterResultHandler(ui_Register uir){
		host= uir;
    }

	public final void exec(final Object sender) {
		host.registerButton.setEnabled(true);
		String res= null;
		// Only a successful UrlPostRequest yields a result; anything else leaves it empty, which
		// is reported as a network problem.
		if(sender!= null && sender.getClass()== UrlPostRequest.class){
			UrlPostRequest r= (UrlPostRequest)sender;
			if(r.isSuccess())
				res= r.result;
		}
		if(TextUtils.isEmpty(res)){
			host.hideWaitDlg();
			host.DispMsg("注册不成功,可能是网络问题");
			return;
		}
		host.hideWaitDlg();
		// The reply is split on CRLF into lines: "OK" first, then the name, a label and a value
		// used in the welcome message.
		String[] parts= res.split("\r\n");
		// 注册成功
		if(parts[0].equals("OK")){
			try{
				YxdAlertDialog.MsgBox(host, "注册成功", 
						String.format("%s, 您好：\n\n　　您已成功注册了“示例货运平台”登录帐号。示例货运平台是会员制的付费息平台，必须转为正式用户后才能正常使用，个别地区可申请3-7天的试用期。如需马上开通，请与当地服务商联系。\n\n%s: %s\n总部客服电话：010-55550100  55550101",
								parts[1], parts[2], parts[3]), new RegisterSuccessListener(this));
			}
			catch(Exception e){
				host.DispMsg("注册成功！请与客服联系。\n\n总部客服电话：\n010-55550100 55550101");
			}
		}
		else
			YxdAlertDialog.MsgBox(host, "注册失败",
					Html.fromHtml(res));
    }
}
