/*
 * Opens a dialog listing all province names when the region field is tapped. The same name array
 * goes to RegionItemClickListener, which maps the chosen position back to a province code.
 */
package nortador.idcheck;

import android.view.View;

import nortador.citydata.CityData;
import nortador.ui.YxdAlertDialog;

final class RegionPickerClickListener implements View.OnClickListener
{
    final ui_Check_JSZ activity;
    
    RegionPickerClickListener(ui_Check_JSZ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String[] provinceNames = CityData.getProvinceNames();
        new YxdAlertDialog.Builder(activity)
        .setTitle("选择地区")
        .setItems(provinceNames, new RegionItemClickListener(this, provinceNames)).create().show();
    }
}
