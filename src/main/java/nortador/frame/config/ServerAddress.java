/*
 * Mutable pair of host text and port describing one server endpoint.
 */
package nortador.frame.config;

public final class ServerAddress {
	
	// IP地址或域名。
	public String host;
	// 端口号。
	public int port;
	
	public ServerAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

}
