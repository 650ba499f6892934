package gxt.freight;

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
   * distance sets the seek bar (SeekBar clamps it to its range), and private1 sets the checkbox.
   */
  public RangeOptionDialog(Context context, int distance, boolean private1, Callback callback) {
    super(context);
    contentView = getLayoutInflater().inflate(2130903135, null);
    View view = contentView;
    FilterViewHolder holder = new FilterViewHolder();
    holder.icon = (ImageView) view.findViewById(2131427373);
    holder.button = (Button) view.findViewById(2131427625);
    holder.distanceBar = (SeekBar) view.findViewById(2131427667);
    holder.checkBox = (CheckBox) view.findViewById(2131427668);
    views = holder;
    views.icon.setOnClickListener(new DismissDialogListener(this));
    views.distanceBar.setProgress(distance);
    views.checkBox.setChecked(private1);
    views.button.setOnClickListener(new ConfirmClickListener(this));
    addContentView(contentView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.callback = callback;
  }
  
  /**
   * These read the live widgets, so they reflect edits made after construction, not the
   * constructor arguments.
   */
  final public int getProgress() {
    return views.distanceBar.getProgress();
  }
  
  final public boolean isChecked() {
    return views.checkBox.isChecked();
  }
}
