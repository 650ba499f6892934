/*
 * Holds one process-wide LbmpManager and offers static accessors for its account, nickname, role
 * id and enabled flag. init creates or refreshes it under a shared lock and sets up its services
 * each time. The notify, submit and query helpers forward to one registered LbmpActionHandler and
 * do nothing when none is set. The query helpers instead call back with null when the handler or
 * location service is missing, so a waiting caller still gets an answer.
 */
package nortador.lbmp;

import android.content.Context;

import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;

import java.util.Date;
import java.util.List;

public final class LbmpManager extends LbmpPanel {

	/**
	 * Null until the first init; every static getter checks this and returns null, 0 or false
	 * before then.
	 */
	private static LbmpManager manager = null;
	
    /**
     * Set only through setListener, separately from init; a new handler replaces the old one.
     */
    private static LbmpActionHandler listener = null;
	
	/**
	 * Creates the singleton once under AppUtils.lock. Later calls keep that object but overwrite
	 * its context, credentials and callbacks. Argument order differs from the constructor, which
	 * takes roleId second.
	 */
	public static LbmpManager init(Context context, String account, String nickName, int roleId,
			Callback callback, Callback error_callback, Callback cancel_callback) {
		synchronized (AppUtils.lock) {
			if (manager == null) {
				manager = new LbmpManager(context, roleId, account, nickName, callback, error_callback, cancel_callback);
			} else {
				// Points the inherited instance field back at this singleton before its fields are
				// overwritten.
				instance = manager;
                manager.context = context;
                manager.roleId = roleId; manager.account = account; manager.nickName = nickName;
                manager.onResult = callback; manager.onError = error_callback; manager.onCancel = cancel_callback;
			}
			// Runs on both the first and later init calls, so services are set up again with the
			// newest context.
			manager.initServices(context);
		}
		return manager;
	}

	private LbmpManager(Context context, int roleId, String account, String nickName, 
			Callback callback, Callback error_callback, Callback cancel_callback) {
		// The parent constructor receives the cancel callback before the error callback.
		super(context, roleId, account, nickName, callback, cancel_callback, error_callback);
	}

	public static String getAccount() {
		return manager == null ? null : manager.account;
	}

	public static String getNickName() {
		return manager == null ? null : manager.nickName;
	}

	public static int getCityId() {
		// Returns the roleId given to init, or 0 before init.
		return manager == null ? 0 : manager.roleId;
	}

	/**
	 * Reached through the static setter and getter; setEnabled before init has no effect.
	 */
	public boolean enabled = false;
	
	public static void setEnabled(boolean value) {
		if (manager != null) {
			manager.enabled = value;
		}
	}
	
	public static boolean isEnabled() {
		return manager == null ? false : manager.enabled;
	}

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
	 * With no handler, a non-null callback runs at once with null; with neither, nothing happens.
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
		// Falls back to a null result when init has not run or the location service is missing.
		if (manager == null || manager.locationService == null) {
			if (callback != null) {
				callback.exec(null);
			}
			return;
		}
		manager.locationService.queryHistory(vrql, fromTime, toTime, filters, callback);
	}

}
