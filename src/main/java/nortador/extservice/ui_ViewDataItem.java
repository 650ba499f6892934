/*
 * Renders one news item as a locally built HTML page in the inherited web view, filled from
 * strings in the starting intent. No URL is loaded, and initUI hides the browser's bottom bar.
 */
package nortador.extservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

/**
 * 新闻详细
 * 
 */
public class ui_ViewDataItem extends ui_WebBrowse {
    @Override
    protected void initUI() {
	layBottom.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	Intent intent = getIntent();
	String title = intent.getStringExtra("title");
	String itemTitle = intent.getStringExtra("itemtitle");
	String time = intent.getStringExtra("time");
	String source = intent.getStringExtra("souce");
	String content = intent.getStringExtra("content");
	// Only itemTitle defaults to empty; title, time and source go through String.valueOf, so a
	// missing one shows as the text "null".
	if (itemTitle == null) {
	    itemTitle = "";
	}
	String template = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" + "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" + "<head>\n"
		+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" + "<title>%s</title>\n" + "<style type=\"text/css\">\n" + "*{ margin:0; padding:1px;}\n"
		+ "body{ background:#F8F8F8; color:#555;}\n" + "h1{ line-height:%dpx; border-bottom:1px solid #e8e8e8; padding:6px 13px;" + "font-size:%dpx; color:#000000}\n" + "h1 sub{ font-size:%dpx; color:#6c6c6c}\n"
		+ "#context{ padding:13px; font-size:%dpx; line-height:1.5;}\n" + "#context p{ margin:0 0 15px 0;}\n" + "</style></head>\n" + "<body>\n" + "<h1 align=\"center\">%s<br><sub>%s&nbsp; %s </sub></h1>\n" + "<div id=\"context\">\n"
		+ "%s\n" + "<br></body></html>\n";
	// Arguments follow template order: title, then pixel sizes 26 (h1 line height), 18 (h1 font),
	// 13 (sub font) and 16 (body font), then item title, time and source. Only content is inserted
	// without escaping, so it can carry its own HTML markup.
	String html = String.format(template, TextUtils.htmlEncode(String.valueOf(title)), 26, 18, 13, 16, TextUtils.htmlEncode(itemTitle),
		TextUtils.htmlEncode(String.valueOf(time)), TextUtils.htmlEncode(String.valueOf(source)), content);
	web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	// 自动调整网页大小到手机屏幕
	web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

}
