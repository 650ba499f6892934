package app.ui;

import android.content.Context;

import nortador.ui.ex.YxdDownListDialog.OnInitMenuItem;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

/**
 * Fills the main drop-down menu; each entry pairs a label and icon with a callback that holds this
 * initializer.
 */
final class MenuInitializer implements OnInitMenuItem {
	final ui_Main mainUi;
	
	MenuInitializer(ui_Main main) {
		this.mainUi = main;
	}

	@Override
	public final void onInitItem(Context context, YxdFuncMenuList items) {
		items.addItem(new ListItem("我的资料", R.drawable.xx2, new ReloadCallback(this)));
		items.addItem(new ListItem("定位状态", R.drawable.location8, new OpenLocationCallback(this)));
		items.addItem(new ListItem("用户电话验证", R.drawable.dh2, new PhoneSearchCallback(this)));
		// This entry appears only when mainPageView exists, so every entry after it moves up one
		// place when it is null.
		if (this.mainUi.mainPageView != null) {
			items.addItem(new ListItem("货源信息设置", R.drawable.xx4, new ItemsUpdateCallback(this)));
		}
		items.addItem(new ListItem("高级设置", R.drawable.set2, new OpenOptionCallback(this)));
		items.addItem(new ListItem("检测更新", R.drawable.refresh, new LaunchMainCallback(this)));
		items.addItem(new ListItem("分享给朋友", R.drawable.fx, new ShareFriendCallback(this)));
		items.addItem(new ListItem("在线反馈", R.drawable.yj2, new OpenFeedbackCallback(this)));
		items.addItem(new ListItem("退出", R.drawable.cc2, new ExitDialogOpener(this)));
	}
}
