/*
 * Shared row fields for MixedItemAdapter: label text, indicator visibility and tap callback.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;

public abstract class ListItem {

	String text;
	Boolean visible;
	Callback callback;

	protected ListItem() {}
	
}
