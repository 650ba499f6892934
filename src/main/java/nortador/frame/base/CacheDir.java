/*
 * Computes the cache path once, when the class first loads, by appending "netcache" to the default
 * root. getDefaultCacheDir builds that root by passing "gxt/", the short package name and "/" to
 * CommonUtils.getSdCardPath, then adding a trailing slash.
 */
package nortador.frame.base;

import nortador.frame.util.CommonUtils;

public final class CacheDir {
	private static String cacheDir = getDefaultCacheDir() + "netcache";

	public static String getCacheDir() {
		return cacheDir;
	}

	private static String getDefaultCacheDir(String root) {
		String instMark = CommonUtils
				.getShortPackageName(CommonUtils.getAppContext());
		return CommonUtils.getSdCardPath(root + "/" + instMark + "/") + "/";
	}

	public static String getDefaultCacheDir() {
		return getDefaultCacheDir("gxt");
	}
}
