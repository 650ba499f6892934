package nortador.friend;

/**
 * 缩略图加载完成回调
 */
public interface ThumbCallback {
	/**
	 * 加载完成
	 */
	void onLoaded();
}
