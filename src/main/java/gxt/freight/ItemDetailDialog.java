/*
 * Dialog that shows one cargo record and hosts the helpers its listeners share. The constructor
 * reads the record synchronously, fills the title and detail, and hands the contact lookup to
 * FetchItemTask, which shows the dialog; without a usable record it shows an empty dialog at once.
 * The static helpers and showPickerDialog build and update the MileageParams that the pickers pass
 * between LocationItemClickListener, LocateCallback, StartPointCallback and MileageQueryCallback.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gxt.fet.FmpClientF;

import java.util.List;

import nortador.extservice.CityItem;
import nortador.extservice.MileageParams;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdDialog;

/*
 * 货源对话框
 */
public final class ItemDetailDialog extends YxdDialog {
	private int itemId;
	/**
	 * Listeners and tasks use this context for toasts, alerts and progress boxes, and
	 * FetchItemTask casts it to MainActivity.
	 */
	Context context;
	/**
	 * Inflated ydt_msg layout; FetchItemTask looks up the hint text in it.
	 */
	View contentView;
	//控件引用
	ItemViewHolder views;
	//发布者资料点击监听器
	OwnerPhoneClickListener phoneHolder;
	//里程查询点击监听器
	View.OnClickListener queryListener;
	//货源记录号
	int resultType;

	//构造
	public ItemDetailDialog(Context context, int itemId) {
		super(context);

		this.context = context;
		this.itemId = itemId;

		phoneHolder = new OwnerPhoneClickListener(this);
		queryListener = new DetailQueryClickListener(this);
		//加载对话框布局
		contentView = super.getLayoutInflater().inflate(R.layout.ydt_msg, null);
		//初始化控件引用
		views = ItemViewHolder.findViewById(contentView);
		views.icon.setOnClickListener(new DismissClickListener(this));
		resultType = 0;
		//获取货源详情
		String[] strs = FmpClientF.FmpcResultItem(itemId);
		// A usable record has at least four fields: the title, a prefix and body shown as the
		// detail (e.g. "A" and "B" give "[A]B"), and a numeric record number in strs[3].
		// Integer.parseInt throws if that field is not a number.
		if (strs != null && strs.length >= 4) {
			//加载显示并打开对话框
			AppUtils.showProgress(context, context.getString(R.string.m_wait_tel));
			views.titleText.setText(strs[0]);
			views.detailText.setText("[" + strs[1] + "]" + strs[2]);
			resultType = Integer.parseInt(strs[3]);
			//获取更多内容
			new FetchItemTask(this, views.statusText, phoneHolder).execute(new Integer[] { Integer.valueOf(resultType) });
		} else {
			// A null or short record leaves the texts empty and shows the dialog without a contact
			// lookup, so this class sets no button handlers.
			views.titleText.setText(null);
			views.detailText.setText(null);
			show();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addContentView(contentView, params);
	}

	//添加项目到列表
	static List addItemIfAbsent(List items, String name, int id, int index) {
		for (int i = 0; i < items.size(); i++) {
			if (name.equalsIgnoreCase(((CityItem) items.get(i)).name))
				return items;
		}
		CityItem item = new CityItem();
		item.id = id;
		item.name = name;
		if (index < 0)
			items.add(item);
		else
			items.add(index, item);
		return items;
	}

	//更新起点或终点坐标
	static void applyRoutePoint(MileageParams route, double lat, double lng, Callback callback) {
		// Drops the first item, where the id -1 "my location" entry was inserted, so it is not
		// offered again. Page 0 stores the start coordinates and zeroes cityCode; any other page
		// stores the end coordinates and zeroes type. A city pick does the reverse, so each end
		// carries either coordinates or a city id.
		route.items.remove(0);
		if (route.pageIndex == 0) {
			route.startLat = lat;
			route.startLng = lng;
			route.cityCode = 0;
		} else {
			route.endLat = lat;
			route.endLng = lng;
			route.type = 0;
		}
		//回调
		if (callback != null)
			callback.exec(route);
	}

	//显示提示条
	protected final void showToast(CharSequence cs) {
		Toast.makeText(context, cs, Toast.LENGTH_SHORT).show();
	}

	//弹出对话框
	protected final void showAlert(CharSequence title, CharSequence msg) {
		YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title).setMessage(msg)
		.setPositiveButton("确定", null).show();
	}

	//弹出地点列表
	public final void showPickerDialog(String title, MileageParams route, Callback callback) {
		// Labels follow the order of route.items, so the index the menu reports matches the list
		// index that LocationItemClickListener reads.
		String[] items = new String[route.items.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = ((CityItem) route.items.get(i)).name;
		}
		//设置参数并打开对话框
		YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(context);
		builder.setItems(items, new LocationItemClickListener(this, route, callback)).setTitle(title).show();
	}

	//检查网络连接状态
	protected final boolean isNetworkAvailable() {
		return CommonUtils.isNetworkAvailable(context);
	}
}
