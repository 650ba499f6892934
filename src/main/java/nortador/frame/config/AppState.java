/*
 * Plain static boolean flags, all false at start, read and written across modules with no
 * synchronization or change notification. Nothing in this class resets a flag; whoever acts on one
 * has to clear it.
 */
package nortador.frame.config;

/**
 * 程序各模块之间共享的状态标志。
 */
public final class AppState {
	/** 消息列表需要刷新 */
	public static boolean refreshNeeded = false;
	/** 程序在前台 */
	public static boolean appActive = false;
	public static boolean dataChanged = false;
	/** 正在退出当前服务器 */
	public static boolean exiting = false;
	/** 被服务器踢下线 */
	public static boolean kicked = false;
	public static boolean relogin = false;
	/** 附近的人已加载 */
	public static boolean nearbyLoaded = false;
	/** 定位已完成 */
	public static boolean locationReady = false;
	/** 会话已删除或改变 */
	public static boolean messagesChanged = false;
	public static boolean needRefreshFriends = false;
	public static boolean needRefreshMsg = false;
	public static boolean needRefreshOnline = false;
	/** 会话已结束，不再自动登录 */
	public static boolean sessionReady = false;
	public static boolean sessionPending = false;
	/** 后台服务已停止 */
	public static boolean suspended = false;
}
