/*
 * Callback the adapter fires when a tab 3 or 4 row has no item yet.
 */
package nortador.lbmp;

public interface LoadRequestListener {
	public void onLoadRequested();
}
