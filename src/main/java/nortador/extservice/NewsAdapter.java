/*
 * Feeds a list view from a list of NewsItem objects, one inflated row per item, showing the title
 * as HTML and the detail as plain text. Layout and view ids are looked up by name once in the
 * constructor. Each row keeps its two text views in a NewsViewHolder stored in its tag, so a
 * recycled row skips the view lookups.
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
public final class NewsAdapter extends BaseAdapter {
	final ui_News news;
	
	public int position = 0;
	/**
	 * Raw list read by position in getItem and getView; getView casts each element to NewsItem.
	 */
	public ArrayList items = new ArrayList();
	
	protected LayoutInflater inflater;
	
	private int itemLayoutId;
	private int textViewId;
	private int timeViewId;
	
	public NewsAdapter(ui_News news, Context context) {
		super();
		this.news = news;
		
		this.inflater = LayoutInflater.from(context);
		
		// Ids are resolved by resource name at runtime, so the layout and its two text views must
		// keep these names.
		itemLayoutId = ResUtils.getResourceId(context, "layout", "ui_svr_lst_item");
		textViewId = ResUtils.getResourceId(context, "id", "tvcontext");
		timeViewId = ResUtils.getResourceId(context, "id", "tvtime");
	}

	@Override
	public final int getCount() {
		return items.size();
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
		NewsViewHolder holder; 
		// Only a row with no recycled view is inflated; a recycled row already carries the holder
		// set in its tag below.
		if(convertView==null){
			holder = new NewsViewHolder(this, (byte)0);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.contentView = (TextView) convertView.findViewById(textViewId);
			holder.timeView = (TextView) convertView.findViewById(timeViewId);
			convertView.setTag(holder);
		}else{
			holder = (NewsViewHolder) convertView.getTag();
		}
		
		// A null item or null field writes an empty string, so a recycled row never keeps text
		// from the item it showed before.
		NewsItem obj = (NewsItem)items.get(position);
		if(obj!=null&&obj.title!=null){
			holder.contentView.setText(Html.fromHtml(obj.title));
		}else{
			holder.contentView.setText("");
		}
		if(obj!=null&&obj.detail!=null){
			holder.timeView.setText(obj.detail);
		}else{
			holder.timeView.setText("");
		}

		return convertView;
	}
}
