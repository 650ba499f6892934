/*
 * Every request passes through dispatch before RequestHost takes over. There an InterceptedRequest
 * gets the handler's user name unless it already has one, the handler's retry count, and
 * ServerConfig's settings. Subclasses override getUserName and getRetryCount, whose defaults are
 * an empty name and 0.
 */
package nortador.frame;

import android.content.Context;
import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.frame.base.Request;
import nortador.frame.base.RequestHost;

/**
 * 请求处理器：发出前为请求填写服务器地址、用户名与重试次数。
 */
public abstract class BaseRequestHandler extends RequestHost {
	public Callback onResult = null;
	public Callback onError = null;
	public Callback onCancel = null;

	public BaseRequestHandler(Context context) {
		super(context);
	}

	@Override
	public void init() {
	}

	public String getUserName() {
		return "";
	}

	public int getRetryCount() {
		return 0;
	}

	public static void startRequest(BaseRequestHandler handler, Request request) {
		RequestHost.execute(handler, request);
	}

	/** 异步执行请求。 */
	public void execute(Request request) {
		// spawn true asks RequestHost to run the request off the calling thread.
		dispatch(request, true);
	}

	@Override
	protected void dispatch(Request request, boolean spawn) {
		if (request instanceof InterceptedRequest) {
			InterceptedRequest req = (InterceptedRequest) request;
			if (TextUtils.isEmpty(req.userName))
				req.userName = getUserName();
			// Unlike the user name, the retry count always overwrites the request's own value.
			req.retryCount = getRetryCount();
			ServerConfig.applyTo(req);
		}
		super.dispatch(request, spawn);
	}
}
