/*
 * Forwards the driver-licence check button's click to the static ui_Check_JSZ.doCheck with its
 * activity.
 */
package nortador.idcheck;

import android.view.View;

final class JszQueryClickListener implements View.OnClickListener
{
    final ui_Check_JSZ activity;
    
    JszQueryClickListener(ui_Check_JSZ activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        ui_Check_JSZ.doCheck(activity);
    }
}
