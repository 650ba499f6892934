package nortador.friend;

import android.widget.ImageView;

final class CallbackPoster implements Runnable {
	final ThumbTask task;
	private final ThumbCallback callback;
	private final ImageView view;
	private final String path;

	CallbackPoster(ThumbTask id, ThumbCallback c, ImageView i, String p) {
		task = id;
		callback = c;
		view = i;
		path = p;
	}

	@Override
	public final void run() {
		// Runs on the handler's thread. Without a callback the view is given the bitmap here.
		if (this.callback != null)
			this.callback.onLoaded();
		else
			this.view.setImageBitmap(task.bitmap);
	}
}
