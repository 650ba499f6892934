/*
 * Supplies fixed Chinese label tables for vehicle headings, brands, body, status, axle and special
 * types. It also acts as a request handler whose user name and retry count are read from
 * LbmpManager.
 */
package nortador.vehicle;

import android.content.Context;

import nortador.frame.BaseRequestHandler;
import nortador.lbmp.LbmpManager;

public class VehicleDictionary extends BaseRequestHandler {

	/**
	 * Twenty entries, index-aligned with the heading ranges in Vehicle.getDirectionText;
	 * reordering either one breaks the mapping.
	 */
	public static final String[] directions = new String[] { "正北向", "北向",
			"东北向偏北", "东北向", "东北向偏东", "正东向", "东向", "东南向偏东", "东南向", "东南向偏南",
			"正南向", "南向", "西南向偏南", "西南向", "西南向偏西", "正西向", "西向", "西北向偏西", "西北向",
			"西北向偏北" };

	public static final String[] brands = new String[] { "中国重汽", "斯太尔", "一汽解放",
			"东风商用车", "东风柳汽", "东风日产柴", "陕西重汽", "北汽福田", "依维柯", "重庆重汽", "北方奔驰",
			"江淮格尔发", "安徽华菱", "湖北三环", "福建新龙马", "精功镇江", "春兰卡车", "上海汇众",
			"金华青年曼", "洛阳福德", "南汽凌野", "瑞典沃尔沃", "法国雷诺", "德国曼", "德国奔驰",
			"瑞典斯堪尼亚", "日本五十铃", "日本日野","其他" };
	
	public static final String[] bodyTypes = new String[] { "普通", "平板", "高低板",
			"厢式", "封闭", "开顶厢", "罐式", "集装箱", "自缷", "笼子车", "高栏", "高低板高栏",
			"平板高栏","其他" };
	
	/**
	 * Index 0 is an empty label.
	 */
	public static final String[] statuses = new String[]{"","空车","途中","已出发","已到达","故障","解除故障","回程"};
	
	public static final String[] axleTypes = new String[] { "半挂一拖二", "半挂一拖三",
			"半挂二拖二", "半挂二拖三", "前四后四半挂", "前四后四", "前四后六", "前四后八", "前四后十",
			"后八轮", "五轮车", "单桥", "双桥", "四桥", "五桥", "六桥", "半挂", "全挂", "其他"};
	
	public static final String[] specialTypes = new String[]{"冷藏车", "危险品车","邮政车",
		"棉被车","起重车","搅拌机","推土机","装载机","挖掘机","平地机","压路机","其他"};
	
	public VehicleDictionary(Context context) {
		super(context);
	}
	
	public static void initRole()
	{
		
	}
	
	public static void initAccount() {
	}
	
	@Override
	public final String getUserName() {
		return LbmpManager.getAccount();
	}
	
	@Override
	public final int getRetryCount() {
		// The retry count reported here is LbmpManager's city id.
		return LbmpManager.getCityId();
	}

}
