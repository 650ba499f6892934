/*
 * Holds a route row's content and time views so that recycled rows skip lookups; the byte-argument
 * constructor only delegates to the private one.
 */
package nortador.extservice;

import android.widget.TextView;

/**
 * 里程浏览视图
 */
final class RouteStepViewHolder {
    final RouteStepAdapter owner;
    public TextView content;
    public TextView time;

    private RouteStepViewHolder(RouteStepAdapter adapter) {
        owner = adapter;
    }

    RouteStepViewHolder(RouteStepAdapter adapter, byte ignored) {
        this(adapter);
    }
}
