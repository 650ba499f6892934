/*
 * Fills the tab-0 drop-down with entries that each carry a label, a drawable looked up by name,
 * and a callback holding this initializer so it can reach the panel.
 */
package nortador.lbmp;

import android.content.Context;

import nortador.frame.util.ResUtils;
import nortador.ui.ex.YxdDownListDialog;

final class AddMenuInitializer implements YxdDownListDialog.OnInitMenuItem {
	final LbmpPanel owner;

	AddMenuInitializer(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onInitItem(Context context, YxdDownListDialog.YxdFuncMenuList list) {
		// Entries appear in the order they are added: this one shows the add-user dialog, and the
		// next one opens car info for a custom car.
		list.addItem(new YxdDownListDialog.YxdFuncMenuList.ListItem("添加车e通用户",
				ResUtils.getResourceId(context, "drawable", "actionbar_selfmsg_icon"), new AddUserAction(this)));
		list.addItem(new YxdDownListDialog.YxdFuncMenuList.ListItem("添加自定义车辆",
				ResUtils.getResourceId(context, "drawable", "ofm_car_icon"), new AddCustomCarAction(this)));
	}
}
