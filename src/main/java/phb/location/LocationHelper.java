/*
 * Keeps shared static state for location matching and for the message service. updateLocation
 * sends cached coordinates or cell data to FmpClientF and stores the returned match level in
 * cityMatchState. showLocateResult and LocateResultCallback read that level to choose between a
 * success toast and the mismatch dialog. startMsgService starts and binds the message service
 * through serviceConnection, whose callbacks set msgServer; stopMsgService and unbindMsgService
 * undo those steps. Other helpers load the city dictionary once, store locate callbacks on the
 * session and download the site list that SiteListParser turns into siteMap.
 */
package phb.location;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.Html;
import android.text.TextUtils;

import com.gxt.fet.FmpClientF;

import java.io.InputStream;
import java.util.HashMap;

import app.main.server.ServiceControl;
import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.location.CellInfo;
import nortador.location.CellLocator;
import nortador.location.LocationCore;
import nortador.map.LocationCache;
import nortador.ui.YxdAlertDialog;

public final class LocationHelper {
    public static int gpsFlag = 0;
    public static int lbsFlag = 0;

    public static String matchDescription(int matchLevel) {
        // Level 0 reads as unrecognized and 1 as matched; every other value, negatives included,
        // reads as mismatched. The result is HTML for Html.fromHtml.
        if (matchLevel == 0) {
            return "<font color='#ff0000'><b>位置未识别</b></font>";
        } else if (matchLevel == 1) {
            return "<font color='#008000'>" + "<b>位置与注册城市匹配，</b>可正常使用全部功能</font>";
        } else {
            return "<font color='#ff0000'><b>位置与注册城市不匹配</b></font>";
        }
    }

    /**
     * 位置匹配状态
     */
    public static int cityMatchState = 0;

    /**
     * 初始化城市数据库
     */
    public static void initCityDb() {
        // The null check means the dictionary is read into the default library only on the first
        // call, before CityDatabase is created.
        if (LocationHelper.cityDb == null) {
            InputStream p = org.segment.util.ResourceUtil.openResource("city.dic");
            org.segment.library.DictionaryLibrary.loadDictionary(org.segment.library.DictionaryLibrary.defaultLibrary, p);
            LocationHelper.cityDb = new org.segment.lookup.city.CityDatabase();
        }
    }

    /**
     * 城市数据
     */
    public static org.segment.lookup.city.CityDatabase cityDb = null;

    public static Intent serviceIntent = null;
    public static ServiceConnection serviceConnection = new MsgServiceConnection();

    /**
     * 解除服务连接
     *
     * @param context 上下文对象
     */
    public static void unbindMsgService(Context context) {
        try {
            if (LocationHelper.serviceConnection != null) {
                // unbindService throws when nothing is bound, and the empty catch lets callers
                // unbind whether or not binding happened.
                context.unbindService(LocationHelper.serviceConnection);
            }
        } catch (Exception e) {
        }
    }

    public static Callback locateCallback = null;

    /**
     * 应用定位回调
     *
     * @param context    上下文对象
     * @param start      开始回调
     * @param onSuccess  成功后回调
     * @param onFailture 失败回调
     */
    public static void applyLocateCallbacks(Context context, Callback start, Callback onSuccess, Callback onFailture) {
        // Without a session nothing is stored and start is not run.
        if (SessionManager.instance == null) {
            return;
        }
        SessionManager.instance.context = context;
        // start runs at once with the context and is then also stored as onStart, next to the
        // success and failure callbacks.
        if (start != null) {
            start.exec(context);
        }
        SessionManager.instance.onSuccess = onSuccess;
        SessionManager.instance.onFail = onFailture;
        SessionManager.instance.onStart = start;
    }

    public static void showLocateResult(Context context, boolean isFormCreate) {
        // When matched, the toast appears only if isFormCreate is set. In every other state the
        // dialog offers a retry through LocateClickListener.
        if (LocationHelper.cityMatchState == 1) {
            if (isFormCreate) {
                CommonUtils.showToast(context, "定位成功");
            }
            return;
        }
        // 位置不匹配
        CellLocator.ensureInit(context);
        String msg = "<b>提示</b>：建议到室外开阔的地方打开手机GPS以使用GPS定位。";
        // matchDescription supplies the coloured status phrase inside the HTML message, and the
        // negative button has no handler.
        new YxdAlertDialog.Builder(context).setTitle("位置不匹配").setMessage(Html.fromHtml("尊敬的用户，您当前所在 " + matchDescription(cityMatchState) +
                ", 您将无法查看非注册城市的信息。如果您确实在注册城市，请点击“重新定位”按钮或点击主菜单中的“定位状态”来更新位置，<br><br>" + msg)).setNegativeButton("下次再说", null).setPositiveButton("重新定位", new LocateClickListener(context)).show();
    }

    public static ServiceControl msgServer = null;

    /**
     * 更新服务器位置数据
     */
    public static void updateLocation() {
        // While matched, a call within 60000 ms of the last one returns early; unmatched states
        // update on every call.
        if (cityMatchState == 1) {
            long now = System.currentTimeMillis();
            if (now - lastLocateTime < 1 * 60 * 1000)
                return;
        }
        // The timestamp is set before the coordinate check, so a skipped update still restarts the
        // one-minute window.
        lastLocateTime = System.currentTimeMillis();
        double lat = LocationCache.latitude;
        double lng = LocationCache.longitude;
        // A negative latitude or longitude marks the cache as invalid and skips reporting
        // entirely.
        if (lat < 0 || lng < 0)
            return; // 现用缓存中无效
        boolean isCdma = false;
        CellInfo ci = LocationCore.getBestCell();
        if (ci != null) {
            // For a CDMA cell the mnc is sent minus 20, so mnc 23 is reported as 3.
            isCdma = ci.operator != null && ci.operator.equals("cdma");
            // Coordinates go out as GPS only when both are positive and a city is cached, and the
            // match level is read back at once.
            if (lat > 0 && lng > 0 && !TextUtils.isEmpty(LocationCache.city)) {
                // 有有效的经纬度信息 更新经纬度
                if (isCdma)
                    FmpClientF.FmpcSetGps(ci.mnc - 20, ci.lac, ci.cid, lat, lng, LocationCache.province, LocationCache.city, LocationCache.county);
                else
                    FmpClientF.FmpcSetGps(ci.mnc, ci.lac, ci.cid, lat, lng, LocationCache.province, LocationCache.city, LocationCache.county);
                cityMatchState = FmpClientF.FmpcUserLocMatch();
                return;
            } else {
                // Otherwise only the cell is sent, and non-CDMA cells pass Integer.MAX_VALUE in
                // place of signal and time.
                if (isCdma)
                    FmpClientF.FmpcSetLbs(ci.mnc - 20, ci.lac, ci.cid, ci.minSignal, ci.minTime);
                else
                    FmpClientF.FmpcSetLbs(ci.mnc, ci.lac, ci.cid, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }
        // Reached after a cell-only report or when no cell is known, so the match level is
        // refreshed in either case.
        cityMatchState = FmpClientF.FmpcUserLocMatch();
    }

    private static long lastLocateTime = 0;

    /**
     * 启动消息服务
     *
     * @param context 上下文对象
     */
    public static void startMsgService(Context context) {
        // The service is started only for an online session, and the intent is created once and
        // reused on later calls.
        if (SessionManager.instance != null && SessionManager.instance.online) {
            try {
                if (LocationHelper.serviceIntent == null) {
                    LocationHelper.serviceIntent = new Intent(context, app.main.server.GetMsgService.class);
                }
                context.startService(LocationHelper.serviceIntent);
            } catch (Exception e) {
                // A failed start shows the error message and clears the intent, so no bind
                // follows.
                CommonUtils.showToast(context, e.getMessage());
                LocationHelper.serviceIntent = null;
            }
        } else {
            LocationHelper.serviceIntent = null;
        }
        // Binding happens only while an intent is set, after which MsgServiceConnection assigns
        // msgServer.
        if (LocationHelper.serviceIntent != null) {
            context.bindService(LocationHelper.serviceIntent, LocationHelper.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 停止服务
     *
     * @param context 上下文对象
     */
    public static void stopMsgService(Context context) {
        // The intent is cleared even if none was set, so the next start builds a new one.
        if (LocationHelper.serviceIntent != null) {
            context.stopService(LocationHelper.serviceIntent);
        }
        LocationHelper.serviceIntent = null;
    }

    /**
     * 用于定位的刷新回调
     */
    public static Callback refreshCallback = new RefreshLocationTask();

    /**
     * 本地站点列表
     */
    public static HashMap siteMap = new HashMap();

    /* 下载站点列表数据 */
    public static void loadSiteList(Context context) {
        AppUtils.downloadFile(context, "http://client.example/Service/OpenSites.txt", "OpenSites.txt", "OpenSites.txt", new SiteListParser());
    }
}
