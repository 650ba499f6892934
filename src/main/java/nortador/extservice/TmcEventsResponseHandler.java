/*
 * Network callback for the traffic-event query. While the screen is loading, it parses the JSON
 * reply into TmcEvent objects in the shared ui_TMC.trafficEvents list, then refreshes the list
 * adapter and the map markers. A reply with a nonzero error code, or with no data, shows a toast
 * instead. Any exception during parsing is printed and swallowed. showAfterLoad decides whether
 * applyLocationConfig runs after the list is rebuilt.
 */
package nortador.extservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.friend.AppUtils;
import nortador.frame.net.DataCallback;
import nortador.frame.net.HttpFetchTask;
import nortador.frame.util.CommonUtils;

final class TmcEventsResponseHandler implements DataCallback {
    private final boolean showAfterLoad;
    final ui_TMC tmc;

    TmcEventsResponseHandler(ui_TMC tmc, boolean showAfterLoad) {
        this.tmc = tmc;
        this.showAfterLoad = showAfterLoad;
    }

    @Override
    public final void onData(Object task, byte[] data, String message) {
        JSONObject response;
        // A reply that arrives when loading is already false is dropped whole, including hiding
        // the loading indicator.
        if(this.tmc.loading) {
            ui_TMC.hideLoading(this.tmc);
            AppUtils.dismissProgress();
            // An empty body or a null task counts as a load failure and shows the retry toast.
            if(data != null && data.length != 0 && task != null) {
                // The list is created on first use; until then the adapter treats it as empty.
                if(ui_TMC.trafficEvents == null) {
                    ui_TMC.trafficEvents = new ArrayList<TmcEvent>();
                }

                HttpFetchTask fetchTask = (HttpFetchTask)task;
                try {
                    // The JSON is read from the task's text, not from the data bytes checked
                    // above.
                    response = JSONObject.parseObject(fetchTask.getText());
                    // A reply with no error field gives a null Integer here. The resulting
                    // exception is caught below, and the list stays untouched.
                    int errorCode = response.getInteger("error").intValue();
                    if(errorCode == 0) {
                        // The list is cleared only on success, so a failed query keeps the events
                        // already shown.
                        ui_TMC.trafficEvents.clear();
                        JSONArray results = response.getJSONArray("results");
                        if(results != null && results.size() > 0) {
                            for(int index = 0; index < results.size(); index++) {
                                JSONObject item = results.getJSONObject(index);
                                if(item != null) {
                                    TmcEvent event = new TmcEvent();
                                    event.startTime = item.getString("startTime");
                                    event.endTime = item.getString("endTime");
                                    event.title = item.getString("title");
                                    event.description = item.getString("description");
                                    // getIntValue and getDoubleValue return 0 for missing keys, so
                                    // an event without a type gets the type-0 label.
                                    event.type = item.getIntValue("type");
                                    JSONObject location = item.getJSONObject("location");
                                    if(location != null) {
                                        event.lat = location.getDoubleValue("lat");
                                        event.lng = location.getDoubleValue("lng");
                                    }
                                    else {
                                        // An item with no location object gets 0.0, 0.0
                                        // coordinates.
                                        event.lat = 0.0D;
                                        event.lng = 0.0D;
                                    }

                                    ui_TMC.trafficEvents.add(event);
                                }

                            }
                        }

                        // The adapter and markers refresh only for error 0. An exception partway
                        // through the loop skips this step, while the list already holds the
                        // events parsed before it.
                        this.tmc.adapter.notifyDataSetChanged();
                        this.tmc.refreshMarkers();
                        if(this.showAfterLoad) {
                            this.tmc.applyLocationConfig();
                        }
                    }
                    else {
                        CommonUtils.showToast(this.tmc, "查询失败，查询的城市还没有提供此服务。");
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                CommonUtils.showToast(this.tmc, "加载数据失败, 请稍候重试.");
            }
        }

    }
}
