/*
 * Returns an avatar bitmap by index, looking first in the shared resource cache and then in the
 * app's drawables. When neither has the indexed image it falls back to default_avatar, and loaded
 * images are put into the cache.
 */
package nortador.im;

import android.content.Context;
import android.graphics.Bitmap;

import nortador.frame.base.ResourceCache;
import nortador.frame.util.ResUtils;

/**
 * 头像加载器
 *
 */
public final class AvatarLoader {

	private static String lastKey = null;

	/**
	 * 加载头像
	 * @param context 应用程序上下文
	 * @param iconIndex 头像索引
	 * @return 头像位图
	 */
	public static Bitmap loadAvatar(Context context, int iconIndex) {
		// The index is zero-padded to three digits, e.g. 7 gives icon_007.
		String key = String.format("icon_%1$,03d", Integer.valueOf(iconIndex));
		Bitmap icon = ResourceCache.getBitmap(key);
		if (icon == null) {
			icon = ResUtils.loadDrawable(context, key);
			// On a miss, only default_avatar is cached, so the indexed lookup runs again on the
			// next call; the result is null if default_avatar also fails to load.
			if (icon == null) {
				icon = ResourceCache.getBitmap("default_avatar");
				if (icon == null) {
					icon = ResUtils.loadDrawable(context, "default_avatar");
					if (icon != null) {
						ResourceCache.putBitmap("default_avatar", icon);
					}
				}
			} else {
				if (icon != null) {
					ResourceCache.putBitmap(key, icon);
				}
			}
		}
		return icon;
	}
}
