/*
 * Loads the saved settings from config.db in the default cache directory into one shared instance
 * when the class loads, and save writes them back. The file holds a string written by
 * writeGbString after an optional two-byte marker. save always writes the marker and stores the
 * JSON passed through Base64.encodeUtf16, while loading also accepts a file without the marker as
 * plain JSON. Keys missing from the file leave the declared defaults in place. getServerAddress
 * joins the custom host and port, and finalize saves once more when the collector finalizes the
 * instance.
 */
package phb.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import nortador.frame.base.CacheDir;
import nortador.frame.base.PacketBuffer;
import nortador.frame.base.PacketIO;
import nortador.frame.config.ServerConfig;
import nortador.frame.util.Base64;
import nortador.frame.util.LogUtils;
import nortador.ui.ex.YxdWebBrowse;

public final class PtConfig extends PacketIO {
    /* ptconfig共享实例 */
    public static PtConfig instance = null;

    static {
        // The instance exists before any reading, so a read or parse failure still leaves an
        // instance with default fields.
        PtConfig.instance = new PtConfig();
        PacketBuffer buffer = new PacketBuffer();
        // fileName is always null here, so the path is always the default cache directory plus
        // config.db.
        String fileName = null;
        try {
            buffer.loadFromFile(TextUtils.isEmpty(fileName) ? CacheDir.getDefaultCacheDir() + "config.db" : fileName);
            try {
                buffer.position = 0;
                byte[] bb = buffer.read(2);
                // save writes the marker 1,1. Any other first two bytes mean an unmarked file, so
                // position goes back to 0 and the whole buffer is read as plain JSON.
                boolean isJsonUtf16 = bb[0] == 1 && bb[1] == 1;
                String json = null;
                JSONObject obj = null;
                if (isJsonUtf16) {
                    json = readGbString(buffer);
                    // Marked files hold the JSON encoded through Base64.encodeUtf16, so it is
                    // decoded before parsing.
                    json = nortador.frame.util.Base64.decodeUtf16(json);
                    obj = JSONObject.parseObject(json);
                } else {
                    buffer.position = 0;
                    json = readGbString(buffer);
                    obj = JSONObject.parseObject(json);
                }
                // All fields are read in order inside one try, so an exception at any of them
                // leaves that field and every later one at its default.
                PtConfig.instance.userName = Base64.decodeUtf16(obj.getString("UserName"));
                PtConfig.instance.password = Base64.decodeUtf16(obj.getString("Password"));
                PtConfig.instance.autoLogin = obj.getBoolean("AutoLogin");
                PtConfig.instance.customServerIp = obj.getString("CustomServerIP");
                PtConfig.instance.customServerPort = obj.getIntValue("CustomServerPort");
                PtConfig.instance.weatherCity = obj.getString("WeatherCity");
                // A missing text size falls back to 3, the same as the declared default.
                Integer v = obj.getInteger("WebBrowseTextSize");
                if (v == null)
                    PtConfig.instance.webBrowseTextSize = 3;
                else
                    PtConfig.instance.webBrowseTextSize = v;
                PtConfig.instance.firstUse = obj.getBoolean("firstuse");
                PtConfig.instance.firstUseTime = obj.getLongValue("firstusetime");
                PtConfig.instance.ssFrom = obj.getString("ssFrom");
                PtConfig.instance.ssEnd = obj.getString("ssEnd");
                PtConfig.instance.ssKeys = obj.getString("ssKeys");
                PtConfig.instance.ssType = obj.getIntValue("ssType");
                v = obj.getInteger("ssMsgType");
                // A missing ssMsgType gives 2; a present value is read again with getIntValue.
                if (v != null)
                    PtConfig.instance.ssMsgType = obj.getIntValue("ssMsgType");
                else
                    PtConfig.instance.ssMsgType = 2;
                PtConfig.instance.ydtServerAddr = obj.getString("ydt_SvrAddr");
                v = obj.getInteger("ydt_FontSize");
                // A missing font size keeps the declared 60.
                if (v != null)
                    PtConfig.instance.ydtFontSize = v;
                PtConfig.instance.ydtNewTone = obj.getBooleanValue("ydt_NewTone");
                Long lt = obj.getLongValue("ydt_HintUserDays");
                PtConfig.instance.ydtHintUserDays = lt;
                PtConfig.instance.ydtCity = obj.getString("ydt_City");
                PtConfig.instance.ydtEmptyChangePutMsg = obj.getBooleanValue("ydt_EmptyChangePutMsg");
                int ib = obj.getIntValue("ydt_bgMode");
                PtConfig.instance.ydtBgMode = ib;
                // If helpState is absent, getJSONObject returns null and the exception is caught,
                // so the four help flags stay false.
                JSONObject helpObject = obj.getJSONObject("helpState");
                PtConfig.instance.help001Shown = helpObject.getBoolean("mm_001");
                PtConfig.instance.help002Shown = helpObject.getBoolean("mm_002");
                PtConfig.instance.help003Shown = helpObject.getBoolean("mm_003");
                PtConfig.instance.help004Shown = helpObject.getBoolean("mm_004");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // 设置网页全局尺寸
        YxdWebBrowse.WebBrowseTextSize = PtConfig.instance.webBrowseTextSize;
    }

    /**
     * The declared values below apply whenever the file lacks a key or loading fails early.
     */
    public boolean autoLogin = true;
    /**
     * 用户名
     */
    public String userName = null;
    /**
     * 密码
     */
    public String password = null;
    /**
     * 自定义服务器IP
     */
    public String customServerIp = null;
    /**
     * The port default comes from ServerConfig until the file supplies a port.
     */
    public int customServerPort = ServerConfig.defaultPort;
    public boolean firstUse = false;
    public long firstUseTime = 0;
    /**
     * 帮助1已显示
     */
    public boolean help001Shown = false;
    /**
     * 帮助2已显示
     */
    public boolean help002Shown = false;
    /**
     * 帮助3已显示
     */
    public boolean help003Shown = false;
    /**
     * 帮助4已显示
     */
    public boolean help004Shown = false;
    public String ydtServerAddr = null;
    public int ydtFontSize = 60;
    public boolean ydtNewTone = false;
    public long ydtHintUserDays = 0;
    public String ydtCity = null;
    public boolean ydtEmptyChangePutMsg = false;
    /**
     * 背景模式
     */
    public int ydtBgMode = 0;

    // 搜索条件
    public String ssFrom = null;
    public String ssEnd = null;
    public String ssKeys = null;
    public int ssMsgType = 2;
    public int ssType = 1;
    public String spareText = null;
    /**
     * 天气城市
     */
    public String weatherCity = null;
    public int webBrowseTextSize = 3;

    public final void save() {
        PacketBuffer buffer = new PacketBuffer();
        buffer.position = 0;
        // The two-byte marker tells the loader that the string after it is encoded through
        // Base64.encodeUtf16.
        buffer.write(new byte[]{1, 1}, 2);
        JSONObject obj = new JSONObject();
        obj.put("UserName", Base64.encodeUtf16(userName));
        obj.put("Password", Base64.encodeUtf16(password));
        obj.put("AutoLogin", autoLogin);
        obj.put("CustomServerIP", this.customServerIp);
        obj.put("CustomServerPort", this.customServerPort);
        obj.put("WeatherCity", this.weatherCity);
        obj.put("WebBrowseTextSize", this.webBrowseTextSize);
        obj.put("ssFrom", this.ssFrom);
        obj.put("ssEnd", this.ssEnd);
        obj.put("ssKeys", this.ssKeys);
        obj.put("ssType", this.ssType);
        obj.put("ssMsgType", this.ssMsgType);
        obj.put("firstuse", this.firstUse);
        obj.put("firstusetime", this.firstUseTime);
        obj.put("ydt_SvrAddr", this.ydtServerAddr);
        obj.put("ydt_FontSize", this.ydtFontSize);
        obj.put("ydt_NewTone", this.ydtNewTone);
        obj.put("ydt_HintUserDays", this.ydtHintUserDays);
        obj.put("ydt_City", this.ydtCity);
        obj.put("ydt_EmptyChangePutMsg", this.ydtEmptyChangePutMsg);
        obj.put("ydt_bgMode", this.ydtBgMode);
        JSONObject helpObject = new JSONObject();
        // helpObject is added before its flags are filled, and because the map keeps that same
        // object, the later puts still appear in the output.
        obj.put("helpState", helpObject);
        helpObject.put("mm_001", this.help001Shown);
        helpObject.put("mm_002", this.help002Shown);
        helpObject.put("mm_003", this.help003Shown);
        helpObject.put("mm_004", this.help004Shown);
        String json = obj.toJSONString();
        json = nortador.frame.util.Base64.encodeUtf16(json);
        writeGbString(buffer, json);
        // A failed write is ignored, so the file may keep older settings and the caller gets no
        // signal.
        try {
            buffer.saveToFile(CacheDir.getDefaultCacheDir() + "config.db");
        } catch (IOException ioe) {
        }
    }

    /**
     * @return 取得服务器地址, 以":"分隔
     */
    public final String getServerAddress() {
        // A null or empty IP gives "". With host h and port 8080 the result is "h:8080", and a
        // port of 0 or less returns the host alone.
        if (TextUtils.isEmpty(this.customServerIp))
            return "";
        String s = this.customServerIp;
        if (this.customServerPort > 0)
            s += ":" + this.customServerPort;
        return s;
    }

    @Override
    protected final void finalize() {
        // Saving here writes the settings once more when the collector finalizes this object.
        this.save();
        LogUtils.logDebug("PtConfig", "finalize.");
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
