/*
 * Keeps process-wide server settings in static fields, filled from a JSON text passed to
 * loadConfig. loadConfig stores the raw text and hands the parsed object to applyConfig.
 * applyConfig overwrites the scalar settings, falling back to built-in values, and refills each
 * server list through parseServers. A list is replaced only when its JSON array is present and
 * non-empty, so lists from an earlier load survive a config that lacks them. Until loadConfig
 * runs, every field keeps its initial value.
 */
package nortador.frame.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 服务端配置信息
 *
 */
public final class ServerConfig {

    public static String rawConfig = null;

    /**
     * True only after a config whose "nortador" list ended up non-empty.
     */
    public static boolean serversLoaded = false;

    /**
     * Port given to any server entry whose port is missing or not positive.
     */
    public static int defaultPort = 7890;
    public static ArrayList nortadorServers = new ArrayList();
    public static ArrayList lbsServers = new ArrayList();
    public static ArrayList gpsServers = new ArrayList();


    // 默认值，可从服务器加载以覆盖。
    // 版本检测，客户端的升级程序地址。
    public static String verCheckUrl = null;

    // 文件下载服务所在的基准url。
    public static String downloadUrl = null;

    // 短信服务号码
    public static String smsNumber = "13900000000";

    /**
     * 取配置数据。
     *
     * @param rawCfg json格式配置数据。
     */
    public static void loadConfig(String rawCfg) {
        try {
            rawConfig = rawCfg;
            // Null or empty text leaves every setting unchanged, although rawConfig is still
            // replaced; parse errors are printed and not thrown.
            if (rawCfg != null && rawCfg.length() != 0)
                applyConfig(JSONObject.parseObject(rawCfg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取服务器地址列表。
     *
     * @param list      保存服务器地址的列表。
     * @param itemArray json对象节点。
     */
    private static void parseServers(ArrayList list, JSONArray itemArray) {
        if (itemArray != null && itemArray.size() > 0) {
            list.clear();
            for (int i = 0; i < itemArray.size(); i++) {
                JSONObject obj = itemArray.getJSONObject(i);
                ServerAddress addr = new ServerAddress(obj.getString("addr"), //
                        obj.getIntValue("port"));
                // getIntValue gives 0 when "port" is absent, so for {"addr":"h"} with
                // "defaultport" 9000 the entry gets port 9000.
                if (addr.port <= 0)
                    addr.port = defaultPort;
                list.add(addr);
            }
        }
    }

    /**
     * 解析配置参数数据。
     *
     * @param cfgObj json对象。
     */
    private static boolean applyConfig(JSONObject cfgObj) {
        boolean rst = false;
        try {
            if (cfgObj != null) {
                // Read before the lists are parsed, so a "defaultport" in the same config already
                // applies to their entries.
                Integer i = cfgObj.getInteger("defaultport");
                if (i != null)
                    defaultPort = i;

                String s = cfgObj.getString("vercheck_het");
                if ((s == null || s.length() == 0))
                	s = "download/android.het.ver.htm";
                if (s.indexOf("http://") < 0)
                	s = "http://app.example/nortador/" + s; 
                verCheckUrl = s;

                s = cfgObj.getString("downurl");
                if (s == null || s.length() == 0)
                    s = "http://app.example/";
                downloadUrl = s;

                s = cfgObj.getString("smssvrnumber");
                if (s != null && s.length() != 0)
                    smsNumber = s;

                parseServers(nortadorServers, cfgObj.getJSONArray("nortador"));
                parseServers(lbsServers, cfgObj.getJSONArray("lbs"));
                parseServers(gpsServers, cfgObj.getJSONArray("gps"));

                serversLoaded = nortadorServers.size() > 0;
                rst = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

}
