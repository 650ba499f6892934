/*
 * Order record built on TrackPoint. fromJson fills it from a server JSON object, and toJson writes
 * its own fields back under the same keys. copyFrom overwrites it in place from another order,
 * which UpdateOrderCallback uses to refresh an entry already held by OrderList. The overridden
 * getters expose the bill number as the display name, carKey as the device number and driverPhone
 * as the driver phone.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

public class Order extends TrackPoint
{
	/**
	 * OrderList.indexOfId matches orders on this field.
	 */
	public	int		id;
	/**
	 * A value of 2 coming back from a successful update makes UpdateOrderCallback drop the order
	 * from OrderList.
	 */
	public	int		orderState;
	
	public	int		wantDay;
	
	public	String	billNum, carNo;
	public	String	startPlace, endPlace;
	
	public	String	owner, phone;
	public	String	name;
	
	/**
	 * driverPhone travels under the JSON key dphone.
	 */
	public	String	driver, driverPhone;
	
	public	String	carKey;
	
	public Order()
	{
		
	}
	
	/**
	 * A null source leaves this order unchanged. Otherwise every order field is overwritten, null
	 * strings included, and then TrackPoint's copyFrom receives the same source for the inherited
	 * part.
	 */
	public final void copyFrom(Order order)
	{
		if (order == null)
		{
			return;
		}
		
		this.id = order.id;
		this.orderState = order.orderState;
		this.wantDay = order.wantDay;
		this.billNum = order.billNum;
		this.owner = order.owner;
		this.phone = order.phone;
		this.name = order.name;
		this.driver = order.driver;
		this.driverPhone = order.driverPhone;
		this.carNo = order.carNo;
		this.carKey = order.carKey;
		this.startPlace = order.startPlace;
		this.endPlace = order.endPlace;
		
		super.copyFrom(order);
	}
	
	public final void fromJson(JSONObject jo)
	{
		if (jo == null)
		{
			return;
		}
		
		// The key "state" feeds orderState, and the key "city" feeds the inherited cityCode field.
		// getIntValue and getDoubleValue give 0 for missing keys.
		this.id = jo.getIntValue("id");
		this.orderState = jo.getIntValue("state");
		this.wantDay = jo.getIntValue("wantday");
		this.billNum = jo.getString("billnum");
		this.carNo = jo.getString("carno");
		this.owner = jo.getString("owner");
		this.name = jo.getString("name");
		this.phone = jo.getString("phone");
		this.driver = jo.getString("driver");
		this.driverPhone = jo.getString("dphone");
		this.carKey = jo.getString("carKey");
		this.startPlace = jo.getString("start");
		this.endPlace = jo.getString("end");
		this.latitude = jo.getDoubleValue("lat");
		this.longitude = jo.getDoubleValue("lng");
		this.orderState = jo.getIntValue("state");
		this.cityCode = jo.getIntValue("city");
		
		
		try
		{
			// getDate gives null for a missing lbstime, so the getTime call throws and the catch
			// sets time to 0, as it does for a value that cannot be read as a date.
			this.time = jo.getDate("lbstime").getTime();
		} 
		catch (Exception ex)
		{
			this.time = 0L;
		}
	}
	
	/**
	 * Writes the order's own fields under the keys fromJson reads; latitude, longitude, city and
	 * lbstime are not written, and a null target is ignored.
	 */
	public final void toJson(JSONObject jo)
	{
		if (jo == null)
		{
			return;
		}
		
		jo.put("id", Integer.valueOf(this.id));
		jo.put("state",Integer.valueOf(this.orderState));
		jo.put("wantday", Integer.valueOf(this.wantDay));
		jo.put("billnum", this.billNum);
		jo.put("carno", this.carNo);
		jo.put("name", this.name);
		jo.put("owner", this.owner);
		jo.put("phone", this.phone);
		jo.put("driver", this.driver);
		jo.put("dphone", this.driverPhone);
		jo.put("carKey", this.carKey);
		jo.put("start", this.startPlace);
		jo.put("end", this.endPlace);
		
		jo.put("state", Integer.valueOf(this.orderState));
	}
	
	@Override
	public final void setAddress(String newAddress)
	{
	}

	@Override
	public final int getId()
	{
		return this.id;
	}

	@Override
	public final String getAddress()
	{
		return null;
	}

	/**
	 * Lists show the bill number as the order's name.
	 */
	@Override
	public final String getDisplayName()
	{
		return this.billNum;
	}

	@Override
	public final void setCity(int city)
	{
	}

	@Override
	public final String getDriverPhone()
	{
		return this.driverPhone;
	}

	/**
	 * The carKey field serves as the device number.
	 */
	@Override
	public final String getDevNo()
	{
		return this.carKey;
	}
}
