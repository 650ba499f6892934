/*
 * Backs a grid of oil prices, one cell per NewsItem. Each item's title is a city name and its
 * detail is HTML price lines built by OilPriceCallback. items stays null until that callback
 * assigns a list; until then getCount reports 0 and getItem returns null. Cells keep an
 * OilViewHolder in their tag so recycled cells skip the view lookups.
 */
package nortador.extservice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nortador.frame.util.ResUtils;

// 列表适配器
final class OilAdapter extends BaseAdapter {
	final ui_OilSvr owner;
	
	/**
	 * Points at the same list as ui_OilSvr.items once prices load.
	 */
	public ArrayList items = null;
	
	protected LayoutInflater inflater = null;
	
	private int itemLayoutId;
	private int cityNameId;
	private int priceViewId;
	
	public OilAdapter(ui_OilSvr activity, Context context) {
		super();
		owner = activity;
		
		inflater = LayoutInflater.from(context);
		
		itemLayoutId = ResUtils.getResourceId(context, "layout", "ui_svr_oilsvr_gridview_item");
		cityNameId = ResUtils.getResourceId(context, "id", "cityname");
		priceViewId = ResUtils.getResourceId(context, "id", "gridview_text");
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OilViewHolder holder; 
		if(convertView==null){
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new OilViewHolder(this);
			holder.cityView = (TextView) convertView.findViewById(cityNameId);
			holder.priceView = (TextView) convertView.findViewById(priceViewId);
			convertView.setTag(holder);
		}else{
			holder = (OilViewHolder) convertView.getTag();
		}
		
		// A null entry shows a dash for the city and leaves the price view unchanged.
		NewsItem oil_price = (NewsItem)items.get(position);
		
		if(oil_price!=null){
			holder.cityView.setText(oil_price.title);
			// The detail is parsed as HTML so the font colors set by OilPriceCallback appear.
			holder.priceView.setText(Html.fromHtml(oil_price.detail));
		}else{
			holder.cityView.setText("-");
		}
		
		return convertView;
	}
}
