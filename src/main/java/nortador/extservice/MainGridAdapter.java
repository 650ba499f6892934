/*
 * Adapter for a grid of icon-and-label cells built from two parallel arrays given at construction.
 * labels decides the count, and each position reads labels[position] and icons[position], so icons
 * must be at least as long as labels. Cells are inflated from a layout found by name and recycled
 * through an ItemViews holder in the view tag.
 */
package nortador.extservice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

public final class MainGridAdapter extends BaseAdapter {
    public Context context;
    private int[] icons;
    private LayoutInflater inflater;
    private String[] labels;

    public MainGridAdapter(Context context, String[] labels, int[] icons) {
        super();
        this.labels = null;
        this.icons = null;
        this.context = null;
        this.inflater = null;
        this.labels = labels;
        this.icons = icons;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count comes from labels alone: with 5 labels and 4 icons, getView(4) would index
        // past the end of icons.
        return this.labels.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViews holder;
        if(convertView == null) {
            convertView = ResUtils.inflateLayoutByName(this.inflater, "ui_main_gridview_item");
            holder = new ItemViews();
            holder.text = (TextView)ResUtils.findChildViewByName(convertView, "gridview_text");
            holder.icon = (ImageView)ResUtils.findChildViewByName(convertView, "gridview_img");
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViews)convertView.getTag();
        }

        // Labels are parsed as HTML, so inline tags in a label render as styling.
        holder.text.setText(Html.fromHtml(this.labels[position]));
        holder.icon.setImageResource(this.icons[position]);
        return convertView;
    }
}
