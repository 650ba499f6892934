/*
 * Configures the shared web-browser screen by naming its page layout and its two drop-down popup
 * item layouts, each resolved to a resource id at runtime through ResUtils.
 */
package nortador.extservice;

import nortador.frame.util.ResUtils;
import nortador.ui.ex.YxdWebBrowse;

public class ui_WebBrowse extends YxdWebBrowse {

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_webbrowse");
	}

	@Override
	protected int getLayDownPopupIconResID() {
		return ResUtils.getResourceId(this, "layout", "lst_downpopup_iconitem");
	}

	@Override
	protected int getLayDownPopupResID() {
		return ResUtils.getResourceId(this, "layout", "lst_downpopup_item");
	}
}
