/*
 * Ignores its argument and runs ui_PoiSearch.searchCurrentLocation(false).
 */
package nortador.extservice;

import nortador.frame.base.Callback;

final class PoiSearchCallback implements Callback {
	final ui_PoiSearch owner;
	PoiSearchCallback(ui_PoiSearch activity){
		owner = activity;
	}
	
	public final void exec(Object obj){
		owner.searchCurrentLocation(false);
	}
}
