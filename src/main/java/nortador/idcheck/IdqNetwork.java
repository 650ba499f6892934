/*
 * Keeps one static connection state for server calls. login resolves the first reachable host from
 * the fixed HOSTS list, stores it in currentHost and reads point counts from the reply.
 * postFormWithRetry and getBytesWithFailover both call login first and put the host into a URL
 * template. On an empty or failed reply they retry once on the host that pickHost chooses next.
 * currentHost, hostIndex and activeHost are shared by every caller. The other helpers map codes to
 * resource or table entries and decode replies by their declared charset.
 */
package nortador.idcheck;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import nortador.data.CodeTable;
import nortador.frame.AbstractRequest;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/**
 * 网络数据层：主机选择、登录以及带故障切换的请求。
 */
public final class IdqNetwork {

    /** 当前连接的 host（不含协议头） */
    public static String currentHost = null;

    /** 当前使用的 host 索引（0/1/2） */
    public static int hostIndex = 0;

    /** 最近一次 DNS 解析的结果 */
    public static String resolvedHost = null;

    /** 域名列表 */
    private static final String[] HOSTS = {
        "client.service.example",
        "wt.service.example",
        "dx.service.example"
    };

    /** 当前请求使用的 host */
    static String activeHost = null;

    // ============================================================
    // DNS + 主机选择
    // ============================================================

    private static String pickHost(int index) {
        // Clamps the index to 0..2, so hostIndex + 1 with hostIndex 2 gives index 2 again.
        if (index < 0) index = 0;
        if (index > 2) index = 2;

        // The requested host wins if it resolves to a non-empty address; the host name is
        // returned, not the address.
        String ip = HttpUtil.resolveHost(HOSTS[index]);
        if (ip != null && ip.length() > 0) return HOSTS[index];

        // Otherwise the other hosts are tried in list order, so index 1 tries HOSTS[0] and then
        // HOSTS[2]. This search never changes hostIndex.
        for (int i = 0; i < HOSTS.length; i++) {
            if (i == index) continue;
            ip = HttpUtil.resolveHost(HOSTS[i]);
            if (ip != null && ip.length() > 0) return HOSTS[i];
        }
        // When nothing resolves, the requested host is still returned, so the result is never null
        // or empty.
        return HOSTS[index];
    }

    // ============================================================
    // 登录认证
    // ============================================================

    /**
     * 验证登录。
     *
     * <p>返回内容按行分割，首行为 "OK" 时，第二、三行解析为整数保存。
     *
     * @return 登录成功返回 true
     */
    public static boolean login(AbstractRequest req) {
        // A non-empty currentHost means an earlier login succeeded, so no request is made.
        if (!TextUtils.isEmpty(currentHost)) return true;

        // Host selection always restarts from the first host. It then falls back to the others in
        // order and records the index of the first one that resolves.
        hostIndex = 0;
        resolvedHost = HttpUtil.resolveHost(HOSTS[hostIndex]);
        if (TextUtils.isEmpty(resolvedHost)) {
            for (int i = 0; i < HOSTS.length; i++) {
                if (i == hostIndex) continue;
                resolvedHost = HttpUtil.resolveHost(HOSTS[i]);
                if (!TextUtils.isEmpty(resolvedHost)) { hostIndex = i; break; }
            }
        }

        // No host resolved: the failure is reported to the request and currentHost stays unset.
        if (TextUtils.isEmpty(resolvedHost)) {
            req.fail("DNS解析失败");
            return false;
        }

        // Set before the request because getBytesWithFailover calls login again. With currentHost
        // already set, that nested call returns at its first check instead of logging in again.
        currentHost = HOSTS[hostIndex];

        try {
            // Host and user stay as %s placeholders for getBytesWithFailover to fill. Percent
            // signs in the encoded password are doubled so that the second format turns them back
            // into single ones, e.g. a%2Bb is stored as a%%2Bb.
            String urlFmt = String.format(
                "http://%s/service/LoginCard.asp?username=%s&password=%s",
                "%s", "%s", URLEncoder.encode(ui_IdqMain.pwd, "GB2312").replace("%", "%%"));

            byte[] loginData = getBytesWithFailover(req, urlFmt);
            // No data even after failover; clearing currentHost makes the next call log in again.
            if (loginData == null) { currentHost = null; return false; }
            String resp = new String(loginData);

            // A successful reply starts with OK, and its lines are split on CRLF. The second line
            // sets userPoints and the third sets checkPoints, each with 0 as the parseIntOrDefault
            // fallback. Lines OK, 120, 5 give 120 and 5, and a missing line leaves the old value.
            if (resp.indexOf("OK") == 0) {
                String[] parts = resp.split("\\r\\n");
                if (parts.length > 1) {
                    ui_IdqMain.userPoints = CommonUtils.parseIntOrDefault(parts[1], 0);
                }
                if (parts.length > 2) {
                    ui_IdqMain.checkPoints = CommonUtils.parseIntOrDefault(parts[2], 0);
                }
                currentHost = HOSTS[hostIndex];
                return true;
            } else {
                currentHost = null;
                // Any other reply is treated as an error message, with its HTML markup reduced to
                // plain text before it is reported.
                req.fail(Html.fromHtml(resp).toString());
                return false;
            }
        } catch (IOException e) {
            currentHost = null;
            req.fail(e.getMessage());
            return false;
        }
    }

    // ============================================================
    // 代码查找
    // ============================================================

    /**
     * 根据代码在 idclist 资源数组中查找对应条目。
     *
     * @param context Android Context
     * @param code    代码
     * @return 条目第 7 个字符之后的内容，未找到返回空字符串
     */
    protected static String lookupIdcEntry(Context context, String code) {
        int arrayId;
        String result = "";

        // Only the first character picks the array: 1 to 7 map to idclist_1 to idclist_7. Any
        // other character, or a missing resource, yields the empty string. code must be non-empty.
        switch (code.charAt(0)) {
            case '1': arrayId = ResUtils.getResourceId(context, "array", "idclist_1"); break;
            case '2': arrayId = ResUtils.getResourceId(context, "array", "idclist_2"); break;
            case '3': arrayId = ResUtils.getResourceId(context, "array", "idclist_3"); break;
            case '4': arrayId = ResUtils.getResourceId(context, "array", "idclist_4"); break;
            case '5': arrayId = ResUtils.getResourceId(context, "array", "idclist_5"); break;
            case '6': arrayId = ResUtils.getResourceId(context, "array", "idclist_6"); break;
            case '7': arrayId = ResUtils.getResourceId(context, "array", "idclist_7"); break;
            default:  arrayId = 0; break;
        }

        if (arrayId == 0) return result;

        String[] items = context.getResources().getStringArray(arrayId);
        if (items == null || items.length == 0) return result;

        for (int i = 0; i < items.length; i++) {
            // Entries match by prefix and the first match wins; the first seven characters of that
            // entry are dropped from the result.
            if (items[i].indexOf(code) == 0) {
                return items[i].substring(7);
            }
        }
        return result;
    }

    /** 返回列表中首个匹配条目逗号之后的部分，没有条目时返回 null */
    static String getRegionCode(String code) {
        // Only the first character of code is compared, so every code that starts with that
        // character gets the same entry. code must be non-empty.
        String prefix = code.substring(0, 1);
        for (int i = 0; i < CodeTable.entries.size(); i++) {
            String entry = (String) CodeTable.entries.get(i);
            if (entry.indexOf(prefix) == 0) {
                // 44 is the comma character. An entry without a comma makes indexOf return -1, so
                // the whole entry is returned.
                return entry.substring(entry.indexOf(44) + 1);
            }
        }
        return null;
    }

    // ============================================================
    // 带重试的 HTTP 请求
    // ============================================================

    protected static String postFormWithRetry(AbstractRequest req,
            String urlTemplate, List params) {
        // Nothing is sent unless login succeeds; login has already reported any failure.
        if (!login(req)) return null;

        activeHost = currentHost;
        // The template takes one placeholder, the host, and the form is encoded as GB2312.
        String url = String.format(urlTemplate, activeHost);
        String resp = HttpUtil.postForm(url, params, "GB2312");

        // A null, empty or Error-prefixed reply counts as a failure and triggers one retry on the
        // next host. The retry's reply is returned whatever it is.
        if (resp == null || resp.length() == 0 || resp.startsWith("Error")) {
            activeHost = pickHost(hostIndex + 1);
            if (activeHost == null || activeHost.length() == 0) {
                req.fail("网络连接不可用");
                return null;
            }
            url = String.format(urlTemplate, activeHost);
            resp = HttpUtil.postForm(url, params, "GB2312");
        }

        return resp;
    }

    protected static byte[] getBytesWithFailover(AbstractRequest req,
            String urlTemplate) throws IOException {
        // The login result is not checked. When login itself called this method, currentHost is
        // already set and this call returns at once.
        login(req);

        activeHost = currentHost;
        // Without a logged-in host, the host at hostIndex is used as long as that index lies
        // inside the list.
        if (activeHost == null && hostIndex >= 0 && hostIndex < HOSTS.length) {
            activeHost = HOSTS[hostIndex];
        }

        // The template takes the host and then the GB2312-encoded user name, in that order.
        String encodedUser = URLEncoder.encode(ui_IdqMain.user, "GB2312");

        byte[] data;
        if (activeHost != null) {
            String url = String.format(urlTemplate, activeHost, encodedUser);
            data = HttpUtil.fetchBytes(url);
        } else {
            data = HttpUtil.fetchBytes(urlTemplate);
        }

        // Null or empty data triggers one retry on the host after hostIndex, and the retry's data
        // is returned even if it is empty too.
        if (data == null || data.length == 0) {
            activeHost = pickHost(hostIndex + 1);
            if (activeHost == null || activeHost.length() == 0) {
                req.fail("网络连接不可用");
                return null;
            }
            String url = String.format(urlTemplate, activeHost, encodedUser);
            data = HttpUtil.fetchBytes(url);
        }

        return data;
    }

    // ============================================================
    // 编码处理
    // ============================================================

    /**
     * 根据 XML/HTML 响应头中声明的编码解析字节数据。
     *
     * @param data 原始字节数组
     * @return 解码后的字符串
     * @throws UnsupportedEncodingException 编码不支持
     */
    public static String decodeWithDeclaredCharset(byte[] data)
            throws UnsupportedEncodingException {
        // This first decode uses the platform default charset and only serves to find the
        // declaration.
        String raw = new String(data);
        int idx = raw.toLowerCase().indexOf("encoding=");
        // The search ignores case. Because idx must be above 0, a declaration at the very first
        // position is not used.
        if (idx > 0) {
            // Skips the nine characters of encoding= plus the opening quote, and the charset runs
            // to the next double quote, so encoding="GBK" yields GBK.
            String sub = raw.substring(idx + 10);
            int end = sub.indexOf("\"");
            String charset = sub.substring(0, end);
            return new String(data, charset);
        }
        return raw;
    }

    // ============================================================
    // 状态查询
    // ============================================================

    /** 返回当前是否未连接任何 host */
    public static boolean isHostUnset() {
        // True before any successful login and after any failed one, because failures clear
        // currentHost.
        return TextUtils.isEmpty(currentHost);
    }
}
