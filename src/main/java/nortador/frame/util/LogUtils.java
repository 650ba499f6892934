package nortador.frame.util;

import android.util.Log;

/**
 * The Class LogUtils.
 */
public final class LogUtils {

    /**
     * 记录调试信息
     * 
     * @param szTag
     *            标识
     * @param szMsg
     *            记录内容
     */
    public static void logDebug(String szTag, String szMsg) {

        // Null messages are dropped rather than passed to Log.d.
        if (szMsg != null) {
            Log.d(szTag, szMsg);
        }
    }
}
