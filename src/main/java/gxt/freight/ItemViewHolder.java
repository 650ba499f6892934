/*
 * Looks up the cargo dialog's widgets in an inflated layout once, so listeners and tasks can reach
 * them through fields. The field names do not follow the ids: sellButton is btnCall, queryButton
 * is btnUser and deleteButton is btnMileage.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//货源对话框控件引用
final class ItemViewHolder {
	//控件引用
	public Button sellButton, queryButton, deleteButton;
	public ImageView icon;
	public TextView titleText, detailText, statusText;

	//构造
	private ItemViewHolder() {
	}

	/**
	 * Creates a new holder on each call; a view missing from the layout leaves its field null.
	 */
	public static ItemViewHolder findViewById(View parent) {
		ItemViewHolder holder = new ItemViewHolder();
		// 初始化
		holder.icon = (ImageView) parent.findViewById(R.id.msg_close);
		holder.sellButton = (Button) parent.findViewById(R.id.btnCall);
		holder.queryButton = (Button) parent.findViewById(R.id.btnUser);
		holder.deleteButton = (Button) parent.findViewById(R.id.btnMileage);
		holder.titleText = (TextView) parent.findViewById(R.id.tvTitle);
		holder.detailText = (TextView) parent.findViewById(R.id.tvContent);
		holder.statusText = (TextView) parent.findViewById(R.id.tvState);
		return holder;
	}
}
