/*
 * Posts to url on performWork and stores the response text in message. A non-empty body is sent as
 * text; otherwise params are sent as a form, both using charset. An empty url gives a null
 * message. state is set to rq_OK after either branch. An exception before that point leaves state
 * unchanged and message null.
 */
package nortador.frame.net;

import android.text.TextUtils;

import java.util.List;

import nortador.frame.RequestStatus;
import nortador.frame.base.FailableRequest;

/**
 * 专用请求类。<br>
 * 将字符串，通过post方式以请求接口提交并等待返回结果，数据量小，适用于移动网络环境。<br>
 * 
 */
public class HttpRequestTask extends FailableRequest {

	// 提交url地址。
	public String url;

	// post表单参数。
	public List params;

	// POST的内容，如果不为空，优先使用此数据。
	public String body;

	// 编码。
	public String charset;

	@Override
	protected final void performWork() {
		try {
			if (!(url == null || url.length() == 0)) {
				if (TextUtils.isEmpty(this.body))
					this.message = HttpUtil.postForm(url, params,
							charset);
				else
					this.message = HttpUtil.postText(url, body, charset);

			} else
				this.message = null;
			this.state = RequestStatus.rq_OK.getCode();

		} catch (Exception e) {
			this.message = null;
		}

	}

}
