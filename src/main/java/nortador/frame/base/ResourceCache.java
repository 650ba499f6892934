package nortador.frame.base;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 资源缓存。
 * 
 */
public final class ResourceCache {
	protected static HashMap stringIndex = new HashMap();
	protected static HashMap objectIndex = new HashMap();
	/**
	 * 保存文本缓存资源的HashMap对象。键名为资源标识，键值为实际的文本内容。
	 */
	protected static HashMap textValues = new HashMap();
	/**
	 * 保存位图缓存资源的HashMap对象。键名为位图名称，键值为实际Bitmap对象的句柄。
	 */
	protected static HashMap bitmapValues = new HashMap();
	
	/**
	 * 缓存指定的位图资源。标识为空或位图为null时不做处理。
	 * 
	 * @param key 要缓存的目标位图资源的标识。
	 * @param bitmap 要缓存的位图对象。
	 */
	public static void putBitmap(String key, Bitmap bitmap) {
		// Blank keys and null bitmaps are dropped, so getBitmap returning null always means the
		// key was never stored. These maps are static HashMaps shared by the whole process, and no
		// method of this class removes entries. HashMap is unsynchronized, so callers on several
		// threads need their own locking.
		if (TextUtils.isEmpty(key) || bitmap == null) return;
		bitmapValues.put(key, bitmap);
	}

	/**
	 * 缓存指定的文本资源。标识为空时不做处理。
	 * 
	 * @param key 要缓存的目标文本资源的标识，可以为文件名或者文件的标识。
	 * @param text 要缓存的文本内容。
	 */
	public static void putText(String key, String text) {
		if (TextUtils.isEmpty(key)) return;
		// A null text is stored as given, and getText then cannot tell it apart from a missing
		// key.
		textValues.put(key, text);
	}
	
	/**
	 * 获取特定的文本资源内容。
	 * 
	 * @param key 要获取缓存信息的目标文本资源的标识，可以为文件名或者文件的标识。
	 * @return 返回获取到的特定文本资源值。如果该文本已经被缓存，则直接返回缓存的对象，否则返回null。
	 */
	public static String getText(String key) {
		return (String)textValues.get(key);
	}

	/**
	 * 获取特定的位图资源内容。
	 * 
	 * @param key 要获取缓存信息的目标位图资源的标识。
	 * @return 返回获取到的特定位图资源值。如果该位图已经被缓存，则直接返回缓存的对象，否则返回null。
	 */
	public static Bitmap getBitmap(String key) {
		return (Bitmap)bitmapValues.get(key);
	}
}
