/*
 * Drives the fleet screens: it owns five list services (vehicles, orders, car info, shared car
 * pages and paged team data), starts their loads and lookups with progress feedback, and turns
 * their results into dialogs and map or detail screens. The constructor builds or rebinds every
 * service through initServices and then publishes itself in the static instance, which the static
 * getters and static helpers read. Reload requests on each list are throttled per list by a
 * timestamp field. Dialog buttons and service replies are handled by separate listener and
 * callback objects that receive this helper, while subclasses supply handleEvent and reload.
 */
package nortador.lbmp;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import nortador.citydata.CityData;
import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdAlertDialog;
import nortador.vehicle.GeoPosition;
import nortador.vehicle.VehicleDictionary;

/**
 * Base for concrete fleet screens; it holds the caller's context and identity plus the three
 * callbacks that applyConfig hands to every service.
 */
public abstract class FleetHelper {
	protected Context context;
	protected int roleId;
	protected String account;
	protected String nickName;
	
	/**
	 * Result, error and cancel callbacks from the constructor; applyConfig copies them onto every
	 * service, so replacing them here takes effect only after initServices runs again.
	 */
	protected Callback onResult = null;
    protected Callback onError = null;
    protected Callback onCancel = null;
	
    /**
     * One service per list; initServices creates each once and keeps it across later calls, and
     * helpers such as the refresh and confirm methods skip their work when the service they need
     * is null.
     */
    protected VehicleList locationService = null;
    protected OrderList goodsService = null;
    protected CarInfoList peopleService = null;
    protected CarPagedList shareService = null;
    protected PagedDataSource teamService = null;
    protected GeoPosition teamConfig = null;
    
    /**
     * Epoch-millisecond times of the last load of each list; the matching refresh method refuses a
     * reload that comes less than 5000 ms after it, and the initial 0 lets the first reload
     * through.
     */
    protected long lastVehicleRefresh = 0l;
    protected long lastGoodsRefresh = 0l;
    protected long lastPeopleRefresh = 0l;
    protected long lastShareRefresh = 0l;
    protected long lastTeamRefresh = 0l;
    
    /**
     * Most recently constructed helper; the constructor assigns it last, so the static getters
     * return null until a helper exists and then follow whichever one was built latest.
     */
    protected static FleetHelper instance = null;
    
    /**
     * Returns a promotional HTML snippet only when the item has no device number, and an empty
     * string otherwise; forDeviceUser picks a layout that starts with two line breaks, for
     * appending after text, or one that ends with two, for placing before the notes that follow
     * it.
     */
    private static String buildPromptText(Trackable item, boolean forDeviceUser) {
    	String s = "";
    	if(TextUtils.isEmpty(item.getDevNo())) {
    		s = forDeviceUser ? "<br><br><font color='#336600'>【好消息】</font>"
    				+ "<br>给司机安装《车e通》手机软件，享受快速免费定位功能! "
    				+ "点击“推广车e通”，发送下载地址给TA。"
    				: "<font color='#336600'>【好消息】</font>"
    				+ "<br>给司机安装《车e通》手机软件，享受快速免费定位功能! <br><br>";
    	}
    	return s;
    }
    /**
     * Title shown on the add-user dialog.
     */
    final String addUserTitle = "添加车e通用户";
    protected int refreshCounter;
    
    /**
     * Shows a CarInfo fix straight on the map when it is recent, else asks the server. Only an
     * item whose exact class is CarInfo, with positive latitude and longitude and a positive
     * timeMillis, qualifies, and DateUtils.diffHours from that time to now must be zero or less; a
     * zero coordinate, a subclass or an older fix falls through to a progress dialog and
     * LbmpManager.queryWithCallback keyed by item.title.
     */
    public static void locateAndShow(Context context, final FeedItem item) {
    	if(item.startLatitude > 0 && item.startLongitude > 0 && item.getClass() == CarInfo.class) {
    		CarInfo car = (CarInfo) item;
    		if(car.timeMillis > 0l) {
		    	long now = System.currentTimeMillis();
		    	int hours = DateUtils.diffHours(car.timeMillis, now);
		    	if(hours <= 0) {
		    		String time = DateFormat.format("yyyy-MM-dd kk:mm:ss", car.timeMillis).toString();
		    		openMapLocation(context, item.startLatitude, item.startLongitude, time, item);
		    		return;
		    	}
    		}
    	}
    	
		AppUtils.showProgress(context, "正在获取位置...");
		LbmpManager.queryWithCallback(item.title, new LocationQueryCallback(context, item));
    }
    
    /**
     * Opens the phone map screen for a known point, asking it to convert coordinates and passing
     * the formatted time, the item's key, display name and driver name; the "phone" extra carries
     * the city, or the province when the city is empty.
     */
    protected static void openMapLocation(Context context, double lat, 
    		double lng, String datetime, final FeedItem item) {
    	Intent intent = new Intent(context, ui_Phone_MapLoc.class);
    	intent.putExtra("convertCoord", true);
    	intent.putExtra("usertitle", "用户");
		intent.putExtra("latitude", lat);
		intent.putExtra("longitude", lng);
		intent.putExtra("timestr", datetime);
		intent.putExtra("carkey", item.title);
		intent.putExtra("title", item.getDisplayName());
		intent.putExtra("driver", item.getAliasOrName());
		if(TextUtils.isEmpty(item.city))
			intent.putExtra("phone", item.province);
		else
			intent.putExtra("phone", item.city);
		
		context.startActivity(intent);
    }
    
    /**
     * The static getters return the services of the latest helper, or null before any helper is
     * built.
     */
    public static VehicleList getLocationService() {
    	return instance == null ? null : instance.locationService;
    }
    
    public static OrderList getGoodsService() {
    	return instance == null ? null : instance.goodsService;
    }
    
    public static CarInfoList getPeopleService() {
    	return instance == null ? null : instance.peopleService;
    }
    
    /**
     * Identity and callbacks are stored before initServices because applyConfig copies onResult,
     * onError and onCancel into each service; only after the services exist does the helper become
     * the static instance.
     */
    public FleetHelper(Context context, int roleId, String account, String nickName, 
    		Callback onResult, Callback onCancel, Callback onError) {
    	this.context = context;
    	this.roleId = roleId;
    	this.account = account;
    	this.nickName = nickName;
    	
    	this.onResult = onResult;
    	this.onCancel = onCancel;
    	this.onError = onError;
    	
		this.initServices(context);
		
		instance = this;
    }
    
    protected static void onSetup() {
    	
    }
    
    /**
     * Binds one service to the current context and callbacks; the static VehicleDictionary role
     * and account setup runs on each call, so once per service in initServices.
     */
    private void applyConfig(Context context, VehicleDictionary vd) {
    	vd.context = context;
		VehicleDictionary.initRole();
		VehicleDictionary.initAccount();
		vd.onResult = onResult;
		vd.onError = onError;
		vd.onCancel = onCancel;
    }
    
    /**
     * Shows a progress dialog and asks the vehicle service to add the named user;
     * AddVehicleUserCallback receives the reply along with the helper.
     */
    static void sendAddUserRequest(FleetHelper helper, String userName) {
    	AppUtils.showProgress(helper.context, "正在发送请求...");
    	helper.locationService.addVehicle(userName, new AddVehicleUserCallback(helper));
    }
    
    /**
     * Does nothing when the vehicle service is missing; otherwise shows progress and queries the
     * item's position, with LocateMapCallback handling the reply.
     */
    static void locateTrackable(FleetHelper helper, Trackable item) {
    	if(helper.locationService != null) {
    		AppUtils.showProgress(helper.context, "正在获取位置，请稍等...");
    		helper.locationService.queryLocation(item, new LocateMapCallback(helper));
    	}
    }
	
	/**
	 * Can run again, for example with a new context: existing services are kept rather than
	 * rebuilt, but each one is re-bound to the given context and the current callbacks.
	 */
	public void initServices(Context context) {
		this.context = context;
		
		if(this.locationService == null) {
			this.locationService = new VehicleList(context);
		}
		this.applyConfig(context, this.locationService);
		
		if(this.goodsService == null) {
			this.goodsService = new OrderList(context);
		}
		this.applyConfig(context, this.goodsService);
		
		if(this.peopleService == null) {
			this.peopleService = new CarInfoList(context);
		}
		this.applyConfig(context, this.peopleService);
		
		if(this.shareService == null) {
			this.shareService = new CarPagedList(context);
		}
		this.applyConfig(context, this.shareService);
		
		if(this.teamService == null) {
			this.teamService = new PagedDataSource(context);
		}
		this.applyConfig(context, this.teamService);
	}

	/**
	 * Texts a download link to the item's driver phone; nothing happens for a null item or an
	 * empty phone, and any exception from sending is shown as a toast with its message.
	 */
	protected final void shareApp(Trackable trackData) {
		final String URL = "http://download.example/nortador/download/NortaDor.CET.apk";
		if(trackData != null && !TextUtils.isEmpty(trackData.getDriverPhone())) {
			try {
				String text = "配载要轻松，速用车e通。下载地址: " + URL;
				CommonUtils.sendSmsIntent(context, trackData.getDriverPhone(), text);
			} catch (Exception ex) {
   				CommonUtils.showToast(context, ex.getMessage());
			}
		}
	}

	/**
	 * Asks the vehicle service to reload this car behind a progress dialog; OpenLocateCallback
	 * receives the result.
	 */
	protected final void processTask(final Car curCar) {
		if(locationService != null) {
			AppUtils.showProgress(context, "正在处理，请稍等...");
			locationService.reloadVehicle(curCar, new OpenLocateCallback(this));
		}
	}
	
	/**
	 * Requests a fresh location for the car; stationLocate routes Car items here.
	 */
	protected final void refreshData(final Car curCar) {
		if(locationService != null) {
			AppUtils.showProgress(context, "正在刷新数据...");
			locationService.locateVehicle(curCar, new LocateSettingCallback(this));
		}
	}

	/**
	 * isReload marks a user-triggered reload, which is throttled, while a non-reload load always
	 * proceeds. For example, a reload 3000 ms after lastVehicleRefresh only shows a toast, while
	 * one at 6000 ms shows progress and calls loadVehicles.
	 */
	protected final void refreshVehicles(boolean isReload) {
		if(locationService != null) {
			long now = System.currentTimeMillis();
	    	if(isReload && now - lastVehicleRefresh < 5 * 1000) {
	    		CommonUtils.showToast(context, "您刷新的太快了, 请等会儿再试.");
	    	} else {
	    		AppUtils.showProgress(context, "正在更新车辆列表...");
	    		locationService.loadVehicles(isReload, new UpdateVehicleListCallback(this));
	    	}
		}
	}

	/**
	 * Same 5000 ms reload throttle as refreshVehicles, keyed on lastGoodsRefresh, loading orders
	 * through UpdateGoodsListCallback.
	 */
	protected final void refreshGoods(boolean isReload) {
		if(goodsService != null) {
			long now = System.currentTimeMillis();
	    	if(isReload && now - lastGoodsRefresh < 5 * 1000) {
	    		CommonUtils.showToast(context, "您刷新的太快了, 请等会儿再试.");
	    	} else {
	    		AppUtils.showProgress(context, "正在更新货物列表...");
	    		goodsService.loadOrders(isReload, new UpdateGoodsListCallback(this));
	    	}
		}
	}

	/**
	 * Same throttle keyed on lastPeopleRefresh; the list is loaded with loadCars and answered by
	 * UpdatePersonListCallback.
	 */
	protected final void refreshPeople(boolean isReload) {
		if(peopleService != null) {
			long now = System.currentTimeMillis();
	    	if(isReload && now - lastPeopleRefresh < 5 * 1000) {
	    		CommonUtils.showToast(context, "您刷新的太快了, 请等会儿再试.");
	    	} else {
	    		AppUtils.showProgress(context, "正在更新人员列表...");
	    		peopleService.loadCars(isReload, new UpdatePersonListCallback(this));
	    	}
		}
	}

	/**
	 * Paged load around pos with the reload throttle on lastShareRefresh; only page 0 shows a
	 * progress dialog, so later pages load without one.
	 */
	protected final void refreshShared(int page, boolean isReload, GeoPosition pos) {
		if(shareService != null) {
			long now = System.currentTimeMillis();
	    	if(isReload && now - lastShareRefresh < 5 * 1000) {
	    		CommonUtils.showToast(context, "您刷新的太快了, 请等会儿再试.");
	    	} else {
	    		if(page == 0) 
	    			AppUtils.showProgress(context, "正在加载共享车库数据...");
	    		shareService.loadPage(page, pos, isReload, new LoadSharedDepotCallback(this));
	    	}
		}
	}
	
	/**
	 * Same paging and throttle for the team list, keyed on lastTeamRefresh and answered by
	 * LoadFleetCallback.
	 */
	protected final void refreshTeams(int page, boolean isReload, GeoPosition pos) {
		if(teamService != null) {
			long now = System.currentTimeMillis();
	    	if(isReload && now - lastTeamRefresh < 5 * 1000) {
	    		CommonUtils.showToast(context, "您刷新的太快了, 请等会儿再试.");
	    	} else {
	    		if(page == 0) 
	    			AppUtils.showProgress(context, "正在加载全国车队数据...");
	    		teamService.loadPage(page, pos, isReload, new LoadFleetCallback(this));
	    	}
		}
	}
	
	/**
	 * Shows a car's details only once its contact data has been fetched (contactState not 0);
	 * loadContact does that fetch first. Each optional row appears only when its value is set, and
	 * a blank line separates the location rows from the vehicle rows only if any location row was
	 * written.
	 */
	protected final void showFleetCarInfo(final CarDetail car) {
		if(car != null && car.contactState != 0) {
			StringBuilder sb = new StringBuilder();
			if(car.cityCode > 0) {
				sb.append("<font color='#0099ff'>当前城市: </font>");
				sb.append(CityData.getNameByCode(car.cityCode)).append("<br>");
			}
			if(!TextUtils.isEmpty(car.address)) {
				sb.append("<font color='#0099ff'>详细位置: </font>").append(car.address).append("<br>");
			}
			if(car.time > 0l) {
				sb.append("<font color='#0099ff'>定位时间: </font>");
				sb.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", car.time)).append("<br>");
			}
			if(sb.length() > 0)
				sb.append("<br>");
			// Dimensions print with one decimal, so a carLength of 12.5 gives "12.5 米"; zero or
			// negative values are left out.
			if(car.carLength > 0.0) {
				sb.append("<font color='#0099ff'>车\u3000\u3000长: </font>")
				.append(String.format("%.1f 米", Double.valueOf(car.carLength)));
			}
			if(car.width > 0.0) {
				sb.append("<br><font color='#0099ff'>车\u3000\u3000宽: </font>")
				.append(String.format("%.1f 米", Double.valueOf(car.width)));
			}
			if(car.height > 0.0) {
				sb.append("<br><font color='#0099ff'>车\u3000\u3000高: </font>")
				.append(String.format("%.1f 米", Double.valueOf(car.height)));
			}
			if(car.deadWeight > 0.0) {
				sb.append("<br><font color='#0099ff'>吨\u3000\u3000位: </font>")
				.append(String.format("%.1f 吨", Double.valueOf(car.deadWeight)));
			}
			// Vehicle type, route and owner rows are always written, even when their values are
			// empty.
			sb.append("<br><font color='#0099ff'>车\u3000\u3000型: </font>").append(car.carType);
			sb.append("<br><font color='#0099ff'>常跑线路: </font>").append(car.routeLine);
			sb.append("<br>");
			sb.append("<br><font color='#0099ff'>所属用户: </font>");
			if(TextUtils.isEmpty(car.nickName))
				sb.append(car.linkman);
			else
				sb.append(car.nickName);
			if(!TextUtils.isEmpty(car.linkTel))
				sb.append("<br><font color='#0099ff'>联系电话: </font>").append(car.linkTel);
			if(!TextUtils.isEmpty(car.linkPhone))
				sb.append("<br><font color='#0099ff'>联系手机: </font>").append(car.linkPhone);
			if(!TextUtils.isEmpty(car.tel))
				sb.append("<br><font color='#0099ff'>车主电话: </font>").append(car.tel);
			if(!TextUtils.isEmpty(car.phone))
				sb.append("<br><font color='#0099ff'>车主手机: </font>").append(car.phone);
			if(!TextUtils.isEmpty(car.driver))
				sb.append("<br><font color='#0099ff'>司机姓名: </font>").append(car.driver);
			// The driver phone label always appears; with no driver phone it shows a hint to
			// contact the owner unless linkman equals the logged-in account, in which case the
			// value stays blank.
			sb.append("<br><font color='#0099ff'>司机电话: </font>");
			if(!TextUtils.isEmpty(car.driverPhone))
				sb.append(car.driverPhone);
			else if(!TextUtils.equals(car.linkman, account))
				sb.append("<font color='#008000'>[请联系所属用户或车主]</font>");
			if(!TextUtils.isEmpty(car.remark))
				sb.append("<br><font color='#0099ff'>备注说明: </font>").append(car.remark);
			
			// The car number is the title; the dial button is handled by DialContactListener with
			// this helper.
			new YxdAlertDialog.Builder(context)
			.setTitle(car.carNo)
			.setMessage(Html.fromHtml(sb.toString()))
			.setNegativeButton("拨打电话", new DialContactListener(this))
			.setPositiveButton("确定", null)
			.show();
		}
	}
	
	/**
	 * With contactState 0 the contact data is fetched through teamService and the result reaches
	 * callback via ForwardCallback; otherwise callback, when not null, runs at once with the car.
	 */
	protected final void loadContact(final CarDetail car, Callback callback) {
		if(car.contactState == 0) {
			AppUtils.showProgress(context, "正在获取联系电话...");
			teamService.fetchContact(car, new ForwardCallback(this, callback));
		} else if(callback != null) {
			callback.exec(car);
		}
	}
	
	/**
	 * Opens the car info screen with flags set to 0; openGoodsInfo and openPeopleInfo do the same
	 * for their screens.
	 */
	protected final void openCarInfo() {
		Intent in = new Intent(context, ui_CarInfo.class);
		in.putExtra("flags", 0);
		context.startActivity(in);
	}

	protected final void openGoodsInfo() {
		Intent in = new Intent(context, ui_GoodsInfo.class);
		in.putExtra("flags", 0);
		context.startActivity(in);
	}

	protected final void openPeopleInfo() {
		Intent in = new Intent(context, ui_PeopleInfo.class);
		in.putExtra("flags", 0);
		context.startActivity(in);
	}
	
	/**
	 * Asks before marking an order received, warning that it will no longer be shown or tracked
	 * and that this cannot be undone; ChangeReceiveStatusListener does the work on confirm, and
	 * nothing happens for a null order or missing order service.
	 */
	protected final void confirmReceipt(final Order curGoods) {
		if(curGoods != null && goodsService != null) {
			new YxdAlertDialog.Builder(context)
			.setTitle("收货提示")
			.setMessage("单号为“" + curGoods.billNum + "”的货物确认收货吗?" +
					"\n注:确认收货后将不能再显示和跟踪此货物，且操作不可撤消.")
			.setNegativeButton("取消", null)
			.setPositiveButton("确认收货", new ChangeReceiveStatusListener(this, curGoods))
			.show();
		}
	}

	/**
	 * Confirms deletion of an order's tracking by bill number; DeleteGoodsListener performs it.
	 */
	protected final void confirmDeleteGoods(final Order curGoods) {
		if(goodsService != null) {
			new YxdAlertDialog.Builder(context)
			.setTitle("删除货物")
			.setMessage("确定要删除单号为“" + curGoods.billNum + "”的货物追踪吗?")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DeleteGoodsListener(this, curGoods))
			.show();
		}
	}
	
	/**
	 * The car and person delete dialogs follow the same pattern, each handing the item to its own
	 * listener.
	 */
	protected final void confirmDeleteCar(final Car curCar) {
		if(locationService != null) {
			new YxdAlertDialog.Builder(context)
			.setTitle("删除车辆")
			.setMessage("确定要删除车辆“" + curCar.carNo + "”吗?")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DeleteVehicleListener(this, curCar))
			.show();
		}
	}
	
	protected final void confirmDeletePerson(final FreightBill curPerson) {
		if(peopleService != null) {
			new YxdAlertDialog.Builder(context)
			.setTitle("删除人员")
			.setMessage("确定要删除人员“" + curPerson.userName + "”?")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DeletePersonListener(this, curPerson))
			.show();
		}
	}
	
	/**
	 * Passes the vehicle id, device number and plate to the track history screen.
	 */
	protected final void openTrackHistory(final Car curCar) {
		Intent in = new Intent(context, ui_History_Track.class);
		in.putExtra("id", curCar.vehicleId);
		in.putExtra("devNo", curCar.deviceNo);
		in.putExtra("carNo", curCar.carNo);
		context.startActivity(in);
	}
	
	/**
	 * The GPS map screen receives only the vehicle id.
	 */
	protected final void openGpsMap(final Car curCar) {
		Intent in = new Intent(context, ui_Gps_BaiduMap.class);
		in.putExtra("id", curCar.vehicleId);
		context.startActivity(in);
	}
	
	/**
	 * Builds the location dialog; its text and the meaning of both buttons depend on whether the
	 * item can be located right away.
	 */
	protected final void showLocationDialog(final Trackable curTrack) {
		String message = "";
		YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(context)
		.setTitle(curTrack.getDisplayName());
		
		boolean instantQuery = false;
		// Exact class match, so a subclass of Car is treated like any other trackable and always
		// counts as locatable.
		if(curTrack.getClass() == Car.class) {
			// state 1: service opened, state 3: opening in progress
			int status = curTrack.getState();
			instantQuery = status == 1 || 
					status == 3;
		} else {
			instantQuery = true;
		}
		
		if(instantQuery) {
			// A Car in state 1 gets the opened wording and in state 3 the in-progress wording;
			// other trackables show only their phone.
			if(curTrack.getClass() == Car.class) {
				String status = "正在开通中定位服务";
				if(curTrack.getState() == 1)
					status = "已经开通定位服务";
				
				Car car = (Car)curTrack;
				message = String.format("随车手机：%s<br>司机姓名：%s<br>当前状态：%s<br><br>" +
						"<font color='#336600'>【注】</font>运营商定位功后，会扣取您的定位点数。定位失败不扣。%s",
						curTrack.getDriverPhone(), car.driver, status, 
						buildPromptText((Car)curTrack, true));
			} else {
				message = String.format("定位手机：%s<br><br><br>" +
						"<font color='#336600'>【注】</font>运营商定位功后，会扣取您的定位点数。定位失败不扣。%s",
						curTrack.getDriverPhone(), 
						buildPromptText(curTrack, true));
			}
		} else {
			// Only reached for a Car without the service, so the cast holds; the promo snippet
			// sits before the numbered steps explaining how the driver opts in by SMS reply.
			message = String.format("随车手机：%s<br>司机姓名：%s<br>当前状态：未开通定位服务<br><br>" +
					"%s" +
					"<font color='#336600'>【说明】</font><br>" +
					"1. 未开通位置服务，不能进行运营商定位。<br>" +
					"2. 如果要开通定位服务，则点击“开通定位”按钮。<br>" +
					"3. 在点击“开通定位”按钮后，系统向司机下发一条询问短信。<br>" +
					"4. 通知司机在收到询问短信后，回复“Y”以开通位置服务。<br>" +
					"5. 司机回复成功后，约2-10分钟后，注册状态可变为“已开通”。<br><br>" +
					"（可通过点击“刷新状态”按钮查询注册状态）",
					curTrack.getDriverPhone(), ((Car)curTrack).driver, 
					buildPromptText(curTrack, false));
		}
		
		builder.setMessage(Html.fromHtml(message));
		
		String queryText = "推广车e通";
		String openText = "地图定位";
		
		// Without the service the buttons become refresh-status and open-service instead of share
		// and map; both listeners receive instantQuery along with the item.
		if(!instantQuery) { //只处理车辆定位
			queryText = "刷新状态";
			openText = "开通定位";
		}
		
		builder.setNeutralButton(openText, new ConfirmVehicleListener(this, instantQuery, curTrack));
		builder.setPositiveButton(queryText, new ConfirmGoodsListener(this, instantQuery, curTrack));
		
		builder.create().show();
	}
	
	/**
	 * Opens the map on the item's last fix with per-class extras: Car and Order pass driver and
	 * plate, Order also a bill-number title, FreightBill a user-name title and phone label; any
	 * other class gets only the shared extras.
	 */
	protected final void openLocationMap(final Trackable curTrack) {
		Intent in = new Intent(context, ui_Phone_MapLoc.class);
		in.putExtra("convertCoord", true);
		in.putExtra("latitude", curTrack.getLat());
		in.putExtra("longitude", curTrack.getLng());
		in.putExtra("time", curTrack.getLbsTime());
		
		in.putExtra("carid", curTrack.getId());
		in.putExtra("phone", curTrack.getDriverPhone());
		in.putExtra("position", curTrack.getAddress());
		
		if(curTrack.getClass() == Car.class) {
			in.putExtra("driver", ((Car) curTrack).driver);
			in.putExtra("name", ((Car) curTrack).carNo);
		} else if(curTrack.getClass() == Order.class) {
			in.putExtra("driver", ((Order) curTrack).driver);
			in.putExtra("title", "单号:" + ((Order) curTrack).billNum);
			in.putExtra("name", ((Order) curTrack).carNo);
		} else if(curTrack.getClass() == FreightBill.class) {
			in.putExtra("title", ((FreightBill) curTrack).userName);
			in.putExtra("phonetitle", "手机号码");
		}
		
		context.startActivity(in);
	}
	
	/**
	 * Cars get a fresh location request, any other trackable the location dialog.
	 */
	protected final void stationLocate(final Trackable curTrack) {
		if(curTrack.getClass() == Car.class)
			refreshData((Car) curTrack);
		else
			showLocationDialog(curTrack);
	}
	
	/**
	 * Shows progress and hands the point to locationService.removeRecords, with LocateCallback
	 * handling the reply.
	 */
	protected final void locateDevice(final TrackPoint curTrack) {
		if(locationService != null) {
			AppUtils.showProgress(context, "正在获取位置，请稍等...");
			locationService.removeRecords(curTrack, new LocateCallback(this));
		}
	}
	
	/**
	 * Builds the add-user dialog from a layout looked up by name, reusing its tvHint and edtServer
	 * views: the hint explains that the user must accept the request, and the field is cleared and
	 * set to plain text input.
	 */
	protected final void showAddUserDialog() {
		LayoutInflater inf = LayoutInflater.from(context);
		View view = ResUtils.inflateLayoutByName(inf, "msg_changesvr_popview");
		
		String text = "输入用户名称后，点击“确定”按钮会发送添加请求，" +
				"车e通用户收到并同意请求后会出现在您的车队列表中。<br><br><b>用户名称：</b>";
		TextView hint = (TextView) ResUtils.findChildViewByName(view, "tvHint");
		hint.setText(Html.fromHtml(text));
		
		EditText edtShare = (EditText) ResUtils.findChildViewByName(view, "edtServer");
		edtShare.setText(null);
		edtShare.setHint("输入要添加的车e通用户名称");
		edtShare.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		
		// Only the neutral button acts, through UsernameDialogListener with this helper; cancel
		// just closes.
		YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(context)
		.setTitle(addUserTitle)
		.setView(view)
		.setNegativeButton("取消", null)
		.setNeutralButton("确定", new UsernameDialogListener(this))
		.setClickButtonDismiss(false);
		builder.show();
	}
	
	/**
	 * Subclasses react to an event code for a position.
	 */
	protected abstract void handleEvent(GeoPosition pos, int what);
	
	/**
	 * Subclasses reload their screen's data.
	 */
	protected abstract void reload();
}
