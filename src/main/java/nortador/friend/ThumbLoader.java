/*
 * Shows thumbnails of local image files in ImageViews, decoding them off the calling thread and
 * caching the results. loadThumb checks the soft-reference cache; on a miss it clears the view and
 * starts a ThumbTask, which decodes through decodeThumb, stores the result with cacheBitmap and
 * posts back through handler. The cache map is written by worker threads and read by the caller,
 * so it is a concurrent map. The placeholder bitmap built in the constructor stands in for any
 * file that fails to decode.
 */
package nortador.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nortador.frame.util.ResUtils;

/**
 * 缩略图异步加载器。给定文件路径，异步读取并缓存缩略图。不支持网络路径
 * 
 */
public final class ThumbLoader {
	/**
	 * new Handler() binds to the Looper of the thread that builds the loader, so that thread needs
	 * one, and posted results run there.
	 */
	public Handler handler = new Handler();

	public final String tag = this.getClass().getSimpleName();

	/** 缩率图缓存表；值为SoftReference对象 */
	private Map thumbCache = new ConcurrentHashMap();

	/** 占位用图片 */
	public Bitmap placeholderBitmap = null;

	/**
	 * 构造一个缩略图加载器
	 */
	public ThumbLoader(Context context) {
		// 缺省占位用图片
		placeholderBitmap =
				BitmapFactory.decodeResource(context.getResources(), ResUtils.getResourceId(context, "drawable",
						"record_errpicture_icon"));
		// The resource is decoded at full size and then scaled to exactly 200 by 150, whatever its
		// aspect ratio.
		placeholderBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 200, 150, true);
	}

	/**
	 * 从文件读取小图像，边长缩小到不超过256
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 读取的位图，读取失败，则返回空。
	 */
	public static Bitmap decodeThumb(String filePath) throws IOException {
	        BufferedInputStream input = null;
	        input = new BufferedInputStream(new FileInputStream(new File(filePath)));
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // The first pass reads only the dimensions into options, without allocating pixels.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(input, null, options);
	        input.close();
	        int zoom = 0;
	        // Halves until both sides are at most 256, e.g. 3000 by 2000 needs zoom 4 (187 by
	        // 125), so inSampleSize becomes 16.
	        while (options.outWidth >> zoom > 256 || options.outHeight >> zoom > 256) {
	            zoom++;
	        }
	        BufferedInputStream input1 = null;
	        // A second stream is opened because the first was used up by the bounds pass.
	        input1 = new BufferedInputStream(new FileInputStream(new File(filePath)));
	        options.inSampleSize = (int) Math.pow(2d, zoom);
	        options.inJustDecodeBounds = false;
	        try {
	            return BitmapFactory.decodeStream(input1, null, options);
	        } finally {
	            input1.close();
	        }
	}

	/**
	 * 从文件读取中等大小的图像，边长缩小到不超过1000
	 */
	public static Bitmap decodeMedium(String filePath) throws IOException {
	        BufferedInputStream input = null;
	        input = new BufferedInputStream(new FileInputStream(new File(filePath)));
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(input, null, options);
	        input.close();
	        int zoom = 0;
	        // Same scheme with a limit of 1000: 3000 by 2000 stops at zoom 2, sampling by 4 to 750
	        // by 500.
	        while (options.outWidth >> zoom > 1000 || options.outHeight >> zoom > 1000) {
	            zoom++;
	        }
	        BufferedInputStream input1 = null;
	        input1 = new BufferedInputStream(new FileInputStream(new File(filePath)));
	        options.inSampleSize = (int) Math.pow(2d, zoom);
	        options.inJustDecodeBounds = false;
	        try {
	            return BitmapFactory.decodeStream(input1, null, options);
	        } finally {
	            input1.close();
	        }
	}

	/**
	 * 显示缩略图，自动读取，自动缓存。
	 * 
	 * @param view
	 *            缩略图显示位置
	 * @param path
	 *            文件真实路径
	 * @param callback
	 *            加载完成后的回调，可以为空
	 */
	public final void loadThumb(ImageView view, String path, final ThumbCallback callback) {
		// TextUtils.isEmpty(null) is true, so this returns only when path is empty.
		if (TextUtils.isEmpty(null) && TextUtils.isEmpty(path)) {
			Log.e(tag, "no paths pass in");
			return;
		}

		boolean fromFile;
		String sourceName;
		if (!TextUtils.isEmpty(null)) {
			fromFile = true;
			sourceName = null;
		} else {
			if (TextUtils.isEmpty(path))
				return;

			// For the same reason the first branch above never runs, so the task always gets
			// fromFile false and path as both source and cache key.
			fromFile = false;
			sourceName = path;
		}

		String absName = sourceName;
		// A cached entry whose SoftReference has been cleared counts as a miss and is loaded
		// again.
		if (thumbCache.containsKey(absName)) {
			// 缓存中找到了，用缓存
			Bitmap bitmap = (Bitmap) ((SoftReference) thumbCache.get(absName)).get();
			if (bitmap != null) {
				// On a hit the callback runs first, on the calling thread, and the view is set as
				// well; on the asynchronous path only one of the two happens.
				if (callback != null)
					callback.onLoaded();

				view.setImageBitmap(bitmap);
				Log.d(tag, "hit cache");
				return;
			}
		}

		// 读取过程中先清空显示，再启动线程读取
		view.setImageBitmap(null);

		// Each miss starts its own thread; two loads of one path run independently, and the later
		// cacheBitmap replaces the earlier entry.
		new ThumbTask(this, fromFile, path, absName, callback, view).start();
		return;
	}

	/** 将位图放入缓存 */
	public final void cacheBitmap(String path, Bitmap bitmap) {
		if (TextUtils.isEmpty(path) || bitmap == null)
			return;

		// Called from worker threads; the SoftReference lets the collector free the bitmap under
		// memory pressure, after which loadThumb decodes it again.
		thumbCache.put(path, new SoftReference(bitmap));
		return;
	}
}
