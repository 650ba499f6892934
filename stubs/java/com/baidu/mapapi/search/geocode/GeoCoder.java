// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * A reverse geocode is answered, on the main looper and to the listener set at that time, with
 * the address of the nearest place of the places table (PlaceTable), or RESULT_NOT_FOUND when
 * the table holds none.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        // This looks up the nearest entry of a local table, while the Baidu SDK sends the point to
        // its online geocoding service.
        final PlaceTable.Place place = option.location == null ? null : PlaceTable.nearest(option.location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                    result.error = place == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
                    result.address = place == null ? null : place.name.equals(place.city) ? place.address : place.city + place.address;
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
