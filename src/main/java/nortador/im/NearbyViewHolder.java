/*
 * Cached views of one nearby row; type tells NearbyAdapter whether it is a user row or the summary
 * row.
 */
package nortador.im;

import android.widget.ImageView;
import android.widget.TextView;

final class NearbyViewHolder {
	public ImageView image;
	public TextView time;
	public TextView title;
	public TextView value;
	public TextView hint;
	int type;
	
	NearbyViewHolder(NearbyAdapter adapter){
		owner=adapter;
	}
	final NearbyAdapter owner;
}
