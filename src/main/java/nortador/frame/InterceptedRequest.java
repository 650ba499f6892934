/*
 * performWork checks any request submitted through a ManagedRequest's execute with that handler's
 * interceptor. A refusal marks the request as rq_NetError without sending anything. Otherwise the
 * TCP work runs and the ManagedRequest is told the outcome.
 */
package nortador.frame;

import nortador.frame.base.TcpRequest;

/**
 * 经拦截器发出的请求，携带会话、用户名与重试次数。
 */
public abstract class InterceptedRequest extends TcpRequest {
	/** 会话 */
	public String session = null;
	public String userName = "";
	public int retryCount = 0;
	/** 经 ManagedRequest.execute 提交，发出前须经拦截器放行 */
	boolean intercepted = false;

	@Override
	protected void performWork() {
		// Any other owner skips both the interceptor check and the result report.
		ManagedRequest manager = owner instanceof ManagedRequest ? (ManagedRequest) owner : null;
		if (manager != null && intercepted && manager.interceptor != null
				&& !manager.interceptor.intercept(this)) {
			state = RequestStatus.rq_NetError.getCode();
			return;
		}
		super.performWork();
		if (manager != null)
			manager.reportResult(this);
	}
}
