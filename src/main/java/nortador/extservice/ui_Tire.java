/*
 * Provides a news screen for tire information with a rotating banner above the body. onInit
 * inserts the banner, and loadPageMenu builds one page and requests the ad list through
 * getCurrentAdapter. setAdImage shows each bitmap and schedules TireRefreshHandler five seconds
 * later. onDestroy nulls adImage, which ends the rotation because setAdImage schedules only while
 * it is non-null.
 */
package nortador.extservice;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nortador.frame.base.RequestHost;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.friend.OnlineResources;

/*
 * 轮胎资讯
 */
public class ui_Tire extends ui_News {
    ImageView adImage;

    // 显示广告图片，高度不超过屏幕的五分之一，并定时轮换
    static void setAdImage(ui_Tire tire, Bitmap bitmap) {
	if (bitmap != null && tire.adImage != null) {
	    tire.adImage.setImageBitmap(bitmap);
	    // Measuring with 0,0 (unspecified) gives the image's natural height; e.g. on a 1920 px
	    // screen the cap is 384 px, and a taller image is clamped to that.
	    tire.adImage.measure(0, 0);
	    int maxHeight = (int) (CommonUtils.getScreenHeight(tire.getWindow()) * 0.2F);
	    if (tire.adImage.getMeasuredHeight() > maxHeight) {
		ViewGroup.LayoutParams lp = tire.adImage.getLayoutParams();
		lp.height = maxHeight;
		tire.adImage.setLayoutParams(lp);
	    }
	    tire.adImage.invalidate();
	}
	// Scheduling does not depend on the bitmap, so a failed image still keeps the rotation going.
	if (tire.adImage != null) {
	    RequestHost.runDelayed(tire, 5000, new TireRefreshHandler(tire));
	}
    }

    @Override
    protected final String getPageTitle() {
	return "轮胎服务";
    }

    @Override
    protected final void loadPageMenu() {
	// One page only; the description string is passed through unchanged.
	addPage("轮胎资讯", contentLayoutId).setDescription("654376960");
	addOK();

	// Tabs are hidden because there is a single page.
	setPageTabsVisible(false);
	loadPage(0, 1);
	getCurrentAdapter();
    }

    @Override
    protected final void onInit() {
	super.onInit();
	adImage = new ImageView(this);
	adImage.setBackgroundColor(0xFF666666);
	FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	p.topMargin = 0;
	p.bottomMargin = 0;
	p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	adImage.setLayoutParams(p);
	adImage.setVisibility(View.VISIBLE);
	adImage.setPadding(0, 0, 0, 1);
	adImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	LinearLayout body = (LinearLayout) ResUtils.findViewByName(this, "bodylayout");
	// Index 0 puts the banner above the body's existing children.
	body.addView(adImage, 0);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	adImage = null;
    }

    final void getCurrentAdapter() {
	OnlineResources.loadText(this, "http://ads.example/MobileWeb/Json/TireAd.aspx?p=1&num=10&key=YOUR_API_KEY", new TireAdResponseHandler(this));
    }

}
