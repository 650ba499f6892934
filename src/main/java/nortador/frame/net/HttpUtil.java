/*
 * Static HTTP helpers: synchronous POST of forms or text through the Apache client, blocking
 * downloads over HttpURLConnection, DNS lookup, and async variants. Each async method fills a task
 * object (HttpRequestTask, FileDownloadTask or HttpFetchTask) and hands it to
 * RequestHost.executeDelayed. Where the result must be converted, it first wraps the caller's
 * callback in an adapter. The task's performWork then calls back into the synchronous helpers
 * here. Failures come back as values, not exceptions: null, false, or text starting with "Error".
 */
package nortador.frame.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.util.CommonUtils;

/**
 * 数据交互组件，http
 */
public final class HttpUtil {

	/**
	 * 提交表单。<br>
	 * 
	 * 如果参数callback为空，此方法为同步执行；如果参数callback不为空，此方法为异步执行并执行回调。
	 * 
	 * @param url
	 *            提交表单的url地址。
	 * 
	 * @param params
	 *            参数列表。
	 * 
	 * @param encoding
	 *            编码。
	 * 
	 * @param callback
	 *            结果回调处理，如果为空则为同步执行。
	 * 
	 * @return 同步执行时返回服务器响应文本或错误信息，异步执行返回null。
	 */
	public static String postForm(Context context, String url, List params,
			String encoding, Callback callback) {
		String objRet = null;
		// With a callback the post runs as an HttpRequestTask and this returns null at once; the
		// response text reaches the callback through the task.
		if (callback != null) {
			HttpRequestTask task = new HttpRequestTask();
			task.url = url;
			task.params = params;
			task.charset = encoding;
			task.callback = callback;
			task.context = null;
			task.owner = null;
			task.context = context;
			// 发起任务
			RequestHost.executeDelayed(null, task, 0);
		} else {
			// Without a callback the post blocks the calling thread.
			objRet = postForm(url, params, encoding);
		}
		return objRet;
	}

	/**
	 * DNS解析，返回IP地址。
	 * 
	 * @param name
	 *            域名。
	 * 
	 * @return 成功正常解析返回IP地址，异常返回空；原串返回是IP地址格式；
	 */
	public static String resolveHost(String name) {
		// Returns the address text, or null when lookup fails; an IP literal comes back as the
		// same address without a DNS query.
		String rst = null;
		InetAddress addr;
		try {
			addr = InetAddress.getByName(name);
			rst = addr.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * Posts raw text and returns the response text or an "Error" message from executePost.
	 */
	public static String postText(String url, String text_post, String encoding) {
		String objRet = "Error: StringEntity Failed.";
		try {
			if (text_post != null) {
				// An empty encoding builds the entity with the library's default charset.
				StringEntity entity = TextUtils.isEmpty(encoding) ? new StringEntity(
						text_post) : new StringEntity(text_post, encoding);
				objRet = executePost(url, entity, encoding);
			} else {
				// Null text sends a POST with no body.
				objRet = executePost(url, null, encoding);
			}
		} catch (UnsupportedEncodingException e) {
		}
		return objRet;
	}

	/**
	 * 提交表单。
	 * 
	 * @param url
	 *            提交url地址。
	 */
	public static String postForm(String url, List params, String encoding) {
		// Null params send a POST with no body.
		String objRet;
		if (params != null) {
			// Returned as is only when the encoding name is not supported.
			objRet = "Error: UrlEncodedFormEntity Failed.";
			// 将参数编码。
			try {
				objRet = executePost(url, new UrlEncodedFormEntity(params,
						encoding), encoding);
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			objRet = executePost(url, null, encoding);
		}
		return objRet;
	}

	// 实际发送提交数据操作。
	private static String executePost(String url, HttpEntity input_entity,
			String encoding) {
		// Every outcome is a string: the body on status 200, "Error:" plus the status line
		// otherwise, and the preset network message on any exception.
		HttpPost post = new HttpPost(url);
		String result = "Error: Network anomalies.";
		try {
			if (input_entity != null)
				post.setEntity(input_entity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The same encoding decodes the response; without it the library picks the
				// charset, from the response headers when given.
				if (encoding != null && encoding.length() != 0)
					result = EntityUtils.toString(response.getEntity(),
							encoding);
				else
					result = EntityUtils.toString(response.getEntity());
			} else {
				result = "Error:" + response.getStatusLine().toString();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 下载文件。<br>
	 * 
	 * 如果参数callback为空，此方法为同步执行；如果参数callback不为空，此方法为异步执行并执行回调。
	 * 
	 * @param url
	 *            文件下载url地址。
	 * 
	 * @param localFile
	 *            本地文件完整路径文件名。
	 * 
	 * @param listener
	 *            下载进度侦听，可触发界面进度条显示更新。
	 * 
	 * @param callback
	 *            任务完成通知回调，异步执行。
	 * 
	 * @throws FileNotFoundException
	 */
	public static void downloadToFile(Context context, String url,
			String localFile, ProgressListener listener, Callback callback)
			throws FileNotFoundException {
		// A callback makes the download run as a FileDownloadTask with the listener; without one
		// it runs here, and the listener is not used.
		if (callback != null) {
			FileDownloadTask task = new FileDownloadTask();
			task.url = url;
			task.localPath = localFile;
			task.callback = callback;
			task.listener = listener;
			task.context = null;
			task.owner = null;
			task.context = context;
			// 发起任务
			RequestHost.executeDelayed(null, task, 0);
		} else if (url != null && localFile != null) {
			// 同步执行，下载文件到本地。
			CommonUtils.createDirectory(CommonUtils.getParentPath(localFile));
			// FileNotFoundException from opening the file propagates to the caller.
			File file = new File(localFile);
			// 输出流。
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				try {
					// Only an IOException, from the download or the close, reaches the catch that
					// removes the file.
					downloadStream(url, outStream, (HttpFetchTask) null);
				} finally {
					// 关闭输出文件流。
					outStream.close();
				}
			} catch (IOException e) {
				CommonUtils.deleteFile(localFile);
			}
		}
	}

	/**
	 * 从网络上获取图片，异步执行，在回调中返回解析后的Bitmap。
	 * 
	 * @param url
	 *            获取图片的Url。
	 */
	public static void fetchBitmapAsync(Context context, String url,
			Callback callback) {
		// A null callback or url starts nothing and never calls back.
		if (callback != null && url != null) {
			HttpFetchTask task = new HttpFetchTask();
			task.callback = new BitmapCallbackAdapter(callback);
			task.url = url;
			task.context = null;
			task.owner = null;
			task.context = context;
			// 发起任务
			RequestHost.executeDelayed(null, task, 0);
		}
	}

	/**
	 * 从网络上获取数据。<br>
	 * 
	 * 异步执行，结果回调。
	 * 
	 * @param delay
	 *            延时，单位为毫秒。
	 */
	public static void fetchAsync(Context context, String url,
			DataCallback callback, int delay) {
		if (callback != null) {
			// An empty url calls back immediately on the caller's thread with three nulls.
			if (TextUtils.isEmpty(url)) {
				callback.onData(null, null, null);
			} else {
				HttpFetchTask task = new HttpFetchTask();
				task.callback = new BytesResultAdapter(callback);
				task.url = url;
				task.owner = null;
				task.context = context;
				task.finishCallback = null;
				// 发起任务
				RequestHost.executeDelayed(null, task, delay);
			}
		}
	}

	public static void fetchAsync(Context context, String url,
			DataCallback callback) {
		fetchAsync(context, url, callback, 0);
	}

	/**
	 * HTTP流下载，同步阻塞方式。
	 * 
	 * @param url
	 *            下载地址。
	 * 
	 * @param outStream
	 *            下载至目标流。
	 * 
	 * @param listener
	 *            下载进度侦听，可触发界面进度条显示更新。
	 * 
	 * @return 任何错误返回假，正常下载完成返回真。
	 */
	public static boolean downloadStream(String url, OutputStream outStream,
			ProgressListener listener) throws IOException {
		// Blocking download that reports progress; outStream is flushed but not closed, so the
		// caller owns it.
		boolean rst = false;

		if (url != null && outStream != null) {
			// A malformed URL or failure to open the connection throws here, outside the catch
			// below.
			HttpURLConnection http = (HttpURLConnection) new URL(url)
					.openConnection();
			try {
				// The length from the header; HttpURLConnection gives -1 when it is unknown, and
				// that value is passed on unchanged.
				int total = http.getContentLength();
				if (listener != null)
					listener.onProgress(total, 0);

				InputStream is = http.getInputStream();
				byte[] data = new byte[8192];
				int length = 0;
				int percent = 0;
				try {
					// 从Request中读取返回数据。
					while ((length = is.read(data)) != -1) {
						outStream.write(data, 0, length);

						// 当前已下载数据大小。
						if (listener != null) {
							// Despite its name, percent is the cumulative byte count: a 20000-byte
							// body read as 8192, 8192 and 3616 reports 8192, 16384, then 20000.
							percent += length;
							listener.onProgress(total, percent);
						}
					}
					if (listener != null)
						listener.onProgress(total, total);
				} finally {
					outStream.flush();
					is.close();
				}
				// Reached only when reading and writing finish without an exception, which the
				// catch turns into onError and a false result.
				rst = true;
			} catch (Exception e) {
				if (listener != null)
					listener.onError(e.getMessage());
			}

		}
		return rst;
	}

	/**
	 * HTTP流下载，同步阻塞方式。
	 * 
	 * @param url
	 *            下载地址。
	 * 
	 * @param outStream
	 *            下载至目标流。
	 * 
	 * @param task
	 *            正常下载完成，接受结果返回。
	 * 
	 * @return 任何错误返回假，正常下载完成返回真。
	 */
	public static boolean downloadStream(String url, OutputStream outStream,
			HttpFetchTask task) throws IOException {
		boolean rst = false;

		if (url != null && outStream != null) {
			HttpURLConnection http = (HttpURLConnection) new URL(url)
					.openConnection();
			try {

				// A 10 second limit for each blocking read.
				http.setReadTimeout(10000);
				// A declared length of 0 counts as success without reading, and task fields are
				// left untouched.
				if (http.getContentLength() == 0)
					rst = true;
				else {
					InputStream is = http.getInputStream();
					byte[] data = new byte[8192];
					int length = 0;
					try {
						// 从Request中读取返回数据。
						while ((length = is.read(data)) != -1) {
							outStream.write(data, 0, length);
						}
					} finally {
						is.close();
					}

					if (task != null) {
						task.contentType = http.getContentType();
						// Reset so a stale charset never survives; it stays null when the header
						// names none.
						task.charset = null;
						if (task.contentType != null
								&& task.contentType.length() > 0) {
							task.contentType = task.contentType.toLowerCase();
							int i;
							// "text/html; charset=UTF-8" is lowercased, the "=" after "charset" is
							// found, and "utf-8" becomes the charset.
							i = task.contentType.indexOf("charset");
							if (i > 0)
								i = task.contentType.indexOf("=", i);
							// [text/html],[ UTF-8]
							if (i > 0)
								task.charset = task.contentType
										.substring(i + 1);
						}
					}
					// Any exception before this leaves the result false, with no error passed on.
					rst = true;
				}
			} catch (Exception e) {
			}
		}
		return rst;
	}

	/**
	 * 从网络上获取数据，异步执行，在回调中返回二进制数据。
	 * 
	 * @param url
	 *            获取数据的Url。
	 */
	public static void fetchBytesAsync(Context context, String url,
			Callback callback) {
		if (callback != null && url != null) {
			HttpFetchTask task = new HttpFetchTask();
			task.callback = new BytesCallbackAdapter(callback);
			task.url = url;
			task.context = null;
			task.owner = null;
			task.context = context;
			// 发起任务
			RequestHost.executeDelayed(null, task, 0);
		}
	}

	/**
	 * 从网络上获取数据，返回二进制数据。
	 * 
	 * @param url
	 *            获取数据的Url。
	 */
	public static byte[] fetchBytes(String url) throws IOException {
		// Returns null when the download fails, and an empty array when the server declares a
		// length of 0.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] rst = null;
		if (downloadStream(url, bout, (HttpFetchTask) null))
			rst = bout.toByteArray();
		return rst;
	}

	/**
	 * 从网络上获取一张图片。
	 * 
	 * @param imageUrl
	 *            获取图片的Url。
	 */
	public static Bitmap fetchBitmap(String imageUrl) {
		// Returns null on any failure, including data the decoder cannot read; only a 6 second
		// connect timeout is set.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}



}
