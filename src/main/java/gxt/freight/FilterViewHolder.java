/*
 * Plain holder for a checkbox, a button, an icon and a seek bar; callers fill and read its fields.
 */
package gxt.freight;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

//控件引用对象
final class FilterViewHolder {
	//控件引用
	public CheckBox  checkBox;
	public Button    button;
	public ImageView icon;
	public SeekBar   fontBar;

	//构造
	FilterViewHolder() {
	}
}
