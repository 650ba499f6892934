/*
 * Click handler that only toggles the login screen's detail section through ui_Login.toggleDetail.
 */
package app.ui;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
	final ui_Login owner;

	LoginClickListener(ui_Login ui_login) {
		this.owner = ui_login;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toggleDetail();
	}
}
