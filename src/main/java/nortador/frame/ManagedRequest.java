/*
 * Requests from other modules go through dispatch, which flags each InterceptedRequest so its
 * performWork consults the interceptor. The session's own requests use sendRequest, which skips
 * that flag. Each finished InterceptedRequest calls reportResult, which picks exactly one
 * callback. complete clears the online flag and the stored session.
 */
package nortador.frame;

import android.content.Context;

import java.util.Date;

import nortador.frame.base.Callback;
import nortador.frame.base.NetworkRequest;
import nortador.frame.base.Request;
import nortador.frame.base.RequestHost;

/**
 * 管理登录会话的请求处理器。其它模块经 execute 提交的请求先由拦截器放行；
 * 会话自身的请求经 sendRequest 直接发出。每个请求完成后按结果通知 onNetError、
 * onFinish（会话错误）、onSuccess 或 onFail。
 */
public abstract class ManagedRequest extends BaseRequestHandler {
	public RequestInterceptor interceptor = null;
	public Callback onNetError = null;
	public Callback onFinish = null;
	public Callback onSuccess = null;
	public Callback onFail = null;
	public Callback onStart = null;
	/** 会话状态改变时通知的回调 */
	public Callback owner = null;
	/** 用户名 */
	public String userName = "";
	/** 密码 */
	public String password = "";
	public Date lastTime = null;
	/** 在线状态 */
	public boolean online = false;
	public boolean loggedIn = false;
	public int userId = 0;
	public boolean hasSession = false;
	public boolean ready = false;
	/** 退出后是否重新登录 */
	public boolean reconnect = true;
	public int loginState = 0;
	public Callback pendingCallback = null;

	public ManagedRequest(Context context) {
		super(context);
	}

	@Override
	public String getUserName() {
		return userName;
	}

	/** 发送会话自身的请求，不经拦截器。spawn 为 false 时在当前线程同步执行。 */
	public final void sendRequest(Request request, boolean spawn) {
		// Skips this class's dispatch, so the intercepted flag stays unset. BaseRequestHandler
		// still fills in the user name, retry count and server settings.
		super.dispatch(request, spawn);
	}

	@Override
	protected void dispatch(Request request, boolean spawn) {
		if (request instanceof InterceptedRequest)
			((InterceptedRequest) request).intercepted = true;
		super.dispatch(request, spawn);
	}

	final void reportResult(NetworkRequest request) {
		Callback cb;
		// Order matters: a network error wins over everything, then a session error (rq_UesrError)
		// goes to onFinish, and only then are success and failure told apart.
		if (request.isNetError())
			cb = onNetError;
		else if (request.state == RequestStatus.rq_UesrError.getCode())
			cb = onFinish;
		else if (request.isSuccess())
			cb = onSuccess;
		else
			cb = onFail;
		if (cb != null)
			cb.exec(request);
	}

	/** 结束会话。 */
	public void complete(boolean silent, Callback callback) {
		online = false;
		// Clearing the stored session means ExtraRequest no longer fills it into packets; the
		// callback then receives this handler.
		ServerConfig.setSession("");
		if (callback != null)
			callback.exec(this);
	}

	/** 异步提交表单文本，完成后以 UrlPostRequest 回调。 */
	public final void postForm(String url, String charset, String body, Callback callback) {
		UrlPostRequest req = new UrlPostRequest();
		req.url = url;
		req.charset = charset;
		req.body = body;
		req.callback = callback;
		RequestHost.execute(this, req);
	}
}
