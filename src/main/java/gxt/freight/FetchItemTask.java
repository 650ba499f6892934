/*
 * Loads the contact status and phone of a cargo record in the background, then finishes setting up
 * the detail dialog and shows it. The dialog constructor opens a progress box and starts this
 * task. onPostExecute closes that box, stores the phone in the shared OwnerPhoneClickListener, and
 * rewires the three buttons depending on whether the phone is the user's own. On an empty result
 * it reports a network problem instead, and the dialog is shown in every case.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import phb.location.PtConfig;
import nortador.citydata.CityData;
import nortador.friend.AppUtils;

final class FetchItemTask extends AsyncTask {
    // 参数
    private TextView statusView;
    /**
     * Same instance as dialog.phoneHolder, so the phone written here is what isOwnPhone and the
     * user-info button later read.
     */
    private OwnerPhoneClickListener phoneHolder;

    // 对话框
    final ItemDetailDialog dialog;

    // 构造
    FetchItemTask(ItemDetailDialog dialogObj, TextView statusView2,
            OwnerPhoneClickListener phoneHandler) {
        dialog = dialogObj;
        statusView = statusView2;
        phoneHolder = phoneHandler;
    }

    // 重载 - 获取联系电话
    protected final Object doInBackground(Object... params) {
        // params[0] is the record number taken from the dialog's resultType.
        return FmpClientF.FmpcResultItemTelR(((Integer[]) params)[0]);
    }

    // 重载 - 处理结果
    protected final void onPostExecute(Object dataObj) {
        String[] strs;

        strs = (String[]) dataObj;
        // 关闭进度框
        AppUtils.dismissProgress();
        // strs[0] becomes the status text and strs[1] the phone, so a non-empty result must hold
        // at least two entries.
        if (strs.length > 0) {
            // 显示状态和电话
            statusView.setText(strs[0]);
            phoneHolder.phone = strs[1];
            // 拨号点击事件处理
            if (!dialog.phoneHolder.isOwnPhone()) {
                dialog.views.sellButton.setOnClickListener(new DialClickListener(
                        dialog, dialog.views.statusText));
                dialog.views.queryButton.setOnClickListener(dialog.phoneHolder);
                dialog.views.deleteButton.setOnClickListener(dialog.queryListener);
            } else {
                // For the user's own record, the status text dials, and sellButton, queryButton
                // and deleteButton become deal (action 1), mileage query and delete (action 2);
                // deal and delete act on resultType.
                dialog.views.statusText.setOnClickListener(new DialClickListener(
                        dialog));
                // 更新按钮文字和事件
                dialog.views.sellButton.setText("成交");
                dialog.views.sellButton.setOnClickListener(new StateChangeClickListener(
                        dialog, dialog.resultType, 1));
                dialog.views.queryButton.setText("里程查询");
                dialog.views.queryButton.setOnClickListener(dialog.queryListener);
                dialog.views.deleteButton.setText("删除");
                dialog.views.deleteButton.setOnClickListener(new StateChangeClickListener(
                        dialog, dialog.resultType, 2));
                // 显示信息
                ((TextView) dialog.contentView.findViewById(R.id.tvHint))
                        .setText("提示：此信息由您发布，可进行成交、删除操作。");
            }
        } else if (dialog.isNetworkAvailable()
                && !TextUtils.isEmpty(PtConfig.instance.ydtCity)) {
            // 网络错误，调整当前城市
            ((MainActivity) dialog.context).selectSite(CityData
                    .getDisplayName(CityData.lookupCityCode(
                            PtConfig.instance.ydtCity), null));
            statusView.setText("网络被重置，重新点击查看电话");
        } else
            statusView.setText("网络已断开，手动切换城市恢复");
        // 显示对话框
        dialog.show();
        super.onPostExecute(dataObj);
    }
}
