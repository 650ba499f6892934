/*
 * Replaces host with its resolved IP text on performWork, null on failure, and exposes that value
 * through getArgument.
 */
package nortador.frame.net;

import nortador.frame.base.FailableRequest;

/**
 * 服务器DNS解析查询请求。<br>
 * 
 * 可以检查域名合法性。
 * 
 */
public final class HostResolveTask extends FailableRequest {

	// 当前地址。
	public String host;
	
	@Override
	protected final void performWork() {
		host = HttpUtil.resolveHost(host);
	}

	@Override
	protected final Object getArgument() {
		return host;
	}
	

}
