package nortador.frame.base;

public final class CallbackRequest extends FailableRequest {
	public Object data = null;
	public String label = null;
	
	public Callback work = null;
	
	protected final void performWork(){
		if (work != null){
			// If work throws, the exception propagates and setSuccess is not reached. A fail()
			// call inside it keeps rq_Error.
			work.exec(this);
		}
		
		if (state != nortador.frame.RequestStatus.rq_Error.getCode())
			setSuccess(true);
	}
}
