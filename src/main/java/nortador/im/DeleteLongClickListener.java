/*
 * Long-pressing a chat row opens a one-item delete dialog titled with the session title, and
 * DeleteConfirmListener removes the row at the stored position.
 */
package nortador.im;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class DeleteLongClickListener implements View.OnLongClickListener {

	public DeleteLongClickListener(ChatMessageAdapter chatMessageAdapter, int posistion) {
		this.owner = chatMessageAdapter;
		this.position=posistion; 
	}
	int position;
	final ChatMessageAdapter owner;

	@Override
	public boolean onLongClick(View v) {
		// With no session there is nothing to delete, so false leaves the long press unconsumed.
		if (owner.chatView.chatSession != null) {
			owner.textParts = new String[] { "删除" };
			new YxdAlertDialog.Builder(owner.chatView).setTitle(owner.chatView.chatSession.getTitle())
					.setItems(owner.textParts, new DeleteConfirmListener(this)).show();
			return true;
		} else {
			return false;
		}
	}
}
