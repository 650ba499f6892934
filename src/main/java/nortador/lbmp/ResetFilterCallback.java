/*
 * Reads the popup's fields back into the panel's teamConfig, creating it on first use, and reports
 * the criteria through handleEvent with code 4. SearchFilterCallback does the same with code 3.
 */
package nortador.lbmp;

import nortador.vehicle.GeoPosition;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdSelectCity;

import android.text.TextUtils;

final class ResetFilterCallback implements FilterCallback {
	final CarSearchPanel owner;

	ResetFilterCallback(CarSearchPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onFilter(FindViewHolder holder) {
		if (this.owner.teamConfig == null)
			this.owner.teamConfig = new GeoPosition();
		// Text that does not parse becomes 0, which the check below treats as unset.
		this.owner.teamConfig.latitude = CommonUtils.parseDoubleOrZero(holder.carLengthEdit.getText()
				.toString());
		this.owner.teamConfig.longitude = CommonUtils.parseDoubleOrZero(holder.carTonnageEdit.getText()
				.toString());
		this.owner.teamConfig.street = holder.pathText.getText().toString();
		this.owner.teamConfig.district = holder.cityText.getText().toString();
		// The city code looked up from the chosen city name counts as a criterion only when it is
		// positive.
		this.owner.teamConfig.satelliteCount = YxdSelectCity.getCityCode(this.owner.teamConfig.district);

		// Picker values other than "其他" are joined with commas. For example, axle A, cargo "其他",
		// special B and brand "其他" give "A,B,", which is trimmed below to "A,B".
		this.owner.teamConfig.city = "";
		String str = holder.trailerAxleText.getText().toString();
		if (!"其他".equals(str))
			this.owner.teamConfig.city = (str + ",");

		str = holder.cargoStructText.getText().toString();
		if (!"其他".equals(str))
			this.owner.teamConfig.city += str + ",";

		str = holder.specialFuncText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city += str + ",";

		str = holder.brandText.getText().toString();
		if (!"其他".equals(str))
			owner.teamConfig.city += str;

		if (owner.teamConfig.city.endsWith(","))
			owner.teamConfig.city = owner.teamConfig.city.substring(0, -1 + owner.teamConfig.city.length());

		// When every criterion is empty or zero, null is reported instead of teamConfig, although
		// teamConfig keeps the blank values.
		if ((owner.teamConfig.latitude > 0.0D) || (owner.teamConfig.longitude > 0.0D)
				|| (!TextUtils.isEmpty(owner.teamConfig.street)) || (owner.teamConfig.satelliteCount > 0)
				|| (!TextUtils.isEmpty(owner.teamConfig.city))) {
			owner.handleEvent(owner.teamConfig, 4);
			return;
		}
		this.owner.handleEvent((GeoPosition)null, 4);
	}
}
