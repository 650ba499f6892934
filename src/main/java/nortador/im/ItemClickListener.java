/*
 * Opens the chat screen for the tapped session, choosing the activity class from the session's
 * user type and passing the session's details as extras.
 */
package nortador.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MessageListController controller;

	ItemClickListener(MessageListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The row position is used directly as the session index; a null session makes the tap do
		// nothing.
		MessageCache session = ChatData.instance
				.getSession(arg2);
		if (session != null) {
			Intent intent = new Intent(controller.context,
					MessageListController.chatActivityFor(session.type));
			intent.putExtra("usertype", session.type.ordinal());
			intent.putExtra("nickname", session.title);
			intent.putExtra("usericon", session.iconRes);
			// utype is sent as -2 for every tap from this list.
			int i = -2;
			intent.putExtra("utype", i);
			intent.putExtra("username", session.name);
			controller.context.startActivity(intent);
		}
	}
}
