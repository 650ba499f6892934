/*
 * Holds a grid cell's city and price text views; OilAdapter stores it in the cell's tag.
 */
package nortador.extservice;

import android.widget.TextView;

// 文本展示
public final class OilViewHolder {
	public TextView cityView = null;
	public TextView priceView = null;
	final OilAdapter adapter;
	
	public OilViewHolder(OilAdapter adapter){
		this.adapter = adapter;
	}
}
