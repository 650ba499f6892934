/*
 * Handles the SMS verification code reply for registration, hiding the wait dialog and reporting
 * the outcome.
 */
package app.ui;

import phb.location.GetSCRequest;
import nortador.frame.base.Callback;

final class SmsSendResultHandler implements Callback {
	final ui_Register host;

	SmsSendResultHandler(ui_Register uir){
		host= uir;
    }

	public final void exec(Object sender) {
		host.hideWaitDlg();
		if(sender== null)
			return;
		GetSCRequest dat= (GetSCRequest)sender;
		// A non-empty error message is shown and takes priority over the success flag.
		if(dat.errorMessage!= null && dat.errorMessage.length()> 0){
			host.DispMsg(dat.errorMessage);
			return;
		}
		if(dat.success){
			// On success, the code and the phone number it went to are kept statically;
			// RegisterFocusListener clears the code if the phone field changes.
			ui_Register.verifyCode= dat.message;
			ui_Register.phone= dat.userName;
			host.DispMsg("短信发送成功，请注意查收.");
		}
		else
			host.DispMsg("短信发送失败.");
    }
}
