/*
 * Fetches a user's profile for the given phone in the background and shows it in an alert, with a
 * waiting box open from onPreExecute until the result arrives. It also updates
 * MainActivity.pendingSite: the value resets to 0 when a profile comes back and increments when
 * the result is empty, so it counts empty results since the last success.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.os.AsyncTask;

import com.gxt.fet.FmpClientF;

import nortador.ui.YxdProgressDialog;

final class UserInfoTask extends AsyncTask {
    // 对话框
    final ItemDetailDialog dialog;

    // 资料获取时显示等待窗
    private YxdProgressDialog progressDialog;

    // 构造
    private UserInfoTask(ItemDetailDialog dialogObj) {
        dialog = dialogObj;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    UserInfoTask(ItemDetailDialog itemdetaildialog, byte byte0) {
        this(itemdetaildialog);
    }

    // 重载 - 获取资料
    protected final Object doInBackground(Object... params) {
        return FmpClientF.FmpcResultItemUser(((String[]) params)[0]);
    }

    // 重载 - 处理结果
    protected final void onPostExecute(final Object dataObj) {
        final String userInfo = (String) dataObj;
        // 关闭窗口
        progressDialog.dismiss();
        // Cleared after dismissing, so the finished task keeps no reference to the box.
        progressDialog = null;
        // 检查用户信息
        if (userInfo.length() > 0) {
            // 显示用户资料
            dialog.showAlert("用户资料", userInfo);
            MainActivity.pendingSite = 0;
        } else {
            // 没有资料
            dialog.showAlert("错误", "没有可用的用户资料");
            MainActivity.pendingSite++;
        }
        super.onPostExecute(dataObj);
    }

    // 重载 - 预处理
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = YxdProgressDialog.MsgWaitBox(this.dialog.context,
                (String) this.dialog.context
                        .getString(R.string.m_wait_user));
        progressDialog.show();
    }
}
