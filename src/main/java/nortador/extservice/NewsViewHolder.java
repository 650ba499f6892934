/*
 * Caches a news row's content and time text views in the row's tag for NewsAdapter.
 */
package nortador.extservice;

import android.widget.TextView;

// 文本展示
final class NewsViewHolder {
	public TextView contentView;
	public TextView timeView;
	final NewsAdapter news_adapter;
	private NewsViewHolder(NewsAdapter n){
		news_adapter = n;
	}

	NewsViewHolder(NewsAdapter n, byte marker){
		this(n);
	}
}
