/*
 * Worker thread that waits delayMillis, runs the request's performWork, then calls work. Last, it
 * delivers the request to its callbacks: on the main thread when a context is set, otherwise on
 * this thread.
 */
package nortador.frame.base;

import android.os.Handler;
import android.os.Message;

public abstract class TaskThread extends Thread
{
	public android.content.Context context = null;
	public Object owner = null;
	/**
	 * 线程处理前等待的毫秒数。
	 */
	public int delayMillis = 0;
	public Callback callback = null;
	public Request request = null;
	
	public void run(){
		try
		{
			// An interrupted or failed sleep ends the thread before the work and without any
			// result delivery.
			if (this.delayMillis > 0) sleep(this.delayMillis);
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		
		try
		{
			try
			{
				if (request != null){
					request.performWork();
				}
			}catch(final Exception ex){
				if (request != null) request.errorMessage = ex.getMessage();			
			}
			
			work();
		}finally
		{
			try
			{
				// Exceptions during delivery are swallowed so they cannot escape the thread.
				if (request != null) deliverResult();
			}catch(Exception ex){
			}			
		}
	}
	
	private void deliverResult(){
		if (context != null){	    	
	    	// Posts a what=1 message carrying the request to CallbackHandler on the main Looper;
	    	// without a context, callbacks run on this worker thread.
	    	Handler handler = new CallbackHandler(context.getMainLooper());
	    	Message msg = new Message();
	    	msg.obj = request;
	    	msg.what = 1;
	    	
	    	handler.sendMessage(msg);
	    }else{
	    	request.notifyCallbacks();
	    }
	}
	
	protected abstract void work();
}
