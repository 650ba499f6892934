package com.gxt.fet;

import android.content.Context;

/**
 * Stand-in: a Java replacement of the native freight client (the app links a JNI library under
 * this name). It carries only the static calls the app makes.
 */
public final class FmpClientF {
	private FmpClientF() {
	}

	public static void FmpcSetSvr(String host) {
	}

	public static void FmpcInit(Context context, String cacheDir) {
	}

	public static String FmpcGetSvr() {
		return "";
	}

	public static int FmpcUserLogin(String user, String password) {
		return -1;
	}

	public static String FmpcUserInfo() {
		return "{}";
	}

	public static String FmpcUserTel() {
		return "";
	}

	public static int FmpcUserSite() {
		return 0;
	}

	public static int FmpcUserLevel() {
		return 0;
	}

	public static int FmpcAgentSite() {
		return 0;
	}

	public static String FmpcAgentTel() {
		return "";
	}

	public static int FmpcUserDays() {
		return 0;
	}

	public static int FmpcUserLocMatch() {
		return 0;
	}

	public static void FmpcSetGps(int mnc, int lac, int cid, double lat, double lng, String province, String city, String county) {
	}

	public static void FmpcSetLbs(int mnc, int lac, int cid, int signal, int time) {
	}

	public static String ErrMsg(int code) {
		return "";
	}

	public static int ErrIsOutdated(int code) {
		return 0;
	}

	public static String MsgSiteIdToName(int id) {
		return "";
	}

	public static int MsgSiteNameToId(String name) {
		return 0;
	}

	public static String[] MsgSiteGetChildren(String parent) {
		return new String[0];
	}

	public static String[] LocGetChildren(String parent) {
		return new String[0];
	}

	public static int LocNameToId(String name) {
		return 0;
	}

	public static String LocIdToName(int id) {
		return "";
	}

	public static String[] ResStrGetArray(String name) {
		return new String[0];
	}

	public static String[] TelStrToArray(String text) {
		return new String[] { "" };
	}

	public static String[] FmpcResultItem(int itemId) {
		return new String[0];
	}

	public static String[] FmpcResultItemTelR(int recordId) {
		return new String[0];
	}

	public static int FmpcResultSetState(int recordId, int action) {
		return -1;
	}

	public static String FmpcResultItemUser(String phone) {
		return "";
	}

	public static int FmpcMsgSearch(int site, int category, boolean matchFrom, String orKeys, String andKeys) {
		return -1;
	}

	public static int FmpcResultNext() {
		return -1;
	}

	public static int FmpcResultCount() {
		return 0;
	}

	public static int FmpcMsgPut(int category, int site, int from, String to, String haveName, String haveNum,
			String haveUnit, String needName, String needNum, String needUnit, String comment, String tel,
			int repeatMinutes, int repeatCount) {
		return -1;
	}
}
