/*
 * Manages downloadable resource packs and cached images under a root directory on the SD card,
 * which is created when the class loads. updateResources first tries to unpack an existing zip.
 * Only if that fails does it show the progress dialog, download the weather pack, and chain
 * UnzipCallback, DismissCallback and the caller's callback. Progress flows from
 * DownloadProgressListener through the shared CallbackRequest to ProgressUpdateCallback, throttled
 * by lastUpdateTime. loadText checks ResourceCache before fetching from the network, and
 * loadBitmap checks both ResourceCache and the disk cache.
 */
package nortador.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.ResourceCache;
import nortador.frame.net.HttpUtil;
import nortador.frame.net.ProgressListener;
import nortador.frame.util.CommonUtils;

/**
 * 共用资源控制类。
 */
public final class OnlineResources {
	/**
	 * Written by ProgressUpdateCallback to keep dialog updates more than 5 ms apart.
	 */
	static long lastUpdateTime = 0; // 最后一次的线程对UI线程更新反馈控制
	/**
	 * Set to true by unpackResources once a pack folder exists or an unzip starts.
	 */
	private static boolean ready = false; // 资源包是否已经准备就绪
	private static final String cacheRoot = CommonUtils.getSdCardPath("gxt/onlineRes")
			+ "/"; // 在线资源文件缓存路径（需要以"/"结尾）
	static {
		CommonUtils.createDirectory(cacheRoot);
	}

	/**
	 * 获取天气图标资源路径。
	 */
	public static String getWeatherResPath() {
		return resolveCachePath(resFolderName(0));
	}

	/**
	 * 取资源文件名。
	 */
	private static String zipFileName(int resIndex) {
		// Index 0 is the weather pack, 1 the head portrait pack, and any other value the emoji
		// pack. resFolderName uses the same mapping for the unpack folder.
		return resIndex == 0 ? "weather_icon.zip" : (resIndex == 1 ? "headportrait.zip"
				: "emojidefault.zip");
	}

	/**
	 * 取在线资源。
	 */
	private static String downloadResource(Context context,
			Callback callback, ProgressListener progress) {
		// 默认取天气数据
		String resName = zipFileName(0);
		// This always fetches index 0 into the cache root, after creating the parent folder. An
		// IOException while starting the download still runs the callback with null, which
		// UnzipCallback treats as failure.
		String resPath = OnlineResources.resolveCachePath(resName);
		CommonUtils.createDirectory(CommonUtils.getParentPath(resPath));
		try {
			String url = "http://server.example/download/res/"
					+ resName;
			HttpUtil.downloadToFile(context, url, resPath, progress, callback);
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null)
				callback.exec(null);
		}
		return resPath;
	}

	/**
	 * 获取在线资源文件缓存路径。
	 */
	public static String resolveCachePath(String relPath) {
		return cacheRoot + relPath;
	}

	/**
	 * 定义资源更新。
	 */
	public static void updateResources(Context context, String notice,
			Callback postCallback) {
		CallbackRequest task = new CallbackRequest();
		task.context = context;

		// 若已有进度窗口，任务通知更新内容
		task.callback = new ProgressUpdateCallback(context, task);
		// True means a usable weather folder already exists or the cached zip was unpacked, so no
		// download or progress dialog is needed.
		boolean skipDownload = unpackResources(0, false);

		if (!skipDownload) {
			AppUtils.showProgress(context, notice);
			// On completion, UnzipCallback unpacks with overwrite, then DismissCallback closes the
			// dialog, then postCallback runs.
			Callback callback = new DismissCallback(postCallback); // 收尾关闭进度框
			// 资源下载进度更新反馈
			ProgressListener listener = new DownloadProgressListener(task, notice, context);
			// 下载完成回调
			Callback dlCallback = new UnzipCallback(callback, context);
			// 开始下载
			downloadResource(context, dlCallback, listener);
		} else if (ready && postCallback != null) {
			postCallback.exec(null);
		}
	}

	/**
	 * 解压缩已存在的压缩文件。
	 * 
	 * @param resIndex
	 *            资源文件索引。
	 * @param overwrite
	 *            是否覆盖已有文件。
	 */
	public static boolean unpackResources(int resIndex, boolean overwrite) {
		// Without overwrite, a non-empty folder is taken as already unpacked. ready is set before
		// unzip, so it stays true even when unzip throws.
		String zipPath = OnlineResources
				.resolveCachePath(zipFileName(resIndex));
		if (CommonUtils.fileExists(zipPath)) {
			String resPath = CommonUtils.getParentPath(zipPath)
					+ resFolderName(resIndex);

			if (!overwrite && CommonUtils.isNonEmptyDirectory(resPath)) {
				ready = true;
				return true;
			}

			CommonUtils.createDirectory(resPath);
			File zipFile = new File(zipPath);
			// 解压文件
			try {
				ready = true;
				CommonUtils.unzip(zipFile, resPath);
				return true;
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// Reached when the zip is missing or unzip failed. The zip path is deleted so a broken
		// file is not reused, and returning false makes updateResources download again.
		CommonUtils.deleteFile(zipPath); // 删除有问题的压缩文件
		return false;
	}

	/**
	 * 取资源路径名。
	 */
	private static String resFolderName(int resIndex) {
		
	    return resIndex == 0 ? "weather/" :(resIndex == 1 ? "headportrait/":"emoji_default/");
	}

	/**
	 * 获取可用的图片缓存文件路径。
	 * 
	 * @param href
	 *            图片的原始下载地址。
	 * @return 一般不返回null。
	 */
	public static String getImageCachePath(String href) {
		String path = cacheRoot + "/imgcache/";
		CommonUtils.createDirectory(path);

		int hashCode = href.hashCode();
		int seper = href.lastIndexOf("/");
		String fname = seper > 0 ? href.substring(seper + 1) : href;
		seper = fname.indexOf("?");
		if (seper > 0)
			fname = fname.substring(0, seper);

		fname = fname.replaceAll("[:/,%?&=-]+", "");

		if (fname.length() > 24)
			fname = fname.substring(fname.length() - 24);

		return path + "cache_" + Integer.toHexString(hashCode) + "_" + fname;
	}

	/**
	 * 异步加载文本内容。
	 * 
	 * @param url
	 *            启始路径。
	 * @param callback
	 *            回调函数，result为加载的文本，可能为null。
	 */
	public static void loadText(Context context, String url, Callback callback) {
		
		// Cached non-empty text answers at once on the calling thread. Otherwise the fetch reports
		// through DownloadResultCallback, possibly with null.
		String content = ResourceCache.getText(url);
		if (content != null && content.length() > 0) {

			if (callback != null)
				callback.exec(content);
		} else {
			HttpUtil.fetchAsync(context, url, new DownloadResultCallback(callback));
		}
	}

	/**
	 * 异步加载位图。
	 * 
	 * @param url
	 *            起始位置。
	 * @param callback
	 *            如果result为null，则表示错误。
	 */
	public static void loadBitmap(Context context, String url,
			Callback callback) {
		// Lookup order is memory, then the disk file from getImageCachePath, then the network. A
		// disk hit is put back into memory, and a decode error counts as a miss.
		Bitmap bitmap = ResourceCache.getBitmap(url);
		if (bitmap == null) {
			// 是否从磁盘读取
			String cachePath = getImageCachePath(url);
			if (!TextUtils.isEmpty(cachePath)) {
				try {
					bitmap = BitmapFactory.decodeFile(cachePath);
					if (bitmap != null)
						ResourceCache.putBitmap(url, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
			}
		}

		if (bitmap != null) {
			if (callback != null)
				callback.exec(bitmap);
		} else {
			
			// 在线图片若不存在或读取不正常则尝试从网络中获取
			Callback cb = new BitmapCallback(url, callback);
			// BitmapCallback writes the downloaded image to both caches before calling back.
			HttpUtil.fetchBytesAsync(context, url, cb);
		}
	}
}
