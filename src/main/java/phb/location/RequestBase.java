/*
 * A plain data holder with no behaviour: every field is public and mutable, strings default to
 * null and the ints cityCode, icon, level and edition default to 0.
 */
package phb.location;

/**
 * 用户资料。
 */
public class RequestBase {
	public String agentSite;
	public String agentTel;
	public String agentCity;
	public String idCardNo;
	public String nick;
	public String nickname;
	public String phone;
	public String realName;
	public String tel;
	public String xszCardNo;
	public String imgCs;
	public String imgCt;
	public String imgIc;
	public String imgXsz;
	public String contactPerson;
	public String contactPhone;
	public String mobile;
	public int cityCode;
	public int icon;
	public int level;
	public int edition;
}
