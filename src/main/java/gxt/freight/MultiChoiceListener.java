/*
 * Lets the user tick phone numbers from the activity's telParts in a multi-choice dialog. Each
 * tick is stored at the same index in telChecked. The confirm button has the activity join the
 * selected numbers, shows the result in phoneView, and caches it, split on semicolons, in the
 * static knownTels.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.DialogInterface;
import android.view.View;

import nortador.ui.YxdAlertDialog;

final class MultiChoiceListener
        implements DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener, View.OnClickListener {
  final PutMsgActivity activity;
  
  private MultiChoiceListener(PutMsgActivity a) {
    activity = a;
  }
  
  MultiChoiceListener(PutMsgActivity a, byte b) {
    this(a);
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 把结果更新
    String str = activity.joinSelectedTels();
    activity.phoneView.setText(str);
    if (str != null)
      PutMsgActivity.knownTels = str.toString().split(";");
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
    // which is the row index, so telChecked must be at least as long as telParts.
    activity.telChecked[which] = isChecked;
  }
  
  @Override
  public final void onClick(View v) {
    if (activity.telParts == null || activity.telParts.length < 0)
      return;
    YxdAlertDialog.Builder builder = new YxdAlertDialog.Builder(activity).setTitle(R.string.p_tel);
    // The same telChecked array supplies the initial ticks, so reopening the dialog shows the last
    // states stored by the tick handler.
    builder.setMultiChoiceItems(activity.telParts, activity.telChecked, this);
    builder.setPositiveButton("确定", this).setNegativeButton("取消", null);
    builder.show();
  }
}
