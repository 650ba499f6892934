package nortador.lbmp;

import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;

import nortador.vehicle.StatusFlags;

/**
 * Vehicle record edited in ui_CarInfo. The fields state, cityCode, latitude, longitude and time are inherited
 * from TrackPoint.
 */
public class Car extends TrackPoint {

	public int vehicleId; // 系统车辆ID
	
	public int userId;
	
	public String deviceNo; // 终端编号
	public String deviceName;
	public String carNo; // 车牌号
	public String carType; // 车型
	public double carLength; // 车长
	public double deadWeight; // 吨位
	public String driver;
	public String driverPhone;
	public String routeLine;
	public boolean shared;
	public long loadTime;
	public double volume = 0;
	
	// 扩展属性
	public String frameNo; // 车架号码
	public String serialNo; // 机动车发动机号码
	public String operatingCertificate; // 运营证书
	public String linkman; // 联系人
	public String linkTel; // 固定电话
	public String linkPhone; // 移动电话
	public String linkAddr; // 地址
	public double width; // 车宽
	public double height; // 车高
	public double cubage; // 容积
	public String remark; // 说明

	public StatusFlags extraInfo = null;

	public String address = null; // 地址描述

	public long updateTime = 0;
	
	public int contactState;

	@Override
	public final int getId() {
		return vehicleId;
	}

	@Override
	public final void setAddress(String s) {
		address = s;
	}
	
	@Override
	public final void setCity(int city) {
		// The city code is kept in the inherited cityCode field and goes out as JSON key "city".
		cityCode = city;
	}

	@Override
	public final String getDriverPhone() {
		return driverPhone;
	}

	@Override
	public final String getAddress() {
		return address;
	}

	@Override
	public final String getDevNo() {
		return deviceNo;
	}

	@Override
	public final String getDisplayName() {
		return carNo;
	}

	/**
	 * JSON key "state" carries the field state, and "city" carries the field cityCode. Extended fields
	 * are written only once loadTime is non-zero, so a car whose details were never set sends only
	 * the basic keys.
	 */
	public final void fillJson(JSONObject obj) {
		if (null != obj) {
			obj.put("id", vehicleId);
			obj.put("carno", carNo);
			obj.put("line", routeLine);
			obj.put("driver", driver);
			obj.put("dphone", driverPhone);
			obj.put("length", carLength);
			obj.put("dw", deadWeight);
			obj.put("ctype", carType);
			obj.put("state", state);
			obj.put("public", shared);
			obj.put("lat", latitude);
			obj.put("lng", longitude);
			obj.put("city", cityCode);
			obj.put("devno", deviceNo);
			obj.put("lbstime", DateFormat.format("yyyy-MM-dd kk:mm:ss", time));
			if (!isTimeUnset()) {
				obj.put("link", linkman);
				obj.put("ltel", linkTel);
				obj.put("lphone", linkPhone);
				obj.put("laddr", linkAddr);
				obj.put("h", height);
				obj.put("w", width);
				obj.put("cubage", cubage);
				obj.put("sno", serialNo);
				obj.put("cjhm", frameNo);
				obj.put("yyzs", operatingCertificate);
				obj.put("remark", remark);
				obj.put("time", DateFormat.format("yyyy-MM-dd kk:mm:ss", loadTime));
			}
		}
	}

	/**
	 * extra picks which half is read: false for the basic keys, true for the extended ones. One
	 * call never touches the other half.
	 */
	public void readJson(JSONObject obj, boolean extra) {
		if (null != obj) {
			if (!extra) {
				vehicleId = obj.getIntValue("id");
				shared = obj.getBooleanValue("public");
				state = obj.getIntValue("state");
				cityCode = obj.getIntValue("city");
				latitude = obj.getDoubleValue("lat");
				longitude = obj.getDoubleValue("lng");
				address = obj.getString("addr");
				// A missing or unparsable lbstime sets time to 0 and the rest of the read
				// continues.
				try {
					time = obj.getDate("lbstime").getTime();
				} catch (Exception e) {
					time = 0;
				}
				deviceNo = obj.getString("devno");
				deviceName = obj.getString("dname");
				userId = obj.getIntValue("duid");
				carNo = obj.getString("carno");
				carType = obj.getString("ctype");
				carLength = obj.getDoubleValue("length");
				deadWeight = obj.getDoubleValue("dw");
				driver = obj.getString("driver");
				driverPhone = obj.getString("dphone");
				routeLine = obj.getString("line");
			} else {
				linkman = obj.getString("link");
				linkTel = obj.getString("ltel");
				linkPhone = obj.getString("lphone");
				linkAddr = obj.getString("laddr");
				width = obj.getDoubleValue("w");
				height = obj.getDoubleValue("h");
				cubage = obj.getDoubleValue("cubage");
				serialNo = obj.getString("sno");
				frameNo = obj.getString("cjhm");
				operatingCertificate = obj.getString("yyzs");
				remark = obj.getString("remark");
				try {
					loadTime = obj.getDate("time").getTime();
				} catch (Exception e) {
					loadTime = 0;
				}
			}
		}
	}

	/**
	 * address, updateTime, extraInfo and volume are not copied here, so they keep this object's
	 * values.
	 */
	public final void copyFrom(Car c) {
		if (null != c) {
			vehicleId = c.vehicleId;
			state = c.state;
			shared = c.shared;
			cityCode = c.cityCode;
			deviceNo = c.deviceNo;
			deviceName = c.deviceName;
			
			userId = c.userId;
			carNo = c.carNo;
			carType = c.carType;
			carLength = c.carLength;
			deadWeight = c.deadWeight;
			driver = c.driver;
			driverPhone = c.driverPhone;
			routeLine = c.routeLine;
			linkman = c.linkman;
			linkTel = c.linkTel;
			linkPhone = c.linkPhone;
			linkAddr = c.linkAddr;
			width = c.width;
			height = c.height;
			cubage = c.cubage;
			serialNo = c.serialNo;
			frameNo = c.frameNo;
			operatingCertificate = c.operatingCertificate;
			remark = c.remark;
			loadTime = c.loadTime;
			contactState = c.contactState;
			super.copyFrom(c);
		}
	}
	
	public final boolean hasUserId() {
		// Zero or negative means the car has no owning user.
		return userId > 0;
	}
	
	/**
	 * loadTime 0 marks a car whose extended details are not set. fillJson and ui_CarInfo both
	 * branch on this.
	 */
	public final boolean isTimeUnset() {
		return loadTime == 0;
	}
}
