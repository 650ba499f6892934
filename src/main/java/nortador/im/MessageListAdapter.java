/*
 * Lists chat sessions from ChatData.instance, one row per MessageCache, using the layout id in
 * owner.mode. Each row shows the session's title and icon, an unread badge from session.flags, and
 * the time and a preview of message 0. Row views are found once and kept in a ViewHolder tag.
 */
package nortador.im;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MessageListAdapter extends BaseAdapter {
    final MessageListController owner;
	protected LayoutInflater inflater;
	private int imageId;
	private int titleId;
	private int valueId;
	private int timeId;
	private int newMsgCountId;

	public int getCount() {
		return ChatData.instance != null ? ChatData.instance.getSessionCount(): 0;
	}

	public MessageListAdapter(MessageListController owner, Context ctx) {
        this.owner = owner;
		inflater = LayoutInflater.from(ctx);
		// Ids are looked up by name once, at construction, so the layout in owner.mode needs views
		// with these ids.
		imageId = nortador.frame.util.ResUtils.getResourceId(ctx, "id", "image");
		titleId = nortador.frame.util.ResUtils.getResourceId(ctx, "id", "title");
		valueId = nortador.frame.util.ResUtils.getResourceId(ctx, "id", "value");
		timeId = nortador.frame.util.ResUtils.getResourceId(ctx, "id", "time");
		newMsgCountId = nortador.frame.util.ResUtils.getResourceId(ctx, "id", "newMsgCount");
	}

	public Object getItem(int position) {
		return ChatData.instance.getSession(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
        View view;
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(owner.mode, null);
			holder.icon = (ImageView) view.findViewById(imageId);
			holder.title = (TextView) view.findViewById(titleId);
			holder.value = (TextView) view.findViewById(valueId);
			holder.time = (TextView) view.findViewById(timeId);
			holder.newMsgCount = (TextView) view.findViewById(newMsgCountId);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
            view = convertView;
		}

		if (holder != null) {
			MessageCache session;

			session = ChatData.instance.getSession(position);
			holder.title.setText(session.getTitle());
			holder.icon.setImageBitmap(session.getIcon(owner.context));
			// The badge shows flags capped at 99: 7 shows "7" and 150 shows "99". Zero or less
			// hides the badge.
			if (session.flags > 0) {
				if (session.flags > 99) {
					holder.newMsgCount.setText("99");
				} else {
					holder.newMsgCount.setText(String.valueOf(session.flags));
				}
				holder.newMsgCount.setVisibility(View.VISIBLE);
			} else {
				holder.newMsgCount.setVisibility(View.GONE);
			}
			
			if (session.messages != null) {
				// An empty session that has not been loaded yet is asked to load before it is
				// shown. size() is read again afterwards rather than reusing the earlier value.
				if (session.size() == 0 && !session.isLoaded()) {
					session.load(null, 10, false);
				}
				if (session.size() > 0) {
					holder.time.setText(((ChatMessage) session.messages.get(0)).formatTime(false));
					
					ChatMessage msg = (ChatMessage) session.messages.get(0);
					Context ctx = owner.context;
					// msgStatus 1, 2, 3 and 5 show fixed bracketed labels, with no emoji pass.
					// Status 4 prefixes a bracketed label to the content, and any other status
					// uses getDisplayText. Both of those go through emoji replacement at
					// ChatData.fontSize, which leaves the prefix as text because it is not an
					// emoji name.
					SpannableString ms = msg.msgStatus == 1?
							new SpannableString("[语音]"):
							msg.msgStatus == 2?
							new SpannableString("[图像]"):
							msg.msgStatus == 3?
							new SpannableString("[文件]"):
							msg.msgStatus == 4?
							ExpressionManager.getInstance(ctx).toSpannableSized(ctx, "[求货信息]" + msg.content, ChatData.fontSize):
							msg.msgStatus == 5?
							new SpannableString("[位置]"):
					ExpressionManager.getInstance(ctx).toSpannableSized(ctx, msg.getDisplayText(), ChatData.fontSize);	        		
	        		holder.value.setText(ms);
				} else {
					holder.time.setText("");
					holder.value.setText("");
				}
			}
		}
		return view;
	}
}
