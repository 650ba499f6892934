package nortador.frame;

/**
 * 自带服务器地址（host、port）的请求。被拦截时，拦截器以它的地址重设服务器。
 */
public class RetryingRequest extends ExtraRequest {
}
