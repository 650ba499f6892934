/*
 * Parses the downloaded site list text into LocationHelper.siteMap, mapping each site name to its
 * positive numeric id.
 */
package phb.location;

import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class SiteListParser implements Callback {
    @Override
    public final void exec(final Object param) {
        if (param != null) {
            String s = (String) param;
            // Lines split on CRLF only. The map is cleared first, so each non-null download
            // replaces all previous entries.
            String[] ss = s.split("\r\n");
            LocationHelper.siteMap.clear();
            for (int i = 0; i < ss.length; i++) {
                String line = ss[i];
                // Empty lines and lines starting with # are skipped.
                if (line.length() == 0 || line.charAt(0) == '#')
                    continue;
                int pos = line.indexOf('=');
                // "12=abc" stores key "abc" with value 12. An '=' at position 0, an id that is
                // non-numeric or not positive, or empty text after '=' adds nothing.
                if (pos > 0) {
                    int v = CommonUtils.parseIntOrDefault(line.substring(0, pos), 0);
                    if (v > 0) {
                        String l = line.substring(pos + 1);
                        if (!TextUtils.isEmpty(l))
                            LocationHelper.siteMap.put(l, v);
                    }
                }
            }
        }
    }
}
