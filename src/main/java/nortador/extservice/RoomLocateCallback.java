/*
 * Starts a location lookup for ui_RoomSvr. It shows a progress dialog, makes sure CellLocator is
 * initialized, and then requests a location that is delivered to RoomLocateResultCallback.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;
import nortador.location.CellLocator;

final class RoomLocateCallback implements Callback {
	final ui_RoomSvr owner;
	RoomLocateCallback(ui_RoomSvr activity){
		owner = activity;
	}
	
	public final void exec(Object params){
		AppUtils.showProgress(owner, "正在获取您的位置...");
		CellLocator.ensureInit(owner);
		CellLocator.requestLocation(owner, new RoomLocateResultCallback(this));
	}
}
