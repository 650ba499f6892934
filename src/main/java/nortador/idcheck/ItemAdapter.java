/*
 * Shows ResultRow objects as title and value rows, with an indicator image only on rows whose
 * clickable flag is true. Each inflated row keeps an ItemViewHolder in its tag, so recycled rows
 * are refilled without looking up their child views again. items must be set before the list asks
 * for a count, because getCount reads it without a null check.
 */
package nortador.idcheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nortador.frame.util.ResUtils;

public final class ItemAdapter extends BaseAdapter {
	public int selectedIndex = 0;
	public ArrayList items;
	
	protected LayoutInflater inflater;

	public ItemAdapter(Context paramContext)
    {
		inflater = LayoutInflater.from(paramContext);
    }

	@Override
	public final int getCount()
    {
		return items.size();
    }

	@Override
	public final Object getItem(int position)
    {
		return items.get(position);
    }

	@Override
	public final long getItemId(int position)
    {
		return position;
    }
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
		ResultRow row = (ResultRow)items.get(position);
        ItemViewHolder holder; 
        // A recycled view without a holder in its tag is discarded and a fresh row is inflated.
        if ((convertView == null) || (convertView.getTag() == null))
        {
        	// The byte argument only selects the package-visible holder constructor.
        	holder = new ItemViewHolder(this, (byte)0);
            convertView = ResUtils.inflateLayoutByName(inflater,"ui_idq_lstview_item_text");	
            holder.indicator = (ImageView)ResUtils.findChildViewByName(convertView, "indicator");
            holder.titleView = (TextView)ResUtils.findChildViewByName(convertView, "tvtitle");
            holder.valueView = (TextView)ResUtils.findChildViewByName(convertView, "tvvalue");
            convertView.setTag(holder);
        }else{
        	holder = (ItemViewHolder)convertView.getTag();
        }
        
        // Title and value are set on every call, because a recycled view still shows the previous
        // row's text.
        holder.titleView.setText(row.title);
        holder.valueView.setText(row.value);
        
        // A null clickable counts as false, so the indicator is hidden, as it is for the summary
        // row added after a refresh.
        if((row.clickable != null) && (row.clickable)){
        	holder.indicator.setVisibility(View.VISIBLE);
        }else{
        	holder.indicator.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
