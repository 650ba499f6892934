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
	public boolean success = false;
	public String result = null;

	@Override
	protected void performWork() {
		result = HttpUtil.postText(url, body, charset);
		success = result != null && !result.startsWith("Error:");
		if (success)
			setSuccess(true);
		else
			fail(result);
	}
}
