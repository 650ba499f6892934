/*
 * Receives the popup's views after find is tapped, so the chosen criteria can be read back.
 */
package nortador.lbmp;

/*
 * 点击监听
 */
public abstract interface FilterCallback {
	public abstract void onFilter(FindViewHolder holder);
}
