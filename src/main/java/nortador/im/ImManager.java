/*
 * Gathers the IM layer's operations in one place. Static methods forward to a NearbyService
 * delegate and fall back to null, 0, false or "" when none is set. The singleton instance builds
 * request objects and hands each one to the BaseRequestHandler given through setSession.
 * setDelegate and setSession must run first: without a delegate the account prefix is "", and
 * without a session every request is dropped without calling its callback. Input checks reject bad
 * arguments up front, in most methods by calling the callback with null.
 */
package nortador.im;

import com.NortaDor.Het.R;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.im.session.ImSession;
import nortador.frame.BaseRequestHandler;
import nortador.frame.base.Callback;
import nortador.frame.base.Request;
import nortador.frame.util.CommonUtils;

public final class ImManager {
    /**
     * Single shared instance, created on first use by getInstance or setSession.
     */
    protected static ImManager instance;
    public static Callback defaultCallback;
    public static Callback fallbackCallback;
    /**
     * Read by every static accessor below; while it is null they return defaults instead of
     * failing.
     */
    private static NearbyService delegate;
    public static int typeText;
    public static int typeSound;
    public static int typeImage;
    public static int statusSent;
    public static int statusFailed;
    public static int statusRead;
    public static int statusPending;
    public static int statusDone;
    public static int statusCancel;
    /**
     * Executes each built request; while it is null, sendRequest does nothing.
     */
    public BaseRequestHandler session;
    public Callback sendCallback;
    /**
     * Set to a MessageDispatcher in the constructor and attached as finishCallback to message-send
     * and download requests.
     */
    public Callback messageCache;
    public Callback resultCallback;

    static {
        // Every static starts at null or 0, so the accessors return their defaults until
        // setDelegate runs.
        instance = null;
        delegate = null;
        defaultCallback = null;
        fallbackCallback = null;
        typeText = 0;
        typeSound = 0;
        typeImage = 0;
        statusSent = 0;
        statusFailed = 0;
        statusRead = 0;
        statusPending = 0;
        statusDone = 0;
        statusCancel = 0;
    }

    private ImManager() {
        this.sendCallback = null;
        this.messageCache = null;
        this.resultCallback = null;
        // Replaces the null assigned two lines up, so every instance starts with a dispatcher.
        this.messageCache = new MessageDispatcher();
    }

    protected static final String getText(int id) {
        // Returns the delegate's label for the id, or null when no delegate is set.
        return delegate == null ? null : delegate.getLabel(id);
    }

    public static ImManager getInstance() {
        // Double-checked creation under AppUtils.lock, so two threads arriving together still
        // build only one instance.
        if (instance == null) {
            synchronized (AppUtils.lock) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the instance when needed, then replaces its handler. The instance is returned so
     * callers can chain a request call.
     */
    public static ImManager setSession(BaseRequestHandler baseRequestHandler) {
        if (instance == null) {
            synchronized (AppUtils.lock) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        instance.session = baseRequestHandler;
        return instance;
    }

    protected static void startMsgService(Context context) {
        // Without a delegate the icon id passed is 0.
        GetMsgServiceBase.showNotification(context, getIconResId());
    }

    protected static void notifyUserChange(Context context, FeedItem feedItem) {
        if (delegate != null) {
            delegate.openUser(context, feedItem);
        }
    }

    protected static void notifyCallback(Context context, Callback callback) {
        if (delegate != null) {
            delegate.runTask(context, callback);
        }
    }

    /**
     * Answers an invitation, accepting or refusing it. Without a delegate the callback gets null at
     * once; otherwise it gets the ImSession request.
     */
    protected static void dispatchMessage(Context context, ChatMessage chatMessage, boolean accept, Callback callback) {
        if (delegate == null) {
            if (callback != null) {
                callback.exec(null);
            }
        } else {
            ImSession imSession = new ImSession();
            imSession.keyPrefix = getAccountName();
            imSession.invitation = chatMessage;
            imSession.active = accept;
            imSession.callback = callback;
            // Goes through sendRequest, so with no session set the callback is never run.
            getInstance().sendRequest(imSession);
        }
    }

    private void sendRequest(Request request) {
        // A request made before setSession is silently lost, and its callback never fires.
        if (this.session != null) {
            this.session.execute(request);
        }
    }

    public static void setDelegate(NearbyService nearbyService) {
        // Passing null returns every accessor to its default value.
        delegate = nearbyService;
    }

    protected static void notifyList(FriendListView friendListView, List list) {
        if (delegate != null) {
            delegate.fillList(friendListView, list);
        }
    }

    public static int getIcon() {
        return delegate == null ? 0 : delegate.getIcon();
    }

    protected static void openSelfInfo(Context context) {
        if (delegate != null) {
            delegate.openSelfInfo(context);
        }
    }

    public static String getAccountName() {
        return delegate == null ? "" : delegate.getAccountName();
    }

    protected static boolean ensureMsgService(Context context) {
        return delegate == null ? false : delegate.ensureMsgService(context);
    }

    public static int getLoginState() {
        return delegate == null ? 0 : delegate.getStatus();
    }

    protected static void unbindMsgService(Context context) {
        if (delegate != null) {
            delegate.unbindMsgService(context);
        }
    }

    public static int getLevel() {
        return delegate == null ? 0 : delegate.getLevel();
    }

    protected static String getLocationJson() {
        return delegate == null ? null : delegate.getLocationJson();
    }

    protected static int getIconResId() {
        // Gives the launcher drawable only while a delegate is set; the value itself does not come
        // from the delegate.
        return delegate == null ? 0 : R.drawable.ic_launcher;
    }

    protected static void stopFastMode() {
        if (delegate != null) {
            delegate.stopFastMode();
        }
    }

    protected static double getLatitude() {
        return delegate == null ? 0.0d : delegate.getLatitude();
    }

    protected static double getLongitude() {
        return delegate == null ? 0.0d : delegate.getLongitude();
    }

    protected static long getTimeout() {
        // Returns the delegate's getTimestamp value, or 0 without a delegate.
        return delegate == null ? 0 : delegate.getTimestamp();
    }

    public final void sendLocation(double lat, double lng, int filterType, boolean readCacheFirst, ArrayList users, Callback callback) {
        // A null users list or a coordinate below 1.0 (for example lat 0.5) ends the call, with
        // callback.exec(null) when there is a callback. The values are then 0.0 from getLatitude
        // without a delegate, and such calls never reach the network.
        if (users == null || lat < 1.0d || lng < 1.0d) {
            if (callback != null) {
                callback.exec(null);
                return;
            }
            return;
        }
        NearUserRequest nearUserRequest = new NearUserRequest();
        nearUserRequest.keyPrefix = getAccountName();
        nearUserRequest.lat = lat;
        nearUserRequest.lng = lng;
        nearUserRequest.users = users;
        nearUserRequest.filterType = filterType;
        nearUserRequest.callback = callback;
        // The request may read its cache first, treats cached data younger than 10000 as fresh,
        // and writes its result back to the cache on success.
        nearUserRequest.cacheMaxAge = 10000;
        nearUserRequest.readCacheFirst = readCacheFirst;
        nearUserRequest.cacheOnSuccess = true;
        sendRequest(nearUserRequest);
    }

    public final void sendFile(Context context, boolean checkWifi, Callback callback) {
        String token = getAccountName();
        // With an empty account name nothing is sent and the callback is never run.
        if (!TextUtils.isEmpty(token)) {
            // SyncStatusRequest2 is used only when checkWifi is true and Wi-Fi is connected; every
            // other case sends SyncStatusRequest.
            if (!checkWifi || !CommonUtils.isWifiConnected(context)) {
                SyncStatusRequest syncStatusRequest = new SyncStatusRequest();
                syncStatusRequest.keyPrefix = token;
                syncStatusRequest.callback = callback;
                sendRequest(syncStatusRequest);
                return;
            }
            SyncStatusRequest2 syncStatusRequest2 = new SyncStatusRequest2();
            syncStatusRequest2.keyPrefix = token;
            syncStatusRequest2.callback = callback;
            sendRequest(syncStatusRequest2);
        }
    }

    public final void sendText(String subject, String extra, String path, int size, ChatMessage chatMessage, Callback callback) {
        // Sends when both path and subject are non-empty, or when a message with direction 0 is
        // given, for example a resend with empty path and subject. Otherwise the callback gets
        // null.
        if ((path != null && subject != null && path.length() != 0 && subject.length() != 0) || (chatMessage != null && chatMessage.direction == 0)) {
            MessageSendRequest messageSendRequest = new MessageSendRequest();
            messageSendRequest.keyPrefix = getAccountName();
            // The header is the delegate's name, or null without a delegate.
            messageSendRequest.header = delegate != null ? delegate.getName() : null;
            messageSendRequest.path = path;
            messageSendRequest.info = chatMessage;
            messageSendRequest.size = size;
            // seq comes from getIcon(), which is 0 without a delegate.
            messageSendRequest.seq = getIcon();
            messageSendRequest.subject = subject;
            messageSendRequest.extra = extra;
            messageSendRequest.callback = callback;
            messageSendRequest.finishCallback = this.messageCache;
            sendRequest(messageSendRequest);
        } else if (callback != null) {
            callback.exec(null);
        }
    }

    public final void setCache(String key, String data, Callback callback) {
        if (TextUtils.isEmpty(key) || data == null) {
            if (callback != null) {
                callback.exec(null);
            }
            return;
        }
        CacheSetRequest cacheSetRequest = new CacheSetRequest();
        // The data is stored with compression and a timeout of 259200000.
        cacheSetRequest.timeout = 259200000;
        cacheSetRequest.key = key;
        cacheSetRequest.data = data;
        cacheSetRequest.useCompression = true;
        cacheSetRequest.callback = callback;
        sendRequest(cacheSetRequest);
    }

    public final void searchFriend(String keyword, Callback callback) {
        // An empty or null keyword returns at once, with null passed to the callback when there is
        // one.
        if (keyword == null || keyword.length() == 0) {
            if (callback != null) {
                callback.exec(null);
            }
            return;
        }
        UserListRequest userListRequest = new UserListRequest();
        // The user search may answer from cache before asking the server.
        userListRequest.readCacheFirst = true;
        userListRequest.keyPrefix = getAccountName();
        userListRequest.keyword = keyword;
        userListRequest.callback = callback;
        sendRequest(userListRequest);
    }

    public final void sendAttachment(String key, boolean delete, Callback callback) {
        // With no callback nothing happens at all, not even for a valid key.
        if (callback != null) {
            if (TextUtils.isEmpty(key)) {
                callback.exec(null);
                return;
            }
            CacheDeleteRequest cacheDeleteRequest = new CacheDeleteRequest();
            cacheDeleteRequest.key = key;
            cacheDeleteRequest.delete = delete;
            cacheDeleteRequest.callback = callback;
            // The request is capped at a maxSize of 1048576 (1024 × 1024).
            cacheDeleteRequest.maxSize = 1048576;
            sendRequest(cacheDeleteRequest);
        }
    }

    public final void sendPending(Callback callback) {
        // Has no input check: it is always built and passed on, and it is still dropped when no
        // session is set.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.keyPrefix = getAccountName();
        downloadRequest.callback = callback;
        downloadRequest.finishCallback = this.messageCache;
        sendRequest(downloadRequest);
    }
}
