/*
 * Receives the location result and closes the progress dialog. If a location arrives, its address
 * is mapped to a city code, that city's local service page is opened through ServiceMenu, and
 * ui_RoomSvr finishes.
 */
package nortador.extservice;

import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;
import nortador.location.LocationInfo;

final class RoomLocateResultCallback implements Callback {
	final RoomLocateCallback parent;
	RoomLocateResultCallback(RoomLocateCallback roomLocateCallback){
		parent = roomLocateCallback;
	}
	
	@Override
	public final void exec(Object params){
		AppUtils.dismissProgress();
		// With a null result, only a toast appears and ui_RoomSvr stays open.
		if(params==null){
			CommonUtils.showToast(parent.owner, "无法获取到您的位置");
		}else{
			LocationInfo loc = (LocationInfo)params;
			int city_code = CityData.lookupCityCode(loc.address);
			ServiceMenu.openLocalService(parent.owner, city_code);
			parent.owner.finish();
		}
	}
}
