/*
 * Takes a geocoding result string, closes the progress dialog, and stores the place name in the
 * map screen's position. It then passes the same sender to CallbackHandler.send with a
 * GeocodeDoneCallback.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;
import nortador.frame.base.CallbackHandler;

final class GeocodeCallback implements
		Callback {
	final ui_Phone_MapLoc	owner;

	GeocodeCallback(ui_Phone_MapLoc owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) {
		AppUtils.dismissProgress();
		// A null sender or the text find error in any letter case stores the fixed failure text
		// instead; a sender that is not a String fails the cast.
		if (sender != null && !((String)sender).equalsIgnoreCase("find error"))
		{
			owner.position = (String)sender;	// sender为地理位置信息
		} 
		else 
		{
			owner.position = "获取地名失败。";
		}
		
		CallbackHandler.send(owner, sender, null, new GeocodeDoneCallback(this));
	}
}
