package nortador.im;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import nortador.friend.AppUtils;
import nortador.frame.base.CallbackHandler;
import nortador.frame.util.LogUtils;

/**
 *
 * 拉取服务的基类
 *
 */
public abstract class GetMsgServiceBase extends Service {

	public Context context = this;

	/**
	 * String.hashCode is fixed for a given string, so every run posts under the same id and
	 * replaces the previous notification.
	 */
	private final static int notificationId = "GetMsgService".hashCode();
	/**
	 * Shared by all instances; whichever of onCreate or showNotification runs first with a context
	 * creates it.
	 */
	private static NotificationManager notif = null;

	public static long lastPollTime = 0;
	public static long pollInterval = 0;

	/**
	 * Creates the chat data singleton once, and only when a user is signed in, named after that user.
	 */
	public static void startMsgService(Context context) {
		try {
			// The lock keeps two concurrent callers from each creating their own ChatData.
			synchronized (AppUtils.lock) {
				if (ChatData.instance == null) {
					String s = ImManager.getAccountName();
					if (!TextUtils.isEmpty(s)) {
						ChatData.instance = new ChatData(context, s);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed; the caller carries on without chat data.
			e.printStackTrace();
		}
	}

	/**
	 * Posts one notification for the latest session. The ticker argument is used as the icon
	 * resource id.
	 */
	public static void showNotification(Context _context, int ticker) {
		if (notif == null) {
			if (_context == null)
				return;
			notif = (NotificationManager) _context
					.getSystemService(NOTIFICATION_SERVICE);
		}

		MessageCache session = ChatData.instance.getLatestSession();
		if (session == null)
			return;

		int rw = ChatData.instance.getUnreadTotal();
		// No unread messages means no notification.
		if (rw <= 0)
			return;

		startMsgService(_context);

		String content = "";
		ChatMessage msg = session.getFirst();
		if (msg != null) {
			if (msg.type == MsgType.msg_Chat) {
				// A status of 1 shows a voice label and 2 an image label instead of the raw
				// content.
				if (msg.msgStatus == 1)
					content = "[声音]";
				else if (msg.msgStatus == 2)
					content = "[图像]";
				else
					content = msg.content;
			} else
				content = msg.getDisplayText();
		}
		String author = String.valueOf(session.getTitle());
		String text = new StringBuilder(author).append(":").append(content)
				.toString();

		Intent intent = null;
		Class clz = MessageListController.chatActivityFor(session.type);
		intent = new Intent(_context, clz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("username", session.name);
		// These extras match the ones ItemClickListener sends, so the chat screen opens the same
		// way from both.
		intent.putExtra("usertype", session.type.ordinal());
		int i = -2;
		intent.putExtra("utype", i);
		intent.putExtra("nickname", session.title);
		intent.putExtra("usericon", session.iconRes);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent, and each call
		// replaces its extras with the latest session's.
		PendingIntent pi = PendingIntent.getActivity(_context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String token = String.valueOf(ChatData.getUserId());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notif.createNotificationChannel(new NotificationChannel("GetMsgService", "新消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(_context, "GetMsgService");
		} else {
			builder = new Notification.Builder(_context);
		}
		// The title is the user id plus the unread count, for example "12345 (3条新消息)".
		Notification n = builder.setSmallIcon(ticker).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setLights(Color.BLUE, 5000, 0)
				.setContentTitle(new StringBuilder(token).append(" (")
						.append(String.valueOf(rw)).append("条新消息)")
						.toString()).setContentText(text).setContentIntent(pi).build();
		notif.notify(notificationId, n);
		if (ImManager.defaultCallback != null) {
			CallbackHandler.send(_context, null, null,
					ImManager.defaultCallback);
		}
	}

	public static void cancelNotification() {
		if (notif != null) {
			notif.cancel(notificationId);
		}
	}

	AlarmManager alarmManager = null;
	PendingIntent alarmIntent = null;

	public final void refreshMessages(boolean alarming) {
		ImManager.getInstance().sendFile(context, alarming,
				new MessageCallback(this));
	}

	public final void showDefaultNotification() {
		int id = ImManager.getIconResId();
		showNotification(context, id);
	}

	@Override
	public void onCreate() {
		LogUtils.logDebug("GetMsgService", "onCreate.");
		super.onCreate();
		if (notif == null) {
			notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		notif.cancel(notificationId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.logDebug("GetMsgService",
				"onStart: (startId: " + String.valueOf(startId));
		startMsgService(this);
	}
}
