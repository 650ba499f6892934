/*
 * In-app browser built on YxdWebBrowse: open starts it for a URL at normal text size, and leaving
 * with back stores the chosen text size in PtConfig.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import phb.location.PtConfig;
import nortador.ui.ex.YxdWebBrowse;

public class ui_WebBrowse extends YxdWebBrowse {

	public static void open(Context context, String url) {
		WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
		openURL(context, new Intent(context, ui_WebBrowse.class), url, null, textSize);
	}

	@Override
	public int getContentView() {
		return R.layout.ui_webbrowse;
	}

	@Override
	protected int getLayDownPopupIconResID() {
		return R.layout.lst_downpopup_iconitem;
	}

	@Override
	protected int getLayDownPopupResID() {
		return R.layout.lst_downpopup_item;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the text size the user ended with is the one kept.
		PtConfig.instance.webBrowseTextSize = WebBrowseTextSize;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
