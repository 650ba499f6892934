/*
 * Lets a request mark itself failed by setting the error state code and a message.
 */
package nortador.frame.base;

public abstract class FailableRequest extends Request {
	public final void fail(String error){
		this.state = nortador.frame.RequestStatus.rq_Error.getCode();
		this.errorMessage = error;
	}
}
