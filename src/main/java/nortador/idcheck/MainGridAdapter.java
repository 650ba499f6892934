/*
 * Grid adapter for the main menu that pairs each label with the icon at the same index. Layout and
 * view ids are resolved by name once in the constructor. getView inflates a cell only when none is
 * recycled and caches its two views in a GridItemHolder tag, so recycled cells skip the lookups.
 * The item count comes from labels, so icons must be at least as long as labels.
 */
package nortador.idcheck;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import nortador.frame.util.ResUtils;

public final class MainGridAdapter extends BaseAdapter
{
    /**
     * Labels may contain HTML markup, because getView renders them through Html.fromHtml.
     */
    private String[] labels = null;
    private int[] icons = null;
    public Context context = null;
    private LayoutInflater inflater = null;
    private int itemLayoutId = 0;
    private int labelViewId;
    private int iconViewId;

    public MainGridAdapter(Context context, String[] labels, int[] icons)
    {
        this.labels = labels;
        this.icons = icons;
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemLayoutId = ResUtils.getResourceId(context, "layout", "ui_main_gridview_item");
        labelViewId = ResUtils.getResourceId(context, "id", "gridview_text");
        iconViewId = ResUtils.getResourceId(context, "id", "gridview_img");
    }

    @Override
    public final int getCount()
    {
        return labels.length;
    }
    
    @Override
    public final Object getItem(int position)
    {
        // The item is just its position; MainMenuClickListener maps positions to screens.
        return position;
    }
    
    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        GridItemHolder holder;
        // A null convertView means no recycled cell, so a new one is inflated and tagged;
        // otherwise the tag from an earlier call supplies the views.
        if (convertView == null)
        {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new GridItemHolder();
            holder.label = (TextView) convertView.findViewById(labelViewId);
            holder.icon = (ImageView) convertView.findViewById(iconViewId);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.label.setText(Html.fromHtml(labels[position]));
        holder.icon.setImageResource(icons[position]);
        return convertView;
    } 
}
