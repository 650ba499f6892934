/*
 * Runs callbacks on the main thread. send wraps the context, data, tag and callback in a
 * CallbackMessage and posts it as MESSAGE_GENERAL to a new handler bound to the context's main
 * looper. handleMessage then calls exec with that whole message rather than with the bare data.
 * MESSAGE_REQUEST messages carry a Request, and handleMessage calls its notifyCallbacks instead.
 */
package nortador.frame.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {

	public final static int MESSAGE_REQUEST = 1;

	public final static int MESSAGE_GENERAL = 2;

	public static void send(Context context, Object data, String tag,
			nortador.frame.base.Callback callback) {
		CallbackMessage message = new CallbackMessage();
		message.context = context;
		message.data = data;
		message.tag = tag;
		message.callback = callback;
		// With a null context nothing is posted, so the callback never runs.
		if (context != null) {
			CallbackHandler handler = new CallbackHandler(context.getMainLooper());
			Message msg = new Message();
			msg.obj = message;
			msg.what = MESSAGE_GENERAL;
			handler.sendMessage(msg);
		}
	}

	public CallbackHandler() {
	}

	public CallbackHandler(Looper looper) {
		super(looper);
	}

	/**
	 * handle message for handler
	 * 
	 * @param msg
	 *            Message
	 * 
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MESSAGE_REQUEST:// the message carries a request
			if (msg.obj != null) {
				try {
					Request request = null;
					try {
						// asSubclass throws for any object that is not a Request. request then
						// stays null, the call below fails inside the outer try, and the message
						// is dropped without a trace.
						Class clazz = msg.obj.getClass().asSubclass(
								Request.class);
						if (clazz != null) {
							request = (Request) msg.obj;
						}
					} catch (Exception ex) {
					}
					request.notifyCallbacks();
				} catch (Exception ex) {
				}
			}
			break;
		case MESSAGE_GENERAL:// the message carries a CallbackMessage
			// The class must match exactly, so subclasses of CallbackMessage are not delivered.
			if (msg.obj != null && msg.obj.getClass() == CallbackMessage.class) {
				try {
					CallbackMessage message = (CallbackMessage) msg.obj;
					if (message.callback != null) {
						message.callback.exec(message);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
