/*
 * Lists the offline map cities offered by the Baidu MKOfflineMap engine and drives their
 * downloads. onCreate fills cities with title items and city items in display order, marks cities
 * that already have update records, and wires up the list, adapter and search box. A tap stores
 * selectedIndex and opens a dialog chosen by the item's integer state, and startDownload and the
 * listener classes then act on that index. Engine callbacks in onGetOfflineMapState write progress
 * and state onto the matching item, and each change calls refresh so the adapter redraws. Leaving
 * with tasks in state 3, 4 or 5 first asks for confirmation, and onPause pauses engine tasks whose
 * status is 1.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;
import java.util.Iterator;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

public class ui_OfflineMap extends YxdActivity
        implements TextWatcher, AdapterView.OnItemClickListener, MKOfflineMapListener {
    // 离线地图模块
    MKOfflineMap mOffline = null;
    // 当前下载列表（包含：所有支持离线下载的城市)
    ArrayList cities = new ArrayList();

    // 搜索结果列表
    ArrayList searchResults = new ArrayList();

    // UI
    private EditText searchBox;
    private ListView listView;
    /**
     * Maps list positions to items for onItemClick and startDownload, and stays null until
     * onCreate creates it.
     */
    OfflineMapListAdapter adapter;

    // 已下载的离线地图信息
    private ArrayList updateInfos = null;
    // 当前选中的城市
    int selectedIndex = -1;

    /**
     * Opaque green in ARGB form, parsed once when the activity is constructed.
     */
    int highlightColor = Color.parseColor("#ff008000");

    /**
     * Sizes under 1024*1024 bytes print as whole kilobytes using integer division, and larger ones
     * print as megabytes to one decimal: 512000 gives "500K", 1572864 gives "1.5M", and anything
     * under 1024 gives "0K".
     */
    public static String formatSize(int size) {
        if (size < 1024 * 1024)
            return String.format("%dK", size / 1024);
        else
            return String.format("%.1fM", (double) size / (1024 * 1024));
    }

    /**
     * Does nothing until onCreate has created the adapter; after that it asks the list to redraw
     * from the current item data.
     */
    final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 删除城市的离线地图
    final void removeCity(OfflineMapItem item) {
        // Removes the engine task keyed by the item's city ID, then puts the item back in state 0
        // so that a later tap offers the download dialog again.
        mOffline.remove(item.taskId);
        item.state = 0;
        LogUtils.logDebug(TAG, "删除离线地图. 城市: " + item.title);
        refresh();
    }

    /**
     * Scans the update records that onCreate reads once. It returns false when that list is null
     * or empty, and true at the first record whose cityID matches.
     */
    private boolean hasUpdateInfo(int cityID) {
        boolean res = false;
        if (updateInfos != null && updateInfos.size() != 0) {
            for (int i = 0; i < updateInfos.size(); i++) {
                MKOLUpdateElement e = (MKOLUpdateElement) updateInfos.get(i);
                if (e.cityID == cityID) {
                    return true;
                }
            }
        }
        return res;
    }

    /**
     * Items are matched by taskId, which holds the city ID. An item in state 3 or 4 is preferred
     * over other items with the same ID. Returns null when no item has that ID.
     */
    private OfflineMapItem findCity(int cityID) {
        OfflineMapItem found = null;
        if (cities != null) {
            for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {
                OfflineMapItem item = (OfflineMapItem) iterator.next();
                if (item.taskId == cityID) {
                    if (item.state == 3 || item.state == 4) return item;
                    if (found == null) found = item;
                }
            }
        }
        return found;
    }

    // 中止所有未完成的任务后离开本页面
    final void stopAllAndExit() {
        // Items in states 3 and 4 are paused and then removed, and state 5 items are only removed.
        // The call then goes straight to the superclass back handler, bypassing this class's
        // confirmation dialog.
        if (mOffline != null) {
            for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {
                OfflineMapItem item = (OfflineMapItem) iterator.next();
                if (item.state == 3 || item.state == 4) {
                    mOffline.pause(item.taskId);
                    mOffline.remove(item.taskId);
                } else if (item.state == 5) {
                    mOffline.remove(item.taskId);
                }
            }
        }
        super.onBackPressed();
    }

    // 开始下载当前选中的城市
    final void startDownload() {
        // Does nothing without a selection or unless the item is in state 0 or 2. State 0 moves to
        // 3 and state 2 moves to 4, and previousState keeps the old value for the resume branch in
        // onItemClick.
        if (selectedIndex >= 0) {
            OfflineMapItem item = (OfflineMapItem) adapter.getItem(selectedIndex);
            if (item != null && (item.state == 0 || item.state == 2)) {
                item.previousState = item.state;
                if (item.state == 0) {
                    item.state = 3;
                } else if (item.state == 2) {
                    item.state = 4;
                }
                mOffline.start(item.taskId);
                refresh();
                LogUtils.logDebug(TAG, "开始下载离线地图. 城市: " + item.title);
            }
        }
    }

    final void clearSelection() {
        selectedIndex = -1;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Matching is a plain substring test on the title, so typing part of a name lists every
        // item whose title contains it. Items in state -1 are skipped, and empty text leaves the
        // results cleared.
        String citystr = searchBox.getText().toString();

        // An edit clears any listed results, then the search runs again for the current text.
        if (searchResults.size() > 0) {
            searchResults.clear();
            refresh();
        }
        if (!TextUtils.isEmpty(citystr)) {
            for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {
                OfflineMapItem item = (OfflineMapItem) iterator.next();
                if (item.state == -1) continue;
                if (item.title.indexOf(citystr) >= 0) {
                    searchResults.add(item);
                }
            }
            refresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public int getContentView() {
        // The layout is looked up by name at run time rather than through the generated R class.
        return ResUtils.getResourceId(this, "layout", "ui_offlinemap");
    }

    @Override
    public void onBackPressed() {
        // Counts items in states 3, 4 or 5. If there are any, a dialog opens whose neutral button
        // goes to OfflineMapCancelListener, and the early return keeps the activity open; if there
        // are none, the screen closes at once.
        if (cities != null && mOffline != null) {
            int count = 0;
            for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {
                OfflineMapItem item = (OfflineMapItem) iterator.next();
                if (item.state == 3 || item.state == 4 || item.state == 5) {
                    count++;
                }
            }
            if (count > 0) {
                new YxdAlertDialog.Builder(this)
                        .setTitle("离线地图")
                        .setMessage("有未完成的下载任务，确定要离开本页面吗？\n注意： 离开本页面后，所有未完成的任务都将被中止。")
                        .setNegativeButton("取消", null)
                        .setNeutralButton("确定", new OfflineMapCancelListener(this))
                        .show();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化离线地图
        mOffline = new MKOfflineMap();
        // init must run before the list and update queries below. updateInfos is read once here,
        // and only hasUpdateInfo consults it later.
        mOffline.init(this);
        // 获取已下过的离线地图信息
        updateInfos = mOffline.getAllUpdateInfo();

        OfflineMapItem item;
        // 获取热门城市
        item = new OfflineMapItem("热门城市");
        cities.add(item);
        // Hot cities go first, under their own title item and before the nationwide list; a null
        // list leaves that title with nothing under it.
        ArrayList hotCities = mOffline.getHotCityList();
        if (hotCities != null) {
            for (Iterator iterator = hotCities.iterator(); iterator.hasNext(); ) {
                MKOLSearchRecord record = (MKOLSearchRecord) iterator.next();
                cities.add(new OfflineMapItem(record.cityID, record.cityName, record.cityType, record.size,
                        hasUpdateInfo(record.cityID) /*是否有更新数据*/));
            }
        }

        // 获取全国支持离线下载的城市
        item = new OfflineMapItem("全国");
        cities.add(item);
        ArrayList offlineCities = mOffline.getOfflineCityList();
        if (offlineCities != null) {
            // flags holds the cityType of the previous non-province record, so a "直辖市" title is
            // considered only where a run of type 2 records begins. For types 2, 2, 3, 2 the title
            // is added before the first 2 only, and municipalityCount ends at 2.
            int flags = 0;
            // 已遇到的直辖市分组数，仅在第一次时添加"直辖市"标题
            int municipalityCount = 0;
            for (Iterator iterator = offlineCities.iterator(); iterator.hasNext(); ) {
                MKOLSearchRecord record = (MKOLSearchRecord) iterator.next();
                // A province record adds a title item with its name, then a whole-province package
                // item with the same city ID.
                if (record.cityType == 1) {// 省
                    OfflineMapItem pitem = new OfflineMapItem(record.cityName);
                    cities.add(pitem);
                    pitem = new OfflineMapItem(record.cityID, record.cityName + "全省地图包",
                            record.cityType, record.size,
                            hasUpdateInfo(record.cityID) /*是否有更新数据*/);
                    cities.add(pitem);
                } else {
                    if (record.cityType == 2 && flags != record.cityType) {
                        if (municipalityCount == 0) {
                            OfflineMapItem pitem = new OfflineMapItem("直辖市");
                            cities.add(pitem);
                        }
                        municipalityCount++;
                    }
                    flags = record.cityType;
                    OfflineMapItem pitem = new OfflineMapItem(record.cityID, record.cityName,
                            record.cityType, record.size,
                            hasUpdateInfo(record.cityID) /*是否有更新数据*/);
                    cities.add(pitem);
                }

                // Children of any record are appended right after it, so each province's cities
                // follow its title and package items.
                ArrayList childCities = record.childCities;
                if (childCities != null) {
                    for (Iterator iterator1 = childCities.iterator(); iterator1
                            .hasNext(); ) {
                        MKOLSearchRecord rec = (MKOLSearchRecord) iterator1.next();
                        OfflineMapItem pitem = new OfflineMapItem(rec.cityID, rec.cityName,
                                rec.cityType, rec.size,
                                hasUpdateInfo(rec.cityID) /*是否有更新数据*/);
                        cities.add(pitem);
                    }
                }
            }
        }
        item = new OfflineMapItem("行政特区");
        // With N items in the list, the new title goes to index N-2, so the last two entries added
        // by the loop above come after it.
        cities.add(cities.size() - 2, item);

        // 当前下载城市列表
        listView = (ListView) findViewById(R.id.lstView);
        adapter = new OfflineMapListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 搜索Box
        searchBox = (EditText) findViewById(R.id.edtFind);
        searchBox.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the engine created in onCreate; no engine calls may follow this.
        mOffline.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // For types 0 and 4, state is used as a city ID to fetch the update record; for type 6 it
        // is only logged as a count. Other types are ignored.
        switch (type) {
            case 0: {// 下载中的情况
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (update != null && adapter != null) {
                    OfflineMapItem item = findCity(update.cityID);
                    // When ratio reaches 100, the item moves to state 1, the state whose dialog
                    // offers only deletion.
                    item.progress = update.ratio;
                    if (item.progress == 100) {// 下载完成
                        item.state = 1;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 4: {// 版本更新的情况
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // Only records with the update flag set move the item to state 2, and serversize
                // is kept as updateSize.
                if (update != null && update.update) {
                    OfflineMapItem item = findCity(update.cityID);
                    item.state = 2;
                    item.updateSize = update.serversize;
                    refresh();
                }
            }
            break;
            case 6: {
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OfflineMapItem item = (OfflineMapItem) adapter.getItem(position);
        if (item != null) {
            // The position is kept so that startDownload and the dialog listeners act on this item
            // after the dialog closes.
            selectedIndex = position;
            if (item.state == 0) {// 待下载状态
                new YxdAlertDialog.Builder(this)
                        .setTitle("下载离线地图")
                        .setMessage(String.format("点击“下载”按钮开始下载地图“%s”离线文件。", item.title))
                        .setNegativeButton("取消", null)
                        .setNeutralButton("下载", new OfflineMapRefreshListener(this))
                        .show();
            } else if (item.state == 1) {// 已下载完成状态
                super.showSelDialog(item.title,
                        new String[]{"删除离线文件"},
                        new OfflineMapItemUpdateListener(this));
            } else if (item.state == 2) {// 可更新状态
                super.showSelDialog(item.title,
                        new String[]{"安装更新包", "删除离线文件"},
                        new OfflineMapChoiceListener(this));
            } else if (item.state == 3 || item.state == 4) {// 下载中状态
                super.showSelDialog(item.title,
                        new String[]{"暂停下载", "停止下载"},
                        new OfflineMapTaskListener(this));
            } else {
                // Tapping a paused item resumes it without a dialog and restores the state saved
                // by startDownload. For this state and any unlisted one, the selection is cleared.
                if (item.state == 5) {// 暂停下载状态
                    item.state = item.previousState;
                    mOffline.start(item.taskId);
                    refresh();
                }
                selectedIndex = -1;
            }
        }
    }

    @Override
    protected void onPause() {
        if (cities != null && mOffline != null) {
            MKOLUpdateElement element;
            for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {

                OfflineMapItem item = (OfflineMapItem) iterator.next();
                // Any item whose engine record has status 1 is paused when the screen leaves the
                // foreground; items with no record get null and are skipped.
                element = mOffline.getUpdateInfo(item.taskId);
                if (element != null && element.status == 1)
                    mOffline.pause(item.taskId);

            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws so that state changes made while the screen was hidden show up.
        refresh();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
