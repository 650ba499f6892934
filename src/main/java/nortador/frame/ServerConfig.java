/*
 * Keeps the current server host, port and session in static fields shared by all requests. parse
 * fills host and port from an address string through HostParser. applyTo fills in a request's
 * missing server, falling back to the first configured server. The fields keep their values until
 * parse or applyTo replaces them.
 */
package nortador.frame;

import nortador.frame.base.NetworkRequest;
import nortador.frame.config.ServerAddress;

/**
 * 当前使用的通讯服务器与会话。未指定服务器时，取服务端配置中的第一个服务器。
 */
public final class ServerConfig {
	public static String host = "";
	public static int port = 0;
	public static String session = "";

	public static String getSession() {
		return session;
	}

	public static void setSession(String value) {
		// A null passed here is never stored; it becomes the empty string.
		session = value == null ? "" : value;
	}

	/** 解析“IP地址:端口号”，正确时设为当前服务器。 */
	public static boolean parse(String address) {
		// On a failed parse, host and port keep their earlier values.
		if (!HostParser.parse(address))
			return false;
		host = HostParser.host;
		port = HostParser.port;
		return true;
	}

	public static void parseServer(String address) {
		// The parse result is dropped.
		parse(address);
	}

	public static boolean isConfigMissing() {
		return !nortador.frame.config.ServerConfig.serversLoaded;
	}

	/** 请求未指定服务器时，使用当前服务器；当前服务器为空时，先取配置中的第一个服务器。 */
	static void applyTo(NetworkRequest request) {
		// A request that already names a non-empty host keeps its own host and port.
		if (request.host != null && request.host.length() != 0)
			return;
		if ((host == null || host.length() == 0) && !isConfigMissing()) {
			// The first entry is copied into the shared fields, so later requests reuse it without
			// reading the configuration again.
			ServerAddress addr = (ServerAddress) nortador.frame.config.ServerConfig.nortadorServers.get(0);
			host = addr.host;
			port = addr.port;
		}
		request.host = host;
		request.port = port;
	}
}
