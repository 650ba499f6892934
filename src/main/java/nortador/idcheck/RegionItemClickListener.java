/*
 * Applies a province chosen in the region dialog: the name goes into the region view's text and
 * the province code into its tag. The position indexes both the name array and CityData.provinces,
 * so getProvinceNames must return names in the same order as that list.
 */
package nortador.idcheck;

import android.content.DialogInterface;

import nortador.citydata.CityData;
import nortador.citydata.CityItem;

final class RegionItemClickListener implements DialogInterface.OnClickListener
{
    final RegionPickerClickListener owner;
    private final String[] regions;
    
    RegionItemClickListener(RegionPickerClickListener owner, String[] regions)
    {
        this.owner = owner;
        this.regions = regions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position)
    {
        owner.activity.regionView.setText(regions[position]);
        // The tag carries the code that the form reads later; the displayed text is for the user
        // only.
        owner.activity.regionView.setTag(((CityItem) CityData.provinces.get(position)).code);
    }
}
