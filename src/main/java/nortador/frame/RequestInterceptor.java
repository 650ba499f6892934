/*
 * One check per request; the sender asks it before every send.
 */
package nortador.frame;

import nortador.frame.base.Request;

/**
 * 请求发出前的拦截器。返回 false 时请求不发出。
 */
public interface RequestInterceptor {
	boolean intercept(Request request);
}
