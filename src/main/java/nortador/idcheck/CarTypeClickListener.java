/*
 * On click, loads the cartypes string array from resources and shows a titled picker dialog.
 * CarTypeItemListener receives the same array and writes the chosen entry back into the owner's
 * car type field.
 */
package nortador.idcheck;

import android.content.Context;
import android.view.View;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdAlertDialog;

final class CarTypeClickListener implements View.OnClickListener {
    final ui_Check_XSZ owner;

    CarTypeClickListener(ui_Check_XSZ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView)
    {
        Context localContext = this.owner;
        // A resource id of 0 means no such array was found, and the dialog is then given null
        // items.
        int i = ResUtils.getResourceId(localContext, "array", "cartypes");
        Object localObject;
        if (i == 0)
            localObject = null;
        else
            localObject = localContext.getResources().getStringArray(i);
        String[] arrayOfString = (String[])localObject;
        new YxdAlertDialog.Builder(this.owner).setTitle("选择车型").setItems(arrayOfString, new CarTypeItemListener(this, arrayOfString)).create().show();
    }
}
