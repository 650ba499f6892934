/*
 * Gives each status a fixed integer code; fromCode scans values() in order and returns the first
 * status whose code matches.
 */
package nortador.frame;

/**
 * 请求的结果状态。服务器在响应包中返回其代码。
 */
public enum RequestStatus {
	rq_Done(0), rq_OK(1), rq_Error(2), rq_NetError(3), rq_UesrError(4);

	private final int code;

	RequestStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** 未知的代码作为 rq_Error。 */
	public static RequestStatus fromCode(int code) {
		for (RequestStatus status : values()) {
			if (status.code == code)
				return status;
		}
		// Example: code 7 matches no status and yields rq_Error.
		return rq_Error;
	}
}
