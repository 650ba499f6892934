package nortador.frame;

/**
 * 以命令代码区分的会话请求。
 */
public class CodedRequest extends ExtraRequest {
}
