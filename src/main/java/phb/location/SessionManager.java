/*
 * Keeps the user's session: it starts logins, interprets their results, tracks online state and
 * stores the profile. Outgoing requests pass through MessageInterceptor, which calls
 * interceptRequest to start a login while the session is not ready. sendRequest sends the login,
 * and LoginResultCallback delivers the result to handleResponse and then endLogin. The loggingIn
 * flag, guarded by AppUtils.lock, allows one login at a time. The callbacks and the interceptor
 * reach the manager through the static instance field. saveUserData and loadUserData write and
 * read the profile in userInfo from a file named after the user.
 */
package phb.location;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import nortador.frame.ManagedRequest;
import nortador.frame.ServerConfig;
import nortador.frame.base.Callback;
import nortador.frame.base.CacheDir;
import nortador.frame.base.Request;
import nortador.frame.config.AppState;
import nortador.frame.util.Base64;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;
import nortador.friend.AppUtils;
import nortador.lbmp.LbmpManager;

public final class SessionManager extends ManagedRequest {
	/**
	 * Static handle used by the callbacks, the interceptor and the static getters; the getters
	 * return defaults when it is null, and finalize clears it.
	 */
	public static SessionManager instance = null;
	/**
	 * Handed by reference to each new LoginRequest, so login replies fill it directly.
	 */
	public RequestBase userInfo = new RequestBase();
	public String sessionTag = null;
	public int state = 0;
	/**
	 * True while a login is in flight; it is only read and changed under AppUtils.lock.
	 */
	protected boolean loggingIn = false;
	/**
	 * The same callback object is attached to every LoginRequest this manager builds.
	 */
	private Callback sessionCallback = new LoginResultCallback(this);

	public SessionManager(Context ctx) {
		super(ctx);
		// The interceptor gates every request; on network error onNetError goes offline, onFinish
		// runs the session-error handling, and onSuccess goes back online.
		this.interceptor = new MessageInterceptor();
		this.onNetError = new OfflineCallback();
		this.onFinish = new SessionErrorCallback();
		this.onSuccess = new ReconnectCallback();
	}

	/**
	 * 获取版本名称。
	 */
	public static String getEditionName(int editionId) {
		// For example, 2 returns the third label; any id outside 0 to 3, negatives included, falls
		// to the default label.
		String s = "";
		switch (editionId) {
		case 0: // 初级版
			s = "(初级版)";
			break;
		case 1: // 中级版
			s = "(中级版)";
			break;
		case 2: // 高级版
			s = "(高级版)";
			break;
		case 3: // 免费版
			s = "(免费版)";
			break;
		default:
			s = "(未知版本)";
			break;
		}

		return s;
	}

	/**
	 * 发送登录请求。仅供内部使用。
	 */
	private void sendRequest(Request req, String userName, String password,
			boolean slient, Callback callback) {
		// A true result means another login is running; callback has then already run with null,
		// and nothing is sent.
		if (!this.tryBeginLogin(callback)) {
			LoginRequest loginReq;
			// A LoginRequest handed back by interceptRequest is resent as is: its old error is
			// cleared, and silent stays true only for the span of the send call.
			if (req instanceof LoginRequest) {
				loginReq = (LoginRequest) req;
				loginReq.errorMessage = "";
				loginReq.silent = true;
			} else { // 创建一个新的登陆请求。
				loginReq = new LoginRequest();
				loginReq.userInfo = this.userInfo;
				loginReq.userName = userName;
				loginReq.title = password;
				// Client id sent as CID, in the form Android: followed by the device's Android id.
				loginReq.content = "Android:"
						+ CommonUtils.getAndroidId(this.context);
				// finishCallback reports to the caller, while callback routes the result through
				// LoginResultCallback into handleResponse.
				loginReq.finishCallback = callback;
				loginReq.callback = this.sessionCallback;
				loginReq.cacheOnSuccess = true;
				loginReq.fallbackToCache = true;
			}

			// The two-argument sendRequest inherited from the parent class performs the send.
			this.sendRequest(loginReq, slient);
			loginReq.silent = false;
		}
	}

	/**
	 * Claims the single login slot. If the slot is taken, it runs errorCallback with null and
	 * returns true. Otherwise it sets loggingIn and returns false. The check and the set share one
	 * lock, so two threads cannot both claim the slot.
	 */
	private boolean tryBeginLogin(Callback errorCallback) {
		synchronized (AppUtils.lock) {
			if (this.loggingIn) {
				if (errorCallback != null) {
					errorCallback.exec(null);
				}
				LogUtils.logDebug("Login", "已经有一个登录请求");
				return true;
			}

			this.loggingIn = true;
		}

		LogUtils.logDebug("Login", "开始登录...");
		return false;
	}

	/**
	 * 获取当前用户所在城市的代码。
	 */
	public static int getCityCode() {
		// Falls back to 0 when there is no manager or no profile.
		return instance != null && instance.userInfo != null ? instance.userInfo.cityCode
				: 0;
	}

	/**
	 * 获取当前用户对应的代理商电话。
	 */
	public static String getAgentTel() {
		// An empty stored agent number also falls back to the fixed default.
		return instance != null && instance.userInfo != null
				&& !TextUtils.isEmpty(instance.userInfo.agentTel) ? instance.userInfo.agentTel
				: "4001234567";
	}

	/**
	 * 获取当前用户的用户资料文件路径。
	 */
	private String getUserDataPath() {
		// The file is named after userName under userdata/ in the cache dir. Its parent
		// directory is created before the path is returned.
		String dataPath = CacheDir.getDefaultCacheDir() + "userdata/"
				+ this.userName + ".data";
		CommonUtils.deletePath(dataPath);
		CommonUtils.createDirectory(CommonUtils.getParentPath(dataPath));
		return dataPath;
	}

	final void endLogin() { // 登录已经完成或失败，允许下一个登录请求。
		synchronized (AppUtils.lock) {
			// Cleared under the same lock that tryBeginLogin uses to claim the slot.
			this.loggingIn = false;
		}

		LogUtils.logDebug("Login", "登录结束");
	}

	public final void modifyProfile(int icon, String nick, Callback callback) {
		// When icon and nick are unchanged, no request is sent and callback runs at once with
		// null. The comparison reads instance rather than this, so instance must be set.
		if (icon == instance.userInfo.icon && TextUtils.equals(nick, instance.userInfo.nick)) {
			if (callback != null) {
				callback.exec(null);
			}
		} else {
			ModifyProfileRequest req = new ModifyProfileRequest();
			req.userName = this.userName;
			req.icon = icon;
			req.nick = nick;
			req.finishCallback = callback;
			// On success, ProfileUpdateCallback copies the new values into userInfo and saves the
			// file.
			req.callback = new ProfileUpdateCallback(this);
			this.sendRequest(req, true);
		}
	}

	protected final void handleResponse(Object data) {
		// Only non-silent LoginRequest results count. With no error message, resultOk decides the
		// online state. With an error, userName and password are still taken, and the current
		// online state is applied again.
		if (data.getClass() == LoginRequest.class) {
			LoginRequest loginData = (LoginRequest) data;
			if (!loginData.silent) {
				if (loginData.errorMessage == null
						|| loginData.errorMessage.length() == 0) {
					if (loginData.resultOk) {
						if (ServerConfig.host == null
								|| ServerConfig.host.length() == 0) {
							// 如果用户已经指定了服务器IP，则不重新绑定。
							ServerConfig.host = loginData.host;
						}

						ServerConfig.port = loginData.port;
						// userName must be set before saveUserData, which names the file after
						// it and writes nothing when it is empty.
						this.userName = loginData.userName;
						this.password = loginData.title;
						// The session string taken from the login reply becomes the shared server
						// session.
						ServerConfig.setSession(loginData.extra);
						this.lastTime = loginData.addTime;
						this.setOnline(true);
						// 保存用户数据到本地备用。
						this.saveUserData();
					} else {
						this.setOnline(false);
					}
				} else {
					this.userName = loginData.userName;
					this.password = loginData.title;
					// Setting the unchanged online value still re-syncs LbmpManager.
					this.setOnline(this.online);
				}

				// Every handled non-silent result sets loggedIn, which lets sync requests through
				// MessageInterceptor. It also clears sessionReady, so interceptRequest can start
				// logins again until complete runs.
				this.loggedIn = true;
				AppState.sessionReady = false;
				AppState.sessionPending = false;
				if (this.onError != null) {
					this.onError.exec(data); // 通知其它模块登录结果。
				}
			}
		}
	}

	/**
	 * 根据指定的用户名和密码登录一次。
	 */
	public final void login(String userName, String password, boolean slient,
			Callback callback) {
		// Passing null as the request makes sendRequest build a fresh LoginRequest.
		this.sendRequest(null, userName, password, slient, callback);
	}

	public final void requestSecurityCode(String mobile, Callback callback) {
		// A null mobile sends nothing and never runs callback.
		if (mobile != null) {
			// 如果开启了自定义服务器IP，则更新服务器IP地址。
			if (!android.text.TextUtils
					.isEmpty(PtConfig.instance.customServerIp)) {
				ServerConfig
						.parseServer(PtConfig.instance.customServerIp
								+ ":"
								+ String.valueOf(PtConfig.instance.customServerPort));
			}

			GetSCRequest req = new GetSCRequest();
			req.userName = mobile;
			req.finishCallback = callback;
			this.sendRequest(req, true);
		}
	}

	public final void interceptRequest(Request req) {
		// Acts only while sessionReady is false. A LoginRequest first releases the login flag so
		// it can be resent. Other requests start a login using the stored userName and password, or
		// do nothing when userName is empty.
		if (!AppState.sessionReady) {
			// For a LoginRequest the stored userName may be empty, because sendRequest reuses that
			// request and ignores the credentials passed to it.
			boolean isLoginRequest = req instanceof LoginRequest;
			if (isLoginRequest) {
				this.endLogin();
			} else if (TextUtils.isEmpty(this.userName)) {
				return;
			}

			// For any other request, a fresh non-silent login is built from the stored credentials
			// with no finish callback.
			this.sendRequest(req, this.userName, this.password, false, null);
		}
	}

	public final void setOnline(boolean online) {
		// LbmpManager is switched to match the online state.
		this.online = online;
		LbmpManager.setEnabled(online);
	}

	@Override
	public final void complete(boolean slient, Callback callback) {
		// Setting sessionReady stops interceptRequest from starting further logins.
		AppState.sessionReady = true;
		// When slient is set, the manager is online and a profile exists, a logout request is sent
		// first, and ReloadCallback finishes the work through superComplete. Otherwise the parent
		// completes at once.
		if (slient && this.online && this.userInfo != null) {
			ExitLoginRequest exitRequest = new ExitLoginRequest();
			exitRequest.userName = this.userName;
			exitRequest.finishCallback = callback;
			exitRequest.callback = new ReloadCallback(this, slient);
			this.sendRequest(exitRequest, slient);
		} else {
			super.complete(slient, callback);
		}
	}

	/**
	 * 直接调用父类的 complete，跳过退出登录请求。
	 */
	final void superComplete(boolean slient, Callback callback) {
		super.complete(slient, callback);
	}

	public final String getDisplayName() {
		// Order of preference: nick, then real name, then userName.
		if (!TextUtils.isEmpty(this.userInfo.nick)) {
			return this.userInfo.nick;
		} else {
			// For example, an empty nick with real name Li yields Li; if both are empty, the
			// result is userName.
			return !TextUtils.isEmpty(this.userInfo.realName) ? this.userInfo.realName
					: this.userName;
		}
	}

	/**
	 * 保存用户信息到本地。
	 */
	public final void saveUserData() {
		// Nothing is written without a userName or without user info. Write errors are printed
		// and swallowed.
		if (!TextUtils.isEmpty(this.userName)) {
			String filePath = this.getUserDataPath();
			JSONObject dataObject = new JSONObject();
			JSONObject userObject;
			if (this.userInfo != null) {
				userObject = new JSONObject();
				// These keys must match the ones read in loadUserData, e.g. u for userId.
				userObject.put("u", this.userId);
				userObject.put("AgentSite", this.userInfo.agentSite);
				userObject.put("AgentTel", this.userInfo.agentTel);
				userObject.put("CityCode", this.userInfo.cityCode);
				userObject.put("Icon", this.userInfo.icon);
				userObject.put("IdCardNo", this.userInfo.idCardNo);
				userObject.put("Level", this.userInfo.level);
				userObject.put("NickName", this.userInfo.nick);
				userObject.put("Phone", this.userInfo.phone);
				userObject.put("RealName", this.userInfo.realName);
				userObject.put("Tel", this.userInfo.tel);
				userObject.put("XSZCardNo", this.userInfo.xszCardNo);
				dataObject.put("user", userObject);
				try {
					// Passing false truncates any existing file instead of appending to it.
					FileOutputStream fos = new FileOutputStream(filePath, false);
					try {
						// The JSON is encoded with Base64.encodeUtf16, and getBytes uses the
						// platform default charset; loadUserData reverses both steps in the same
						// order.
						String text = Base64.encodeUtf16(dataObject
								.toJSONString());
						byte[] buffer = text.getBytes();
						fos.write(buffer, 0, buffer.length);
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void queryLocation(String text, Callback callback) {
		// Null or empty text sends nothing and runs callback with null.
		if (text == null || text.length() == 0) {
			if (callback != null) {
				callback.exec(null);
			}
		} else {
			QueryLocationRequest req = new QueryLocationRequest();
			req.userName = this.userName;
			req.location = text;
			// Here the caller's callback is the response callback, not finishCallback.
			req.callback = callback;
			this.sendRequest(req, true);
		}
	}

	public final void loadUserData() {
		// Nothing is loaded without a userName, because the file path is built from it.
		if (TextUtils.isEmpty(this.userName)) {
			return;
		}

		if (this.userInfo == null) {
			// A missing profile is recreated so the stored fields have somewhere to go.
			this.userInfo = new RequestBase();
		}

		String filePath = this.getUserDataPath();
		try {
			if (CommonUtils.fileExists(filePath)) {
				FileInputStream fis = new FileInputStream(filePath);
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream(
							1024);
					byte[] buffer = new byte[8192];
					// Reads the whole file in 8 KB chunks until read returns -1.
					while (true) {
						int count = fis.read(buffer);
						if (count == -1) {
							break;
						}

						stream.write(buffer, 0, count);
					}

					String text = new String(stream.toByteArray());
					JSONObject dataObject = (JSONObject) JSONObject
							.parseObject(Base64.decodeUtf16(text));
					if (dataObject == null)
						return;
					JSONObject userObject = dataObject.getJSONObject("user");
					if (userObject != null) {
						// Fields are read back under the keys written by saveUserData; absent int
						// keys give 0.
						this.userId = userObject.getIntValue("u");
						this.userInfo.agentSite = userObject
								.getString("AgentSite");
						this.userInfo.agentTel = userObject
								.getString("AgentTel");
						this.userInfo.cityCode = userObject
								.getIntValue("CityCode");
						this.userInfo.icon = userObject.getIntValue("Icon");
						this.userInfo.idCardNo = userObject
								.getString("IdCardNo");
						this.userInfo.level = userObject.getIntValue("Level");
						this.userInfo.nick = userObject.getString("NickName");
						this.userInfo.phone = userObject.getString("Phone");
						this.userInfo.realName = userObject
								.getString("RealName");
						this.userInfo.tel = userObject.getString("Tel");
						this.userInfo.xszCardNo = userObject
								.getString("XSZCardNo");
					}
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			// Read and parse errors are printed; fields assigned before the failure keep their new
			// values.
			e.printStackTrace();
		}
	}

	public final int getIcon() {
		// Returns 0 when there is no profile.
		return this.userInfo == null ? 0 : this.userInfo.icon;
	}

	public final int getLevel() {
		// Returns -1 when there is no profile.
		return this.userInfo == null ? -1 : this.userInfo.level;
	}

	@Override
	protected final void finalize() {
		try {
			// The profile is saved before the shared instance and the interceptor are released;
			// any Throwable is printed and not rethrown.
			this.saveUserData();
			instance = null;
			this.interceptor = null;
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
