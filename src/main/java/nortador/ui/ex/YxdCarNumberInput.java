/*
 * Shows a dialog for entering a vehicle plate number in three parts: a first-character checkbox, a
 * second-character checkbox and a text field for the rest. Resource ids are looked up by name, the
 * pop view is inflated, and its widgets are kept in a PopViewHolder that every listener shares.
 * Checking either checkbox loads that checkbox's string-array resource into one shared grid
 * adapter and shows the grid. Picking a cell sets the checked box's text and moves focus on, from
 * first to center and then to the text field. OK accepts only five or more typed characters, then
 * passes the dialog to the callback so it can read getCarNumber.
 */
package nortador.ui.ex;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nortador.frame.base.Callback;
import nortador.frame.util.ResUtils;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdDialog;

/**
 * 车牌号码输入框
 */
public class YxdCarNumberInput extends YxdDialog {
	/**
	 * Resource ids, all zero until init resolves them by name; initPopView and the adapter loads
	 * depend on init having set them first.
	 */
	private int carNumber_First,carNumber_Center,editLastFive,layGridView,msg_inputcarnumber_popview,msg_close,msg_btnOk,msg_btnCancel,grid_view;
	int carnumberfirst,carnumbercenter;
	Callback confirmCallBack;
    /**
     * 车牌号码输入弹出框
     */
	public YxdCarNumberInput(Context context, String carNumber, Callback confirmCallBack) {
		super(context);
		// init must run before setCarNumber, because setCarNumber reads view and the
		// carnumberfirst and carnumbercenter array ids that init sets.
		init(context);
		this.confirmCallBack = confirmCallBack;
		setCarNumber(carNumber);
	}

	/**
	 * Shared by every listener. Those listeners whose parameter is also named view must reach this
	 * field through YxdCarNumberInput.this.view.
	 */
	PopViewHolder view;
    /**
     * GridView根据窗口宽度，自适应列数
     */
	private void changeGridViewColumns() {
		// One column per 120 pixels of window width, rounded down; for example, 720 / 120 gives 6
		// columns and 1080 gives 9.
		int n = CommonUtils.getScreenWidth(super.getWindow());
		int d = 120;
		n = n / d;
		view.gridView.setNumColumns(n);
	}

	private View laybubble;

	private void init(final Context context) {
		carnumberfirst = ResUtils.getResourceId(context, "array", "carnumberfirst");
		carnumbercenter = ResUtils.getResourceId(context, "array", "carnumbercenter");
		msg_inputcarnumber_popview = ResUtils.getResourceId(context, "layout", "msg_inputcarnumber_popview");
		msg_close = ResUtils.getResourceId(context, "id", "msg_close");
		msg_btnOk = ResUtils.getResourceId(context, "id", "msg_btnOk");
		msg_btnCancel = ResUtils.getResourceId(context, "id", "msg_btnCancel");
		carNumber_First = ResUtils.getResourceId(context, "id", "carNumber_First");
		carNumber_Center = ResUtils.getResourceId(context, "id", "carNumber_Center");
		editLastFive = ResUtils.getResourceId(context, "id", "editLastFive");
		layGridView = ResUtils.getResourceId(context, "id", "layGridView");
		grid_view = ResUtils.getResourceId(context,"id", "grid_view");
		// Inflated with no parent and attached to the dialog only at the end of init, by
		// addContentView.
		this.laybubble = super.getLayoutInflater().inflate(msg_inputcarnumber_popview, null);

		view = initPopView(laybubble);
		view.msgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts characters, not digits: "1234" is rejected and focus returns to the
				// field, while anything of five or more characters is accepted.
				if (view.lastfive.getText().length() < 5) {
					CommonUtils.showToast(context, "请输入车牌号码后5位");
					CommonUtils.showSoftInput(context, view.lastfive);
				} else {
					// The callback runs before dismiss, so it can still read the widgets through
					// getCarNumber.
					if (confirmCallBack != null) {
						confirmCallBack.exec(YxdCarNumberInput.this);
					}
					dismiss();
				}
			}
		});

		// 初始化GridView控件
		view.gridadapter = new YxdGridViewAdapter(context);
		view.gridView.setAdapter(view.gridadapter);
		view.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The checked box decides which part a cell fills. After the first character is
				// set, checking center makes its listener uncheck first and reload the grid with
				// the center array.
				if (YxdCarNumberInput.this.view.first.isChecked()) {
					YxdCarNumberInput.this.view.first.setText(YxdCarNumberInput.this.view.gridadapter.getdata(position));
					YxdCarNumberInput.this.view.center.setChecked(true);
				} else if (YxdCarNumberInput.this.view.center.isChecked()) {
					YxdCarNumberInput.this.view.center.setText(YxdCarNumberInput.this.view.gridadapter.getdata(position));
					// Unchecking center fires its listener, which hides the grid before the
					// keyboard opens for the text field.
					YxdCarNumberInput.this.view.center.setChecked(false);

					CommonUtils.showSoftInput(context, YxdCarNumberInput.this.view.lastfive);
					try {
						// Selecting all of the existing text lets the next typing replace it; any
						// failure here is ignored.
						YxdCarNumberInput.this.view.lastfive.setSelection(0, YxdCarNumberInput.this.view.lastfive.getText().length());
					} catch (Exception e) {
					}
				}
			}
		});
		// The grid stays hidden until a checkbox is checked.
		view.layGridView.setVisibility(View.GONE);
		changeGridViewColumns();

		view.first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) {
					YxdCarNumberInput.this.view.layGridView.setVisibility(View.GONE);
				} else {
					YxdCarNumberInput.this.view.center.setChecked(false);

					// Clearing datalist and setting data makes getCount, getView and getdata read
					// the array.
					YxdCarNumberInput.this.view.gridadapter.datalist = null;
					YxdCarNumberInput.this.view.gridadapter.data = context.getResources().getStringArray(carnumberfirst);
					YxdCarNumberInput.this.view.layGridView.setVisibility(View.VISIBLE);
					YxdCarNumberInput.this.view.gridadapter.notifyDataSetChanged();
				}
			}
		});
		view.center.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) {
					YxdCarNumberInput.this.view.layGridView.setVisibility(View.GONE);
				} else {
					// Same order as in the first listener: first's unchecked branch hides the
					// grid, and the grid is then shown again below.
					YxdCarNumberInput.this.view.first.setChecked(false);

					YxdCarNumberInput.this.view.gridadapter.datalist = null;
					YxdCarNumberInput.this.view.gridadapter.data = context.getResources().getStringArray(carnumbercenter);
					YxdCarNumberInput.this.view.layGridView.setVisibility(View.VISIBLE);
					YxdCarNumberInput.this.view.gridadapter.notifyDataSetChanged();
				}
			}
		});
		view.lastfive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean isFocus) {
				// Focusing the text field unchecks both boxes, and their listeners hide the grid
				// as well.
				if (isFocus) {
					YxdCarNumberInput.this.view.first.setChecked(false);
					YxdCarNumberInput.this.view.center.setChecked(false);
					YxdCarNumberInput.this.view.layGridView.setVisibility(View.GONE);
				}
			}
		});

		// Defaults, which the constructor's setCarNumber call may replace right after init.
		view.first.setText("京");
		view.center.setText("A");

		super.addContentView(laybubble, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private PopViewHolder initPopView(View view) {
		PopViewHolder res = new PopViewHolder();
		res.msgClose = (ImageView) view.findViewById(msg_close);
		res.btnOk = (Button) view.findViewById(msg_btnOk);
		res.btnCancel = (Button) view.findViewById(msg_btnCancel);
		res.first = (CheckBox) view.findViewById(carNumber_First);
		res.center = (CheckBox) view.findViewById(carNumber_Center);
		res.lastfive = (EditText) view.findViewById(editLastFive);
		res.layGridView = (LinearLayout) view.findViewById(layGridView);
		res.gridView = (GridView) laybubble.findViewById(grid_view);
		return res;
	}

    /**
     * 获取车牌号码
     */
	public String getCarNumber() {
		// Upper-cases the whole joined string, so a typed "ab123" after the two picked characters
		// comes back as "AB123".
		String res = view.first.getText().toString() + view.center.getText().toString() + view.lastfive.getText().toString();
		return res.toUpperCase();
	}

    /**
     * 设置车牌号码
     */
	public void setCarNumber(String carNumber) {
		// For "Xb1234c", "X" is matched case-insensitively against the first array, "B" against
		// the center array, and "1234C" goes to the text field. A part with no match keeps its
		// current text.
		if (carNumber != null && carNumber.length() > 0) {
			if (carNumber.length() > 0) {
				String first = carNumber.substring(0, 1).toUpperCase();
				Resources resource = super.getContext().getResources();
				String[] data = resource.getStringArray(carnumberfirst);
				for (int f = 0; f < data.length; f++) {
					if (data[f].equalsIgnoreCase(first)) {
						view.first.setText(data[f]);
						break;
					}
				}

				// A one-character value sets only the first part and leaves the center and text
				// field as they were.
				if (carNumber.length() > 1) {
					first = carNumber.substring(1, 2).toUpperCase();
					data = resource.getStringArray(carnumbercenter);
					for (int f = 0; f < data.length; f++) {
						if (data[f].equalsIgnoreCase(first)) {
							view.center.setText(data[f]);
							break;
						}
					}

					first = carNumber.substring(2).toUpperCase();
					view.lastfive.setText(first);
					int l = view.lastfive.getText().length();
					if (l > 0) {
						// Puts the cursor after the restored text.
						view.lastfive.setSelection(l, l);
					}
				}
			}
		} else
			view.lastfive.setText(null);
	}

	static final class PopViewHolder {
		public ImageView msgClose;
		public Button btnOk, btnCancel;
		public CheckBox first, center;
		public EditText lastfive;
		public LinearLayout layGridView;
		public GridView gridView;
		public YxdGridViewAdapter gridadapter;
	}

	/**
	 * Feeds the grid from either a string array or a list. A non-null data array always takes
	 * precedence over datalist.
	 */
	public static class YxdGridViewAdapter extends BaseAdapter {
		public ArrayList datalist = null;
		String[] data = null;
		public Context context = null;
		private int msg_popview_select_textitem, gridview_text;
		private LayoutInflater inflater = null;

		public YxdGridViewAdapter(Context context) {
			this.context = context;
			msg_popview_select_textitem = ResUtils.getResourceId(context, "layout", "msg_popview_select_textitem");
			gridview_text = ResUtils.getResourceId(context, "id", "gridview_text");
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int count = 0;
			// Uses the array length when data is set, else the list size, and 0 when both are
			// null.
			if (data == null) {
				count = datalist == null ? 0 : datalist.size();
			} else {
				count = data.length;
			}
			return count;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the label; callers read the text through getdata.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowview = null;
			Holder holder;

			// Recycled cells reuse the Holder stored in their tag, which avoids another
			// findViewById.
			if (convertView == null) {
				rowview = inflater.inflate(msg_popview_select_textitem, null);
				holder = new Holder();
				holder.tv = (TextView) rowview.findViewById(gridview_text);
				rowview.setTag(holder);
			} else {
				rowview = convertView;
				holder = (Holder) rowview.getTag();
			}

			if (data == null) {
				if (datalist != null) {
					holder.tv.setText((CharSequence) datalist.get(position));
				} else {
					// When both sources are null the cell's text is cleared.
					holder.tv.setText(null);
				}
			} else {
				holder.tv.setText(data[position]);
			}
			return rowview;
		}

		public String getdata(int pos) {
			String res = null;
			// Returns null when both sources are null.
			if (data == null) {
				if (datalist != null) {
					res = (String) datalist.get(pos);
				}
			} else if (data != null && data.length >= pos) {
				res = data[pos];
			}
			return res;
		}

		public static class Holder {
			public TextView tv = null;
		}
	}
}
