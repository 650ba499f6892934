/*
 * Describes one waybill as a TrackPoint: the bill number, contact and user details, and carKey,
 * which getDevNo returns as the device number. loadFromJson and saveToJson map these fields to
 * lowercase JSON keys, except carKey, which keeps its camel case. copyFrom copies the same fields
 * plus the inherited TrackPoint state, so an existing object can be updated in place.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

/** 运单信息 */
public class FreightBill extends TrackPoint {
	/** 运单编号 */
	public String billNum;
	/** 联系人 */
	public String linkMan;
	/** 手机号 */
	public String phone;
	/** 联系电话 */
	public String linkPhone;
	/** 用户名 */
	public String userName;
	/** 关系 */
	public String relation;
	public String carKey;
	/** 联系地址 */
	public String linkAddr;

	/** 性别 */
	public byte sex, linkSex;
	/** 编号、年龄 */
	public int id, age, linkAge;

	
	@Override
	public final void setAddress(String address) {
	}

	@Override
	public final void setCity(int city) {
	}

	@Override
	public final String getAddress() {
		return null;
	}

	@Override
	public final String getDevNo() {
		return carKey;
	}

	/** 获取显示名称 */
	@Override
	public final String getDisplayName() {
		return userName;
	}
	
	@Override
	public final String getDriverPhone() {
		return phone;
	}

	@Override
	public final int getId() {
		return id;
	}
	
	/**
	 * Copies the fields declared here first, then lets TrackPoint.copyFrom copy the inherited
	 * ones. A null source leaves this object unchanged.
	 */
	public final void copyFrom(FreightBill other) {
		if (other == null) {
			return;
		}

		id = other.id;
		sex = other.sex;
		age = other.age;
		linkSex = other.linkSex;
		linkAge = other.linkAge;
		billNum = other.billNum;
		linkMan = other.linkMan;
		phone = other.phone;
		linkPhone = other.linkPhone;
		userName = other.userName;
		relation = other.relation;
		carKey = other.carKey;
		linkAddr = other.linkAddr;
		super.copyFrom(other);
	}

	public final void loadFromJson(JSONObject json) {
		if (json != null) {
			// Missing numeric keys read as 0 through fastjson's getIntValue, getByteValue and
			// getDoubleValue, while missing string keys leave null.
			id = json.getIntValue("id");
			sex = json.getByteValue("sex");
			age = json.getIntValue("age");
			linkSex = json.getByteValue("linksex");
			linkAge = json.getIntValue("linkage");
			billNum = json.getString("billnum");
			linkMan = json.getString("linkman");
			phone = json.getString("phone");
			linkPhone = json.getString("linkphone");
			userName = json.getString("username");
			relation = json.getString("relation");
			carKey = json.getString("carKey");
			linkAddr = json.getString("linkaddr");
			latitude = json.getDoubleValue("lat");
			longitude = json.getDoubleValue("lng");
			state = json.getIntValue("state");
			cityCode = json.getIntValue("city");
			// An absent or unreadable lbstime throws inside the try, and time is left at 0.
			try {
				time = json.getDate("lbstime").getTime();
			} catch (Exception e) {
				time = 0;
			}
		}
	}
	
	/**
	 * Writes the fields declared here plus state. The position, city code and time that
	 * loadFromJson reads are not written.
	 */
	public final void saveToJson(JSONObject json) {
		if (json != null) {
			json.put("id", Integer.valueOf(id));
			json.put("sex", Byte.valueOf(sex));
			json.put("age", Integer.valueOf(age));
			json.put("linksex", Byte.valueOf(linkSex));
			json.put("linkage", Integer.valueOf(linkAge));
			json.put("billnum", billNum);
			json.put("linkman", linkMan);
			json.put("phone", phone);
			json.put("linkphone", linkPhone);
			json.put("username", userName);
			json.put("relation", relation);
			json.put("carKey", carKey);
			json.put("linkaddr", linkAddr);
			json.put("state", Integer.valueOf(state));
		}
	}

}
