/*
 * Renders Baidu map SDK POI results as numbered rows. Each row shows a name, an address, an
 * optional phone line with a dial icon, and the distance from ui_PoiSearch.searchLocation. items
 * is assigned from outside and may be null, which counts as empty. Each row keeps a PoiViewHolder
 * in its tag. Tapping the dial icon goes through PoiPhoneClickListener to
 * ui_PoiSearch.showDialDialog.
 */
package nortador.extservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

import nortador.frame.util.ResUtils;

// 列表适配器
public final class PoiAdapter extends BaseAdapter {
	final ui_PoiSearch owner;
	
	/**
	 * getView casts each element to PoiInfo.
	 */
	public List items = null;
	
	protected LayoutInflater inflater;
	
	private int itemLayoutId;
	private int rightImageId;
	private int titleId;	
	private int valueId;
	private int timeId;
	private int numberId;	
	
	public PoiAdapter(ui_PoiSearch activity, Context context) {
		super();
		owner = activity;
		
		inflater = LayoutInflater.from(context);
		
		itemLayoutId = ResUtils.getResourceId(context, "layout", "lst_poisearch_item");
		rightImageId = ResUtils.getResourceId(context, "id", "rightimage");
		titleId = ResUtils.getResourceId(context, "id", "title");
		valueId = ResUtils.getResourceId(context, "id", "value");
		timeId = ResUtils.getResourceId(context, "id", "time");
		numberId = ResUtils.getResourceId(context, "id", "number");
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PoiInfo poi = (PoiInfo)items.get(position);
		
		PoiViewHolder holder = null;
		if(convertView!=null){
			holder = (PoiViewHolder) convertView.getTag();
		}
		
		// A recycled view that has no holder in its tag is discarded, and a fresh row is inflated.
		if(holder==null){
			holder = new PoiViewHolder(this, (byte)0);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.icon = (ImageView) convertView.findViewById(rightImageId);
			holder.title = (TextView) convertView.findViewById(titleId);
			holder.value = (TextView) convertView.findViewById(valueId);
			holder.distance = (TextView) convertView.findViewById(timeId);
			holder.number = (TextView) convertView.findViewById(numberId);
			convertView.setTag(holder);
		}
				
		// Numbering starts at 1: position 0 shows "1.".
		holder.number.setText(String.format("%d.", position+1));
		holder.title.setText(poi.name);
		
		// A null or empty phone hides the icon. Otherwise the phone goes on a second line, and a
		// new listener bound to this number replaces the icon's previous one, so a recycled row
		// dials the right number.
		if(poi.phoneNum==null||poi.phoneNum.length()<=0){
			holder.value.setText(poi.address);
			holder.icon.setVisibility(View.GONE);
		}else{
			holder.value.setText(poi.address + "\n联系电话: " + poi.phoneNum);
			final String tel = poi.phoneNum;
			holder.icon.setOnClickListener(new PoiPhoneClickListener(this, tel));
			holder.icon.setVisibility(View.VISIBLE);
		}		
		
		// Distance is written only when a search location exists.
		if(owner.searchLocation!=null){
			double poi_distance = DistanceUtil.getDistance(owner.searchLocation, poi.location);
			// Under 1000 m, whole meters are shown (850.4 gives 850 米). Otherwise kilometers with
			// one decimal are shown (1260 gives 1.3 公里).
			if(poi_distance<1000){
				String dist_text = String.format("%.0f 米", poi_distance);
				holder.distance.setText(dist_text);
			}else{
				String dist_text = String.format("%.1f 公里", poi_distance/1000);
				holder.distance.setText(dist_text);
			}
		}
		
		return convertView;
	}
	
}
