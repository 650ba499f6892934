/*
 * Dialog over the ydt_config layout with a font seek bar, a tone checkbox, a close icon and an OK
 * button. The constructor looks up the four widgets once into a holder, sets their starting
 * values, and wires the icon to a dismiss listener and the button to a confirm listener, both
 * given this dialog. getProgress and isChecked read the live widget values, so they reflect
 * whatever the user has changed since the dialog opened.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import nortador.frame.base.Callback;
import nortador.ui.YxdDialog;

// 范围对话框.
public final class RangeOptionDialog
        extends YxdDialog {
  Callback callback;
  
  private View contentView;
  
  private FilterViewHolder views;
  
  /**
   * fontSize sets the seek bar (SeekBar clamps it to its range), and newTone sets the checkbox.
   */
  public RangeOptionDialog(Context context, int fontSize, boolean newTone, Callback callback) {
    super(context);
    // Inflated with no parent, so the wrap-content sizing comes from the params passed to
    // addContentView below.
    contentView = getLayoutInflater().inflate(R.layout.ydt_config, null);
    View view = contentView;
    FilterViewHolder holder = new FilterViewHolder();
    holder.icon = (ImageView) view.findViewById(R.id.msg_close);
    holder.button = (Button) view.findViewById(R.id.btnOK);
    holder.fontBar = (SeekBar) view.findViewById(R.id.sbrFont);
    holder.checkBox = (CheckBox) view.findViewById(R.id.chkTone);
    views = holder;
    views.icon.setOnClickListener(new DismissDialogListener(this));
    views.fontBar.setProgress(fontSize);
    views.checkBox.setChecked(newTone);
    views.button.setOnClickListener(new ConfirmClickListener(this));
    addContentView(contentView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The callback is set last, after both listeners are attached; it is a package field those
    // listeners can reach through this dialog.
    this.callback = callback;
  }
  
  final public int getProgress() {
    return views.fontBar.getProgress();
  }
  
  final public boolean isChecked() {
    return views.checkBox.isChecked();
  }
}
