package nortador.frame.base;

public final class CallbackRequest extends FailableRequest {
	public Object data = null;
	public String label = null;
	
	public Callback work = null;
	
	protected final void performWork(){
		if (work != null){
			// If work throws, the exception propagates and setSuccess is not reached. If it
			// returns normally, state ends as rq_OK even after a fail() call inside it.
			work.exec(this);
		}
		
		setSuccess(true);
	}
}
