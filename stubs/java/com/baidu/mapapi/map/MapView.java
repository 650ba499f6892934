// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The map's view: a plain light background (no tiles are drawn) that lays out its children,
 * those with MapViewLayoutParams at their map point. A tap clicks the marker under it.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, whereas the real MapView's lifecycle calls resume, pause and release its
     * map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams lp = (MapViewLayoutParams) child.getLayoutParams();
                if (lp.position != null) {
                    Point p = map.getProjection().toScreenLocation(lp.position);
                    int w = child.getMeasuredWidth();
                    int h = child.getMeasuredHeight();
                    child.layout(p.x - w / 2, p.y + lp.yOffset - h, p.x - w / 2 + w, p.y + lp.yOffset);
                }
            }
        }
        if (right > left && bottom > top) {
            map.onLaidOut();
        }
    }

    /**
     * Only a tap is handled here; the real MapView also pans and zooms on drag and pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.tap((int) event.getX(), (int) event.getY(), (int) (24 * getResources().getDisplayMetrics().density));
        }
        return handled;
    }
}
