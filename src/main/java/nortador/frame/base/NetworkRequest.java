/*
 * Runs one client-server exchange with an optional file cache around it. performWork has
 * subclasses fill a RequestPacket through buildRequest. It then reads the cache, the network, or
 * both, depending on readCacheFirst and fallbackToCache. Subclasses supply connect and sendRequest
 * for the transport. handleResponse turns the ResponsePacket into state, resultOk and message. A
 * finally block then writes or deletes the cache file, so the stored file tracks the outcome of
 * the last call.
 */
package nortador.frame.base;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;

public abstract class NetworkRequest extends Request {
	protected static final String TAG = NetworkRequest.class.getName();
	
	/**
	 * Shared by all instances and set only once directory creation succeeds, so a failed creation
	 * is retried on the next cache path lookup.
	 */
	private static boolean cacheDirReady = false;
	
	public String host = "";
	public int port = 0;	
	
	/**
	 * 指示服务器操作是否成功。
	 */
	public boolean resultOk = false;
	public int timeoutMillis = 30000;
	/**
	 * 指示当前数据是否为从缓存中读取。
	 */
	private boolean usedCache = false;
	private int serverCode = 0;
	
	/**
	 * 指示发送给服务器的请求数据包是否启用压缩。
	 * 只有请求包未指定压缩且其附加文本长度大于80时，才会据此启用压缩。
	 */
	public boolean useCompression = false;
	/**
	 * 指示首先读取缓存。
	 */
	public boolean readCacheFirst = false;
	/**
	 * 指示当网络请求失败或出现业务错误后，是否从缓存中读取。
	 */
	public boolean fallbackToCache = false;
	/**
	 * 指示是否将成功的响应内容存储到缓存。
	 * 如果此属性为true并且请求成功，则从网络读取的响应结果会存储到缓存中；否则以前的缓存会被清除。
	 */
	public boolean cacheOnSuccess = false;
	public boolean cacheEnabled = true;
	public long cacheMaxAge = 0;
	public String keyPrefix = "";
	
	/**
	 * Transport hook, called only after connect returned true; its return value means the response
	 * was read, not that the server accepted the command.
	 */
	protected abstract boolean sendRequest(RequestPacket request, ResponsePacket response);
	public abstract void buildRequest(RequestPacket request);
	
	public static long getFileLastModified(final String filePath)
	{
		File f = new File(filePath);
		if (!f.exists()) return 0;
		return f.lastModified();
	}
	
	protected void performWork()
	{
		RequestPacket request = new RequestPacket();
		ResponsePacket response = new ResponsePacket();
		
		// The time offset is truncated to int and used as the session id, so two requests in the
		// same millisecond get equal ids.
		int currentTime = (int)nortador.frame.util.DateConverter.dateOffsetMillis(System.currentTimeMillis());
		request.sessionId = currentTime;
		// Set before buildRequest so subclasses may override it; it is also the first part of the
		// cache key.
		request.userName = keyPrefix;
		// 建立请求包			
		buildRequest(request);
		
		serverCode = request.commandId;
		
		// A commandId of 0 marks an invalid request: it is reported as rq_Error right away, with
		// no network call and no cache read, write or delete.
		if (serverCode == 0)
		{
			response.resultCode = nortador.frame.RequestStatus.rq_Error;
			response.message = "无效请求";
			handleResponse(response);
			return;
		}
		
		// An explicit compressed flag set by buildRequest is kept. Otherwise compression needs
		// useCompression and an extraText longer than 80 characters, so 81 characters compress and
		// 80 do not.
		if (!request.compressed) request.compressed = useCompression && request.extraText.length() > 80 ? true : false; 
		
		boolean hasCache = false;
		// 首先根据需要读取缓存结果
		if (readCacheFirst)
		{
			hasCache = readFromCache(request, response);
		}
		
		// This local shadows the resultOk field; it means data was obtained, from cache or
		// network, while the field means the server code was rq_OK.
		boolean resultOk = hasCache;
		// 如果没有读到缓存，则改为从网络读取
		if (hasCache == false)
		{
			resultOk = requestFromNetwork(request, response);
		}else
		{
			// 表示成功从缓存读到值，将状态调整为已缓存
			usedCache = true;
		}
		// Falls back only when the cache was not already tried first, so the same file is never
		// read twice in one call.
		if (fallbackToCache && !resultOk && !readCacheFirst)
		{
			resultOk = readFromCache(request, response);
			usedCache = resultOk;
		}
		
		// The trimmed message is kept only for rq_Error; other failures keep whatever errorMessage
		// connect or sendRequest left.
		if (response.resultCode == nortador.frame.RequestStatus.rq_Error){
			this.errorMessage = response.message;
			if (this.errorMessage != null){
				this.errorMessage = this.errorMessage.trim();
			}
		}
		
		// 处理服务器响应，并返回
		try
		{
			handleResponse(response);
		}finally
		{
			// 如果需要，保存本次响应结果到缓存
			if (cacheOnSuccess && resultOk)
			{
				// Runs even if handleResponse throws. Data that came from the cache is not written
				// back, so its file age, which isCacheExpired measures, keeps counting from the
				// network fetch.
				if (!usedCache) writeToCache(request, response);
			}
			else
			{
				// Any call that is not a cached success deletes the file, including when
				// cacheOnSuccess is false.
				clearCache(request);
			}
		}		
	}
	
	/**
	 * Returns response.received only for an existing, unexpired file and cacheEnabled; any read or
	 * parse exception is swallowed and yields false.
	 */
	private boolean readFromCache(RequestPacket request, ResponsePacket response){
		boolean result = false;
		try
		{
			String cacheFileName = getCacheFileName(request);
			if (cacheFileName != null && cacheFileName.length() != 0 && cacheEnabled)
			{
				PacketBuffer cacheBuffer = new PacketBuffer();
				if (!isCacheExpired(NetworkRequest.getCachePath(cacheFileName)))
				{
					cacheBuffer.loadFromFile(NetworkRequest.getCachePath(cacheFileName));
					cacheBuffer.position = 0;
					response.readFrom(cacheBuffer);
					result = response.received;
				}
			}
		}catch(Exception ex){
		}
		
		return result;
	}
	
	/**
	 * Creates the cache directory lazily on first use and joins the directory and file name with a
	 * slash.
	 */
	private static String getCachePath(String cacheFileName)
	{
		String cacheDir = CacheDir.getCacheDir();
		if (!cacheDirReady) cacheDirReady = nortador.frame.util.CommonUtils.createDirectory(cacheDir);
		return cacheDir + "/" + cacheFileName;
	}
	
	private void writeToCache(RequestPacket request, ResponsePacket response){
		// Checks the field set by handleResponse, which runs before this in performWork, so only
		// responses whose code was rq_OK get stored.
		if (this.resultOk){
			String cacheFileName = getCacheFileName(request);
			if (cacheFileName != null && cacheFileName.length() != 0 && cacheEnabled)
			{
				try
				{
					PacketBuffer cache = new PacketBuffer();
					cache.position = 0;
					response.writeTo(cache);
					cache.saveToFile(NetworkRequest.getCachePath(cacheFileName));				
				}catch(IOException ex){
					android.util.Log.e(TAG, ex.getMessage());				
				}
			}
		}
	}
	
	/**
	 * A failed connect sets rq_NetError; an exception from sendRequest keeps its message and
	 * returns false with the response code left as it was.
	 */
	private boolean requestFromNetwork(RequestPacket request, ResponsePacket response){
		boolean result = false;
		if (!connect()){
			response.resultCode = nortador.frame.RequestStatus.rq_NetError;
		}else{
			try
			{
				result = sendRequest(request, response);
			}catch(Exception ex){
				this.errorMessage = ex.getMessage();
				ex.printStackTrace();
			}
		}
				
		return result;
	}
	
	/**
	 * The state becomes the response's code. message is copied only on rq_OK, so failures keep the
	 * previous message. Subclasses overriding this should call it to keep isSuccess and isNetError
	 * working.
	 */
	public void handleResponse(ResponsePacket response){
		this.state = response.resultCode.getCode();
		this.resultOk = (response.resultCode == nortador.frame.RequestStatus.rq_OK);
		if (this.resultOk) this.message = response.message;
	}
	
	protected abstract boolean connect();
	
	public final boolean isNetError(){
		return this.state == nortador.frame.RequestStatus.rq_NetError.getCode();
	}
	
	public final boolean isCacheUsed(){
		return usedCache;
	}
	
	public boolean isCacheSupported(){
		return false;
	}
	
	/**
	 * Key is userName, commandId and extraText concatenated, e.g. "u" + 5 + "x" gives "u5x"; the
	 * file is that string's hashCode plus ".cache", so different keys with equal hashes share a
	 * file.
	 */
	public String getCacheFileName(RequestPacket request)
	{
		String result = null;
		if (request != null)
		{
			String cacheKey = request.userName + request.commandId + request.extraText;
			if (cacheKey != null && cacheKey.length() != 0)
			{
				result = String.valueOf(cacheKey.hashCode()) + ".cache";
			}
		}
		
		return result;
	}
	
	public boolean isCacheExpired(String cachePath)
	{
		boolean result = false;
		// A cacheMaxAge below 1 means cache files never expire.
		if (cacheMaxAge < 1) return false;
		
		long timeSourceDate = CommonUtils.getLastModified(cachePath);
		// A last-modified time of 0, as for a missing file, is treated as not expired;
		// readFromCache then fails on loading instead.
		if (timeSourceDate != 0){
			long currentDate = System.currentTimeMillis();
			// If diffMillis reports 90000 against a cacheMaxAge of 60000, the file counts as
			// expired and is not read.
			if (DateUtils.diffMillis(currentDate, timeSourceDate) > cacheMaxAge)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public final void clearCache(RequestPacket request) {
		CommonUtils.deleteFile(NetworkRequest.getCachePath(getCacheFileName(request)));
	}
	
	/**
	 * Fails and sets errorMessage if CommonUtils.startTime is earlier than now, or if host is
	 * empty or port is not positive; both connect implementations call this first.
	 */
	protected final boolean checkConfig(){
		boolean result = false;
		long now = System.currentTimeMillis();
		if (nortador.frame.util.CommonUtils.startTime < now){
			errorMessage = "软件已经过期。";
		}
		else
		{
			if (TextUtils.isEmpty(host) || port <= 0){
		    	errorMessage = "未指定服务器地址或通讯端口。";
		    }
			else{
				result = true;
			}
		}
		
		return result;
	}
}
