/*
 * Detail screen for one check result. onCreate reads the "chepai" plate and the "id" record extras
 * and stops early when either is unusable. Otherwise it sets the plate as the title and lets
 * populateFields fill the item list shown through a MixedItemAdapter. Subclasses replace
 * populateFields to show other fields over the same list.
 */
package nortador.idcheck;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * 行驶证核查结果信息
 * */
public class ui_Check_XSZ_Result_Info extends YxdActivity {

	// 车牌号码
	protected String plate;
	// 记录编号
	protected String recordId;
	// 显示列表的适配器
	protected MixedItemAdapter adapter;
	// 显示车辆信息的列表
	private ListView listView;
	// 要显示的信息项
	// 类型可以是 TextItem 或 BitmapItem 
	protected ArrayList items = new ArrayList(0);

	protected static String getExtra(Intent in, String key)
	{
		String value = in.getStringExtra(key);
		// A missing or empty extra shows as "-". For example, an Intent without "ndate" gives the
		// row "年检有效期" the value "-".
		return value == null || value.length() == 0 ? "-" : value;
	}

	protected void populateFields(Intent in)
	{
		// 车牌号码
		items.add(new TextItem("车牌", plate, false, null));
		// 车主
		items.add(new TextItem("车主", getExtra(in, "chezu"), false, null));
		// 车辆状态和颜色
		items.add(new TextItem("状态/颜色", getExtra(in, "color"), false, null));
		// 厂牌型号
		items.add(new TextItem("厂牌型号", getExtra(in, "xinghao"), false, null));
		// 年检有效期
		items.add(new TextItem("年检有效期", getExtra(in, "ndate"), false, null));
		// 初次登记时间
		items.add(new TextItem("初次登记", getExtra(in, "idate"), false, null));
		// 车辆的发证时间
		items.add(new TextItem("发证日期", getExtra(in, "sdate"), false, null));
		// 核查时间
		items.add(new TextItem("核查时间", getExtra(in, "cdate"), false, null));
	}

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_listview");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent in = this.getIntent();
		// 先获取车牌号码和编号
		plate = in.getStringExtra("chepai");
		recordId = in.getStringExtra("id");
		
		// 有可能出现参数缺失的情况
		if (recordId == null || recordId.length() == 0 || plate == null)
		{
			// With a missing id, an empty id or a null plate, the screen keeps no title, no
			// adapter and no filled list.
			return;
		}

		// 设置标题
		this.setTitle(plate);

		// 显示具体信息的列表
		adapter = new MixedItemAdapter(ui_Check_XSZ_Result_Info.this);
		// Items are filled before the adapter is attached, so the list first draws with every row
		// present.
		populateFields(in);

		adapter.items = items;
		listView = (ListView)ResUtils.findViewByName(this, "listview");
		listView.setAdapter(adapter);
	}
}
