/*
 * Sends a state change for a cargo record in the background, with a progress box open around the
 * request. execute takes the record number, then the action code. A zero status shows a success
 * toast; any other status shows the message FmpClientF.ErrMsg gives for that code.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.os.AsyncTask;

import com.gxt.fet.FmpClientF;

import nortador.friend.AppUtils;
import nortador.frame.util.CommonUtils;

//设置成交/删除任务
final class StateChangeTask extends AsyncTask {
	//参数
	private int actionCode;

	//对话框
	final ItemDetailDialog dialog;

	//构造
	private StateChangeTask(ItemDetailDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	StateChangeTask(ItemDetailDialog dialog2, byte byte0) {
		this(dialog2);
	}

	//重载 - 提交状态
	protected final Object doInBackground(Object... params) {
		Integer values[] = (Integer[]) params;
		actionCode = values[1].intValue();
		return FmpClientF.FmpcResultSetState(values[0], actionCode);
	}

	//重载 - 处理结果
	protected final void onPostExecute(Object statusObj) {
		Integer status = (Integer) statusObj;
		// 关闭进度框
		AppUtils.dismissProgress();
		// The progress box from onPreExecute is closed before either outcome is shown.
		if (status.intValue() == 0) {
			// 操作成功
			CommonUtils.showToast(dialog.context, dialog.context.getString(R.string.m_state_chg));
		} else {
			//返回错误信息
			dialog.showAlert("错误", FmpClientF.ErrMsg(status.intValue()));
		}
		super.onPostExecute(statusObj);
	}

	//重载 - 预处理
	protected final void onPreExecute() {
		super.onPreExecute();
		AppUtils.showProgress(dialog.context, dialog.context
				.getString(R.string.m_wait_state));
	}
}
