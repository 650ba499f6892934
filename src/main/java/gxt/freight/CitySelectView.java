/*
 * Feeds the single-city picker its province, city and county lists. Provinces and cities come from
 * FmpClientF.MsgSiteGetChildren, and any name found in LocationHelper.siteMap is wrapped in a blue
 * font tag. Counties come from CityData. Each set…List override fills one of the adapter's data,
 * datalist or strlist and nulls the other two, so the adapter reads from one source at a time.
 */
package gxt.freight;

import android.content.Context;

import com.gxt.fet.FmpClientF;

import java.util.ArrayList;
import java.util.List;

import phb.location.LocationHelper;
import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;
import nortador.ui.YxdSelectCity.YxdGridViewAdapter;

public class CitySelectView extends YxdSelectCity {
	public CitySelectView(Context context, String title, Boolean showother, Callback callback) {
		super(context, title, showother, callback);
	}

	protected List listCities(String state) {
		String[] cities = FmpClientF.MsgSiteGetChildren(state);
		List strList = new ArrayList(0);
		// A null or empty child list gives an empty list rather than null.
		if (cities == null || cities.length == 0) {
			return strList;
		}
		for (int j = 0; j < cities.length; j++) {
			String cityName = cities[j];
			// A city is marked when siteMap holds it under its own name or prefixed by its
			// province; for example, province "A" and city "B" also try "AB".
			if (LocationHelper.siteMap.get(cityName) == null && LocationHelper.siteMap.get(state + cityName) == null) {
				strList.add(cityName);
			} else {
				strList.add("<font color='blue'>" + cityName + "</font>");
			}
		}
		return strList;
	}

	protected String[] listProvinces() {
		String[] provinces = FmpClientF.MsgSiteGetChildren("");
		for (int i = 0; i < provinces.length; i++) {
			String name = provinces[i];
			if (LocationHelper.siteMap.get(name) != null) {
				name = "<font color='blue'>" + name + "</font>";
				provinces[i] = name;
			}
		}
		return provinces;
	}

	protected List listCounties(String cityName) {
		List ret = CityData.getChildNames(cityName);
		return ret;
	}

	@Override
	protected void setCityList(YxdGridViewAdapter data, String provinceName) {
		data.data = null;
		data.datalist = null;
		data.strlist = listCities(provinceName);
	}

	@Override
	protected void setCountysList(YxdGridViewAdapter data, String cityName) {
		data.data = null;
		data.datalist = null;
		data.strlist = listCounties(cityName);

	}

	@Override
	protected void setProvinceList(YxdGridViewAdapter data) {
		data.data = listProvinces();
		data.datalist = null;
		data.strlist = null;
	}

	@Override
	public void show() {
		super.show();

		// After the base show, the city tab is selected when its button already holds text, and
		// the province tab otherwise.
		if (view.chkbtn_city.getText().length() > 0) {
			view.chkbtn_city.setChecked(true);
		} else {
			view.chkbtn_province.setChecked(true);
		}
	}

}
