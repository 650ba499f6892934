/*
 * Connects NetworkRequest to a TcpClient. The client is kept between calls and updated to the
 * current host, port and timeout before each connect.
 */
package nortador.frame.base;

import nortador.frame.net.TcpClient;

/**
 * 基于TCP协议的通讯请求。
 */
public abstract class TcpRequest extends NetworkRequest {
	private TcpClient connection = null;
		
	protected final boolean connect(){
		boolean result = false;
		if (!this.checkConfig()) return false;
		
		// The client is created once per request object and then reused, with host and port copied
		// again on each connect.
		if (this.connection == null){
			connection = new TcpClient(host, port);			
		}else {
			connection.host = host;
			connection.port = port; 
		}
		connection.setTimeout(this.timeoutMillis);
		
		result = connection.connect();
		if (!result){
			this.errorMessage = "连接服务器失败。";
		}
		
		return result;
	}
	
	public final TcpClient getConnection(){
		return connection;
	}
}
