/*
 * Refreshes the ui_Gps_BaiduMap location with the tag carried by a CallbackMessage.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackMessage;

final class MapUpdateCallback implements Callback {
	final ui_Gps_BaiduMap owner;
	
	MapUpdateCallback(final ui_Gps_BaiduMap owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		// Any other result, or null, leaves the map untouched.
		if (result != null && result.getClass() == CallbackMessage.class) {
			CallbackMessage msg = (CallbackMessage) result;
			owner.refreshLocation(msg.tag);
		}
	}
}
