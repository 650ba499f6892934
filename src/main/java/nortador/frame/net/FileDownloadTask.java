/*
 * Runs a file download as a request. performWork deletes any existing target, creates its parent
 * directory and streams the URL into the file. It deletes the file again if the download reports
 * failure or closing the stream fails. With a listener it uses the progress-reporting
 * HttpUtil.downloadStream. Without one it uses the variant that sets a read timeout and reports no
 * progress.
 */
package nortador.frame.net;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import nortador.frame.base.FailableRequest;
import nortador.frame.util.CommonUtils;

/**
 * 文件下载请求。<br>
 * 将url指向的文件下载保存到本地路径。<br>
 * 
 */
public final class FileDownloadTask extends FailableRequest {

	// 下载文件地址。
	public String url;
	
	// 文件保存路径。
	public String localPath;
	
	// 进度侦听，可触发界面进度条显示更新。
	public ProgressListener listener;
	
	@Override
	protected final void performWork() {
		try {
			String url = this.url;
			String localFile = this.localPath;
			ProgressListener listener = this.listener;

			// A missing url or path makes the task do nothing.
			if (url != null && localFile != null) {
				// 下载文件到本地。
				CommonUtils.deletePath(localFile);
				CommonUtils.createDirectory(CommonUtils
						.getParentPath(localFile));
		
				// 输出流。
				FileOutputStream outStream = new FileOutputStream(localFile, false);
				// Stays false if the download helper throws, so the cleanup below still treats the
				// file as incomplete.
				boolean downloaded = false;
				try {
					if (listener == null)
						downloaded = HttpUtil.downloadStream(url, outStream, (HttpFetchTask)null); 
					else
						downloaded = HttpUtil.downloadStream(url, outStream, listener);
				} finally {
					try {
						// 关闭输出文件流。
						outStream.close();
					} catch (IOException e) {
						// A failed close also removes the file and reports the error to the
						// listener, if any.
						CommonUtils.deleteFile(localFile);
						Log.e("Error", e.getMessage());
						if (listener != null)
							listener.onError(e.getMessage());
					}
				}
				if (!downloaded) {
					// 下载失败，删除不完整的本地文件。
					CommonUtils.deleteFile(localFile);
					Log.e("Error", "download failed: " + url);
				}
			}
		} catch (Exception e) {
			// Anything thrown, such as FileNotFoundException when the file cannot be opened, is
			// only logged.
			Log.e("exec", e.getMessage());
		}
	}


	
}
