/*
 * Adapts a Callback to Runnable so it can be posted to a Handler; run hands this runnable itself,
 * not a request, to exec.
 */
package nortador.frame.base;

final class CallbackRunnable implements Runnable
{
	private final Callback callback;
	
	CallbackRunnable(Callback callback){
		this.callback = callback;
	}
	
	public final void run(){
		if (callback != null){
			callback.exec(this);
		}
	}
}
