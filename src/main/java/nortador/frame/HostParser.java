/*
 * The last colon splits host from port, so "x:y:21" gives host "x:y" and port 21. A value with no
 * colon, or with the colon first, is refused.
 */
package nortador.frame;

/**
 * 解析“IP地址:端口号”格式的服务器设置。
 */
public final class HostParser {
	public static String host = "";
	public static int port = 0;

	/** 格式正确时保存地址与端口并返回 true；否则不改变已保存的值。 */
	public static boolean parse(String address) {
		if (address == null)
			return false;
		int i = address.lastIndexOf(':');
		if (i <= 0)
			return false;
		String h = address.substring(0, i).trim();
		int p;
		try {
			p = Integer.parseInt(address.substring(i + 1).trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// The host must be non-blank after trimming, and the port must be between 1 and 65535.
		if (h.length() == 0 || p <= 0 || p > 65535)
			return false;
		host = h;
		port = p;
		return true;
	}
}
