// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Layout of a MapView child pinned to a map point: MapView lays it out centred horizontally on
 * the point's pixel, its bottom edge yOffset pixels below it.
 */
public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
    /**
     * Only mapMode exists in this stub; the real enum also has absoluteMode, for children placed
     * at a screen point.
     */
    public enum ELayoutMode { mapMode }

    final LatLng position;
    final int yOffset;
    final ELayoutMode layoutMode;

    MapViewLayoutParams(Builder b) {
        super(b.width, b.height);
        position = b.position;
        yOffset = b.yOffset;
        layoutMode = b.layoutMode;
    }

    public static final class Builder {
        private LatLng position;
        private int yOffset;
        private ELayoutMode layoutMode = ELayoutMode.mapMode;
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
