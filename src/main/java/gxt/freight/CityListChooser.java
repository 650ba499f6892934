/*
 * Fills YxdSelectCity's province, city and county grids from FmpClientF's location tree. Provinces
 * are the children listed for the empty name, cities the children of the province name, and
 * counties the children of the province and city names joined. Each setter fills one of the
 * adapter's three source fields and nulls the other two, so only one source is ever set.
 */
package gxt.freight;

import android.content.Context;

import com.gxt.fet.FmpClientF;

import java.util.Arrays;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

/**
 * Picks a place of the freight client's location tree: province, city and, when shown, county.
 */
public class CityListChooser extends YxdSelectCity {

	public CityListChooser(Context context, String city, boolean showCounty, Callback callback) {
		super(context, city, showCounty, callback);
	}

	/** Id of the picked place, from its names joined as the location tree keys them */
	public int currentCityId() {
		return FmpClientF.LocNameToId(getCityName(""));
	}

	/** The picked county or city; a "市区" or "辖县" entry stands for its province */
	public String currentCityName() {
		String name = getCity();
		if (name.equals("市区") || name.equals("辖县"))
			return view.chkbtn_province.getText().toString();
		return name;
	}

	@Override
	protected void setProvinceList(YxdGridViewAdapter data) {
		// Provinces go into the array field data, while the city and county setters use strlist;
		// every setter nulls the fields it does not use.
		data.data = FmpClientF.LocGetChildren("");
		data.datalist = null;
		data.strlist = null;
	}

	@Override
	protected void setCityList(YxdGridViewAdapter data, String provinceName) {
		data.data = null;
		data.datalist = null;
		data.strlist = Arrays.asList(FmpClientF.LocGetChildren(provinceName));
	}

	@Override
	protected void setCountysList(YxdGridViewAdapter data, String cityName) {
		data.data = null;
		data.datalist = null;
		// Counties are keyed by the province button's text followed directly by the city name. For
		// example, province "P" and city "C" give the key "PC".
		data.strlist = Arrays.asList(FmpClientF.LocGetChildren(view.chkbtn_province.getText() + cityName));
	}
}
