/*
 * Builds a list that mixes separators, TextItem rows and BitmapItem rows. Layout and view ids are
 * resolved once by name in the constructor. An item whose text is "-" becomes a separator view
 * without a tag, and every other item reuses a tagged row whose MixedItemViewHolder caches its
 * child views. The tag is what tells a recycled separator from a recycled row, so each kind is
 * inflated again when handed the other.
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

public final class MixedItemAdapter extends BaseAdapter {
	public ArrayList items;
	private int indicatorId;
	private int imageId;
	private int titleId;
	private int valueId;
	
	private int separatorLayoutId;
	private int itemLayoutId;
	
	protected LayoutInflater inflater;

	public MixedItemAdapter(Context paramContext)
    {
		inflater = LayoutInflater.from(paramContext);
		
		// The ids are resolved once here, so getView inflates and finds views by id instead of by
		// name on every row.
		separatorLayoutId = ResUtils.getResourceId(paramContext, "layout", "ui_idq_lstview_separator");
		itemLayoutId = ResUtils.getResourceId(paramContext, "layout", "ui_idq_lstview_item_text");
		indicatorId = ResUtils.getResourceId(paramContext, "id", "indicator");
		imageId = ResUtils.getResourceId(paramContext, "id", "image");
		titleId = ResUtils.getResourceId(paramContext, "id", "tvtitle");
		valueId = ResUtils.getResourceId(paramContext, "id", "tvvalue");
    }

	@Override
	public final int getCount()
    {
		// Unlike ItemAdapter, a null items list shows as an empty list.
		return items == null ? 0 : items.size();
    }

	@Override
	public final Object getItem(int position)
    {
		return items == null ? null : items.get(position);
    }

	@Override
	public final long getItemId(int position)
    {
		return position;
    }
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
		ListItem item = (ListItem)items.get(position);
		
		// The text check comes first, so any item labelled "-", of either subclass, is drawn as a
		// separator.
		if(item.text.equals("-")){
			//分割线
			if(convertView == null || convertView.getTag() != null) {
				convertView = inflater.inflate(separatorLayoutId,null);
			}
		}else{
			MixedItemViewHolder holder; 
	        // A recycled separator has no tag and is rebuilt as a full row.
	        if ((convertView == null) || (convertView.getTag() == null))
	        {
	        	holder = new MixedItemViewHolder(this, (byte)0);
	        	
                // Both branches inflate the same layout; only the non-text branch also looks up
                // the image view.
                if(item.getClass()==TextItem.class){
	                convertView = inflater.inflate(itemLayoutId, null);
	                holder.indicator = (ImageView)ResUtils.findChildViewById(convertView, indicatorId);
	                holder.title = (TextView)ResUtils.findChildViewById(convertView, titleId);
	                holder.value = (TextView)ResUtils.findChildViewById(convertView, valueId);
                } else {
                	convertView = inflater.inflate(itemLayoutId, null);
                	holder.indicator = (ImageView)ResUtils.findChildViewById(convertView, indicatorId);
                	holder.image = (ImageView)ResUtils.findChildViewById(convertView, imageId);
                	holder.title = (TextView)ResUtils.findChildViewById(convertView, titleId);
                	holder.value = (TextView)ResUtils.findChildViewById(convertView, valueId);
                }
	            convertView.setTag(holder);
	        }else{
	        	holder = (MixedItemViewHolder)convertView.getTag();
	        }
	        
	        if(item.getClass()==TextItem.class){
	        	TextItem item2 = (TextItem)item;
		        holder.title.setText(item2.text);
		    	// A null detail shows as "-".
		    	if (item2.detail == null)
		    		holder.value.setText("-");
		    	else
		    		holder.value.setText(item2.detail);
	        }else{
	        	BitmapItem item2 = (BitmapItem)item;
	        	holder.title.setText(item2.text);
	        	// image is null in holders that were created for TextItem rows, so the bitmap is
	        	// set only when this holder was built for a non-text row.
	        	if(holder.image != null){
	        		holder.image.setImageBitmap(item2.image);
	        	}
		    	// The value is cleared because a recycled view may still show a text row's detail.
		    	holder.value.setText("");
	        }
	        
	        // visible is unboxed here, so it must be non-null; every constructor in these classes
	        // sets it.
	        if(item.visible){
	        	holder.indicator.setVisibility(View.VISIBLE);
	        }else{
	        	holder.indicator.setVisibility(View.GONE);
	        }
	        
	        
		}
        
        return convertView;
    }
}
