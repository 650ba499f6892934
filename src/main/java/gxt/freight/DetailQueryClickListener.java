/*
 * Starts the mileage query from a cargo detail dialog. It scans the dialog's title and detail text
 * for place names, turns the matches into city items plus a "my location" entry, and opens the
 * start-point picker. StartPointCallback then drives the end-point picker and the route query.
 */
package gxt.freight;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import phb.location.LocationHelper;
import nortador.citydata.CityData;
import nortador.extservice.MileageParams;
import nortador.frame.util.CommonUtils;

//里程查询按钮事件监听器
final class DetailQueryClickListener implements View.OnClickListener {
	//对话框
	final ItemDetailDialog dialog;

	//构造
	DetailQueryClickListener(ItemDetailDialog dialog) {
		this.dialog = dialog;
	}

	//重载 - 点击事件
	public final void onClick(View v) {
		String str = dialog.views.titleText.getText().toString() + "," +
			dialog.views.detailText.getText().toString();
		//启动路径查询服务
		if (!TextUtils.isEmpty(str)) {
			//获取文本中的地点
			if (LocationHelper.cityDb == null) {
				LocationHelper.initCityDb();
			}
			LocationHelper.cityDb.clear();
			List list = LocationHelper.cityDb.find(str);
			if (list != null && list.size() > 0) {
				//让用户选择起点和终点
				MileageParams route = new MileageParams();
				route.items = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					org.segment.lookup.city.CityEntry entry = (org.segment.lookup.city.CityEntry) list.get(i);
					// Only entries whose code exceeds 1000 are resolved to a city code, and a
					// result of 0 or less is skipped. Duplicate names collapse into one item
					// because addItemIfAbsent compares names ignoring case.
					if (entry.code > 1000) {
						int citycode = CityData.lookupCityCode(entry.getWord());
						if (citycode > 0)
							//不存在则添加
							ItemDetailDialog.addItemIfAbsent(route.items, CityData.getFullName(citycode), citycode, -1);
					}
				}
				// The id -1 entry is inserted at index 0, and LocationItemClickListener reads id
				// -1 as "use the current position". If the finder returns no entries at all,
				// nothing happens and no toast is shown.
				if (route.items.size() > 0) {
					//插入当前位置
					ItemDetailDialog.addItemIfAbsent(route.items, "[我的位置]", -1, 0);
					//弹出列表
					route.pageIndex = 0;
					dialog.showPickerDialog("选择起点", route, new StartPointCallback(dialog));
				} else
					//没有识别到地点
					CommonUtils.showToast(dialog.context, "不能识别到有效的目的地");
			}
		}
	}
}
