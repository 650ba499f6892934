/*
 * Base for work units executed by RequestHost and TaskThread. Subclasses do the work in
 * performWork and report through the integer state, message and errorMessage. Afterwards
 * notifyCallbacks tells callback and finishCallback.
 */
package nortador.frame.base;

public abstract class Request {
	public android.content.Context context = null;
	public Object owner = null;
	public Callback callback = null;
	/**
	 * 请求完成（无论成功与否）时的回调定义。
	 */
	public Callback finishCallback = null;
	
	public int priority = 100;
	
	public int state=0;
	public String message="";
	public String errorMessage="";
	
	protected abstract void performWork();
	
	/**
	 * false maps to rq_Done rather than rq_Error, so a finished but unsuccessful request is not
	 * reported as an error.
	 */
	public final void setSuccess(boolean value){
		if (value) state = nortador.frame.RequestStatus.rq_OK.getCode();
		else state = nortador.frame.RequestStatus.rq_Done.getCode();
	}
	
	/**
	 * Calls callback first and then finishCallback, both with getArgument(); if callback throws,
	 * finishCallback is not reached.
	 */
	public void notifyCallbacks(){
		if (callback != null){
			callback.exec(getArgument());
		}
		if (finishCallback != null){
			finishCallback.exec(getArgument());
		}
	}
	
	/**
	 * Runs the work on the calling thread without notifying any callback.
	 */
	public final void performNow(){
		performWork();
	}
	
	public final boolean isSuccess(){
		return state == nortador.frame.RequestStatus.rq_OK.getCode();
	}

	/**
	 * Defaults to the request itself; subclasses may hand callbacks a different object.
	 */
	protected Object getArgument(){
		return this;
	}
}
