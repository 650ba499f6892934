/*
 * Forwards an HttpFetchTask result to a DataCallback as the task, its bytes and its charset; a
 * null result becomes three nulls.
 */
package nortador.frame.net;

import nortador.frame.base.Callback;

final class BytesResultAdapter implements Callback {
	
	private final DataCallback callback;
	
	BytesResultAdapter(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void exec(Object result) {
		HttpFetchTask task = (HttpFetchTask)result;
		if (task != null)
			callback.onData(task, task.getBytes(), task.charset);
		else
			callback.onData(null, null, null);
	}

}
