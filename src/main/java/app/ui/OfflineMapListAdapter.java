/*
 * Feeds the offline map list. It shows search results when there are any and the full city list
 * otherwise. Each row is an OfflineMapItem whose state picks both the layout (heading or city row)
 * and the status text, color and icon. Recycled views are reused only when their tag was built for
 * the same state.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import nortador.frame.util.ResUtils;
import nortador.friend.BaseFriendAdapter;
import nortador.friend.ItemHolder;
import nortador.friend.ViewTag;

public final class OfflineMapListAdapter extends BaseFriendAdapter{
	final ui_OfflineMap host;

	public OfflineMapListAdapter(ui_OfflineMap off, Context ctx){
		super(ctx);
		host= off;
		hitItemLayout= ResUtils.getResourceId(ctx, "layout", "list_offlinemap_hit_item");
		itemLayout= ResUtils.getResourceId(ctx, "layout", "list_offlinemap_item");
    }

	/**
	 * A non-empty search result list takes priority over the city list; getItem applies the same
	 * rule, so positions match between the two.
	 */
	public final int getCount() {
		int n= host.searchResults.size();
		if(n<= 0)
			return host.cities.size();
		return n;
    }

	public final Object getItem(int position) {
		return host.searchResults.size()> 0 ? host.searchResults.get(position) : host.cities.get(position); 
    }

	public final View getView(int position, View convertView, ViewGroup parent) {
		OfflineMapItem item= (OfflineMapItem)getItem(position);
		ViewTag tag= null;
		// Reuse happens only when the tag's viewType equals this item's state, so a heading view
		// is not rebound as a city row or the reverse.
		if(convertView!= null && convertView.getTag()!= null && ((ViewTag)convertView.getTag()).viewType == item.state)
			tag= (ViewTag)convertView.getTag();
		// With no reusable tag, builds a heading holder for state -1 and the default row holder
		// for every other state, and stores the holder as the view's tag.
		if(tag== null){
			ItemHolder ih;
			switch(item.state){
			case -1:
				ih= createTitleHolder();
				break;
			default:
				ih= createDefaultHolder();
				break;
			}
        	convertView= ih.view;
        	tag= ih.holder;
        	convertView.setTag(tag);
		}
        switch(item.state){
	    	case -1:
	    		// Headings set only their HTML-rendered title and return early, skipping the
	    		// status and size lines.
	    		tag.titleView.setText(Html.fromHtml(item.title));
	    		return convertView;
	    	case 1:
	    		tag.infoView.setText("(已下载)");
	    		tag.infoView.setTextColor(Color.DKGRAY);
	    		tag.icon.setImageResource(R.drawable.map_offline_icon);
	    		break;
	    	case 3:
	    		// The %% prints a literal percent sign, so progress 42 shows as "42%".
	    		tag.infoView.setText(String.format("(正在下载  %d%%)", item.progress));
	    		tag.infoView.setTextColor(Color.BLUE);
	    		tag.icon.setImageResource(R.drawable.map_offline_icon);
	    		break;
	    	case 4:
	    		tag.infoView.setText(String.format("(下载更新包  %d%%)", item.progress));
	    		tag.infoView.setTextColor(Color.RED);
	    		tag.icon.setImageResource(R.drawable.map_offline_icon);
	    		break;
	    	case 2:
	    		// An available update shows its size through formatSize, in the host's highlight
	    		// color, with the download icon.
	    		tag.infoView.setText("(有更新包  "+ ui_OfflineMap.formatSize(item.updateSize) +")");
	    		tag.infoView.setTextColor(host.highlightColor);
	    		tag.icon.setImageResource(R.drawable.map_offline_down);
	    		break;
	    	case 5:
	    		tag.infoView.setText(String.format("(已暂停  %d%%)", item.progress));
	    		tag.infoView.setTextColor(Color.GRAY);
	    		tag.icon.setImageResource(R.drawable.map_offline_icon);
	    		break;
	    	// State 0 and any unlisted state show no status text and the download icon; the text
	    	// color stays whatever the reused view last had.
	    	default:
	    		tag.infoView.setText("");
	    		tag.icon.setImageResource(R.drawable.map_offline_down);
	    		break;
        }
        // Title and formatted size are set for every non-heading row.
        tag.titleView.setText(item.title);
        tag.subtitleView.setText(ui_OfflineMap.formatSize(item.sizeBytes));
        return convertView;
    }
}
