/*
 * Adds title, content and extra text fields, each starting empty, to a RetryingRequest.
 */
package nortador.frame;

/**
 * 带标题、内容与附加参数的请求。
 */
public class ParamRequest extends RetryingRequest {
	public String title = "";
	public String content = "";
	public String extra = "";
}
