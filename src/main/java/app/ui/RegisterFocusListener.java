/*
 * On any focus change, drops the stored verification code if the phone field is empty or differs
 * from the phone number the code was sent to.
 */
package app.ui;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {
	final ui_Register host;

	RegisterFocusListener(ui_Register uir){
		host= uir;
    }

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if(host.phoneInput.getText().length()== 0 || !host.phoneInput.getText().toString().equals(ui_Register.phone))
			ui_Register.verifyCode= null;
    }
}
