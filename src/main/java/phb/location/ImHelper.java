/*
 * Implements NearbyService so the IM module can call back into the location and session code. The
 * static block sets ImManager's status and type codes from Command codes. Constructing the helper
 * registers SessionManager.instance as the session and this helper as the delegate. ensureInstance
 * does that once and afterwards only calls ImManager.getInstance. The other methods forward to
 * CellLocator, LbmpManager, LocationHelper, LocationCache and SessionManager, and give fallback
 * values when no session exists.
 */
package phb.location;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import app.ui.ui_SelfInfo;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;
import nortador.frame.config.AppState;
import nortador.frame.command.Command;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateConverter;
import nortador.frame.util.LogUtils;
import nortador.im.ChatMessage;
import nortador.im.FriendListView;
import nortador.im.ImManager;
import nortador.im.NearbyService;
import nortador.lbmp.LbmpManager;
import nortador.location.CellLocator;
import nortador.map.LocationCache;

public final class ImHelper implements NearbyService {
    static {
        // These codes are set at class load, so they are in place before the constructor registers
        // this helper.
        ImManager.statusPending = Command.cs_CacheData_Get.getCommandCode();
        ImManager.statusDone = Command.cs_CacheData_Put.getCommandCode();
        ImManager.statusRead = Command.cs_Phone_GetNearUser.getCommandCode();
        ImManager.statusCancel = Command.cs_RespEvent_AddToCars.getCommandCode();
        ImManager.typeText = Command.cs_User_FindUser.getCommandCode();
        ImManager.typeImage = Command.cs_User_GetMsg.getCommandCode();
        ImManager.typeSound = Command.cs_User_SendMsg.getCommandCode();
        ImManager.statusSent = Command.cs_User_TcpHeart.getCommandCode();
        ImManager.statusFailed = Command.cs_User_Heart.getCommandCode();
    }

    public ImHelper() {
        // Registers the session present at construction time, and this helper becomes the delegate
        // that ImManager calls back.
        ImManager.setSession(SessionManager.instance);
        ImManager.setDelegate(this);
    }

    private static ImHelper instance = null;

    public static void ensureInstance() {
        // The first call constructs and registers the helper; later calls only touch
        // ImManager.getInstance and never rebuild it.
        if (ImHelper.instance == null) {
            ImHelper.instance = new ImHelper();
        } else {
            ImManager.getInstance();
        }
    }

    @Override
    public final String getLabel(int status) {
        return SessionManager.getEditionName(status);
    }

    @Override
    public final void openSelfInfo(Context context) {
        Intent i = new Intent(context, ui_SelfInfo.class);
        context.startActivity(i);
    }

    @Override
    public final void openUser(Context mFrom, FeedItem user) {
        LbmpManager.locateAndShow(mFrom, user);
    }

    @Override
    public final void runTask(Context context, Callback call) {
        // 尝试定位
        CellLocator.ensureInit(context);
        // ensureInit runs first so the locator is ready when the request starts; call receives the
        // result.
        CellLocator.requestLocation(context, call);
    }

    @Override
    public final void openMessage(Context context, ChatMessage msg) {
        // A message with status 7 shows a toast and goes no further.
        if (msg.msgStatus == 7) {
            CommonUtils.showToast(context, "无效的请求");
            return;
        }
    }

    @Override
    public final void fillList(FriendListView list, List items) {
        // The message entry appears only for a logged-in user below level 3. The other four
        // entries are always appended in this fixed order.
        if (SessionManager.instance != null && SessionManager.instance.userInfo.level < 3) {
            // 用户等级
            items.add(list.createMessageItem());
        }
        items.add(list.createNearbyItem());
        items.add(list.createAddFriendItem());
        items.add(list.createScanItem());
        items.add(list.createBackupItem());
    }

    @Override
    public final String getLocationJson() {
        JSONObject p = new JSONObject();
        // Latitude, longitude and OLE-date time are included only once a location is ready. devno
        // is always added, so an unready state yields a JSON object with devno alone.
        if (AppState.locationReady) {
            p.put("lat", LocationCache.latitude);
            p.put("lng", LocationCache.longitude);
            p.put("time", DateConverter.toOleDate(LocationCache.time));
            LogUtils.logDebug("heart", "update location.");
        }
        p.put("devno", LocationCache.selfDevNo);
        String param = p.toJSONString();
        return param;
    }

    @Override
    public final boolean ensureMsgService(Context context) {
        // Returns true when no service was bound and a start was attempted; an existing service
        // returns false and is not restarted.
        if (LocationHelper.msgServer == null) {
            LocationHelper.startMsgService(context);
            return true;
        }
        return false;
    }

    @Override
    public final void stopFastMode() {
        // Turns off the fast mode that MsgServiceConnection switches on at connect. With no bound
        // service this does nothing.
        if (LocationHelper.msgServer != null)
            LocationHelper.msgServer.setFastMode(false);
    }

    @Override
    public final void unbindMsgService(Context context) {
        LocationHelper.unbindMsgService(context);
    }

    @Override
    public final double getLatitude() {
        return LocationCache.latitude;
    }

    @Override
    public final double getLongitude() {
        return LocationCache.longitude;
    }

    @Override
    public final long getTimestamp() {
        return LocationCache.time;
    }

    @Override
    public final int getIcon() {
        // Without a session the getters fall back to 0 or an empty string, but getName gives null,
        // so its callers must handle null.
        return SessionManager.instance == null ? 0 : SessionManager.instance.getIcon();
    }

    @Override
    public final int getStatus() {
        return SessionManager.instance == null ? 0 : SessionManager.instance.state;
    }

    @Override
    public final int getLevel() {
        return SessionManager.instance == null ? 0 : SessionManager.instance.getLevel();
    }

    @Override
    public final String getAccountName() {
        return SessionManager.instance == null ? "" : SessionManager.instance.userName;
    }

    @Override
    public final String getName() {
        return SessionManager.instance == null ? null : SessionManager.instance.getDisplayName();
    }
}
