/*
 * Turns an HttpFetchTask result into a Bitmap decoded from its bytes and passes that to the
 * wrapped callback. A null task passes null, and data BitmapFactory cannot decode also yields
 * null.
 */
package nortador.frame.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import nortador.frame.base.Callback;

final class BitmapCallbackAdapter implements Callback {
	
	private final Callback callback;
	
	BitmapCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void exec(Object result) {
		HttpFetchTask task = (HttpFetchTask)result;
		if (task == null)
			callback.exec(null);
		else {
			Bitmap bmp = BitmapFactory.decodeByteArray(task.getBytes(), 0, task.getLength());
			callback.exec(bmp);
		}
	}

}
