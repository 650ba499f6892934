/*
 * Home screen of the module. onCreate stores the user and pwd extras in static fields and creates
 * the static DataService. It then builds a five-item menu grid and either fetches the point counts
 * or shows the stored ones. The static query helpers each fill one task object with their
 * arguments and a finishCallback and submit it through RequestHost.execute. They all use the
 * dataService set by onCreate, which stays null until a ui_IdqMain has been created.
 */
package nortador.idcheck;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * IDQ 的主页面 ui_IdqMain， 无论对车辆还是驾照的管理，都由它来实现。
 */
public class ui_IdqMain extends YxdActivity {

	// 用户ID
	public static String user;

	// 用户密码
	public static String pwd;

	// 普通账户的审查点数
	public static int userPoints = 0;

	// 核查账户的审核点数
	public static int checkPoints = 0;

	// 首页功能项表格
	private GridView gridView;

	// 首页功能项适配器
	private MainGridAdapter pageAdapter;

	// 页面中用到的图标，用于设置到图标上
	private int[] icons = null;

	// 数据服务
	private static DataService dataService;

	// 是否正在获取核查点数
	boolean loading = false;

	// 首页功能项标题
	private static final String[] menuTitles = {
        "身份证核查",
        "行驶证核查",
        "驾驶证核查",
        "行驶证核查结果",
		"驾驶证核查结果"
	};

	/**
	 * 显示当前账户的审查点数
	 */
	final void refreshPoints()
	{
		// The view is looked up on each call; a layout without txtUserInfo is skipped silently.
		TextView txtUserInfo = (TextView) findViewById(ResUtils.getResourceId(ui_IdqMain.this, "id", "txtUserInfo"));
		if (txtUserInfo != null) {
			txtUserInfo.setText(String.format("普通账户: %d点　核查账户: %d点", userPoints, checkPoints));
			txtUserInfo.setOnClickListener(new IdqMainClickListener(ui_IdqMain.this));
		}
	}

	/**
	 * 改变gridView的列数
	 */
	private void updateColumnCount()
	{
		// 每列宽度160，计算列数
		int screenWidthDP = CommonUtils.getScreenWidthDp(ui_IdqMain.this);
		// Integer division: 400dp gives 400/160 = 2 columns. Above 480dp the 220 width applies, so
		// 600dp gives 2 columns and 1000dp gives 4.
		int cols = screenWidthDP / 160;
		if (screenWidthDP > 480) {
			// 在较宽的屏幕上，按每列220计算列数
			cols = screenWidthDP / 220;
		}
		// 刷新列数
		gridView.setNumColumns(cols);
	}

	/**
	 * 通过异步任务检查当前账户的审查点数
	 */
	final void loadCheckPoints()
	{
		// 以下代码，每次只能同时下载一个数据
		if (!loading) {
			// 避免同时发出2次请求
			loading = true;

			// Sets loading to true first, so a second call before resetLoading returns without
			// sending another request.
			showWaitDlg("正在获取你的核查点数...");

			QueryDoneCallback callback = new QueryDoneCallback(ui_IdqMain.this);

			// 查询审查点数
			ProcessTask query = new ProcessTask();
			// The task reports to QueryDoneCallback; this method never clears loading itself, so
			// only resetLoading clears it.
			query.finishCallback = callback;

			// 提交数据操作
			RequestHost.execute(dataService, query);
		}
	}

	// 函数：清除正在获取核查点数的标记
	static void resetLoading(ui_IdqMain main)
	{
		main.loading = false;
	}

	// 函数：查询证件核查结果列表
	// queryMode - 已核查还是待核查
	// callback - 回调
	public static void queryResultList(int queryMode, Callback callback)
	{
		// 查出已核查/待核查的驾驶证列表
		DriverCheckListQuery query = new DriverCheckListQuery();
		// RefreshCallback treats mode 0 as the verified tab and every other value as the pending
		// tab.
		query.queryMode = queryMode;
		query.finishCallback = callback;

		// 提交数据操作
		RequestHost.execute(dataService, query);
	}

	// 函数：查询行驶证核查结果列表
	// queryMode - 已核查还是待核查
	// callback - 回调
	public static void queryResultById(int queryMode, Callback callback)
	{
		// 查出已核查/待核查的行驶证列表
		CarCheckListQuery query = new CarCheckListQuery();
		// Same mode convention as queryResultList, but it builds a CarCheckListQuery for vehicle
		// licences.
		query.queryMode = queryMode;
		query.finishCallback = callback;

		// 提交数据操作
		RequestHost.execute(dataService, query);
	}

	// 函数：删除驾驶证核查记录
	// id - 核查记录的编号
	// callback - 回调
	public static void deleteById(String id, Callback callback)
	{
		DelDriverCheckTask query = new DelDriverCheckTask();
		// The id is the record number taken from a result row's label.
		query.id = id;
		query.finishCallback = callback;

		// 提交数据操作
		RequestHost.execute(dataService, query);
	}

	// 函数：删除行驶证核查记录
	// id - 核查记录的编号
	// callback - 回调
	public static void deleteCarById(String id, Callback callback)
	{
		DelCarCheckTask query = new DelCarCheckTask();
		query.id = id;
		query.finishCallback = callback;

		// 提交数据操作
		RequestHost.execute(dataService, query);
	}

	// 函数：查询核查记录
	// id_number - 被查询者的身份证号码
	// card_name - 被查询者的姓名
	// callback - 回调
	public static void queryByIdCard(String id_number, String card_name, Callback callback)
	{
		IdCardQuery query = new IdCardQuery();
		// Only copies the arguments into the query; no validation happens here.
		query.idNumber = id_number;
		query.cardName = card_name;
		query.finishCallback = callback;

		// 执行查询
		RequestHost.execute(dataService, query);
	}

	// 函数：查询驾驶证核查结果
	// callback - 回调
	public static void queryStatus(String username, String id, Callback callback)
	{
		DriverCheckQuery query = new DriverCheckQuery();
		// driverId receives item.label and plateNumber receives item.title from the result page.
		query.driverId = username;
		query.plateNumber = id;
		query.finishCallback = callback;

		// 执行查询
		RequestHost.execute(dataService, query);
	}

	// 函数：查询行驶证核查结果
	// callback - 回调
	public static void queryRecordByCar(String username, String plateNumber, Callback callback)
	{
		CarCheckQuery query = new CarCheckQuery();
		// driverId receives item.label and plateNumber receives item.title from the result page.
		query.driverId = username;
		query.plateNumber = plateNumber;
		query.finishCallback = callback;

		// 执行查询
		RequestHost.execute(dataService, query);
	}

	// 函数：发起一个驾驶证核查请求
	// districtCode - 地区代码
	// number - 身份证号码
	// name - 姓名
	public static void queryDriver(int districtCode, String number, String name, Callback callback)
	{
		// 提交一个驾驶证核查请求
		SendDriverCheckTask query = new SendDriverCheckTask();
		query.number = number;
		query.name = name;
		query.districtCode = districtCode;
		// The district code arrives already checked as non-negative by ui_Check_JSZ.doCheck.
		query.finishCallback = callback;

		// 执行查询
		RequestHost.execute(dataService, query);
	}

	// 函数：发起一个行驶证核查请求
	// plateNumber - 车牌号码
	// carType - 车辆类型
	// vin - 车架号码
	// engineNumber - 发动机号码
	public static void queryCar(String plateNumber, String carType, String vin, String engineNumber, Callback callback)
	{
		// 提交一个行驶证核查请求
		SendCarCheckTask query = new SendCarCheckTask();
		query.plateNumber = plateNumber;
		query.carType = carType;
		query.vin = vin;
		query.engineNumber = engineNumber;
		// The four texts arrive non-empty, as checked by ui_Check_XSZ.doCheck.
		query.finishCallback = callback;

		// 执行查询
		RequestHost.execute(dataService, query);
	}

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_main");
	}

	/**
	 * 当设备方向改变时
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Screen width in dp changes with orientation, so the column count is recomputed after the
		// base handling.
		updateColumnCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// Both fields are static and replaced on every creation; absent extras leave them null.
		ui_IdqMain.user = intent.getStringExtra("user");
		ui_IdqMain.pwd = intent.getStringExtra("pwd");

		// 新建后台服务
		dataService = new DataService(this);

	    // 初始化功能项图标数组
		icons = new int[]{
			ResUtils.getResourceId(ui_IdqMain.this, "drawable", "idp_page_01"),
			ResUtils.getResourceId(ui_IdqMain.this, "drawable", "idp_page_02"),
			ResUtils.getResourceId(ui_IdqMain.this, "drawable", "idp_page_03"),
			ResUtils.getResourceId(ui_IdqMain.this, "drawable", "idp_page_04"),
			ResUtils.getResourceId(ui_IdqMain.this, "drawable", "idp_page_04"),
		};

        // 实例化gridView
		gridView = (GridView) findViewById(ResUtils.getResourceId(ui_IdqMain.this, "id", "grid_view"));
        // Titles and icons are matched by index, and both arrays hold five entries. Entries 3 and
        // 4 share the idp_page_04 drawable.
        pageAdapter = new MainGridAdapter(this, menuTitles, icons);
        // 设置gridView的适配器
		gridView.setAdapter(pageAdapter);
		// 改变gridView的显示列数
		updateColumnCount();
		gridView.setOnItemClickListener(new MainMenuClickListener(ui_IdqMain.this));

		// When IdqNetwork.isHostUnset() is true, the counts are fetched. Otherwise the static
		// counts already held are shown without a request.
		if (IdqNetwork.isHostUnset()) {
			// 获取核查点数
			loadCheckPoints();
		} else {
			// 显示已有的点数
			refreshPoints();
		}
	}
}
