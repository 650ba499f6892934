/*
 * Reads the popup's fields back into the panel's teamConfig, creating it on first use, and reports
 * the criteria through handleEvent with code 3. ResetFilterCallback differs only in using code 4.
 */
package nortador.lbmp;

import nortador.vehicle.GeoPosition;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdSelectCity;

import android.text.TextUtils;

final class SearchFilterCallback implements FilterCallback {
	final CarSearchPanel owner;

	SearchFilterCallback(CarSearchPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onFilter(FindViewHolder holder) {
		if (owner.teamConfig == null)
			owner.teamConfig = new GeoPosition();
		// Car length and tonnage are stored in latitude and longitude; empty or unparsable text
		// becomes 0 and counts as unset.
		owner.teamConfig.latitude = CommonUtils.parseDoubleOrZero(holder.carLengthEdit.getText().toString());
		owner.teamConfig.longitude = CommonUtils.parseDoubleOrZero(holder.carTonnageEdit.getText().toString());
		owner.teamConfig.street = holder.pathText.getText().toString();
		owner.teamConfig.district = holder.cityText.getText().toString();
		// The city code looked up from the city name counts as a criterion only when it is
		// positive.
		owner.teamConfig.satelliteCount = YxdSelectCity.getCityCode(owner.teamConfig.district);

		// Picker values other than "其他" are joined with commas. For example, axle A and brand D
		// with the rest "其他" give "A,D".
		owner.teamConfig.city = "";
		String str = holder.trailerAxleText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city = str + ",";

		str = holder.cargoStructText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city = owner.teamConfig.city + str + ",";

		str = holder.specialFuncText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city = owner.teamConfig.city + str + ",";

		str = holder.brandText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city = owner.teamConfig.city + str;

		if (owner.teamConfig.city.endsWith(","))
			owner.teamConfig.city = owner.teamConfig.city.substring(0, -1 + owner.teamConfig.city.length());

		// When every criterion is empty or zero, null is reported instead of teamConfig.
		if ((owner.teamConfig.latitude > 0.000000D) || (owner.teamConfig.longitude > 0.0D)
				|| (!TextUtils.isEmpty(owner.teamConfig.street)) || (owner.teamConfig.satelliteCount > 0)
				|| (!TextUtils.isEmpty(owner.teamConfig.city))) {
			owner.handleEvent(owner.teamConfig, 3);
			return;
		}
		owner.handleEvent((GeoPosition)null, 3);
	}
}
