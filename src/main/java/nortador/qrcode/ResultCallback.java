/*
 * Callback through which a scanned text result is passed to whichever code registered it.
 */
package nortador.qrcode;

/**
 * 把扫描结果交给引用处理
 * 
 */
public interface ResultCallback {
	public void onResult(String result);
}
