/*
 * Passes a reverse-geocoding result to callback: the address string on success, or null when the
 * result is missing or reports an error. Forward geocoding results are ignored.
 */
package nortador.map;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import nortador.frame.base.Callback;

public final class ReverseGeocodeListener implements OnGetGeoCoderResultListener {

    Callback callback;

    @Override
    public final void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // With no callback set, results are dropped.
        if (callback == null) {
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            callback.exec(null);
            return;
        }
        callback.exec(result.getAddress());
    }

}
