/*
 * Posts body to url with the given charset through HttpUtil.postText. A non-null reply that does
 * not start with "Error:" marks success; anything else, including null, is passed to fail.
 */
package nortador.frame;

import nortador.frame.base.FailableRequest;
import nortador.frame.net.HttpUtil;

/**
 * 以指定编码提交一段表单文本，result 为服务器返回的内容。
 */
public final class UrlPostRequest extends FailableRequest {
	public String url;
	public String charset;
	public String body;
	public String result = null;

	@Override
	protected void performWork() {
		result = HttpUtil.postText(url, body, charset);
		if (result != null && !result.startsWith("Error:"))
			setSuccess(true);
		else
			fail(result);
	}
}
