/*
 * Keeps the client's list of cars and the requests that read or change them on the server. Most
 * actions check their input and call the caller's callback with null at once when it is unusable.
 * Otherwise they dispatch a request carrying a private callback that applies the result to
 * vehicles, plus the caller's finishCallback. queryLocation ends in parseTrackData, which writes
 * positions into matching cars. The static getVehicleStatus classifies a vehicle from its last
 * point and the current time.
 */
package nortador.lbmp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nortador.frame.base.Callback;
import nortador.frame.util.DateUtils;
import nortador.vehicle.StatusFlags;
import nortador.vehicle.Vehicle;
import nortador.vehicle.VehicleDictionary;
import nortador.vehicle.VehicleState;
import nortador.vehicle.VehicleTrackRequest;

public final class VehicleList extends VehicleDictionary
{
	/**
	 * Holds Car objects; LoadVehiclesCallback swaps in a new list, the add and update callbacks
	 * change it in place, and parseTrackData edits the cars it matches.
	 */
	public	List	vehicles;
	
	// 根据位置更新的时间判断车辆状态
	public	static	VehicleState	getVehicleStatus(Vehicle vehicle, long currentTime)
	{
		// Checks run in a fixed order and the first match wins: timeout, then a missing point or
		// one 900 s or older, then a base-station fix with both coordinates at or below 0, then
		// stop, overspeed and normal. Example: a point 200 s old at speed 30 is Stop through the
		// 120 s rule, and a point 10 s old at speed 80 with speedLimit 60 is OverSpeed. A
		// speedLimit of 0 disables the overspeed case.
		if (vehicle == null)
		{
			return VehicleState.cs_Offline;
		}
		else if (vehicle.isTimedOut(currentTime))
		{
			// 车载设备连接超时
			return VehicleState.cs_SvrTimeout;
		}
		else if (vehicle.lastPoint == null || DateUtils.diffSeconds(currentTime, vehicle.lastPoint.time) >= 900)
		{
			// A stale or missing point still counts as base-station online when the last point
			// carries the base-station flag.
			if (vehicle.lastPoint != null && (vehicle.lastPoint.flags != null && vehicle.lastPoint.flags.isBaseStation()))
			{
				// 基站定位状态
				return VehicleState.cs_BSOnline;
			}
			else
			{
				// 离线状态
				return VehicleState.cs_Offline;
			}
		}
		else if (vehicle.lastPoint.flags != null && vehicle.lastPoint.flags.isBaseStation() && vehicle.lastPoint.location != null 
				&& vehicle.lastPoint.location.latitude <= 0.0 && vehicle.lastPoint.location.longitude <= 0.0)
		{
			// 基站定位状态
			return VehicleState.cs_BSOnline;
		}
		else if (vehicle.lastPoint.speed < 5.0 //静步
					|| DateUtils.diffSeconds(currentTime, vehicle.lastPoint.time) >= 120)
		{
			// 停车
			return VehicleState.cs_Stop;
		}
		else if (vehicle.speedLimit > 0 && vehicle.lastPoint.speed >= vehicle.speedLimit)
		{
			// 超速
			return VehicleState.cs_OverSpeed;
		}
		else
		{
			// 正常行驶
			return VehicleState.cs_Normal;
		}
	}
	
	public VehicleList(Context owner)
	{
		super(owner);
			
		vehicles = new ArrayList();
	}

	public final void loadVehicles(boolean cacheFirst, Callback finishCallback)
	{
		CarListRequest req = new CarListRequest();
		
		req.readCacheFirst = cacheFirst;
		req.cacheOnSuccess = true;
		req.finishCallback = finishCallback;
		req.callback = new LoadVehiclesCallback(this);
		
		dispatch(req, true);
	}

	/**
	 * Linear search returning the first index whose vehicleId matches, or -1; null entries are
	 * skipped.
	 */
	public final int indexOfVehicleId(int vehicleId)
	{
		if (vehicles == null || vehicles.size() == 0)
		{
			return -1;
		}
		
		for (int i = 0; i < vehicles.size(); i++)
		{
			Car vehicle = (Car)vehicles.get(i);
			
			if (vehicle != null && vehicle.vehicleId == vehicleId)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * An out-of-range index throws from List.get.
	 */
	public final Car getVehicle(int index)
	{
		return vehicles == null ? null : (Car)vehicles.get(index);
	}
	
	public final void deleteVehicleById(int vehicleId, Callback finishCallback)
	{

		// With LbmpManager disabled or an id of 0 or less, the caller gets exec(null) and no
		// request is made.
		if (!LbmpManager.isEnabled() || vehicleId <= 0)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}

			return;
		}
		
		// On success VehicleRemovedCallback removes the vehicle with this id from vehicles.
		CarDeleteRequest req = new CarDeleteRequest();
		
		req.carId = vehicleId;
		req.callback = new VehicleRemovedCallback(this);
		req.finishCallback = finishCallback;
		
		dispatch(req, true);
	}

	public final int getVehicleCount()
	{
		return vehicles == null ? 0 : vehicles.size(); 
	}
	
	// 查询车辆的位置信息
	public final void queryLocation(int vehicleId, Callback finishCallback)
	{
		String carKey = null, mobileNo = null, plateNo = null;
		// pageType keeps vehicleId for the all-vehicles query but becomes the list index for a
		// single vehicle, so it is -1 for an unknown id.
		int pageType = vehicleId;
		
		if (vehicleId <= 0)
		{
			// Joins every non-empty deviceNo with a trailing semicolon, e.g. devices A and B give
			// A;B; and with no devices the key stays empty, so the query stops below.
			carKey = "";
			for (int i = 0; i < getVehicleCount(); i++)
			{
				if (!TextUtils.isEmpty(((Car)vehicles.get(i)).deviceNo))
				{
					carKey += ((Car)vehicles.get(i)).deviceNo + ";";
				}
			}
		}
		else
		{
			int vIndex = indexOfVehicleId(vehicleId);
			pageType = vIndex;
			if (vIndex >= 0)
			{
				Car vehicle = (Car)vehicles.get(vIndex);
				// A car with a user id is looked up by deviceName sent as the request user, any
				// other car by deviceNo; the driver phone is sent in both cases.
				if (vehicle.hasUserId())
				{
					plateNo = vehicle.deviceName;
				}
				else
				{
					carKey = vehicle.deviceNo;
				}
				
				mobileNo = vehicle.driverPhone;
			}
		}
		
		if ((TextUtils.isEmpty(carKey)
				&& TextUtils.isEmpty(mobileNo)
				&& TextUtils.isEmpty(plateNo)))
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null); // 没有车辆可以查
			}

			return;
		}
		
		CarLastDataRequest req = new CarLastDataRequest();
		
		req.pageType = pageType;
		req.carKeys = carKey;
		req.phone = mobileNo;
		req.user = plateNo;
		req.callback = new QueryLocationCallback(this);
		req.finishCallback = finishCallback;
		
		dispatch(req, true);
	}

	// 添加车辆
	public final void addVehicle(Car vehicle, Callback finishCallback)
	{
		if (vehicle == null)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		CarAddRequest req = new CarAddRequest();
		
		req.finishCallback = finishCallback;
		req.callback = new AddVehicleCallback(this);
		req.car = vehicle;
		req.useCompression = true;
		
		dispatch(req, true);
	}
	
	// 添加车辆
	public final void addVehicle(String plate, Callback finishCallback)
	{
		// Adds by plate only: the request carries no car, and AddVehicleByKeyCallback appends
		// whatever car the server returns.
		if (TextUtils.isEmpty(plate))
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		CarAddRequest req = new CarAddRequest();
		
		req.finishCallback = finishCallback;
		req.callback = new AddVehicleByKeyCallback(this);
		req.car = null;
		req.user = plate;
		req.useCompression = true;
		
		dispatch(req, true);
	}
	
	public final void updateVehicle(Car vehicle, Callback finishCallback)
	{
		// Requires a positive vehicleId, because UpdateVehicleCallback later finds the list entry
		// by that id.
		if (vehicle == null || vehicle.vehicleId <= 0)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		CarUpdateRequest req = new CarUpdateRequest();
		
		req.finishCallback = finishCallback;
		req.callback = new UpdateVehicleCallback(this);
		req.car = vehicle;
		req.useCompression = true;
		
		dispatch(req, true);
	}
	
	public final void saveVehicle(Car vehicle, Callback finishCallback)
	{
		if (vehicle == null || vehicle.vehicleId <= 0)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		// Only finishCallback is set on this request, so vehicles is not changed here.
		CarDetailRequest req = new CarDetailRequest();

		req.finishCallback = finishCallback;
		req.car = vehicle;

		dispatch(req, true);
	}
	
	protected final void parseTrackData(Object sender)
	{
		if (sender != null && sender.getClass() == CarLastDataRequest.class)
		{
			CarLastDataRequest req = (CarLastDataRequest)sender;
			
			if (req.resultOk)
			{
				// Only the second line of the reply is read. It holds records separated by
				// semicolons, each with exactly eight comma-separated values, and value 7 is
				// matched against deviceNo.
				String [] rows = req.message.split("\\r\\n");

				if (rows.length >= 2)
				{
					String [] cols = rows[1].split(";");


					if (cols.length > 0)
					{
						for (int i = 0; i < cols.length; i++)
						{
							String [] values = cols[i].split(",");


							if (values.length == 8)
							{
								String carKey = values[7];
								int idx = -1;
								
								if (vehicles == null || vehicles.size() == 0
										|| TextUtils.isEmpty(carKey))
								{
									idx = -1;
								}
								else
								{
									for (int k = 0; k < vehicles.size(); k++)
									{
										Car vehicle = (Car)vehicles.get(k);

										if (vehicle != null
												&& carKey.equals(
														vehicle.deviceNo))
										{
											idx = k;
											break;
										}
									}
								}
								
								if(idx != -1)
								{
									Car vehi = (Car)vehicles.get(idx);

									try
									{
										// Values 6, 0, 1, 3 and 5 fill time, latitude, longitude,
										// volume and flags in that order, and values 2 and 4 are
										// not read. An exception resets updateTime to 0 but keeps
										// the fields assigned before it.
										vehi.updateTime = DateUtils.parseTimeMillis(values[6],
												"yyyy-MM-dd kk:mm:ss");
										vehi.latitude = Double.valueOf(values[0]);
										vehi.longitude = Double.valueOf(values[1]);
										vehi.volume = Double.valueOf(values[3]);
										vehi.extraInfo = new StatusFlags(Integer.valueOf(values[5]));

									} 
									catch (Exception ex) 
									{
										vehi.updateTime = 0;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	// 查询轨迹回放
	public final void queryHistory(String vehicleIds, Date todayDate, Date today2Date, List pointsToAppend, Callback callback)
	{
		// An empty id string returns without calling callback.
		if (TextUtils.isEmpty(vehicleIds))
		{
			return;
		}
		
		int pageSize = 1;

		VehicleTrackRequest req = new VehicleTrackRequest();
		
		req.plate = vehicleIds;
		req.startTime = todayDate.getTime();
		req.endTime = today2Date.getTime();
		req.pageSize = pageSize;
		req.points = pointsToAppend;
		
		// These ranges never reach dispatch: a start not before the end, a span over 7 days, or a
		// start over 100 days back. callback instead gets the request with resultOk false and
		// errorMessage set.
		if (todayDate.getTime() >= today2Date.getTime()
				|| DateUtils.diffDays(todayDate, today2Date) > 7
				|| DateUtils.diffDays(todayDate, new Date()) > 100)
		{		
			if (callback != null)
			{
				req.resultOk = false;
				req.errorMessage = "您设定的时间范围无效哦! \n\n您只能查询开始时间和结束时间间隔不超过7天的数据，并且开始时间距今不能超过100天。";
				
				callback.exec(req);
			}
			
			return;
		}
		
		req.readCacheFirst = true;
		CharSequence d1 = DateFormat.format("yyyy-MM-dd kk:mm:ss", todayDate);
		CharSequence d2 = DateFormat.format("yyyy-MM-dd kk:mm:ss", today2Date);
		
		// Only whole-day ranges, with the start formatted at 00:00:00 and the end at 23:59:59, are
		// marked for caching; every range still reads the cache first.
		req.cacheOnSuccess = 
								(d1.toString().indexOf(" 00:00:00") > 0 
								&& d2.toString().indexOf(" 23:59:59") > 0);
		
		// The caller's callback is the request callback here, so it receives the request itself,
		// as the list callbacks do.
		req.callback = callback;
		dispatch(req, true);
	}
	
	public final void locateVehicle(Car vehicle, Callback finishCallback)
	{
		// locateVehicle and reloadVehicle only hand the car and finishCallback to their requests;
		// vehicles is not updated here.
		if (vehicle == null || vehicle.vehicleId <= 0)
		{
			if (finishCallback != null)
			{
				finishCallback.exec(null);
			}
			
			return;
		}
		
		CarSvrStateRequest req = new CarSvrStateRequest();
		
		req.finishCallback = finishCallback;
		req.device = vehicle;
		
		dispatch(req, true);
	}

	public final void reloadVehicle(Car vehicle, Callback callback)
	{
		if (vehicle == null || vehicle.vehicleId <= 0)
		{
			if (callback != null)
			{
				callback.exec(null);
			}
			
			return;
		}

		CarSvrRegRequest req = new CarSvrRegRequest();

		req.finishCallback = callback;
		req.device = vehicle;
		
		dispatch(req, true);
	}

	public final void queryLocation(Trackable device, Callback callback)
	{
		// This overload and removeRecords put the caller's callback in the request's callback
		// slot, not in finishCallback, and accept any device whose getId is positive.
		if (device == null || device.getId() <= 0)
		{
			if (callback != null)
			{
				callback.exec(null);
			}
			
			return;
		}

		CarMapLocRequest req = new CarMapLocRequest();

		req.callback = callback;
		req.device = device;
		
		dispatch(req, true);
	}

	public final void removeRecords(TrackPoint device, Callback callback)
	{
		if (device == null || device.getId() <= 0)
		{
			if (callback != null)
			{
				callback.exec(null);
			}
			
			return;
		}

		CarGpsLocRequest req = new CarGpsLocRequest();

		req.callback = callback;
		req.device = device;
		
		dispatch(req, true);
	}
}
