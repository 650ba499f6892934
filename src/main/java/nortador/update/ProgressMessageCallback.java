/*
 * Runs when the download task is executed, and pushes the label last set by
 * DownloadProgressListener into the progress dialog.
 */
package nortador.update;

import nortador.frame.base.Callback;

final class ProgressMessageCallback implements Callback {

	final DownloadClickListener owner;

	ProgressMessageCallback(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) {
		owner.base.showProgressMessage(owner.base.downloadTask.label);
	}
}
