package nortador.frame.base;

public final class CallbackRequest extends FailableRequest {
	public Object data = null;
	public String label = null;
	
	public Callback callback2 = null;
	
	protected final void performWork(){
		if (callback2 != null){
			// If callback2 throws, the exception propagates and setSuccess is not reached. If it
			// returns normally, state ends as rq_OK even after a fail() call inside it.
			callback2.exec(this);
		}
		
		setSuccess(true);
	}
}
