/*
 * Shared parent of the freight screens. Subclasses call showToast for brief notices and
 * showMessage for errors that must be acknowledged, as MainActivity does when a publish fails.
 */
package gxt.freight;

import nortador.frame.util.CommonUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

/**
 * Base of the freight screens: a short toast and a message box with an OK button.
 */
public abstract class CustomActivity extends YxdActivity {

	public void showToast(String msg) {
		CommonUtils.showToast(this, msg);
	}

	public void showMessage(String msg) {
		YxdAlertDialog.MsgBox(this, "提示", msg);
	}
}
