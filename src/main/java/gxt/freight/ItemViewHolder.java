package gxt.freight;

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
	 * Looks up every detail-dialog view once from the inflated layout. An id missing from the
	 * layout leaves that field null.
	 */
	public static ItemViewHolder findViewById(View parent) {
		ItemViewHolder holder = new ItemViewHolder();
		// 初始化
		holder.icon = (ImageView) parent.findViewById(R.id.freight_icon);
		// FetchItemTask gives these three buttons different text and handlers depending on whether
		// the item is the user's own.
		holder.sellButton = (Button) parent.findViewById(R.id.freight_sale);
		holder.queryButton = (Button) parent.findViewById(R.id.freight_query);
		holder.deleteButton = (Button) parent.findViewById(R.id.freight_delete);
		holder.titleText = (TextView) parent.findViewById(R.id.freight_title);
		holder.detailText = (TextView) parent.findViewById(R.id.freight_content);
		holder.statusText = (TextView) parent.findViewById(R.id.freight_status);
		return holder;
	}
}
