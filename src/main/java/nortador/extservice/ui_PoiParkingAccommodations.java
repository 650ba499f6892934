/*
 * Map screen with three category buttons that reuses its parent's POI search with its own layout.
 * It turns off the parent's automatic search on the first location fix and its current-location
 * search, so searches start only through searchKeyword.
 */
package nortador.extservice;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import nortador.frame.util.ResUtils;
import nortador.map.LocationCache;

public class ui_PoiParkingAccommodations extends ui_PoiSearch
{
	private Button buttonA;
	private Button buttonB;
	private Button buttonC;
	String[] categories = { "酒店", "饭馆", "物流园区", "停车场" };

	@Override
	protected final int getLayoutId()
	{
		return ResUtils.getResourceId(this, "layout",
			"ui_svr_map_poiparkingaccommodations");
	}

	@Override
	public final void onLocationReceived(Location location)
	{
	}

	public final void searchKeyword(String keyword)
	{
		// Searches around the cached position with the hint on, so a missing fix is reported to
		// the user.
		super.searchNearby(LocationCache.getLatLng(), keyword, true);
	}

	@Override
	public final void searchCurrentLocation(boolean manual)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		buttonA = (Button) ResUtils.findViewByName(this, "button_a");
		buttonB = (Button) ResUtils.findViewByName(this, "button_b");
		buttonC = (Button) ResUtils.findViewByName(this, "button_c");
		buttonA.setOnClickListener(new ParkingFirstClickListener(this));
		buttonB.setOnClickListener(new ParkingSecondClickListener(this));
		buttonC.setOnClickListener(new ParkingThirdClickListener(this));
	}
}
