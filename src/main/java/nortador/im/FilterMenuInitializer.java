/*
 * Fills the drop-down filter menu with three items: only cargo owners, only drivers, and view all.
 * Each item pairs a drawable found by name with a callback that calls the owner's search with 1, 2
 * or 0 respectively.
 */
package nortador.im;

import android.content.Context;

import nortador.ui.ex.YxdDownListDialog.OnInitMenuItem;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;
import nortador.frame.util.ResUtils;

final class FilterMenuInitializer implements OnInitMenuItem {
	FilterMenuInitializer(ui_LbsUser owner) {
		this.owner = owner;
	}
	final ui_LbsUser owner;
	@Override
	public final void onInitItem(Context ctx, YxdFuncMenuList sender) {
		sender.addItem(new ListItem("只看货主", ResUtils.getResourceId(owner, "drawable", "ofm_box_icon"),
				new FilterBoxCallback(this)));
		sender.addItem(new ListItem("只看司机", ResUtils.getResourceId(owner, "drawable", "ofm_car_icon"),
				new FilterCarCallback(this)));
		sender.addItem(new ListItem("查看全部", ResUtils.getResourceId(owner, "drawable", "ofm_all_icon"),
				new FilterAllCallback(this)));
	}
}
