package nortador.lbmp;

import android.content.Context;

import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;

import java.util.Date;
import java.util.List;

public final class LbmpManager extends LbmpPanel {

	private static LbmpManager instance2 = null;
	
    private static LbmpActionHandler listener = null;
	
	/**
	 * Creates the singleton once under AppUtils.lock. Later calls keep that object but overwrite
	 * its context, credentials and callbacks. Argument order differs from the constructor, which
	 * takes tokenType second.
	 */
	public static LbmpManager init(Context context, String appDir, String appKey, int tokenType,
			Callback callback, Callback error_callback, Callback cancel_callback) {
		synchronized (AppUtils.lock) {
			if (instance2 == null) {
				instance2 = new LbmpManager(context, tokenType, appDir, appKey, callback, error_callback, cancel_callback);
			} else {
				// On repeat calls, instance is also pointed at the existing singleton.
				instance = instance2;
                instance2.context = context;
                // tokenType is stored as roleId, appDir as account and appKey as token.
                instance2.roleId = tokenType; instance2.account = appDir; instance2.token = appKey;
                instance2.onResult = callback; instance2.onError = error_callback; instance2.onCancel = cancel_callback;
			}
			// Runs on every init call, first or repeat, while the lock is still held.
			instance2.initServices(context);
		}
		return instance2;
	}

	private LbmpManager(Context context, int tokenType, String appDir, String appKey, 
			Callback callback, Callback error_callback, Callback cancel_callback) {
		super(context, tokenType, appDir, appKey, callback, cancel_callback, error_callback);
	}

	/**
	 * Before init these getters return null, or 0 for the city id.
	 */
	public static String getAccount() {
		return instance2 == null ? null : instance2.account;
	}

	public static String getToken() {
		return instance2 == null ? null : instance2.token;
	}

	public static int getCityId() {
		return instance2 == null ? 0 : instance2.roleId;
	}

	public boolean enabled = false;
	
	/**
	 * Ignored before init, so isEnabled stays false until an instance exists.
	 */
	public static void setEnabled(boolean value) {
		if (instance2 != null) {
			instance2.enabled = value;
		}
	}
	
	public static boolean isEnabled() {
		return instance2 == null ? false : instance2.enabled;
	}

	/**
	 * The notify and submit methods do nothing while no listener is set.
	 */
	public static void notifyText(Context context, String text) {
		if (listener != null) {
			listener.showMessage(context, text);
		}
	}

    public static void notifyRequest(Context context, FeedItem item) {
    	if (listener != null) {
    		listener.showItemDetail(context, item);
    	}
    }

    public static void notifyTaggedRequest(Context context, FeedItem item, String tag) {
    	if (listener != null) {
    		listener.showItemDetailTitled(context, item, tag);
    	}
    }

	public static void setListener(LbmpActionHandler value) {
		listener = value;
	}

	public static void submitRequest(FeedItem item) {
    	if (listener != null) {
    		listener.handleItem(item);
    	}
    }

	/**
	 * With no listener the callback still runs with null, so callers waiting on it always get an
	 * answer.
	 */
	public static void queryWithCallback(String vrql, Callback callback) {
		if (listener != null) {
			listener.requestAction(vrql, callback);
		} else if (callback != null) {
			callback.exec(null);
		}
	}

	public static void queryLocationHistory(String vrql, Date fromTime, Date toTime, 
			List filters, Callback callback) {
		// A missing instance or history also answers with null rather than skipping the callback.
		if (instance2 == null || instance2.locationService == null) {
			if (callback != null) {
				callback.exec(null);
			}
			return;
		}
		instance2.locationService.queryHistory(vrql, fromTime, toTime, filters, callback);
	}

}
