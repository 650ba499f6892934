/*
 * View holder for one main-menu grid cell, cached as the cell view's tag by MainGridAdapter.
 */
package nortador.idcheck;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemHolder
{
    public TextView label = null;
    public ImageView icon = null;
}
