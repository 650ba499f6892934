/*
 * Abstract support fragment that gives subclasses a layout from getContentView, an optional title
 * view named tvName, toast helpers and one reusable wait dialog. onCreateView must have run before
 * findViewById or setTitle can reach any view. The wait dialog is created on the first showWaitDlg
 * and reused after that, with its tag set to 1 while shown through showWaitDlg and to 0 once
 * dismissed.
 */
package nortador.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

public abstract class YxdFragment extends Fragment{
	protected final String TAG = this.getClass().getName();
	YxdProgressDialog dlg = null;
	private TextView tvName;
	abstract public int getContentView();

	/**
	 * Shows the toast and returns false, so a caller can write return DispMsg(...).
	 */
	public boolean DispMsg(String msg) {
		CommonUtils.showToast(getContext(), msg);
		return false;
	}

	public boolean DispMsg(String msg, boolean bShow) {
		CommonUtils.showToast(getContext(), msg);
		return bShow;
	}

	public final View findViewById(int id) {
		// Throws NullPointerException if called before onCreateView, while getView() still returns
		// null.
		return getView().findViewById(id);
	}


	protected final Activity getContext(){
		return this.getActivity();
	}


	public void hideWaitDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	public boolean isCancelWait() {
		if (dlg == null) {
			return false;
		}
		// True only after the dialog has been dismissed, whether by the user or by hideWaitDlg,
		// since dismissal sets tag to 0.
		return dlg.tag != 1;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getContentView(), container, false);
		// The title view is optional: a missing id resource or a layout without that view leaves
		// tvName null, and setTitle then does nothing.
		int rid = ResUtils.getResourceId(getContext(), "id", "tvName");
		if(rid!=0 && v.findViewById(rid)!=null) tvName = (TextView) v.findViewById(rid);
			else tvName = null;
		return v;
	}

	
	public void setTitle(CharSequence text) {
		if(tvName!=null) tvName.setText(text);
	}
	
	public void showHint(String msg) {
		CommonUtils.showToast(getContext(), msg);
	}

	public void showSelDialog(String title, String[] sels, DialogInterface.OnClickListener onClick) {
		YxdAlertDialog.showSelDialog(getContext(), title, sels, onClick);
	}

	public void showSelDialog(String title, String[] sels, TextView tv) {
		YxdAlertDialog.showSelDialog(getContext(), title, sels, tv);
	}

	public void showWaitDlg(String msg) {
		this.showWaitDlg(msg, null);
	}

	public void showWaitDlg(String msg, final DialogInterface.OnDismissListener listener) {
		if (this.dlg == null) {
			this.dlg = new YxdProgressDialog(getContext(), msg);
		}
		else {
			this.dlg.updateMsg(msg);
		}

		// Each call replaces the dismiss listener, so only the listener from the latest call runs.
		this.dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialogCallback) {
				if (listener != null) {
					listener.onDismiss(dialogCallback);
				}
				dlg.tag = 0;
			}
		});

		// A dialog that is already showing only gets its message updated and its tag reset to 1.
		if (!dlg.isShowing()) {
			dlg.tag = 1;
			this.dlg.show();
		}
		else {
			dlg.tag = 1;
		}
	}

}
