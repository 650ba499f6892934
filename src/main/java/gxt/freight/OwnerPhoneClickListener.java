/*
 * Holds the poster's phone for a cargo dialog and, on click, fetches that user's profile with
 * UserInfoTask if the network is up; otherwise it shows a no-network toast.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;

import phb.location.SessionManager;

//发货人电话点击监听器
public final class OwnerPhoneClickListener implements View.OnClickListener {
	//对话框
	final ItemDetailDialog dialog;
	//货源发布者电话
	public String phone;

	//构造
	protected OwnerPhoneClickListener(ItemDetailDialog dialog) {
		this.dialog = dialog;
		// Starts empty, so clicks do nothing until FetchItemTask stores a phone.
		phone = new String("");
	}

	//重载 - 点击事件
	public final void onClick(View v) {
		if (phone.length() > 0)
			//检查网络
			if (dialog.isNetworkAvailable())
				new UserInfoTask(dialog, (byte)0).execute(new String[] { phone });
			else
				//没有网络
				dialog.showToast(dialog.context.getString(R.string.nonet));
	}

	//判断号码是否属于己方
	public final boolean isOwnPhone() {
		// Returns false without a session; otherwise it compares the phone with the session user
		// name, ignoring case.
		return phone != null && SessionManager.instance != null &&
			phone.equalsIgnoreCase(SessionManager.instance.userName);
	}
}
