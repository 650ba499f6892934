/*
 * Switches tabs: maps the clicked button to a tab index, moves the highlight colors from the old
 * tab button to the new one, scrolls the list to the top, flags a data change, and loads the tab
 * before updating count and hint.
 */
package nortador.lbmp;

import android.view.View;
import android.widget.Button;

import nortador.frame.util.ResUtils;

final class TabButtonListener implements View.OnClickListener {
	final LbmpPanel owner;

	TabButtonListener(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Any view not matched below, including the car button, maps to tab 0, and clicking the
		// tab already shown does nothing.
		int type = 0;
		if( v == owner.goodsButton ) type = 1;
		else if( v == owner.peopleButton ) type = 2;
		else if( v == owner.shareCarButton ) type = 4;
		else if( v == owner.allCarButton ) type = 3;
		
		if( owner.currentTab == type ) {
			return;
		}
		
		Button back = owner.carButton;
		if( owner.currentTab == 1 ) back = owner.goodsButton;
		else if( owner.currentTab == 2 ) back = owner.peopleButton;
		else if( owner.currentTab == 4 ) back = owner.shareCarButton;
		else if( owner.currentTab == 3 ) back = owner.allCarButton;
		
		back.setBackgroundColor(ResUtils.getColor(owner.context, "lstcolor"));
		back.setTextColor(ResUtils.getColor(owner.context, "txtcolor"));
		v.setBackgroundColor(ResUtils.getColor(owner.context, "white_btn_color_pressed"));
		((Button)v).setTextColor(ResUtils.getColor(owner.context, "txtcolor_hot"));
		
		owner.currentTab = type;
		// set list top.
		owner.listView.setSelection(0);
		// Setting the flag before loadCurrentTab lets its refreshIfChanged redraw the list for the
		// new tab even when no fetch is needed.
		LbmpPanel.dataChanged = true;
		owner.loadCurrentTab();
		
		owner.updateCountAndHint(owner.adapter.getCount());
	}
}
