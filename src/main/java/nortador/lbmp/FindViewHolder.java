/*
 * Groups the views of one search popup so listeners and filter callbacks can read and write them.
 * CarSearchPanel.showFindPopup assigns every field before any listener runs.
 */
package nortador.lbmp;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图持有
 */
public final class FindViewHolder {
	public Button cancelButton;
	public ImageView closeView;
	public EditText carLengthEdit;
	public EditText carTonnageEdit;
	public TextView cityText;
	public Button resetButton;
	/** 厂商品牌 */
	public TextView brandText;
	/** 货箱结构 */
	public TextView cargoStructText;
	/** 拖挂轮轴 */
	public TextView trailerAxleText;
	/** 特殊功能 */
	public TextView specialFuncText;
	TextView pathText;
}
