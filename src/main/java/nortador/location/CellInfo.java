/*
 * Plain holder of one cell's identifiers and readings; fields default to zero and null.
 */
package nortador.location;

/**
 * 一个基站的信息。CDMA 基站的 minSignal、minTime 为其纬度与经度。
 */
public class CellInfo {
	public int cid;
	public int mcc;
	public int mnc;
	public int lac;
	public int minSignal;
	public int minTime;
	/** "gsm" 或 "cdma" */
	public String operator;
}
