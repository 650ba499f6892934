/*
 * Supplies a multi-select city picker with its province and city tree, and turns a comma-separated
 * name list into city codes. initData fills groupArray and childArray in parallel with
 * groupCheckBox and childCheckBox, one unchecked flag map per entry. Because the lists are built
 * in step, index i in each of them refers to the same province or city.
 */
package gxt.freight;

import android.content.Context;
import android.text.TextUtils;

import com.gxt.fet.FmpClientF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.ui.YxdCityMultipleSelect;

public final class CityMultiSelectView extends YxdCityMultipleSelect {
	public CityMultiSelectView(Context context, String title, Callback callback) {
		super(context, title, callback);
	}

	/**
	 * Returns null for a null or empty string; otherwise it returns one code per comma-separated
	 * name, in order, as CityData.lookupCityCode gives it. Names are not trimmed, so "A, B" looks
	 * up " B".
	 */
	public static int[] parseCityCodes(String cities) {
		int[] cityCodes = null;
		if (!TextUtils.isEmpty(cities)) {
			String[] cityNames = cities.split(",");
			if (cityNames.length != 0) {
				cityCodes = new int[cityNames.length];
				for (int nIndex = 0; nIndex < cityNames.length; nIndex++) {
					cityCodes[nIndex] = CityData.lookupCityCode(cityNames[nIndex]);
				}
			}
		}
		return cityCodes;
	}

	@Override
	protected final void initData() {
		newData();
		String[] provinces = FmpClientF.LocGetChildren("");

		for (int nIndex = 0; nIndex < provinces.length; nIndex++) {
			groupArray.add(provinces[nIndex]);
		}

		for (int nIndex = 0; nIndex < provinces.length; nIndex++) {
			Map<String, Boolean> cMap = new HashMap<String, Boolean>();

			cMap.put("P_CB", false);
			groupCheckBox.add(cMap);

			List<String> children = new ArrayList<String>();
			List<Map<String, Boolean>> childrenCheckBox = new ArrayList<Map<String, Boolean>>();

			String[] strings = FmpClientF.LocGetChildren(provinces[nIndex]);

			for (int cnt = 0; cnt < strings.length; cnt++) {
				Map<String, Boolean> map = new HashMap<String, Boolean>();
				String cityName = strings[cnt];
				// For children [市区, 辖县, X] the province name is added once in place of both,
				// giving [province, X]. Either label is dropped if it comes after another child.
				if (cityName.equals("市区") || cityName.equals("辖县")) {
					// 市区、辖县只以省名占一项
					if (children.size() == 0) {
						map.put("C_CB", false);
						children.add(provinces[nIndex]);
						childrenCheckBox.add(map);
					}
				} else {
					map.put("C_CB", false);
					children.add(strings[cnt]);
					childrenCheckBox.add(map);
				}
			}

			childArray.add(children);
			childCheckBox.add(childrenCheckBox);

		}
	}
}
