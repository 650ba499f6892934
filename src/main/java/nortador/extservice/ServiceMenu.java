/*
 * Builds the main service grid. The constructor inflates a layout by name, finds its grid, fills
 * it through MainGridAdapter with MENU_TITLES and matching icons, and sets the column count from
 * screen width. A tap is routed by position to a screen or a web page. Static fields outlive
 * instances: menuId keeps the last constructor's value, and adJson maps city codes to local
 * service URLs.
 */
package nortador.extservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import nortador.citydata.CityData;
import nortador.friend.AppUtils;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.idcheck.ui_IdqMain;

public final class ServiceMenu
implements AdapterView.OnItemClickListener {
    private Context context;
    private String userName;
    private String password;

    private View rootView;
    public static int pageIndex = 0;
    private GridView gridView;
    private MainGridAdapter adapter;
    public static String cityName = null;


    /**
     * Every constructor call overwrites this; case 2 passes it to openLocalService as the city
     * code.
     */
    static int menuId = 0;

    private int[] iconIds;
    /**
     * JSON text read by openLocalService; while it is empty, case 2 downloads data instead of
     * opening a page.
     */
    static String adJson = null;

    public ServiceMenu(Context context, String resLayoutId, String user, String pwd, int menu_id){
        this.context = context;
        this.userName = user;
        this.password = pwd;
        
        menuId = menu_id;
        
        // Entry i here, MENU_TITLES[i] and case i of onItemClick describe the same menu item, so
        // add or remove entries in all three together.
        iconIds = new int[] { iconResId("page_001"), //里程查询
        	iconResId("page_002"), //三证核查
            iconResId("page_018"),//本地服务
            iconResId("page_003"),//交易支付
            iconResId("page_004"),//加油服务
            iconResId("page_005"),//轮胎服务
            iconResId("page_006"),//买车卖车
            iconResId("page_007"),//求职招聘
            iconResId("page_008"),//保险安全
            iconResId("page_009"),//配件维修
            iconResId("page_010"),//停车住宿
            iconResId("page_011"),//场站园区
            iconResId("page_012"),//新闻资讯            
            iconResId("page_013"),//法规服务
            iconResId("page_014"),//违章查询
            iconResId("page_015"),//路况信息
            iconResId("page_016"),//天气预报
            iconResId("page_017"),//防骗宝典
            iconResId("page_019")};//物流信息网
        
        View root = ResUtils.inflateLayoutByName(LayoutInflater.from(context), resLayoutId);
		rootView = root;
		
		// The inflated layout must contain a GridView named grid_view.
		gridView = (GridView)ResUtils.findChildViewByName(rootView, "grid_view");
		adapter = new MainGridAdapter(context, MENU_TITLES, iconIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        updateColumns();
    }
    
    public static int getMenuId(){
    	return menuId;
    }    
    
    public static void openLocalService(Context ctx, int city_code){
    	// Negative codes do nothing. Otherwise adJson is looked up by the code as a string,
    	// falling back to key 88888, so a code with no entry opens the 88888 URL. Parse errors
    	// show a toast.
    	if(city_code>=0){
	        if(TextUtils.isEmpty(adJson)){
	        	CommonUtils.showToast(ctx, "加载数据失败");
	        }else{
	        	try{
	                JSONObject js = JSONObject.parseObject(adJson);
	                String url = js.getString(String.valueOf(city_code));
	                if(TextUtils.isEmpty(url)){
	                	url = js.getString("88888");
	                }
	                // NORMAL's ordinal is 2, so the textsize extra is included.
	                launchActivity(ctx, url, "本地服务 - " + CityData.getNameByCode(city_code), WebSettings.TextSize.NORMAL.ordinal(), ui_RoomSvr.class);
	        	}catch(Exception e){
	        		e.printStackTrace();
	                CommonUtils.showToast(ctx, "服务器返回数据异常");
	        	}
	        }
	    }                
    }

    // 页面启动公共入口
    private static void launchActivity(Context ctx, String url, String title, int textSize, Class cls){
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("url", url);
        intent.putExtra("title", title); // 标题
        // A size of 0, as passed by openWebPage, adds no textsize extra.
        if (textSize > 0){
            intent.putExtra("textsize", textSize);
        }
        ctx.startActivity(intent);
    }

    // 启动Activity统一入口
    private void startIntent(Intent intent){
        context.startActivity(intent);
    }

    // open activity公共入口
    private void openActivity(Class activity){
        Intent intent = new Intent(context, activity);
        startIntent(intent);
    }

    // 打开页面
    private void openWebPage(String url, String title){
        launchActivity(context, url, title, 0, ui_WebBrowse.class);
    }

    private static final String[] MENU_TITLES = {
        "<font color='red'>里程查询</font>", "<font color='red'>三证核查</font>", "本地服务", "交易支付", "加油服务", 
        "轮胎服务", "买车卖车", "求职招聘", "保险安全", "配件维修", 
        "停车住宿", "场站园区", "新闻资讯", "法规服务", "违章查询", "路况信息", "天气预报",
        "防骗宝典", "物流信息网"};

    // 返回drawable id
    private int iconResId(String name) {
        return ResUtils.getResourceId(context, "drawable", name);
    }

    // 公共接口
    public final View getRootView(){
        return rootView;
    }

    // 根据屏幕宽度调节列数
    public final void updateColumns(){
        int numColumns;
        // Wide screens over 480 dp get one column per 120 dp, others one per 90 dp. Integer
        // division drops the remainder: 360 dp gives 4 columns and 600 dp gives 5.
        int dp_width = CommonUtils.getScreenWidthDp(context);
        if(dp_width>480){
        	numColumns = dp_width/120;
        }else{
        	numColumns = dp_width/90;
        }

        gridView.setNumColumns(numColumns);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Positions follow MENU_TITLES order; positions outside 0 to 18 do nothing.
        switch(i){
            case 0: // 里程查询
                openActivity(ui_MileageQuery.class);
                break;

            case 1: // 三证核查
                // Passes the stored user name and password as the user and pwd extras.
                Intent int_usedcars = new Intent(context, ui_IdqMain.class);
                int_usedcars.putExtra("user", this.userName);
                int_usedcars.putExtra("pwd", this.password);
                context.startActivity(int_usedcars);
                break;

            case 2: // 本地服务
                Context ctx = context;
            	String cached = adJson;
                // With no cached adJson, a progress dialog appears and the data file is downloaded
                // into SaveAndReloadHandler. Otherwise the page opens at once, using menuId as the
                // city code.
                if(TextUtils.isEmpty(cached)){
                	AppUtils.showProgress(ctx, "正在加载...");
                	AppUtils.downloadFile(ctx, "http://client.logistics.example/query/appadv.html", "appadv.data", null, new SaveAndReloadHandler(ctx));
                }else{
                	openLocalService(ctx, menuId);
                }
                break;
            case 3: // 交易支付
                openWebPage("http://www.escrow.example/mobile", "担保交易平台");
                break;

            case 4: // 加油服务
            	openActivity(ui_OilSvr.class);
                break;

            case 5: // 轮胎服务
            	openActivity(ui_Tire.class);
                break;

            case 6: // 买车卖车
            	openActivity(ui_SellingCars.class);
                break;

            case 7: // 求职招聘
            	openActivity(ui_JOB.class);
                break;

            case 8: // 保险安全
            	// Passes the stored user name as the u query parameter.
            	openWebPage("http://insurance.logistics.example/mobile/index.asp?u="+this.userName, "保险安全");
                break;

            case 9: // 配件维修
                // Opens ui_PoiSearch with comma-separated keywords in the poikey extra.
                openActivityWithExtras(ui_PoiSearch.class, "配件与维修", "汽车维修,汽车配件");
                break;

            case 10: // 停车住宿
            	openActivityWithExtras(ui_PoiParkingAccommodations.class, "停车住宿", null);
                break;

            case 11: // 场站园区
                openActivity(ui_LogisticsPark.class);
                break;

            case 12: // 新闻资讯
                openActivity(ui_News.class);
                break;

            case 13: // 法规服务
                openActivity(ui_Policy.class);
                break;

            case 14: // 违章查询
            	openActivity(ui_ViolationQuery.class);
                break;

            case 15: // 路况信息
            	openActivity(ui_TMC.class);
                break;

            case 16: // 天气预报
            	openActivity(ui_Weather.class);
                break;

            case 17: // 防骗宝典
                openActivity(ui_FPBD.class);
                break;

            case 18: // 物流信息网
                openWebPage("http://m.logistics.example/", "全国物流信息网");
                break;

            default:
                break;
        }
    }

    // 带标题和搜索关键字打开页面
    private void openActivityWithExtras(Class actCls, String title, String keyword) {
		// A null title or keyword leaves that extra out of the intent.
		Intent intent = new Intent(context, actCls);
		if (title != null) {
			intent.putExtra("title", title);
		}

        if (keyword != null){
            intent.putExtra("poikey", keyword);
        }
        startIntent(intent);
	}
}
