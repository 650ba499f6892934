/*
 * Grid adapter for the violation query's province and city chooser. The public mode field picks
 * the source: 0 reads query.provinceList and any other value reads query.cityList. Listeners such
 * as ViolationModeCarListener and ViolationModeProvinceListener set mode and then ask the screen
 * to refresh the grid. getCount, getItemText and getView all read those lists live on every call,
 * so they always agree on the current mode. Cells are recycled through a CitySelectHolder kept in
 * each view's tag.
 */
package nortador.extservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

public final class CitySelectAdapter extends BaseAdapter {
    public Context context;
    private int itemLayoutRes;
    /**
     * ViolationModeCarListener sets this to 0 for provinces, and ViolationModeProvinceListener
     * sets it to 1 for cities.
     */
    public int mode;
    private LayoutInflater inflater;
    private int textId;
    final ui_ViolationQuery query;

    public CitySelectAdapter(ui_ViolationQuery query, Context context) {
        super();
        this.mode = 0;
        this.context = null;
        this.inflater = null;
        this.query = query;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The layout and text view ids are resolved by name once here, so getView only uses the
        // cached ints.
        this.itemLayoutRes = ResUtils.getResourceId(context, "layout", "msg_selectcity_gridview_item");
        this.textId = ResUtils.getResourceId(context, "id", "gridview_text");
    }

    /**
     * Returns the label at position for the current mode, or null when that mode's list isn't
     * loaded. ViolationCityItemClick uses it to pass on the tapped label.
     */
    public final String getItemText(int position) {
        String text = null;
        if(this.mode == 0) {
            if(this.query.provinceList != null) {
                text = this.query.provinceList.getString(position);
            }
        }
        else if(this.query.cityList != null) {
            // Each city entry is itself an array whose first element is the display name.
            text = this.query.cityList.getJSONArray(position).getString(0);
        }

        return text;
    }

    @Override
    public final int getCount() {
        int count = 0;
        // A missing list gives 0 cells instead of throwing, in either mode.
        if(this.mode == 0) {
            if(this.query.provinceList != null) {
                count = this.query.provinceList.size();
            }
        }
        else {
            if(this.query.cityList != null) {
                count = this.query.cityList.size();
            }

            return count;
        }

        return count;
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
        CitySelectHolder holder;
        if(convertView == null) {
            convertView = this.inflater.inflate(this.itemLayoutRes, null);
            holder = new CitySelectHolder(this);
            holder.textView = (TextView)convertView.findViewById(this.textId);
            convertView.setTag(holder);
            // Cell height is 22 dp passed through dpToPx plus the screen's gridItemHeight. A width
            // of -1 is MATCH_PARENT.
            int height = CommonUtils.dpToPx(this.context, 22.0F) + this.query.gridItemHeight;
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, height));
        }
        else {
            // For a recycled view, the holder saved in its tag is reused instead of looking up the
            // text view again.
            holder = (CitySelectHolder)convertView.getTag();
        }

        // The selection matches getItemText. A null list sets the text to null so a recycled cell
        // doesn't keep an old name.
        if(this.mode == 0) {
            if(this.query.provinceList == null) {
                holder.textView.setText(null);
            }
            else {
                holder.textView.setText(this.query.provinceList.getString(position));
            }
        }
        else if(this.query.cityList == null) {
            holder.textView.setText(null);
        }
        else {
            holder.textView.setText(this.query.cityList.getJSONArray(position).getString(0));
        }

        return convertView;
    }
}
