/*
 * Searches for nearby users around the device's location. The coordinates, the last locate time
 * and the search radius are static, so they carry over to later instances of this screen. onCreate
 * reuses a position that is valid and less than a minute old. Otherwise it asks ImManager for a
 * fresh one and waits for onLocated. A search starts once per instance, through locate, and its
 * results come back to NearbyLoadCallback. The menu key opens a filter list.
 */
package nortador.im;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nortador.friend.FeedItem;
import nortador.frame.util.ResUtils;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdActivity;
import nortador.ui.ex.YxdDownListDialog;

public class ui_LbsUser extends YxdActivity {

	boolean searching = false;
	boolean firstLoad = true;
	ArrayList<FeedItem> results = new ArrayList<FeedItem>();
	NearbyAdapter adapter;
	private ListView listView;
	private static int searchRadius = 0;
	static long lastLocateTime = 0;
	static double latitude, longitude;

	final void showDownList() {
		YxdDownListDialog dl = new YxdDownListDialog(this);
		FilterMenuInitializer init = new FilterMenuInitializer(this);
		View anchor = ResUtils.findViewByName(this, "btnDown");
		dl.showList(anchor, init);
	}

	final void search(int range) {
		// Any coordinate below 1, including 0 and every negative value, counts as no position. A
		// search already running blocks a new one.
		if (!searching && !(latitude < 1) && !(longitude < 1)) {
			showWaitDlg("正在搜寻附近的人...");
			// The radius is saved statically, so a later instance's first search uses the last
			// range chosen.
			searchRadius = range;
			searching = true;
			// A clear flag of true is sent only when results are already listed.
			boolean clear = adapter.getCount() > 0;
			ArrayList<String> exclude = new ArrayList<String>();
			ImManager.getInstance().sendLocation(latitude, longitude, range, clear, exclude, new NearbyLoadCallback(this));
		}
	}

	/**
	 * 首次加载时按上次的范围搜索
	 */
	final void locate() {
		// firstLoad makes only the first call search; later calls do nothing.
		if (firstLoad) {
			firstLoad = false;
			search(searchRadius);
		}
	}

	/**
	 * 位置读取完成后更新坐标并开始搜索
	 */
	void onLocated() {
		latitude = ImManager.getLatitude();
		longitude = ImManager.getLongitude();
		lastLocateTime = ImManager.getTimeout();
		if (!(latitude < 1) && !(longitude < 1)) {
			locate();
		} else {
			CommonUtils.showToast(this, "无法获取到您的位置");
			hideWaitDlg();
		}
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_chat_lbsuser");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) ResUtils.findViewByName(this, "listview");
		adapter = new NearbyAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NearUserItemClickListener(this));
		View view = ResUtils.findViewByName(this, "btnDown");
		view.setOnClickListener(new RefreshClickListener(this));
		// Static values are reused unless a coordinate is missing or no locate time was recorded.
		if (latitude < 1 || longitude < 1 || lastLocateTime == 0) {
			latitude = ImManager.getLatitude();
			longitude = ImManager.getLongitude();
			lastLocateTime = ImManager.getTimeout();
		}
		// A position counts as stale after 60000 ms. For example, a locate time 90000 ms before
		// now gives 90000 > 60000, so a fresh location is requested.
		if (lastLocateTime == 0 || latitude < 1 || longitude < 1 || System.currentTimeMillis() - lastLocateTime > 60000) {
			ImManager.notifyCallback(this, new RefreshCallback(this));
			showWaitDlg("正在读取您的位置...");
		} else {
			locate();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		results.clear();
		results = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The menu key opens the filter list and is consumed, so the default handling does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showDownList();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
