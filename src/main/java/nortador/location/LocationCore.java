/*
 * Holds the app-wide GPS and cell state in static fields. init creates one CellInfoCollector and
 * one LocationTracker. startLocating then registers a LocationForwarder that updates state and
 * forwards each fix to the callback set by setCallback, and stopLocating halts updates. init must
 * run before startLocating, which otherwise records STATE_ERROR_START.
 */
package nortador.location;

import android.content.Context;
import android.location.Location;

import java.util.Date;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

public final class LocationCore 
{
	public static Context context = null;
	public static LocationTracker locator = null;
	public static CellInfoCollector cellCollector = null;
    static Callback callback = null;
    /**
     * Holds one of the STATE_ constants below; LocationForwarder moves it between RUNNING,
     * RUNNING_ERROR and ERROR as updates arrive.
     */
    static int state = 0;// 当前模块状态
    //位置定位状态
    public final static int STATE_EMPTY = 0;	//初始化GPS定位器之前状态
    public final static int STATE_INITIALIZED = 2;	//初始化GPS定位器之后
    public final static int STATE_ERROR = 3;
    public final static int STATE_ERROR_INIT = 4;
    public final static int STATE_ERROR_START = 5;
    public final static int STATE_STARTED = 6;		//开始位置定位后状态
    public final static int STATE_STOPPED = 7;
    public final static int STATE_RUNNING = 8;
    public final static int STATE_RUNNING_ERROR = 9;
    /**
     * Reset to 0 by LocationForwarder on every update.
     */
    public static int fixCount = 0;
    public static Date lastUpdate = new Date();
    public static int pendingCount = 0;
    public static boolean active = true;

    public static void setCallback(Callback onLocationChanged)
    {
        callback = onLocationChanged;
    }
    
    /**
     * 初始化GPS定位器
     */
    public static boolean init(Context context) {
        boolean result = Boolean.FALSE;
        if (context != null)
        {
            LocationCore.context = context;
            try {
            	// Both objects are created once. Later calls only point the existing tracker at
            	// the new context, and the collector keeps its original one.
            	if (cellCollector == null)
            		cellCollector = new CellInfoCollector(context);
            	if (locator == null)
            		locator = new LocationTracker(context);
            	else
            		locator.context = context;
                state = STATE_INITIALIZED;
                result = Boolean.TRUE;
            } catch (Exception ex) {
                state = STATE_ERROR_INIT;
                CommonUtils.showToast(context, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * 开始进行GPS定位
     */
    public static boolean startLocating()
    {
        boolean result = Boolean.FALSE;
        // GPS must be enabled on the tracker; otherwise, or if starting returns false or throws,
        // state becomes STATE_ERROR_START.
        if (locator != null && locator.isGpsEnabled())
        {
            try
            {
                result = locator.startLocating(new LocationForwarder());
                if (result)
                    state = STATE_STARTED;
                else
                    state = STATE_ERROR_START;
            } catch (Exception ex)
            {
                state = STATE_ERROR_START;
            }
        }else{
            state = STATE_ERROR_START;
        }
        return result;
    }
    
    /**
     * 停止GPS定位
     */
    public static void stopLocating(){
    	if (locator != null){
    		locator.stopUpdates();
    		state = STATE_STOPPED;
    	}
    }
    
    public static Location getLastLocation(){
    	if (locator != null)
    		return locator.getLastLocation();
    	else
    		return null;
    }
    
    public static CellInfo getBestCell(){
        // The first collected cell counts as the best; null when nothing has been collected.
        if (cellCollector != null && cellCollector.cellInfoList != null && cellCollector.cellInfoList.items != null && cellCollector.cellInfoList.items.size() > 0)
            return (CellInfo) cellCollector.cellInfoList.items.get(0);
        else
            return null;
    }

    @Override
    protected final void finalize(){
    	if (locator != null){
    		locator.stopUpdates();
    		locator = null;
    	}
    	if (cellCollector != null){
    		cellCollector = null;
    	}
    	state = STATE_EMPTY;
        try{
        	super.finalize();
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
}
