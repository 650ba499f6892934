/*
 * Shared static helpers for reading text from the online-resource cache or from assets, hashing
 * SMS content, reverse geocoding, dialing, opening URLs and loading server configuration. One
 * progress dialog is shared through static fields. showProgress creates or reuses it and marks it
 * shown with tag 1. dismissProgress and ProgressDismissListener set tag back to 0 and run the
 * one-shot dismissListener. loadServerConfig and ServerConfigCallback share pendingCount, so the
 * caller's callback runs at most once per load, either from the cached config or after the
 * download.
 */
package nortador.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.RequestHost;
import nortador.frame.config.ServerConfig;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DigestUtils;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdProgressDialog;

/**
 * 工具类
 */
public final class AppUtils {
	public static Object lock = new Object();

	// 进度对话框
	static YxdProgressDialog progressDialog = null;

	// 进度窗口关闭监听
	static DialogInterface.OnDismissListener dismissListener = null; 

	// 待处理请求个数
	static int pendingCount = 0;

	/**
	 * 读取文本资源，若外部文件存在，则返回外部文本，否则返回程序资源内置文本。
	 */
	public static String readFileText(Context context, String extFile,
			String internalAsset) {
		// The cached copy under OnlineResources.resolveCachePath(extFile) wins over the asset, so
		// once ConfigDownloadCallback has saved a config, it replaces the bundled one.
		InputStream in = null;
		String resStr = null;
		// 转存出来的文件
		String extPathFile = !TextUtils.isEmpty(extFile) ? OnlineResources
				.resolveCachePath(extFile) : null;
		try {
			if (extPathFile != null && CommonUtils.fileExists(extPathFile)) {
				in = new FileInputStream(extPathFile);
			} else if (!TextUtils.isEmpty(internalAsset)) {
				in = context.getResources().getAssets().open(internalAsset);
			}

			// Neither source is available (no cached file for extFile and an empty internalAsset),
			// so null is returned without reading anything.
			if (in == null) {
				return null;
			}

			// The whole stream is read in one call sized by available() and decoded as UTF-8,
			// which is the encoding ConfigDownloadCallback writes cached files in.
			byte[] data = new byte[in.available()];
			in.read(data);
			resStr = new String(data, "utf-8");
		} catch (IOException e) {
			// On an I/O error resStr stays null, so callers get null just as they would for a
			// missing source.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return resStr;
	}

	/**
	 * 读取文本Asset资源，按字符串方式返回。
	 */
	public static String readAssetText(Context context, String assetName,
			String charsetName) {
		String text = null;
		// Null comes back when the asset cannot be read or when charsetName is not supported.
		byte[] data = readAssetBytes(context, assetName);
		if (data != null) {
			try {
				text = new String(data, charsetName);
			} catch (UnsupportedEncodingException e) {
				text = null;
			}
		}
		return text;
	}

	/**
	 * 读取Asset资源文件字节数组（尽量不要读非常大的文件）。
	 */
	private static byte[] readAssetBytes(Context context, String assetName) {
		byte[] data = null;
		try {
			InputStream is = context.getResources().getAssets().open(assetName);
			try {
				// The buffer is sized from available(). The inner finally closes the stream before
				// any exception reaches the outer catch, which turns every failure into null.
				data = new byte[is.available()];
				is.read(data);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	/**
	 * 短信内容加密
	 */
	public static String encodeSmsContent(String mobile, String content,
			String msgId) {
		// The digest input is "DLSMS", then the mobile, a carriage return, the content, another
		// carriage return, the msgId and a trailing 0x1A character. It is encoded as GB2312,
		// hashed with MD5, and each digest byte is appended through byteToHex.
		StringBuilder sb = new StringBuilder();
		sb.append("DLSMS").append(mobile).append("\r").append(content)
				.append("\r").append(msgId).append((char) (0x1A));
		byte[] msgData = DigestUtils.md5(CommonUtils.toGb2312Bytes(sb
				.toString()));
		// The builder is cleared and reused to hold the hex output.
		sb.setLength(0);
		for (int i = 0; i < msgData.length; i++) {
			sb.append(DigestUtils.byteToHex(msgData[i]));
		}
		return sb.toString();
	}

	/**
	 * 取经纬度对应地址位置信息（同步请求，结果立即返回）。
	 */
	public static  AddressInfo reverseGeocode(Context context, double lat,
			double lon) {
		// Coordinates below 1 (for example latitude 0.5 or 0.0), or no network, give null without
		// sending a request.
		if (lat < 1 || lon < 1 || !CommonUtils.isNetworkAvailable(context)) {
			return null;
		}
		
		AddressInfo ai = null;
		try {
			// Coordinates are formatted with five decimals, so 31.2 becomes 31.20000. The fetch
			// blocks until the reply arrives, which is why reverseGeocodeAsync runs this through
			// RequestHost.
			String url = String
					.format("http://api.map.baidu.com/geocoder?location=%.5f,%.5f&output=json&key=YOUR_BAIDU_MAP_KEY",
							lat, lon);
			byte[] resData = HttpUtil.fetchBytes(url);
			JSONObject json = JSONObject.parseObject(new String(resData));
			// Only a status of OK, in any letter case, fills an AddressInfo. Missing street fields
			// become empty strings while other fields may stay null. Any exception, such as a
			// malformed reply, yields null.
			if ("OK".equalsIgnoreCase(json.getString("status"))) {
				JSONObject result = json.getJSONObject("result");
				JSONObject addrObj = result.getJSONObject("addressComponent");
				ai = new AddressInfo();
				ai.province = addrObj.getString("province");
				ai.city = addrObj.getString("city");
				ai.district = addrObj.getString("district");
				ai.formattedAddress = result.getString("formatted_address");
				ai.cityCode = result.getIntValue("cityCode");
				ai.street = addrObj.getString("street");
				ai.streetNumber = addrObj.getString("street_number");
				if (ai.street == null)
					ai.street = "";
				if (ai.streetNumber == null)
					ai.streetNumber = "";
				ai.latitude = lat;
				ai.longitude = lon;
			}
		} catch (Exception e) {
			ai = null;
		}

		return ai;
	}

	/**
	 * 更新进度对话框描述文本。
	 */
	public static void updateProgressMessage(Context context, String msg) {
		// The message is updated only when the shared dialog belongs to the same context, so a
		// caller from another screen cannot rewrite it.
		if (progressDialog != null && progressDialog.context == context)
			progressDialog.updateMsg(msg);
	}

	/**
	 * 显示进度对话框。
	 * 
	 * @param msg
	 *            进度窗口提示文本。
	 */
	public static void showProgress(Context context, String msg) {
		try {
			
			// A new dialog is built in three cases: none exists, the existing one belongs to
			// another context (it is dismissed first), or it was dismissed earlier (tag not 1).
			// Only a dialog still shown for this context is reused with the new text.
			if (progressDialog == null) {
				progressDialog = new YxdProgressDialog(context, msg);
				
			} else if (progressDialog.context != context) {
				dismissProgress();
				progressDialog = new YxdProgressDialog(context, msg);
				
			} else if (progressDialog.tag != 1) {
				progressDialog = new YxdProgressDialog(context, msg);
				
			} else {
				progressDialog.updateMsg(msg);
			}

			// Any dismiss action registered for an earlier show is dropped.
			// ProgressDismissListener is attached so that a user dismissal also resets the tag.
			dismissListener = null; // 重置消失时的回调
			progressDialog.setOnDismissListener(new ProgressDismissListener());
			// Setting tag to 1 before show marks the dialog as shown for isProgressShowing.
			// Exceptions from creating or showing the dialog are swallowed.
			if (!progressDialog.isShowing()) {
				if (progressDialog.tag != 1) {
					progressDialog.tag = 1;
					progressDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭进度框。
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			try {
				// The tag is cleared and the one-shot dismissListener is run here directly. The
				// OnDismissListener is removed before dismiss so that ProgressDismissListener does
				// not run it a second time.
				progressDialog.tag = 0;
				if (dismissListener != null) {
					dismissListener.onDismiss(progressDialog);
					dismissListener = null;
				}
				progressDialog.setOnDismissListener(null);
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 进度框是否显示。
	 */
	public static boolean isProgressShowing() {
		// This reflects the tag, not the window state, so it is false after either dismissProgress
		// or a user dismissal.
		return progressDialog != null && progressDialog.tag == 1;
	}

	/**
	 * 取对应经纬度地址位置信息（异步请求）。
	 */
	public static void reverseGeocodeAsync(Context context, double la,
			double lo, Callback callback) {
		// The request carries the context for GeocodeCallback, which does the blocking lookup and
		// stores the AddressInfo in task.data. ResultCallback then unwraps data from the request
		// and hands it to the caller's callback, or null on failure.
		CallbackRequest task = new CallbackRequest();
		task.callback = new ResultCallback(callback);
		// 取地址用到参数
		task.context = context;
		task.work = new GeocodeCallback(la, lo);
		RequestHost.executeDelayed(null, task, 0);
	}

	/**
	 * 显示拨打电话选择窗口。
	 */
	public static void showDialChooser(Context context, String phoneText) {
		if (phoneText == null || phoneText.length() == 0)
			return;

		// extractPhoneNumbers yields a comma-separated list, so "a,b" becomes two menu items. An
		// empty first entry means no usable number, and a toast is shown instead.
		phoneText = CommonUtils.extractPhoneNumbers(phoneText);
		String[] phones = phoneText.split(",");
		if (phones == null || phones.length == 0 || TextUtils.isEmpty(phones[0])) {
			CommonUtils.showToast(context, "无效的电话或手机号.");
			return;
		}

		// DialClickListener gets the same array as the menu, so the clicked index maps straight to
		// a number.
		new YxdAlertDialog.Builder(context).setTitle("拨打电话")
				.setItems(phones, new DialClickListener(phones, context))
				.create().show();
	}

	/**
	 * 打开网址。
	 */
	public static void openUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				// Failures, such as no activity being able to handle the URI, are printed and
				// otherwise ignored.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载服务器配置
	 */
	public static void loadServerConfig(Context context, Callback callback) {
		// The bundled or previously cached config is loaded first, and then a fresh copy is always
		// requested. pendingCount is raised before the request so ServerConfigCallback knows a
		// caller is still waiting.
		if (!ServerConfig.serversLoaded) {
			
			String cfgContent = readFileText(context, "server.config",
					"server.config");
			ServerConfig.loadConfig(cfgContent);
			Callback cb = new ServerConfigCallback(callback);
			// 请求服务器配置
			pendingCount++;
			downloadFile(context, "http://server.example/nortador/server.config.htm", "server.config",
					null, cb);
			
			// 若先前已有服务器配置缓存，可不等待，直接回调，并通知后续进程回调
			if (ServerConfig.serversLoaded) {
				if (callback != null && ServerConfig.serversLoaded
						&& pendingCount > 0) {
					pendingCount = 0;
					callback.exec(context);
				}
			}
		} else if (callback != null) {
			// The config is already loaded, so the callback runs at once with null and nothing is
			// downloaded.
			callback.exec(null);
		}

	}

	/**
	 * 下载文件
	 */
	public static void downloadFile(Context context, String url, String saveAs,
			String asset, Callback callback) {
		// Nothing is fetched when callback is null. ConfigDownloadCallback saves the reply under
		// saveAs in the cache, and falls back to the saved file or asset when the reply is empty.
		if (callback != null) {
			HttpUtil.fetchAsync(context, url, new ConfigDownloadCallback(saveAs, context, asset, callback),  100);
		}
	}
}
