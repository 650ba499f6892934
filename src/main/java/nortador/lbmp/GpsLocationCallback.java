/*
 * Stores an address reply on ui_Gps_BaiduMap, requests weather for its city and rebuilds the info
 * text from detailText, location text and weather text.
 */
package nortador.lbmp;

import nortador.friend.AddressInfo;
import nortador.frame.base.Callback;

/**
 * 接收服务器返回的地址结果
 */
final class GpsLocationCallback implements Callback {
    final ui_Gps_BaiduMap owner;

    GpsLocationCallback(final ui_Gps_BaiduMap owner) {
        this.owner = owner;
    }

    @Override
    public final void exec(Object result) {
        AddressInfo addr = (AddressInfo) result;
        // Weather is only queried when there is an address to take the city from.
        if (addr != null) {
            owner.address = addr;
            // 请求天气信息
            owner.weather = owner.queryWeather(owner.address.city);

        } else {
            // A null reply still clears the address, but weather keeps its previous value, so the
            // rebuilt text may show older weather.
            owner.address = addr;
        }

        // 显示信息
        owner.showInfoText(owner.detailText + owner.getLocationText() + owner.getWeatherText());
    }
}
