package nortador.im;

import android.content.DialogInterface;

import nortador.frame.config.AppState;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	DeleteConfirmListener(DeleteLongClickListener listener) {
		owner = listener;
	}

	final DeleteLongClickListener owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 is the only item. Setting needRefreshMsg lets MsgRefreshCallback refresh the
		// message list.
		if (which == 0) {
			owner.owner.chatView.chatSession.removeAt(owner.position);
			AppState.needRefreshMsg = true;
			owner.owner.notifyDataSetChanged();
		} 
	}

}
