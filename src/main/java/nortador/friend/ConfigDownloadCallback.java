/*
 * Receives a downloaded config reply, decodes it as GB2312, and saves it as UTF-8 under
 * OnlineResources.resolveCachePath(path), where AppUtils.readFileText later reads it. An empty or
 * missing reply falls back to the saved file or the bundled asset. The resulting text, possibly
 * null, always goes to the callback, which must be non-null; AppUtils.downloadFile only creates
 * this class with a callback.
 */
package nortador.friend;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileOutputStream;

import nortador.frame.base.Callback;
import nortador.frame.net.DataCallback;
import nortador.frame.util.CommonUtils;

/**
 * 配置文件下载正常后解析保存
 */
final class ConfigDownloadCallback implements DataCallback
{
	private final String path, assetName;
	private final Callback callback;
	private final Context context;

	ConfigDownloadCallback(String path, Context context, String assetName, Callback callback)
	{
		this.path = path;
		this.assetName = assetName;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onData(Object sender, byte[] bytes, String error)
	{
		String extPathFile = null;
		if (!TextUtils.isEmpty(path))
			extPathFile = OnlineResources.resolveCachePath(path);
		String responseText = null;
		if (bytes != null && bytes.length != 0)
		{
			try
			{
				// 以GB2312编码解析
				responseText = new String(bytes, "gb2312");
				// Nothing is saved when the decoded text or path is empty. If decoding succeeded
				// but the write fails, the error is printed and the decoded text is still passed
				// on.
				if (!TextUtils.isEmpty(responseText) && extPathFile != null)
				{
					// 解析出配置数据则保存至文件
					CommonUtils.createDirectory(CommonUtils.getParentPath(extPathFile));
					FileOutputStream fos = new FileOutputStream(extPathFile);
					try
					{
						fos.write(responseText.getBytes("utf-8"));
					}
					finally
					{
						fos.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// 读取已保存文件或预置文件
			responseText = AppUtils.readFileText(context, path, assetName);
		}
		callback.exec(responseText);
	}
}
