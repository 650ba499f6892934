/*
 * Button handler on ui_Login that opens the ui_Register screen with the integer extra "utype" set
 * to 1 for that screen to read.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements android.view.View.OnClickListener
{
    final ui_Login owner;

    RegisterClickListener(ui_Login ui_login)
    {
        owner = ui_login;
    }

    /**
     * Ignores the byte and delegates to the one-argument constructor.
     */
    RegisterClickListener(ui_Login ui_login, byte byte0)
    {
        this(ui_login);
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner, ui_Register.class);
        intent.putExtra("utype", 1);
        owner.startActivity(intent);
    }
}
