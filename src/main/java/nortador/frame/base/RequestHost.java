/*
 * Entry point that runs requests either on a fresh RequestThread or inline on the calling thread.
 * It fills a request's missing owner and context from the host before running it. Results go to
 * the request's own callbacks. runDelayed separately posts a plain Callback through a Handler.
 */
package nortador.frame.base;

import android.os.Handler;

public abstract class RequestHost {
	public android.content.Context context = null;
	
	private Callback callback = null;
	
	public abstract void init();

	/**
	 * init runs inside the base constructor, before subclass field initializers, so an override
	 * cannot rely on its own fields being set.
	 */
	public RequestHost(android.content.Context context){
		this.context = context;
		init();
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so calling this from a thread without
	 * one throws. That error is caught and shown as a toast.
	 */
	public static void runDelayed(final android.content.Context context, int delayMilliseconds, final Callback callback)
	{
		try
		{
			// A zero or negative delay becomes 20 ms, so the callback never runs synchronously.
			if (delayMilliseconds <= 0)
				delayMilliseconds = 20;
			final Handler handler = new Handler();
			
			final Runnable task = new CallbackRunnable(callback);
			handler.postDelayed(task, delayMilliseconds);	        
	        
		}catch(Exception ex){
			nortador.frame.util.CommonUtils.showToast(context, "错误："+ ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * 执行指定的任务。
	 * @param request 要执行的任务。
	 */
	public static void execute(RequestHost host, Request request) {
		executeDelayed(host, request, 0);
	}
	
	/**
	 * host may be null: then owner and context stay as given. A null request does nothing. Each
	 * call starts a new thread, which sleeps delayMilliseconds before the work.
	 */
	public static void executeDelayed(RequestHost host, Request request, int delayMilliseconds) {
		if (request != null) {
			if (request.owner == null) request.owner = host;
			if (request.context == null && host != null) request.context = host.context;
			RequestThread taskThread = new RequestThread();
			taskThread.owner = host;
			taskThread.context = request.context;
			taskThread.request = request;
			taskThread.delayMillis = delayMilliseconds;
			if (host != null) taskThread.callback = host.callback;
			taskThread.start();
		}
	}
	
	/**
	 * 处理任务。
	 * @param request 要处理的任务。
	 * @param spawn 是否异步处理（即在另外的线程中处理）。true表示异步；false 表示同步。
	 */
	protected void dispatch(Request request, boolean spawn) {
		// Only the inline branch calls notifyCallbacks here; in the spawned branch TaskThread
		// delivers the result after the work.
		if (spawn) {
			executeDelayed(this, request, 0);
		}else {
			if (request.owner == null) request.owner = this;
			if (request.context == null) request.context = this.context;
			try
			{
				invoke(request);
			}finally
			{
				// In finally so callbacks fire even if performWork throws an Error, which invoke
				// does not catch.
				request.notifyCallbacks();				
			}
		}
	}
	
	/**
	 * Exceptions from performWork are reduced to errorMessage; state keeps whatever value the work
	 * had set, so isSuccess may still read an earlier state.
	 */
	protected void invoke(Request request) {
		if (request !=null){
			try{
				request.performWork();
			}
			catch(final Exception ex){
				request.errorMessage = ex.getMessage();
			}
		}
	}
	
	/**
	 * 提交一个任务异步执行。
	 * @param request 要提交的任务。
	 */
	public final void submit(Request request) {
		if (request != null) dispatch(request, true);
	}
	
	protected void finalize(){
		init();
		try
		{
			super.finalize();
		}catch(Throwable ex){
		}
	}
	
	public final Callback getCallback() {
		return callback;
	}
}
