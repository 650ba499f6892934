/*
 * Handles the detail button of the announcement dialog. It pulls a URL out of the dialog's message
 * text and opens it in the in-app browser, or shows a "no detail page" toast when none is found.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;

final class AnnouncementDetailListener implements DialogInterface.OnClickListener {
	final AnnouncementHandler host;
	private final Context context;

	AnnouncementDetailListener(AnnouncementHandler handler, Context ctx){
		host= handler;
		context= ctx;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		String url= CommonUtils.extractUrl(((YxdAlertDialog)dialog).getMessage());
		if(TextUtils.isEmpty(url))
			CommonUtils.showToast(context, "无详情页");
    	else
    		ui_WebBrowse.open(context, url);
	}
}
