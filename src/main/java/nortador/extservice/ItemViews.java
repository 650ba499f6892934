/*
 * Plain holder for a text view and an icon view, both null until assigned.
 */
package nortador.extservice;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews {
    public TextView text = null;
    public ImageView icon = null;
}
