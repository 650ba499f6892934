// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** An icon from a drawable resource or an asset file, decoded when first needed and kept. */
public final class BitmapDescriptor {
    private final int resId;
    private final String assetName;
    private Bitmap bitmap;
    private boolean decoded;

    BitmapDescriptor(int resId, String assetName) {
        this.resId = resId;
        this.assetName = assetName;
    }

    /** null when the resource or asset is missing or cannot be decoded. */
    Bitmap load(Context context) {
        if (!decoded) {
            decoded = true;
            try {
                if (assetName == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                } else {
                    // Asset pixels are taken as mdpi (160 dpi) and scaled to the screen density.
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inDensity = 160;
                    o.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                    InputStream in = context.getAssets().open(assetName);
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, o);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
