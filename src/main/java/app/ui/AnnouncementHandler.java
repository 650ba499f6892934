/*
 * Receives the announcement response and decodes it. It cuts out the text between the PopupMsgs
 * tags, renders it as HTML and shows it in a system announcement dialog. That dialog's detail
 * button is wired to AnnouncementDetailListener.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

import nortador.frame.net.DataCallback;
import nortador.ui.YxdAlertDialog.Builder;

final class AnnouncementHandler implements DataCallback {
	private final Context context;

	AnnouncementHandler(Context ctx){
		context= ctx;
    }

	public final void onData(Object object, byte[] data, String encoding) {
		if(data== null || data.length== 0)
			return;
		String response;
		try {
			// Falls back to gb2312 when the callback gives no encoding, and to the platform
			// default charset if the named one is unsupported.
			if(encoding != null)
				response = new String(data,encoding);
			else
				response = new String(data,"gb2312");
		} 
		catch (UnsupportedEncodingException e) {
			response= new String(data);
		}
		int ix= response.indexOf("<PopupMsgs>");
		if(ix> 0){
			// Skips the 11 characters of "<PopupMsgs>" so the substring starts at the content
			// itself.
			ix+= 11;
			int endIx= response.indexOf("</PopupMsgs>");
			if(endIx> ix){
				// Escaped angle brackets are turned back into real tags and URL tags get a host
				// prefix before the HTML is parsed.
				Spanned str= Html.fromHtml(response.substring(ix,endIx)
						.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("<URL>", "<URL>http://app.example"));
				// An empty rendered message shows no dialog.
				if(str.length()!= 0){
					new Builder(context).setTitle("系统公告")
					.setMessage(str)
					.setNegativeButton("确定", null)
					.setNeutralButton("查看详情",
							new AnnouncementDetailListener(this, context)).show();
				}
			}
		}
	}
}
