/*
 * Shows traffic events for the current city as map markers and in a list panel that starts hidden.
 * onCreate wires the checkboxes, list and buttons to helper listener classes and picks the city
 * from the location cache, falling back to the city id. It then draws any events already held in
 * the static trafficEvents list. loadTraffic opens the city picker when no city is known;
 * otherwise it starts one asynchronous fetch, guarded by the loading flag that hideLoading clears.
 * The menu key opens the list, loading first when nothing is held, or closes it.
 */
package nortador.extservice;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import nortador.citydata.CityData;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.frame.net.HttpUtil;
import nortador.lbmp.LbmpManager;
import nortador.map.LocationCache;
import nortador.map.MapLocationBase;
import nortador.friend.AppUtils;
import nortador.ui.YxdSelectCity;

/**
 * 路况信息
 * 
 */
public class ui_TMC extends MapLocationBase {
    private ListView listView = null;
    private ImageView btnRight = null;
    private Button btnRefresh = null;
    TmcEventAdapter adapter = null;

    /**
     * Filled from LocationCache.city or CityData.getNameByCode, and sent URL-encoded as the
     * location query value; when empty, loadTraffic opens the city picker instead of fetching.
     */
    String cityCode = null;
    boolean loading = false; // 是否正在加载
    /**
     * Static, so events fetched once stay available to later instances of this screen; null means
     * never loaded, while an empty list simply draws no markers.
     */
    static List trafficEvents = null;
    LinearLayout layList;

    /**
     * Static bridge so helper classes in this package can start a load, since loadTraffic is
     * private.
     */
    static void reloadTraffic(ui_TMC tmc, boolean loadShow) {
	tmc.loadTraffic(loadShow);
    }

    /**
     * Clears only the in-flight flag so a later loadTraffic can fetch again; it does not dismiss
     * the progress dialog.
     */
    static void hideLoading(ui_TMC tmc) {
	tmc.loading = false;
    }

    private void loadTraffic(final boolean loadShow) {
	if (TextUtils.isEmpty(cityCode)) {
	    selectCity();
	} else {
	    // The progress dialog is shown before the flag check, so a repeat call during a fetch
	    // shows it again without sending a second request.
	    AppUtils.showProgress(this, "正在加载，请稍等...");
	    if (!loading) {
		loading = true;
		String str = null;
		try {
		    // The city text is encoded as GB2312 before it goes into the query string.
		    str = String.format("http://api.map.baidu.com/telematics/v3/trafficEvent?location=%s&output=json&ak=YOUR_BAIDU_AK", URLEncoder.encode(cityCode, "GB2312"));
		} catch (UnsupportedEncodingException e) {
		    // An encoding failure is reported as a toast and no request is sent.
		    CommonUtils.showToast(ui_TMC.this, e.getMessage());
		    return;
		}
		// loadShow is passed unchanged to the response handler.
		HttpUtil.fetchAsync(ui_TMC.this, str, new TmcEventsResponseHandler(this, loadShow));
	    }
	}
    }

    @Override
    final protected int getLayoutId() {
	return ResUtils.getResourceId(this, "layout", "ui_svr_tmc");
    }

    @Override
    protected final void onLocationReceived(Location l) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	boolean ret = true;
	// Only the down event of the menu key is consumed here; its up event and all other keys go on
	// to the superclass.
	if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
	    if (layList != null) {
		if (layList.getVisibility() == View.GONE) {
		    applyLocationConfig();
		} else {
		    hidePanel();
		}
	    }
	    return ret;
	}
	return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	setTitle("路况信息");
	setZoom(16.0f);
	setTrafficEnabled(true);

	CheckBox chkTraffic = (CheckBox) ResUtils.findViewByName(this, "chkTraffic");
	// These starting states match setTrafficEnabled(true) above and the satellite view being off.
	chkTraffic.setChecked(true);
	chkTraffic.setOnCheckedChangeListener(new TmcToggleOneListener(this));

	CheckBox chkSatellite = (CheckBox) ResUtils.findViewByName(this, "chkSatellite");
	chkSatellite.setChecked(false);
	chkSatellite.setOnCheckedChangeListener(new TmcToggleTwoListener(this));

	layList = (LinearLayout) ResUtils.findViewByName(this, "layList");
	// The panel starts hidden; the menu key and btnRight open it.
	layList.setVisibility(View.GONE);
	listView = (ListView) ResUtils.findViewByName(this, "listview");

	btnRight = (ImageView) ResUtils.findViewByName(this, "btnRight");
	btnRefresh = (Button) ResUtils.findViewByName(this, "btnRefresh");

	adapter = new TmcEventAdapter(this, this);

	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new TmcItemClickListener(this));

	btnRight.setOnClickListener(new TmcPanelToggleClick(this));
	btnRefresh.setOnClickListener(new TmcRefreshClick(this));

	Button btnQuery = (Button) ResUtils.findViewByName(this, "btnChangeCity");
	btnQuery.setOnClickListener(new TmcQueryClick(this));

	// A positive city id is used only when the location cache has no city.
	cityCode = LocationCache.city;
	if (TextUtils.isEmpty(cityCode)) {
	    if (LbmpManager.getCityId() > 0) {
		cityCode = CityData.getNameByCode(LbmpManager.getCityId());
	    }
	}
	// Draws markers for events kept from an earlier load, if any.
	refreshMarkers();
    }

    // ////////////////////////////////////////////////////////
    // 刷新地图层
    //
    final void refreshMarkers() {
	// Old markers are cleared first, so repeated refreshes do not stack duplicates.
	clearMarkers();
	if (trafficEvents == null || trafficEvents.size() == 0) {
	    return;
	}

	TmcEvent o = null;
	String sTitle = null;
	String sDesc = null;
	for (int i = 0; i < trafficEvents.size(); i++) {
	    o = (TmcEvent) trafficEvents.get(i);
	    if (o.lat > 0 && o.lng > 0 && o.lat > 0 && o.lng > 0) {
		double lat = o.lat;
		double lng = o.lng;
		// Titles are numbered from 1 in list order, e.g. index 0 becomes "1. " followed by the
		// title.
		sTitle = String.valueOf(i + 1) + ". " + o.title;
		sDesc = o.description;
		// Together with the check above, only events with both coordinates at least 1 get a
		// marker, e.g. lat 0.5 is skipped; the marker keeps list index i.
		if (lat < 1 || lng < 1) {
		    continue;
		}
		createAndAddMarker(new LatLng(lat, lng), i, sTitle, sDesc);
	    }
	}

    }

    // ////////////////////////////////////////////////////////
    // 显示路况列表，没有数据时先加载
    //
    final void applyLocationConfig() {
	// Null means never loaded, so it fetches with loadShow true; any list, even an empty one, just
	// shows the panel.
	if (trafficEvents == null) {
	    loadTraffic(true);
	} else {
	    layList.setVisibility(View.VISIBLE);
	}
    }

    // ////////////////////////////////////////////////////////
    // 隐藏路况列表
    //
    final void hidePanel() {
	layList.setVisibility(View.GONE);
    }

    /**
     * Opens the city picker seeded with cityCode; TmcCityPicked and TmcLocatedCityHandler receive
     * the outcome.
     */
    final void selectCity() {
	// 选择城市
	new YxdSelectCity(this, cityCode, "当前城市", false, new TmcCityPicked(this), new TmcLocatedCityHandler(this)).show();
    }

}
