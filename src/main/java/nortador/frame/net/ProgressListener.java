package nortador.frame.net;

/**
 * 用于跟踪数据交互，数据流下载过程中的进度侦听。<br>
 * 
 * 可用于显示下载进度。
 */
public interface ProgressListener {
	
	/**
	 * 报告数据流的下载进度。<br>
	 * 
	 * @param all
	 *            数据总大小，与percent组合进行计算。
	 * 
	 * @param percent
	 *            已下载部分的数据大小。
	 */
	void onProgress(int all, int percent);

	/**
	 * 发生错误时调用。
	 *        
     * @param msg 错误消息。
	 */
	void onError(String msg);
}
