package nortador.vehicle;

/**
 * Vehicle maps each state to a status label and a display color.
 */
public enum VehicleState {
	/**
	 * 服务过期
	 */
	cs_SvrTimeout,
	/**
	 * 离线
	 */
	cs_Offline,
	/**
	 * 基站在线
	 */
	cs_BSOnline,
	/**
	 * 停止
	 */
	cs_Stop, 
	/**
	 * 正常
	 */
	cs_Normal, 
	/**
	 * 超速
	 */
	cs_OverSpeed
}
