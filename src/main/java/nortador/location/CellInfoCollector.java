/*
 * Reads cell tower details from the TelephonyManager for location lookups. refreshCells classifies
 * the carrier from the IMSI prefix and records whether data service is on. It then gathers the
 * serving cell and its neighbours into cellInfoList using either the GSM or the CDMA reader. The
 * manager, carrierType and the last collection time are static, so every instance shares them, and
 * isCdmaNetwork depends on whichever refresh ran last. refreshIfStale throttles repeat
 * collections.
 */
package nortador.location;

import android.content.Context;
import android.telephony.NeighboringCellInfo;

import nortador.frame.base.ItemList;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nortador.frame.util.DateUtils;

public final class CellInfoCollector 
{
	/**
	 * Network types read as GSM; a type found here takes the GSM path before the CDMA check.
	 */
	private static final int[] GSM_NETWORK_TYPES = {
		 TelephonyManager.NETWORK_TYPE_GPRS,	//GPRS网络
         TelephonyManager.NETWORK_TYPE_EDGE,	//EDGE数据支持
         TelephonyManager.NETWORK_TYPE_HSDPA,	//3G
         TelephonyManager.NETWORK_TYPE_UMTS
       };
       /**
        * Network types read as CDMA by isCdmaNetwork, alongside a carrierType of 0.
        */
       private static final int[] CDMA_NETWORK_TYPES = {
		TelephonyManager.NETWORK_TYPE_1xRTT,
         TelephonyManager.NETWORK_TYPE_CDMA,
         TelephonyManager.NETWORK_TYPE_EVDO_0,
         TelephonyManager.NETWORK_TYPE_EVDO_A
       };

	private static TelephonyManager telephonyManager = null;
	/**
	 * Time of the last throttled collection in milliseconds; 0 makes the first check compare
	 * against the epoch.
	 */
	private static long lastCollect = 0;

	public Context context;
	/**
	 * Carrier code set by refreshCells: 1, 2 or 0 for the three known IMSI prefix groups, -1 for
	 * any other prefix, -2 with no SIM and -3 for other SIM states. It keeps its previous value
	 * when a ready SIM reports no IMSI.
	 */
	public static int carrierType = -1;
	public boolean dataEnabled = false;
	public boolean isLte = false;
	public ItemList cellInfoList = new ItemList();
	
	PhoneStateListener phoneListener = new CellStateListener(this);
	
	//检查是否是CDMA网络
	public static boolean isCdmaNetwork(int networkType){
		// A carrierType of 0 counts as CDMA whatever the network type, e.g. an LTE type on that
		// carrier still returns true.
		return carrierType == 0 || containsType(networkType, CDMA_NETWORK_TYPES);
	}

	private static boolean containsType(int n, final int[] aryNetworks){
        boolean result = Boolean.FALSE;
        int ent;
        // Linear scan that stops at the first match; an empty array gives false.
        for (int i = 0, len = aryNetworks.length; i < len; i++){
            ent = aryNetworks[i];
            if (n == ent) {
                result = Boolean.TRUE;
                break;
            }
        }
        return result;
    }
	
	public static int getNetworkType(){
		// Falls back to NETWORK_TYPE_UNKNOWN until the shared manager exists and while the SIM is
		// not ready.
		if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
			return telephonyManager.getNetworkType();
		else
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	public static String getImsi(Context context){
		// Creates the shared manager on demand, so this works before any collector exists.
		if (telephonyManager == null) telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (imsi != null){
            char[] chs = imsi.toCharArray();
            // Keeps the 11 characters starting at index 4, so only IDs of at least 15 characters
            // survive. A 15-character ID becomes 9 followed by its last 11 characters, 12 in all,
            // and shorter IDs give null.
            if (chs.length - 4 >= 11)
                imsi = String.copyValueOf(chs, 4, 11);
            else
                imsi = null;
        }
        if (imsi != null)
        	imsi = "9" + imsi;
        return imsi;
	}
	
	//获取GSM基站信息
    private static List collectGsmCells(TelephonyManager aTelephonyManager) {
    	// Returns null when there is no GSM location or on any exception, such as the cast failing
    	// on a CDMA phone or an operator string shorter than five characters; otherwise the
    	// serving cell comes first.
    	List list = null;
        try{
            list = new ArrayList();
            CellInfo mainCellInfo = new CellInfo();
            GsmCellLocation gsmCellLocation = (GsmCellLocation)aTelephonyManager.getCellLocation();
            if (gsmCellLocation != null) {
                int lac = gsmCellLocation.getLac();
                // MCC is the first three operator digits and MNC the next two.
                int mcc = Integer.parseInt(aTelephonyManager.getNetworkOperator().substring(0, 3));
                int mnc = Integer.parseInt(aTelephonyManager.getNetworkOperator().substring(3, 5));
                mainCellInfo.cid = gsmCellLocation.getCid();
                mainCellInfo.mcc = mcc;
                mainCellInfo.mnc = mnc;
                mainCellInfo.lac = lac;
                mainCellInfo.operator = "gsm";
                list.add(mainCellInfo);
                // Neighbours reuse the serving cell's LAC, MCC and MNC. Without a neighbour list only
                // the serving cell is kept.
                List neighbours = aTelephonyManager.getNeighboringCellInfo();
                if (neighbours != null)
                for (Iterator iterator = neighbours.iterator(); iterator.hasNext(); )
                {
                    Object obj = iterator.next();
                    int nCid = ((NeighboringCellInfo)obj).getCid();
                    CellInfo neighborCellInfo = new CellInfo();
                    neighborCellInfo.cid = nCid;
                    neighborCellInfo.mcc = mcc;
                    neighborCellInfo.mnc = mnc;
                    neighborCellInfo.lac = lac;
                    list.add(neighborCellInfo);
                }
            }else {
            	list = null;
            }
        } catch(Exception exception){
        	exception.printStackTrace();
        	list = null;
        }
        return list;
    }
    
    private static List collectCdmaCells(TelephonyManager telephonymanager){
    	// Returns null on failure like the GSM reader. The serving CDMA cell is stored with the
    	// system ID as lac and the network ID plus 20 as mnc, and CellLocator subtracts the 20
    	// again when printing.
    	List list = null;
        try{
            list = new ArrayList();
            CellInfo mainCellInfo = new CellInfo();
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)telephonymanager.getCellLocation();
            if (cdmaCellLocation != null){
                int sid = cdmaCellLocation.getSystemId();
                int mcc = Integer.parseInt(telephonymanager.getNetworkOperator().substring(0, 3));
                int nid = cdmaCellLocation.getNetworkId() + 20;
                mainCellInfo.cid = cdmaCellLocation.getBaseStationId();
                mainCellInfo.mcc = mcc;
                mainCellInfo.mnc = nid;
                mainCellInfo.lac = sid;
                mainCellInfo.operator = "cdma";
                // The base station latitude and longitude are kept in minSignal and minTime;
                // neighbours get neither.
                mainCellInfo.minSignal = cdmaCellLocation.getBaseStationLatitude();
                mainCellInfo.minTime = cdmaCellLocation.getBaseStationLongitude();
                list.add(mainCellInfo);
                List neighbours = telephonymanager.getNeighboringCellInfo();
                if (neighbours != null)
                for (Iterator iterator = neighbours.iterator(); iterator.hasNext();){
                    Object obj = iterator.next();
                    int neighborCid = ((NeighboringCellInfo)obj).getCid();
                    CellInfo neighborCellInfo = new CellInfo();
                    neighborCellInfo.cid = neighborCid;
                    neighborCellInfo.mcc = mcc;
                    neighborCellInfo.mnc = nid;
                    neighborCellInfo.lac = sid;
                    list.add(neighborCellInfo);
                }
            }else{
            	list = null;
            }
        }catch (Exception exception){
        	exception.printStackTrace();
        	list = null;
        }
        return list;
    }

    public CellInfoCollector(Context context) {
    	// The field is still null here, so any non-null context clears the shared manager and
    	// forces a fresh refreshCells. With a null context, refreshCells runs only if no manager
    	// exists yet.
    	if (this.context != context)
    		telephonyManager = null;
        this.context = context;
        if (telephonyManager == null)
	        refreshCells();
    }
    public final void refreshIfStale(){
        // Collects again only when diffSeconds reports 600 or more since lastCollect, which is
        // stamped before collecting.
        if (DateUtils.diffSeconds(System.currentTimeMillis(), lastCollect) >= 600){
            lastCollect = System.currentTimeMillis();
            refreshCells();
        }
    }
    
    //抓取基站信息
    private void refreshCells() {
        try {
            if (telephonyManager == null)
            	//获取设备基站定位参数
            	telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            //判断数据业务与运营商
            dataEnabled = Boolean.FALSE;
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                int networkType = telephonyManager.getNetworkType();
                String imsi = telephonyManager.getSubscriberId();
                isLte = networkType == TelephonyManager.NETWORK_TYPE_LTE;
                // EHRPD or HSPAP turns data on for the second and third carrier groups but turns
                // it off for the first.
                boolean lteDataEnabled = networkType == TelephonyManager.NETWORK_TYPE_EHRPD || networkType == TelephonyManager.NETWORK_TYPE_HSPAP;
                if (imsi != null){
                    // Example: an IMSI starting 46001 sets carrierType 2, and data is then on only
                    // for UMTS, HSUPA, EHRPD or HSPAP.
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")){
                        carrierType = 1;
                        dataEnabled = networkType != TelephonyManager.NETWORK_TYPE_GPRS && networkType != TelephonyManager.NETWORK_TYPE_EDGE && !lteDataEnabled;
                    } else if (imsi.startsWith("46001")){
                        carrierType = 2;
                        dataEnabled = networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSUPA || lteDataEnabled;
                    } else if (imsi.startsWith("46003")){
                        carrierType = 0;
                        dataEnabled = networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || lteDataEnabled;
                    } else{
                        carrierType = -1;
                    }
                }
            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                carrierType = -2;
            } else {
                carrierType = -3;
            }
            
            //收集附近基站信息
            if (cellInfoList.items != null) {
                cellInfoList.items.clear();
                if (carrierType >= 0) {
                    int networkType = telephonyManager.getNetworkType();
                    CellInfo cellInfo = new CellInfo();
                    if (containsType(networkType, GSM_NETWORK_TYPES)){
                        GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
                        if (gsmCellLocation != null){
                            cellInfo.cid = gsmCellLocation.getCid();
                            cellInfo.lac = gsmCellLocation.getLac();
                            cellInfo.mcc = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3));
                            cellInfo.mnc = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3, 5));
                            cellInfo.operator = "gsm";
                            cellInfoList.items.add(cellInfo);
                        }
                    } else if (isCdmaNetwork(networkType)){
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
                        if (cdmaCellLocation != null) {
                            cellInfo.cid = cdmaCellLocation.getBaseStationId();
                            cellInfo.mcc = Integer.parseInt(telephonyManager.getNetworkOperator().substring(0, 3));
                            cellInfo.mnc = cdmaCellLocation.getNetworkId() + 20;
                            cellInfo.lac = cdmaCellLocation.getSystemId();
                            cellInfo.operator = "cdma";
                            cellInfoList.items.add(cellInfo);
                        }
                    } else{
                    	cellInfoList.items.add(cellInfo);
                    }
                }
            }
            
            // Replaces the items with a serving-plus-neighbour list chosen by network type; a
            // reader that fails falls back to the other, and the result may be null.
            ItemList lstCells = cellInfoList;
        	List tempList = new ArrayList();
            //获取设备当前运行的网络类型
            int networkType = telephonyManager.getNetworkType();
            if (containsType(networkType, GSM_NETWORK_TYPES))
            	tempList = collectGsmCells(telephonyManager);
            else if (isCdmaNetwork(networkType)){
                Log.d("CXT DEBUG", "中国电信CDMA网络");
            	tempList = collectCdmaCells(telephonyManager);
                if (tempList == null || tempList.isEmpty())
                	tempList = collectGsmCells(telephonyManager);
            }else{
            	// Unknown types try GSM, then CDMA. If both yield null, one more collection is
            	// attempted through refreshIfStale, and the stamp on lastCollect limits this to a
            	// single nested retry per 600-second window.
            	tempList = collectGsmCells(telephonyManager);
            	if (tempList == null || tempList.isEmpty())
                	tempList = collectCdmaCells(telephonyManager);
            	if (tempList == null)
            		this.refreshIfStale();
            }
            lstCells.items = tempList;
        } catch (Exception exception){
        }
    }
}
