// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nortador.citydata.CityData;
import nortador.citydata.CityItem;

/**
 * Offline packages made from the app's city data (nortador.citydata.CityData), with download
 * state kept in memory by this instance. A province with one city (北京, 上海, 香港 ...) is a
 * single city record, and those are the hot cities; any other province is a province record
 * holding its cities. Ids are the city and province codes. A city package is (4 + its counties
 * in the data) * 256 KB; a province package is the sum of its cities. Nothing is fetched: a
 * started download advances 20% every 300 ms on the main looper, reporting each step as
 * onGetOfflineMapState(0, cityID), and is finished at 100%.
 */
public class MKOfflineMap {
    private static final int DOWNLOADING = 1;
    private static final int PAUSED = 3;
    private static final int FINISHED = 4;
    private static final int STEP_PERCENT = 20;
    private static final long STEP_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<MKOLSearchRecord> offlineCities = new ArrayList<MKOLSearchRecord>();
    private final ArrayList<MKOLSearchRecord> hotCities = new ArrayList<MKOLSearchRecord>();
    private final Map<Integer, MKOLSearchRecord> records = new HashMap<Integer, MKOLSearchRecord>();
    private final Map<Integer, MKOLUpdateElement> updates = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Map<Integer, Runnable> steps = new HashMap<Integer, Runnable>();
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
        if (!offlineCities.isEmpty()) {
            return;
        }
        for (Object p : CityData.provinces) {
            CityItem province = (CityItem) p;
            List<?> cities = CityData.getChildren(province.code, 0);
            if (cities.size() == 1) {
                MKOLSearchRecord city = cityRecord((CityItem) cities.get(0));
                offlineCities.add(city);
                hotCities.add(city);
                continue;
            }
            MKOLSearchRecord record = new MKOLSearchRecord();
            record.cityID = province.code;
            record.cityName = province.name;
            record.cityType = 1;
            record.childCities = new ArrayList<MKOLSearchRecord>();
            for (Object c : cities) {
                MKOLSearchRecord city = cityRecord((CityItem) c);
                record.childCities.add(city);
                record.size += city.size;
            }
            records.put(record.cityID, record);
            offlineCities.add(record);
        }
    }

    private MKOLSearchRecord cityRecord(CityItem city) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = city.code;
        record.cityName = city.name;
        record.cityType = 2;
        record.size = (4 + CityData.getChildren(city.code, 1).size()) * 256 * 1024;
        records.put(record.cityID, record);
        return record;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(offlineCities);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>(hotCities);
    }

    /** Every package started here and not removed (downloading, paused or finished). */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<MKOLUpdateElement>(updates.values());
    }

    /** null when the package was never started or was removed. */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return updates.get(cityID);
    }

    /** Starts or resumes a download; unknown ids and finished packages are ignored. */
    public void start(int cityID) {
        MKOLSearchRecord record = records.get(cityID);
        if (record == null) {
            return;
        }
        MKOLUpdateElement e = updates.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.serversize = record.size;
            updates.put(cityID, e);
        }
        if (e.status != FINISHED && e.status != DOWNLOADING) {
            e.status = DOWNLOADING;
            scheduleStep(e);
        }
    }

    public void pause(int cityID) {
        MKOLUpdateElement e = updates.get(cityID);
        if (e != null && e.status == DOWNLOADING) {
            e.status = PAUSED;
            cancelStep(cityID);
        }
    }

    public void remove(int cityID) {
        cancelStep(cityID);
        updates.remove(cityID);
    }

    /** Pauses all downloads and drops the listener. */
    public void destroy() {
        for (MKOLUpdateElement e : new ArrayList<MKOLUpdateElement>(updates.values())) {
            pause(e.cityID);
        }
        listener = null;
    }

    /**
     * Progress here comes from a timer alone, while the Baidu SDK downloads the package data from
     * its servers.
     */
    private void scheduleStep(final MKOLUpdateElement e) {
        Runnable step = new Runnable() {
            @Override
            public void run() {
                steps.remove(e.cityID);
                e.ratio = Math.min(100, e.ratio + STEP_PERCENT);
                if (e.ratio >= 100) {
                    e.status = FINISHED;
                } else {
                    scheduleStep(e);
                }
                if (listener != null) {
                    listener.onGetOfflineMapState(0, e.cityID);
                }
            }
        };
        steps.put(e.cityID, step);
        handler.postDelayed(step, STEP_MS);
    }

    private void cancelStep(int cityID) {
        Runnable r = steps.remove(cityID);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }
}
