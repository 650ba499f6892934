/*
 * List adapter over the static ui_TMC.trafficEvents list, which TmcEventsResponseHandler fills and
 * then signals with notifyDataSetChanged. Each row shows a 1-based number, the title, the start
 * and end times plus the description rendered as HTML, and a label chosen from the event type.
 * Type 1 rows get a red title. Resource ids are resolved by name once in the constructor, and rows
 * are recycled through TmcEventHolder.
 */
package nortador.extservice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

public final class TmcEventAdapter extends BaseAdapter {
    private int layoutRes;
    private int numberId;
    protected LayoutInflater inflater;
    private int timeId;
    private int titleId;
    private int valueId;
    final ui_TMC tmc;

    public TmcEventAdapter(ui_TMC tmc, Context context) {
        super();
        this.tmc = tmc;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = ResUtils.getResourceId(context, "layout", "lst_tmc_item");
        this.titleId = ResUtils.getResourceId(context, "id", "title");
        this.valueId = ResUtils.getResourceId(context, "id", "value");
        this.timeId = ResUtils.getResourceId(context, "id", "time");
        this.numberId = ResUtils.getResourceId(context, "id", "number");
    }

    @Override
    public final int getCount() {
        // A null list, which is the case before the first successful load, reports 0 rows, so the
        // list asks getView for no position.
        return ui_TMC.trafficEvents != null ? ui_TMC.trafficEvents.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return ui_TMC.trafficEvents == null ? null : ui_TMC.trafficEvents.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The list is read without a null check; this relies on getCount having covered this
        // position.
        TmcEvent event = (TmcEvent)ui_TMC.trafficEvents.get(position);
        TmcEventHolder holder = null;
        // A missing view, or one whose tag holds no holder, leads to a fresh inflation below.
        if(convertView != null) {
            holder = (TmcEventHolder)convertView.getTag();
        }

        String typeLabel;
        if(holder == null) {
            holder = new TmcEventHolder(this, ((byte)0));
            convertView = this.inflater.inflate(this.layoutRes, null);
            holder.titleView = (TextView)convertView.findViewById(this.titleId);
            holder.valueView = (TextView)convertView.findViewById(this.valueId);
            holder.timeView = (TextView)convertView.findViewById(this.timeId);
            holder.numberView = (TextView)convertView.findViewById(this.numberId);
            convertView.setTag(holder);
        }

        // Position 0 shows as "1." and position 9 as "10.".
        holder.numberView.setText(String.format("%d.", Integer.valueOf(position + 1)));
        holder.titleView.setText(event.title);
        // The fields are concatenated raw into the HTML, so a null time prints as the text null.
        holder.valueView.setText(Html.fromHtml("<b>开始时间:</b>" + event.startTime + "<br>" + "<b>结速时间:</b>" + event.endTime + "<br>" + event.description));
        TextView typeView = holder.timeView;
        // Types 0, 1 and 2 each get their own label; any other value falls back to the type-0
        // label.
        switch(event.type) {
            case 0: {
                typeLabel = "管制";
                break;
            }
            case 1: {
                typeLabel = "事故";
                break;
            }
            case 2: {
                typeLabel = "施工";
                break;
            }
            default: {
                typeLabel = "管制";
                break;
            }
        }

        typeView.setText(typeLabel);
        // -65536 is 0xFFFF0000, opaque red, used for type 1. Every other type resets to -16777216,
        // opaque black, which a recycled row needs after it has shown a type-1 event.
        if(event.type == 1) {
            holder.titleView.setTextColor(-65536);
        }
        else {
            holder.titleView.setTextColor(-16777216);
        }

        return convertView;
    }
}
