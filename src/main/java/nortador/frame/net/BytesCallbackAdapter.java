/*
 * Unwraps an HttpFetchTask result to its raw byte array for the wrapped callback, passing null
 * when the task is null.
 */
package nortador.frame.net;

import nortador.frame.base.Callback;

final class BytesCallbackAdapter implements Callback {
	
	private final Callback callback;
	
	BytesCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void exec(Object result) {
		HttpFetchTask task = (HttpFetchTask)result;
		if (task == null)
			callback.exec(null);
		else
			callback.exec(task.getBytes());
	}

}
