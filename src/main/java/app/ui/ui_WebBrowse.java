package app.ui;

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
		return R.layout.web_browse;
	}

	@Override
	protected int getLayDownPopupIconResID() {
		return R.layout.aui_laydown_popup_icon;
	}

	@Override
	protected int getLayDownPopupResID() {
		return R.layout.aui_laydown_popup;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PtConfig.instance.webBrowseTextSize = WebBrowseTextSize;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
