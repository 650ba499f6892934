/*
 * Base activity for the app's screens. onCreate hides the title bar, inflates the layout the
 * subclass names through getContentView, and wires optional views called tvName and btnBack by
 * resource name. It also provides toast helpers, selection dialogs, and a single reused wait
 * dialog. That dialog's tag records whether a wait is active, so callers can ask isCancelWait
 * after it is dismissed.
 */
package nortador.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/**
 * 基础UI
 */
public abstract class YxdActivity extends Activity {
    /**
     * 当前类名
     */
    protected final String TAG = getClass().getName();
    /**
     * Shows the message and returns false, so a failing check can be written as return
     * DispMsg(...).
     */
    public boolean DispMsg(String e) {
        CommonUtils.showToast(this, e);
        return false;
    }

    /**
     * Same as above, but returns the flag given by the caller.
     */
    public boolean DispMsg(String e, boolean result) {
        CommonUtils.showToast(this, e);
        return result;
    }

    public void showHint(String msg) {
        CommonUtils.showToast(this, msg);
    }

    public void showSelDialog(String msg, String[] items,
                              final TextView tvView) {
        YxdAlertDialog.showSelDialog(this, msg, items, tvView);
    }

    /**
     * 显示选择对话框
     *
     * @param msg           提示的问题
     * @param items         选项列表
     * @param onItemClickLi 点击事件
     */
    public void showSelDialog(String msg, String[] items,
                              final DialogInterface.OnClickListener onItemClickLi) {
        YxdAlertDialog.showSelDialog(this, msg, items, onItemClickLi);
    }

    @Override
    public void onBackPressed() {
        // When this activity is embedded in a parent activity, the back press is handed to the
        // parent.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resource id of the layout that onCreate inflates; it must be valid before super.onCreate
     * runs in a subclass.
     */
    public abstract int getContentView();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化布局页面
        setContentView(getContentView());
        // Both views are optional; if tvName is absent it stays null and setTitle only changes the
        // window title.
        tvName = ((TextView) ResUtils.findViewByName(this, "tvName"));
        View viewBack = ResUtils.findViewByName(this, "btnBack");
        if (viewBack != null) {
            viewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Assigned in onCreate, so setTitle calls made earlier update only the window title.
     */
    private TextView tvName;

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvName != null) {
            tvName.setText(title);
        }
    }

    /**
     * Created lazily on the first showWaitDlg and then reused. Its tag is 1 while a wait is shown
     * and is reset to 0 by the dismiss listener.
     */
    YxdProgressDialog progressDialog = null;

    /**
     * 隐藏等待对话框
     */
    public void hideWaitDlg() {
        try {
            if (this != null && progressDialog != null) {
                // Dismissing runs the listener installed by showWaitDlg, which clears the tag.
                // Exceptions from dismiss are logged and swallowed.
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等待对话框
     *
     * @param msg dailog要显示信息
     */
    public void showWaitDlg(String msg) {
        showWaitDlg(msg, null);
    }

    /**
     * True once a dialog exists and has been dismissed by any route, since that resets tag to 0.
     * False while the dialog is showing or before one was ever created.
     */
    public boolean isCancelWait() {
        if (progressDialog != null && progressDialog.tag != 1) {
            return true;
        }
        return false;
    }

    /**
     * 显示等待对话框
     *
     * @param msg      dailog要显示信息
     * @param listener dailog 监听
     */
    public void showWaitDlg(String msg, final DialogInterface.OnDismissListener listener) {
        try {
            if (this != null) {
                if (progressDialog == null) {
                    progressDialog = new YxdProgressDialog(this, msg);
                } else {
                    progressDialog.updateMsg(msg);
                }
                // The dismiss listener is replaced on every call, so only the latest caller's
                // listener runs. It runs before tag is reset.
                progressDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (listener != null) {
                                    listener.onDismiss(dialog);
                                }
                                progressDialog.tag = 0;
                            }
                        });
                // Marked active before showing. If the dialog is already up, only its message
                // changes and it is not shown again.
                progressDialog.tag = 1;
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
