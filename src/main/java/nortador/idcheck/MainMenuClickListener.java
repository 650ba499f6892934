/*
 * Opens the screen for the tapped main-menu item by its grid position: id card, vehicle licence,
 * driver licence, then the vehicle and driver result lists. Positions outside 0 to 4 do nothing.
 * The order must match the order of the labels given to MainGridAdapter.
 */
package nortador.idcheck;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MainMenuClickListener implements AdapterView.OnItemClickListener
{
    final ui_IdqMain activity;
    
    MainMenuClickListener(ui_IdqMain activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent;
        switch (position)
        {
            case 0:
                intent = new Intent(activity, ui_Check_IDCard.class);
                activity.startActivity(intent);
                break;
            case 1:
                intent = new Intent(activity, ui_Check_XSZ.class);
                activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(activity, ui_Check_JSZ.class);
                activity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(activity, ui_Check_XSZ_Result.class);
                activity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(activity, ui_Check_JSZ_Result.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
