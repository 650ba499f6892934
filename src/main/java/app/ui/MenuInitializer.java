/*
 * Fills a drop-down function menu with labelled entries, each with an icon and its own callback
 * class built with this initializer. Entries appear in the order they are added, ending with the
 * exit entry.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;

import nortador.ui.ex.YxdDownListDialog.OnInitMenuItem;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

final class MenuInitializer implements OnInitMenuItem {
	/**
	 * Main screen whose mainPageView decides the optional entry.
	 */
	final ui_Main mainUi;
	
	MenuInitializer(ui_Main main) {
		this.mainUi = main;
	}

	@Override
	public final void onInitItem(Context context, YxdFuncMenuList items) {
		items.addItem(new ListItem("我的资料", R.drawable.ofm_box_icon, new ReloadCallback(this)));
		items.addItem(new ListItem("定位状态", R.drawable.ofm_location_icon, new OpenLocationCallback(this)));
		items.addItem(new ListItem("用户电话验证", R.drawable.ofm_tel_icon, new PhoneSearchCallback(this)));
		// The goods-source settings entry is added only when the main page view exists, so the
		// menu has eight or nine entries.
		if (this.mainUi.mainPageView != null) {
			items.addItem(new ListItem("货源信息设置", R.drawable.ofm_font_icon, new ItemsUpdateCallback(this)));
		}
		items.addItem(new ListItem("高级设置", R.drawable.ofm_setting_icon, new OpenOptionCallback(this)));
		items.addItem(new ListItem("检测更新", R.drawable.ic_about, new LaunchMainCallback(this)));
		items.addItem(new ListItem("分享给朋友", R.drawable.ofm_moment_icon, new ShareFriendCallback(this)));
		items.addItem(new ListItem("在线反馈", R.drawable.ofm_feedback_icon, new OpenFeedbackCallback(this)));
		items.addItem(new ListItem("退出", R.drawable.btn_top_back, new ExitDialogOpener(this)));
	}
}
