/*
 * Handles the bytes of a fetched image for OnlineResources.loadBitmap. It decodes them, stores the
 * bitmap in ResourceCache under the URL, and writes the raw bytes to getImageCachePath(url) so the
 * next load can decode from disk. It then passes the bitmap, or null when no data arrived, to the
 * wrapped callback.
 */
package nortador.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;

/**
 * 图片下载回调。
 */
final class BitmapCallback implements Callback {
	private final String key;
	private final boolean useDisk, useMemory;
	private final Callback callback;

	BitmapCallback(String url, Callback callback) {
		this.useMemory = true;
		this.key = url;
		this.useDisk = true;
		this.callback = callback;
	}

	@Override
	public final void exec(Object data) {
		Bitmap bitmap = null;
		if (data != null) {
			byte[] imgData = (byte[]) data;
			// 转成Bitmap
			bitmap = BitmapFactory.decodeByteArray(imgData, 0,
					imgData.length);
			// 写入内存缓存
			if (useMemory)
				ResourceCache.putBitmap(key, bitmap);
			// 写入磁盘目录
			if (useDisk) {
				// Raw bytes are written, not the re-encoded bitmap. A write failure is only
				// printed, and the callback still runs.
				final String fpath = OnlineResources.getImageCachePath(key);
				try {
					FileOutputStream fos = new FileOutputStream(fpath);
					fos.write(imgData);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (callback != null)
			callback.exec(bitmap);
	}
}
