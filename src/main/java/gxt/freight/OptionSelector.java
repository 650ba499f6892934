/*
 * Binds a button to a list of options: a click opens a selection dialog over them, and a pick
 * writes the chosen text onto the button. When the button is the activity's repeat time or repeat
 * count button, the picked index is also stored in repeatMinuteIndex or repeatCountIndex.
 */
package gxt.freight;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import nortador.ui.YxdAlertDialog;

final class OptionSelector
        implements DialogInterface.OnClickListener, View.OnClickListener {
  final PutMsgActivity activity;
  
  private Button button;
  
  private String[] options;
  
  private String title;
  
  /**
   * 选项的对话框
   * 
   * @param a PutMsgActivity
   * @param dest 修改目标
   * @param options 选项数组
   * @param title 对话框标题
   */
  public OptionSelector(PutMsgActivity a, Button dest, String[] options, String title) {
    activity = a;
    button = dest;
    this.options = options;
    this.title = title;
    // 初始值
    if (options != null && options.length > 0)
      button.setText(options[0]);
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // which is an index into options; picking the third row, for example, writes options[2] and
    // stores index 2.
    button.setText(options[which]);
    if (button == activity.repeatTimeButton)
      activity.repeatMinuteIndex = which;
    else if (button == activity.repeatCountButton)
      activity.repeatCountIndex = which;
  }
  
  @Override
  public final void onClick(View v) {
    // With no options there is nothing to pick, so no dialog opens.
    if (options == null || options.length == 0)
      return;
    YxdAlertDialog.showSelDialog(activity, title, options, this);
  }
}
