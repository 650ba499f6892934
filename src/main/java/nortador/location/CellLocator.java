/*
 * Finds the current city for callers. A recent cached fix answers at once; otherwise the shared
 * LocationHelper is started and a CallbackRequest is queued. Its LocationFetcher work stores a
 * LocationInfo, which CallbackWrapper then passes on. It also formats the best cell from
 * LocationCore for display.
 */
package nortador.location;

import android.content.Context;
import android.text.TextUtils;

import nortador.frame.BaseRequestHandler;
import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.Request;
import nortador.map.LocationCache;
import nortador.map.LocationHelper;

//基站定位辅助类，主要提供基站查询功能
public class CellLocator 
{
	protected static final String TAG = CellLocator.class.getName();
	private static boolean initialized = false;		//该类是否已经初始化
    public static LocationHelper locator = null;
    
    public static void stopLocator(){
    	if (locator != null)
    		locator.stop();
    }
    
    //定位当前城市
    public static void locate(Context context, Callback callback){
    	// A null context or callback makes the call do nothing.
    	if (callback != null && context != null){
    		if (isLocationValid())		
    			callback.exec(nortador.map.LocationCache.city);
    		else{
    			ensureInit(context);
    			requestLocation(context, new CallbackForwarder(callback));
    		}
    	}
    }
    
    /**
     * 确保定位器已初始化并开始定位
     * @param context
     */
    public static boolean ensureInit(Context context){
        boolean result = false;
        try{
            init(context);
            // Returns the result of start, or false if initializing or starting throws.
            result = locator.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 初始化定位器
     * @param context
     */
    private static void init(Context context){
        // Re-creates the helper when the context changes, e.g. from one activity to another, and
        // uses that moment to refresh stale cell data.
        if (!initialized || locator == null || locator.getContext() != context){
        	locator = nortador.map.LocationHelper.getInstance(context);
        	if (LocationCore.cellCollector != null)
        		LocationCore.cellCollector.refreshIfStale();
        	initialized = true;
        }
    }
    
    /**
     * 异步请求当前位置
     * @param context
     * @param callback
     */
    public static void requestLocation(Context context, Callback callback){
    	if (locator == null)
    		init(context);
        // LocationFetcher fills request.data and CallbackWrapper reads it, so the request must run
        // its work before its callback.
        CallbackRequest request = new CallbackRequest();
        request.context = context;
        request.callback = new CallbackWrapper(callback, request);// 外部回调转为内部回调，携带request参数信息
        request.work = new LocationFetcher(request);
        BaseRequestHandler.startRequest((BaseRequestHandler) null, (Request) request);
    }
    
    /**
     * 判断GPS定位是否已有有效位置更新
     */
    public static boolean isLocationValid(){
        // Valid means a helper exists, both coordinates are above zero, the cache is under five
        // minutes (300000 ms) old, and a city name is known.
        if (locator != null && LocationCache.latitude > 0 && LocationCache.longitude > 0 && System.currentTimeMillis() - LocationCache.time < 5 * 60 * 1000 && !TextUtils.isEmpty(LocationCache.city))
            return true;
        return false;
    }
    
    /**
     * 获取移动最优基站位置描述
     */
    public static String getCellDescription() {
        CellInfo best = null;
        String s;
        CellInfoCollector cellCollector = LocationCore.cellCollector;
        if (cellCollector != null && (best = LocationCore.getBestCell()) != null) {
        	Object[] values = null;
        	// On CDMA, lac holds the system ID and mnc holds the network ID plus 20, so the 20 is
        	// removed here, e.g. a stored 25 prints NID: 5.
        	if (CellInfoCollector.isCdmaNetwork(CellInfoCollector.getNetworkType())) {
                values = new Object[] { Integer.valueOf(best.lac),	//sid
                		Integer.valueOf(best.cid),	//bid
                		Integer.valueOf(best.mcc),	//mcc号码
                		Integer.valueOf(best.mnc - 20)	//nid
                };
                s = "SID: %d, BID: %d, MCC: %d, NID: %d";
            } else {
                values = new Object[] { Integer.valueOf(best.cid),
                		Integer.valueOf(best.lac),
                		Integer.valueOf(best.mcc),
                		Integer.valueOf(best.mnc) };
                s = "CID: %d, LAC: %d, MCC: %d, MNC: %d";
            }
        	s = String.format(s, values);
        } else
            s = "获取设备基站定位参数失败！";
        return s;
    }
}
