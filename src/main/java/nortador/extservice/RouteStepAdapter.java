/*
 * List adapter that renders the RouteStep rows built by MileagePanel.showRoute. Each row shows the
 * step's HTML text and, on every row but the first, a line with estimated time and distance.
 * Layout and view ids are looked up by name once in the constructor, and rows are recycled through
 * a view holder stored as the view's tag.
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

/**
 * 里程列表视图适配器类
 */
public final class RouteStepAdapter extends BaseAdapter {
    public int selectedIndex = 0;
    /**
     * Replaced wholesale by MileagePanel.showRoute, which then calls notifyDataSetChanged.
     */
    public ArrayList items = new ArrayList();
    final ui_MileageQuery query;
    protected LayoutInflater inflater = null;
    private int itemLayoutId = 0;
    private int textId = 0;
    private int timeId = 0;

    public RouteStepAdapter(ui_MileageQuery mq, Context context) {
        query = mq;
        inflater = LayoutInflater.from(context);
        // Resource ids are resolved once here, so getView needs no lookups by name.
        itemLayoutId = nortador.frame.util.ResUtils.getResourceId(context, "layout", "ui_svr_lst_item");
        textId = nortador.frame.util.ResUtils.getResourceId(context, "id", "tvcontext");
        timeId = nortador.frame.util.ResUtils.getResourceId(context, "id", "tvtime");
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        RouteStepViewHolder holder;
        View tabHeader = null;
        // A new row is inflated and its holder attached; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            holder = new RouteStepViewHolder(this, (byte) 0);
            tabHeader = inflater.inflate(itemLayoutId, null);
            holder.content = (TextView) tabHeader.findViewById(textId);
            holder.time = (TextView) tabHeader.findViewById(timeId);
            tabHeader.setTag(holder);
        } else {
            tabHeader = convertView;
            holder = (RouteStepViewHolder) tabHeader.getTag();
        }
        RouteStep data = (RouteStep) items.get(pos);
        // Step text holds HTML markup such as the bold start and end labels, so it is parsed
        // rather than shown raw.
        if (data != null && data.text != null) {
            holder.content.setText(Html.fromHtml(data.text));
        } else {
            holder.content.setText("");
        }
        // The first row is the start header, whose route totals are not shown.
        if (pos == 0) {
            holder.time.setVisibility(View.GONE);
        } else {
            // Time and distance pick units by size: 125 s shows "2 分钟", 5400 s shows "1.5 小时", 850
            // m shows "850 米" and 2500 m shows "2.5 公里".
            if (data.duration > 0 || data.distance > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("预计耗时：");
                if (data.duration < 60) {
                    sb.append(String.format("%d 秒", data.duration));
                } else if (data.duration < 3600) {
                    sb.append(String.format("%d 分钟", data.duration / 60));
                } else {
                    sb.append(String.format("%.1f 小时", (float) data.duration / 3600));
                }
                sb.append("　距离: ");
                if (data.distance < 1000) {
                    sb.append(String.format("%d 米", data.distance));
                } else {
                    sb.append(String.format("%.1f 公里", (float) data.distance / 1000));
                }
                holder.time.setText(sb.toString());
            } else {
                // With both values zero, as on the end row, the time text is blank but the view
                // stays visible.
                holder.time.setText("");
            }
            holder.time.setVisibility(View.VISIBLE);
        }
        return tabHeader;
    }
}
