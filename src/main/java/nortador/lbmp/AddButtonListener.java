/*
 * Dispatches the panel's add button by the current tab. Tab 0 pops a drop-down list anchored to
 * the add button and filled by AddMenuInitializer, while tabs 1 to 4 call one open method on the
 * panel directly.
 */
package nortador.lbmp;

import android.view.View;

import nortador.frame.util.ResUtils;
import nortador.ui.ex.YxdDownListDialog;

final class AddButtonListener implements View.OnClickListener {
	final LbmpPanel owner;

	AddButtonListener(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Tab 0 gets a two-entry menu instead of a single action, and both list-row layout ids are
		// looked up by name on each click.
		if( owner.currentTab == 0 ) {
			YxdDownListDialog menuList = new YxdDownListDialog(owner.context);
			AddMenuInitializer initer = new AddMenuInitializer(owner);
			menuList.showList(owner.addButton,
					ResUtils.getResourceId(owner.context, "layout", "lst_downpopup_item"),
					ResUtils.getResourceId(owner.context, "layout", "lst_downpopup_iconitem"), initer, null);
		}
		else if( owner.currentTab == 1 ) {
			owner.openGoodsInfo();
		}
		else if( owner.currentTab == 2 ) {
			owner.openPeopleInfo();
		}
		else if( owner.currentTab == 3 ) {
			owner.openSearch();
		}
		else if( owner.currentTab == 4 ) {
			owner.openReset();
		}
	}
}
