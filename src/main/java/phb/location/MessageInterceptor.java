/*
 * Decides, under AppUtils.lock, whether a request may go out now. If the manager is online with a
 * session, the request passes at once. Sync requests made before any login result are refused. Any
 * other request may start a login through SessionManager.interceptRequest; it passes only if the
 * manager is then online, and in that case it is stamped with session details.
 */
package phb.location;

import android.text.TextUtils;

import nortador.frame.InterceptedRequest;
import nortador.frame.RequestInterceptor;
import nortador.frame.RetryingRequest;
import nortador.frame.ServerConfig;
import nortador.frame.base.Callback;
import nortador.frame.base.Request;
import nortador.friend.AppUtils;
import nortador.im.SyncStatusRequest;
import nortador.im.SyncStatusRequest2;

public final class MessageInterceptor implements RequestInterceptor {
	@Override
	public final boolean intercept(Request request) {
		if (SessionManager.instance != null) {
			synchronized (AppUtils.lock) {
				try {
					if (SessionManager.instance.online
							&& !TextUtils.isEmpty(ServerConfig.session)) {
						return true;
					}
					// loggedIn is set only in SessionManager.handleResponse, so sync requests wait
					// for the first handled login result.
					if ((request instanceof SyncStatusRequest2 || request instanceof SyncStatusRequest)
							&& !SessionManager.instance.loggedIn) // 没有登录的同步请求不执行
						return false;
					// A retrying request moves the shared server address to its own host and port
					// before any login is attempted.
					if (request instanceof RetryingRequest) {
						// 重新设置服务器IP地址。
						RetryingRequest retryingRequest = (RetryingRequest) request;
						ServerConfig.host = retryingRequest.host;
						ServerConfig.port = retryingRequest.port;
					}
					// The finish callback is null while interceptRequest runs, which may hand this
					// same request to a login send; it is restored afterwards.
					Callback originalCallback = request.finishCallback;
					request.finishCallback = null;
					SessionManager.instance.interceptRequest(request);
					request.finishCallback = originalCallback;
					if (SessionManager.instance.online) {
						// Requests that go out get the current session, userName and retry
						// count, and their state reset to 0.
						if (request instanceof InterceptedRequest) { // 保存会话信息到请求中。
							((InterceptedRequest) request).session = ServerConfig
									.getSession();
							((InterceptedRequest) request).userName = SessionManager.instance
									.getUserName();
							((InterceptedRequest) request).retryCount = SessionManager.instance
									.getRetryCount();
							((InterceptedRequest) request).state = 0;
						}
						return true;
					}

					// This point is reached only when the manager is offline.
					return SessionManager.instance.online;
				} catch (Exception e) {
					// Exceptions are printed, and the request is then refused by the final return.
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
