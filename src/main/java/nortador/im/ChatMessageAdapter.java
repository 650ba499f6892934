/*
 * Binds the messages of the owning chat screen's chatSession to list rows. Row position is mapped
 * backwards onto the messages list, so row 0 shows the last entry. Each row gets a layout chosen
 * from the sender flag and msgStatus. A holder stored in the view's tag keeps the looked-up child
 * views so recycled rows can be refilled. Each row is then set up by message type: it gets its
 * timestamp, avatar, a text, image or sound body, and its click and long-click listeners.
 * ExpressionManager turns text into spannables, and a ThumbLoader kept on the chat screen fills
 * image thumbnails.
 */
package nortador.im;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nortador.friend.ThumbLoader;
import nortador.frame.util.DateUtils;
import nortador.frame.util.ResUtils;

public final class ChatMessageAdapter extends BaseAdapter {
    /**
     * Supplies the messages through chatSession and serves as the Context for resources,
     * expression spans and the thumbnail loader.
     */
    final ui_Chat_Base chatView;
    /**
     * Screen density from the constructor's context; the sound bubble width is multiplied by it to
     * turn its base size into pixels.
     */
    private float density = 1.0f;
    protected LayoutInflater inflater;
    /**
     * Row layout ids found once by name in the constructor, one for each side and each body kind.
     */
    private int leftTextLayout;
    private int leftSoundLayout;
    private int leftImageLayout;
    private int rightTextLayout;
    private int rightSoundLayout;
    private int rightImageLayout;
    /**
     * Child view ids inside the row layouts, also found once by name.
     */
    private int sendTimeId;
    private int contentId;
    private int headId;
    private int failedId;
    private int playingId;
    private int soundLayoutId;
    private int imageContentId;
    private int progressId;
    String[] textParts;
    /**
     * Goes up by one each time an image row asks the thumbnail loader for a picture.
     */
    int clickCount;

    /**
     * Renders a string through ExpressionManager so its expression codes appear as spans; the chat
     * screen is both the manager's key and the rendering context.
     */
    private SpannableString buildText(String text) {
        ExpressionManager instance = ExpressionManager.getInstance(this.chatView);
        ui_Chat_Base context = this.chatView;
        return instance.toSpannable(context, text);
    }

    public final int getCount() {
        // Reports zero rows until the chat screen has a session, so the list can be attached
        // before any messages load.
        return this.chatView.chatSession != null ? this.chatView.chatSession.size() : 0;
    }

    public final Object getItem(int position) {
        // Uses the same reversed index as getView: with 10 messages, position 0 returns
        // messages[9] and position 9 returns messages[0].
        return this.chatView.chatSession.messages.get(this.chatView.chatSession.messages.size() - position - 1);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Looks every layout and view id up by name once here, so getView does no name lookups while
     * it scrolls.
     */
    public ChatMessageAdapter(ui_Chat_Base ui_Chat_Base, Context context) {
        this.textParts = null;
        this.clickCount = 0;
        this.chatView = ui_Chat_Base;
        this.inflater = LayoutInflater.from(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.leftTextLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_text_left");
        this.leftSoundLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_sound_left");
        this.leftImageLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_image_left");
        this.rightTextLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_text_right");
        this.rightSoundLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_sound_right");
        this.rightImageLayout = ResUtils.getResourceId(context, "layout", "lst_chating_item_msg_image_right");
        this.sendTimeId = ResUtils.getResourceId(context, "id", "tv_sendtime");
        this.contentId = ResUtils.getResourceId(context, "id", "tv_chatcontent");
        this.headId = ResUtils.getResourceId(context, "id", "iv_userhead");
        this.failedId = ResUtils.getResourceId(context, "id", "iv_failed");
        this.playingId = ResUtils.getResourceId(context, "id", "iv_playing");
        this.soundLayoutId = ResUtils.getResourceId(context, "id", "lay_sound");
        this.imageContentId = ResUtils.getResourceId(context, "id", "img_chatcontent");
        this.progressId = ResUtils.getResourceId(context, "id", "ip_progressBar");
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        MessageViewHolder holder;
        int resourceId;
        // the list shows the newest message at the bottom, so positions run backwards
        int index = (this.chatView.chatSession.messages.size() - position) - 1;
        ChatMessage chatMessage = (ChatMessage) this.chatView.chatSession.messages.get(index);
        boolean fromSelf = chatMessage.isFromSelf;
        int kind = chatMessage.msgStatus;
        if (fromSelf) {
            // Own messages use the left layouts and others use the right ones. Status 1 picks the
            // sound layout, 2 the image layout, and 0 or any other value the text layout. For
            // example, fromSelf with status 4 gets leftTextLayout.
            resourceId = kind == 0 ? this.leftTextLayout : kind == 1 ? this.leftSoundLayout : kind == 2 ? this.leftImageLayout : this.leftTextLayout;
        } else {
            resourceId = kind == 0 ? this.rightTextLayout : kind == 1 ? this.rightSoundLayout : kind == 2 ? this.rightImageLayout : this.rightTextLayout;
        }
        // A recycled view is reused only when its holder was made for the same layout id. For
        // example, a view that held a text row is inflated again when it must show an image row.
        if (view == null || view.getTag() == null) {
            holder = null;
        } else {
            holder = (MessageViewHolder) view.getTag();
            if (holder.position != resourceId) {
                holder = null;
            }
        }
        if (holder == null) {
            view = this.inflater.inflate(resourceId, null);
            holder = new MessageViewHolder(this);
            holder.photoView = null;
            holder.nameView = (TextView) view.findViewById(this.sendTimeId);
            holder.timeView = (TextView) view.findViewById(this.contentId);
            holder.avatarView = (ImageView) view.findViewById(this.headId);
            holder.resendView = (ImageView) view.findViewById(this.failedId);
            // Only sound rows get the playing icon and bubble container, and only image rows get
            // photoView. photoView stays null on other rows, and the image branch below checks for
            // that.
            if (chatMessage.msgStatus == 1) {
                holder.statusView = (ImageView) view.findViewById(this.playingId);
                holder.contentLayout = (LinearLayout) view.findViewById(this.soundLayoutId);
            } else if (chatMessage.msgStatus == 2) {
                holder.photoView = (ImageView) view.findViewById(this.imageContentId);
            }
            // The holder's position field stores the layout id, not a row index; the recycling
            // check above compares against it.
            holder.position = resourceId;
            view.setTag(holder);
        }
        // Hides the time header when the message has no time, or when it falls in the same minute
        // as the entry at index+1, which is the row shown just above it. The topmost row (index
        // size-1) has no neighbour, so it always shows a positive time.
        if (chatMessage.time <= 0 || (index < this.chatView.chatSession.messages.size() - 1 && DateUtils.isSameMinute(chatMessage.time, ((ChatMessage) this.chatView.chatSession.messages.get(index + 1)).time))) {
            holder.nameView.setVisibility(8);
        } else {
            holder.nameView.setText(chatMessage.formatTime(true));
            holder.nameView.setVisibility(0);
        }
        if (chatMessage.isFromSelf) {
            // Own messages show the session's icon. Others show the shared default bitmap, and
            // when direction is 0 they also get the resend icon, whose listener receives the
            // holder and its progress bar.
            holder.avatarView.setImageBitmap(this.chatView.chatSession.getIcon(this.chatView));
        } else {
            ImageView imageView = holder.avatarView;
            ChatData chatData = ChatData.instance;
            imageView.setImageBitmap(ChatData.getDefaultBitmap(this.chatView));
            if (chatMessage.direction == 0) {
                holder.progressBar = (ProgressBar) view.findViewById(this.progressId);
                holder.resendView.setVisibility(0);
                holder.resendView.setOnClickListener(new ResendClickListener(this, holder, chatMessage));
            } else {
                holder.resendView.setVisibility(8);
            }
        }
        // Stays non-null while the text view should get the generic long-click menu. Image and
        // sound rows clear it because they fit their own delete long-click on another view.
        Object textLongClick = 1;
        if (holder.timeView != null) {
            // Drops any click listener a recycled view still carries, so only the branches below
            // can make this row's text clickable.
            holder.timeView.setOnClickListener(null);
        }
        if (chatMessage.type == MsgType.msg_Chat) {
            if (holder.timeView != null) {
                holder.timeView.setOnClickListener(null);
            }
            if (holder.photoView != null) {
                holder.photoView.setOnClickListener(null);
            }
            if (chatMessage.msgStatus == 0) {
                // Status 0 and status 4 chat messages render the same way: content through
                // buildText in opaque black (0xFF000000).
                holder.timeView.setTextColor(-16777216);
                holder.timeView.setText(buildText(chatMessage.content));
            } else if (chatMessage.msgStatus == 4) {
                holder.timeView.setTextColor(-16777216);
                holder.timeView.setText(buildText(chatMessage.content));
            } else if (chatMessage.msgStatus == 2) {
                textLongClick = null;
                if (holder.photoView != null) {
                    // Creates the thumbnail loader on the first image row and stores it on the
                    // chat screen, so later rows and later adapters share it.
                    if (this.chatView.chatCallback == null) {
                        this.chatView.chatCallback = new ThumbLoader(this.chatView);
                    }
                    this.clickCount++;
                    this.chatView.chatCallback.loadThumb(holder.photoView, chatMessage.content, new RefreshCounter(this));
                    holder.photoView.setOnClickListener(new ViewPictureClickListener(this, chatMessage));
                    holder.photoView.setOnLongClickListener(new DeleteLongClickListener(this, index));
                }
            } else if (chatMessage.msgStatus == 1) {
                // Sound length is subType divided by 1000 and shown with a trailing quote mark;
                // subType 12500 shows 12".
                holder.timeView.setText(new StringBuilder(String.valueOf(chatMessage.subType / 1000)).append("\"").toString());
                ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
                // The bubble width grows with length: (subType/1000)*5 is capped at 120, and 84 is
                // added before scaling by density. For example, 12500 gives 60+84=144, which is
                // 288 px at density 2. 30000 caps at 120+84=204. A subType of 1 or less gets a
                // flat 80.
                if (chatMessage.subType > 1) {
                    int soundWidth = (chatMessage.subType / 1000) * 5;
                    if (soundWidth > 120) {
                        soundWidth = 120;
                    }
                    layoutParams.width = (int) (((float) (soundWidth + 84)) * this.density);
                } else {
                    layoutParams.width = (int) (80.0f * this.density);
                }
                holder.contentLayout.setLayoutParams(layoutParams);
                ImageView imageView2 = holder.statusView;
                textLongClick = null;
                // A tap on the sound bubble goes to ImageClickListener together with the playing
                // icon, and a long press offers deletion by list index.
                holder.contentLayout.setOnClickListener(new ImageClickListener(this, imageView2, chatMessage));
                holder.contentLayout.setOnLongClickListener(new DeleteLongClickListener(this, index));
            }
        } else if (chatMessage.type == MsgType.msg_Gps) {
            // GPS and request-goods messages get a fixed prefix line ahead of their content and a
            // grey or dark grey colour, and they keep the generic long-click.
            holder.timeView.setTextColor(-7829368);
            holder.timeView.setText(buildText(new StringBuilder("[GPS\u5e73\u53f0\u4fe1\u606f]\n").append(chatMessage.content).toString()));
        } else if (chatMessage.type == MsgType.msg_ReqGoods) {
            holder.timeView.setTextColor(-12303292);
            holder.timeView.setText(buildText(new StringBuilder("[\u6c42\u8d27\u4fe1\u606f]\n").append(chatMessage.content).toString()));
        } else if (chatMessage.msgStatus == 7) {
            if (chatMessage.direction == 0) {
                holder.timeView.setTextColor(-16776961);
                holder.timeView.setText(buildText(new StringBuilder(String.valueOf(chatMessage.getDisplayText())).append(" (\u63d0\u793a\uff1a\u70b9\u51fb\u4fe1\u606f\u9009\u62e9\u662f\u5426\u63a5\u53d7\u3002)").toString()));
                holder.timeView.setOnClickListener(new RequestActionListener(this, chatMessage));
            } else if (chatMessage.direction == 1) {
                holder.timeView.setTextColor(-16777216);
                holder.timeView.setText(buildText(new StringBuilder(String.valueOf(chatMessage.getDisplayText())).append("\n(\u63d0\u793a: \u5df2\u7ecf\u63a5\u53d7\u9080\u8bf7\u3002)").toString()));
            } else {
                holder.timeView.setTextColor(-12303292);
                holder.timeView.setText(buildText(new StringBuilder(String.valueOf(chatMessage.getDisplayText())).append("\n(\u63d0\u793a: \u5df2\u7ecf\u62d2\u7edd\u9080\u8bf7\u3002)").toString()));
            }
        } else {
            // Every other message is red with a fixed prefix line, and it becomes tappable only
            // when it carries extra data.
            holder.timeView.setTextColor(-65536);
            holder.timeView.setText(buildText(new StringBuilder("[\u7cfb\u7edf\u4fe1\u606f]\n").append(chatMessage.content).toString()));
            if (chatMessage.extra != null) {
                holder.timeView.setOnClickListener(new MessageClickListener(this, chatMessage));
            }
        }
        if (textLongClick != null) {
            holder.timeView.setOnLongClickListener(new MessageLongClickListener(this, chatMessage, index));
        }
        return view;
    }
}
