/*
 * Handles a city chosen in a YxdSelectCity dialog. The view's tag decides whether the name becomes
 * the query's start or end address, and the matching pair of coordinates is reset to 0.0 alongside
 * it.
 */
package nortador.extservice;

import android.widget.TextView;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

//选择城市回调
final class CityPickListener implements Callback
{
	final PointSourceListener owner;
	CityPickListener(PointSourceListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object arg0)
	{
		if (arg0 != null) {
			YxdSelectCity v = (YxdSelectCity) arg0;
			Object tag = v.getTag();
			String s = v.getCityNameEx();
			if (tag == owner.panel.fromText) {
				owner.panel.query.fromAddress = s;
				owner.panel.query.startLat = 0.0;
				owner.panel.query.startLng = 0.0;
			}
			else {
				owner.panel.query.toAddress = s;
				owner.panel.query.endLat = 0.0;
				owner.panel.query.endLng = 0.0;
			}

			// Only a tag whose class is exactly TextView gets the label text; subclasses are
			// skipped.
			if (tag != null && tag.getClass() == TextView.class)
				((TextView) tag).setText("[指定地区: " + s + "]");
		}
	}
}
