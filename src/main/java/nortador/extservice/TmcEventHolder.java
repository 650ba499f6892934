/*
 * View holder stored in each TmcEventAdapter row's tag, keeping the row's four TextViews.
 */
package nortador.extservice;

import android.widget.TextView;

final class TmcEventHolder {
    public TextView numberView;
    public TextView timeView;
    public TextView titleView;
    public TextView valueView;
    final TmcEventAdapter adapter;

    private TmcEventHolder(TmcEventAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code access to the private
     * one.
     */
    TmcEventHolder(TmcEventAdapter adapter, byte b) {
        this(adapter);
    }
}
