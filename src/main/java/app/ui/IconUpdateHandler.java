/*
 * Handles the result of an avatar change request for ui_SelIcon. It always hides the progress
 * indicator, then reports the outcome: a non-empty server error message wins over the success
 * flag. On success the new icon is copied into the session's user info, the config is saved and
 * the screen closes.
 */
package app.ui;

import phb.location.ModifyProfileRequest;
import phb.location.PtConfig;
import phb.location.SessionManager;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;

final class IconUpdateHandler implements Callback {
	final ui_SelIcon owner;

	IconUpdateHandler(ui_SelIcon iconVar) {
		this.owner = iconVar;
	}

	@Override
	public final void exec(Object obj) {
		AppUtils.dismissProgress();
		if (obj != null) {
			ModifyProfileRequest modifyprofilerequest = (ModifyProfileRequest) obj;
			// A null result or a network error ends here with no message at all.
			if (!modifyprofilerequest.isNetError()) {
				if (modifyprofilerequest.errorMessage != null
						&& modifyprofilerequest.errorMessage.length() > 0)
					CommonUtils.showToast(this.owner, modifyprofilerequest.errorMessage);
				else if (modifyprofilerequest.success) {
					if (SessionManager.instance != null
							&& SessionManager.instance.userInfo != null)
						SessionManager.instance.userInfo.icon = modifyprofilerequest.icon;
					PtConfig.instance.save();
					CommonUtils.showToast(this.owner, "修改头像成功");
					this.owner.finish();
				} else
					CommonUtils.showToast(this.owner, "修改头像失败，请稍候再试.");
			}
		}
	}

}
