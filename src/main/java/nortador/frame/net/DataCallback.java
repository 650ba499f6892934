package nortador.frame.net;

/**
 * http数据获取回调接口。<br>
 * 
 * 回调无错误信息。
 * 
 */
public interface DataCallback {

	/**
	 * 取到数据返回。
	 * 
	 * @param task
	 *            数据提供者
	 * 
	 * @param data
	 *            二进制数据。
	 * 
	 * @param charset
	 *            内容编码方式字符串。
	 */
	void onData(Object task, byte[] data, String charset);

}
