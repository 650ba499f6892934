/*
 * Click handler that saves the user info for the icon selection screen.
 */
package app.ui;

import android.view.View;

final class SelIconClickListener implements View.OnClickListener {
	final ui_SelIcon host;

	SelIconClickListener(ui_SelIcon usi){
		host= usi;
    }

	public final void onClick(View v){
		ui_SelIcon.saveUserInfo(host);
	}
}
