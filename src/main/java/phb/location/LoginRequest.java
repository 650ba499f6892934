/*
 * Builds the login packet and turns the server's reply into shared session state. buildRequest
 * puts the encoded password and a JSON body into the packet; the body holds device details and the
 * profile from userInfo. handleResponse then remaps the status and, on success, fills userInfo,
 * SessionManager.instance.userId, the session string in extra and addTime. userInfo must be set
 * before either method runs, because both dereference it.
 */
package phb.location;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import nortador.frame.ParamRequest;
import nortador.frame.RequestStatus;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.Base64;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.map.LocationCache;

public class LoginRequest extends ParamRequest {
    /**
     * Profile object shared by reference with SessionManager, so parsing a reply updates the
     * manager's profile in place.
     */
    public RequestBase userInfo;
    public Date lastLoginTime = null;
    public Date addTime = null;
    public int retryCount = 0;
    public int attemptCount = 0;
    /**
     * Raised by SessionManager only while it resends a reused request and reset right after;
     * SessionManager.handleResponse ignores results that carry it.
     */
    public boolean silent = false;

    /**
     * 获取当前设备型号。
     */
    private static String getDeviceModel() {
        String model = "未知";

        try {
            // Both fields are read reflectively, and any exception leaves the fallback text, so
            // the result is either manufacturer-model or that fallback.
            model = (String) Build.class.getField("MANUFACTURER").get(new Build())
                    + "-" + (String) Build.class.getField("MODEL").get(new Build());
        } catch (Exception ignored) {
        }

        return model;
    }

    @Override
    public final void buildRequest(RequestPacket packet) {
        super.buildRequest(packet);
        packet.commandId = Command.cs_User_Login.getCommandCode();
        // The password travels in the inherited title field and the client id in content;
        // SessionManager fills both before sending.
        packet.password = Base64.encodeUtf16BE(this.title);
        JSONObject obj = new JSONObject();
        obj.put("CID", this.content);
        obj.put("devtype", getDeviceModel());
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Screen size as width*height, e.g. 1080*1920.
        obj.put("display",
                String.format("%d*%d",
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels));
        obj.put("rname", this.userInfo.realName);
        obj.put("tel", this.userInfo.tel);
        obj.put("phone", this.userInfo.phone);
        obj.put("city", this.userInfo.cityCode);
        obj.put("level", this.userInfo.level);
        obj.put("devno", LocationCache.selfDevNo);
        obj.put("ver", CommonUtils.getVersionName(this.context));
        obj.put("osver", Build.VERSION.SDK_INT);
        packet.extraText = obj.toJSONString();
    }

    @Override
    public final void handleResponse(ResponsePacket packet) {
        super.handleResponse(packet);
        // A plain rq_Done from a login is recast as rq_NetError, so callers never see Done for
        // this request.
        if (this.state == RequestStatus.rq_Done.getCode()) {
            this.state = RequestStatus.rq_NetError.getCode();
        } else if (this.state == RequestStatus.rq_UesrError.getCode()) {
            // The user-error message is split on CRLF. For "A\r\nB", errorMessage becomes A and
            // agentTel becomes B. An empty first line is replaced by the fixed ban text.
            String[] messages = packet.message.split("\r\n");
            if (messages[0].length() == 0) {
                this.errorMessage = "您已经被禁止登录！";
            } else {
                this.errorMessage = messages[0];
            }

            if (messages.length > 1) {
                this.userInfo.agentTel = messages[1];
            }
        } else if (this.state == RequestStatus.rq_OK.getCode()) {
            try {
                JSONObject obj = (JSONObject) JSONObject.parseObject(packet.message);
                SessionManager.instance.userId = obj.getIntValue("id");
                // A non-positive id ends parsing here, leaving the session string and the rest of
                // userInfo untouched while the state stays OK.
                if (SessionManager.instance.userId <= 0)
                    return;
                this.userInfo.icon = obj.getIntValue("icon");
                this.userInfo.nick = obj.getString("nick");
                // The fixed agent number is used only when no earlier reply supplied one.
                if (TextUtils.isEmpty(this.userInfo.agentTel)) {
                    this.userInfo.agentTel = "0755-12345678";
                }
                this.userInfo.imgCs = obj.getString("img_cs");
                this.userInfo.imgCt = obj.getString("img_ct");
                this.userInfo.imgIc = obj.getString("img_ic");
                this.userInfo.imgXsz = obj.getString("img_xsz");
                // The session string is carried in extra; SessionManager.handleResponse passes it
                // to ServerConfig.setSession.
                this.extra = obj.getString("session");
                this.addTime = DateUtils.parseDate(obj.getString("addtime"), "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                this.state = RequestStatus.rq_Error.getCode();
                this.errorMessage = "当前版本与服务器不同步，请升级到最新版再试。";
            }
        }
    }

    @Override
    public final String getCacheFileName(RequestPacket packet) {
        // The cache file is keyed by user name, e.g. user_data_alice.cache for alice.
        return String.format("user_data_%s.cache", packet.userName);
    }
}
