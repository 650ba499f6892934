/*
 * Shows a dialog where the user ticks provinces and cities from CityData in an expandable list,
 * then reads the result back as a comma-separated name string. initData builds four index-aligned
 * lists: province names, per-province check maps, city names per province and per-city check maps.
 * The adapter, the click listeners and every get/set method read and write only these lists.
 * setSelectCityName turns a name string into check states, and getSelectCityName turns them back.
 * On OK the selection count is checked against maxSelected before the callback receives the dialog
 * itself.
 */
package nortador.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortador.citydata.CityData;
import nortador.citydata.CityItem;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/*
 * 城市多选控件，会弹出一个窗口
 * XML布局时不可用
 */
public class YxdCityMultipleSelect extends YxdDialog {

	/**
	 * When true, a fully ticked province is counted and reported as one entry under its own name
	 * instead of as its cities.
	 */
	private boolean mSelProvince = true;	// 是否允许选择省
	/**
	 * Separator used both when parsing a selection string and when joining the result.
	 */
	protected final static String CSep = ",";
	/**
	 * Called on OK with this dialog as argument so it can read the selection; null skips the call.
	 */
	Callback confirmCallBack;
	/**
	 * Keys of the single-entry Boolean maps that hold province (P_CB) and city (C_CB) check
	 * states.
	 */
	protected final static String P_CB = "P_CB";
	protected final static String C_CB = "C_CB";

	// ListView 所有父选单项
	protected List<String> groupArray;
	// String子选单项
	protected List<List<String>> childArray;
	// 父项 CheckBox
	protected List<Map<String, Boolean>> groupCheckBox;
	// 子项CheckBox
	protected List<List<Map<String, Boolean>>> childCheckBox;
	/**
	 * Upper bound on getSelCount() checked on OK; 0 or less means no limit.
	 */
	int maxSelected = 0;
	private View laybubble;
	PopViewHolder view;
	protected String defaultCity;

	/**
	 * @param context
	 * @param defSelectCityName 默认选中的城市，多个以逗号隔开
	 * @param confirmCallBack 点击确定后的回调
	 */
	public YxdCityMultipleSelect(Context context, String defSelectCityName, Callback confirmCallBack) {
		super(context);

		// init must come first, because setSelectCityName reads the lists built by initData and
		// may expand groups of view.lstView.
		init(context);
		defaultCity = defSelectCityName;
		this.confirmCallBack = confirmCallBack;
		setSelectCityName(defSelectCityName);
	}

	public YxdCityMultipleSelect(Context context, Callback confirmCallBack) {
		super(context);

		defaultCity = null;
		this.confirmCallBack = confirmCallBack;
		init(context);
	}

	/**
	 * Sets every city of one province to the same state; the province's own flag is left to the
	 * caller.
	 */
	final void changChildStates(int parentPosition,Boolean checkState) {
		for (int i = 0; i < childCheckBox.get(parentPosition).size(); i++) {
			childCheckBox.get(parentPosition).get(i).put(C_CB, checkState);
		}
	}

	/**
	 * 根据城市名转成城市ID数组
	 * @param cityName ：城市名称，多个以逗号隔开
	 * @return
	 */
	public static int[] getCityIdFromCityName(String cityName) {
		// Null or empty input yields null rather than an empty array.
		if (TextUtils.isEmpty(cityName)) return null;
		String[] arrCityName = cityName.split(",");
		// Reached for input made only of commas such as ",,", since split drops trailing empty
		// strings.
		if (arrCityName.length == 0) return null;
		int cityIds[] = new int[arrCityName.length];
		for (int i = 0; i < arrCityName.length; i++) {
			// Names are passed exactly as split, surrounding spaces included, and the codes come
			// back in input order.
			cityIds[i] = CityData.lookupCityCode(arrCityName[i]);
		}
		return cityIds;
	}

	/**
	 * Returns the first index whose entry equals item exactly, or -1 for an empty array or a null
	 * item.
	 */
	private int indexByStrArray(String source[], String item) {
		if (source.length == 0 || item == null) return -1;
		for (int n = 0; n < source.length; n++) {
			if (source[n].equals(item)) return n;
		}
		return -1;
	}

	/**
	 * Inflates the popup layout, wires the four buttons, builds the data and the adapter, then
	 * adds the layout as the dialog content.
	 */
	private void init(final Context context) {
		laybubble = ResUtils
				.inflateLayoutByName(getLayoutInflater(),
						"msg_citymultipleselect_popview");
		view = initPopView(laybubble);
		view.msgClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				YxdCityMultipleSelect.this.dismiss();
			}
		});
		
		view.btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				YxdCityMultipleSelect.this.dismiss();
			}
		});

		view.btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A null string sends setSelectCityName to clearSelect; invalidateViews then
				// redraws the rows, because clearing does not notify the adapter.
				YxdCityMultipleSelect.this.setSelectCityName(null);
				view.lstView.invalidateViews();
			}
		});
		
		view.btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The limit is checked only here: the user may tick more than maxSelected, but OK
				// then shows a toast and keeps the dialog open.
				if(maxSelected>0){
					int count = YxdCityMultipleSelect.this.getSelCount();
					if(count>maxSelected) {
						CommonUtils.showToast(context, 
								String.format("最多只能选择 %d 个，你当前选择了 %d 个，请取消一些选择", 
										maxSelected, count));
						return;
					}
				}
				
				if(confirmCallBack!=null) {
					confirmCallBack.exec(YxdCityMultipleSelect.this);
				}
				YxdCityMultipleSelect.this.dismiss();
			}
		});

		// Must run before the adapter and listeners are set, since they all index into these
		// lists.
		initData();

		final SelCityExpListAdapter adapter = new SelCityExpListAdapter(context);
		view.lstView.setAdapter(adapter);
		view.lstView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// toggle() flips the row's box at once; the stored C_CB value below decides the
				// new state, and notifyDataSetChanged redraws from it.
				CheckBox chk = (CheckBox) ResUtils.findChildViewByName(v, "childCheckBox");
				chk.toggle();
				
				Boolean b = (Boolean) childCheckBox.get(groupPosition).get(childPosition)
						.get(C_CB);
				// Ticking a city also ticks the province once every city is ticked; for example, 3
				// of 4 already ticked plus this one gives cnt 4, equal to size 4.
				if(!b) {
					childCheckBox.get(groupPosition).get(childPosition).put(C_CB, true);
					int cnt = 0;
					for(int i=0;i<childCheckBox.get(groupPosition).size();i++) {
						if((Boolean)childCheckBox.get(groupPosition).get(i).get(C_CB)) cnt++;
					}
					if(cnt == childCheckBox.get(groupPosition).size()) {
						groupCheckBox.get(groupPosition).put(P_CB, true);
					}
				}
				else {
					// 选中的项取消选定，则父项也取消选中
					childCheckBox.get(groupPosition).get(childPosition).put(C_CB, false);
					// Unticking a city of a fully ticked province clears the province flag and
					// keeps its other cities ticked, so with 3 cities and the first one unticked,
					// only cities 2 and 3 stay ticked.
					Boolean b2 = (Boolean) groupCheckBox.get(groupPosition).get(P_CB);
					if(b2) {
						groupCheckBox.get(groupPosition).put(P_CB, false);
						for(int n=0;n<childCheckBox.get(groupPosition).size();n++) {
							if(childPosition!=n) {
								childCheckBox.get(groupPosition).get(n).put(C_CB, true);	
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Returning false leaves the click to ExpandableListView's default handling.
				return false;
			}
		});

		YxdCityMultipleSelect.this.addContentView(laybubble,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private PopViewHolder initPopView(View v) {
		PopViewHolder viewHolder = new PopViewHolder();
		viewHolder.msgClose = (ImageView) ResUtils.findChildViewByName(v, "msg_close");
		viewHolder.btnOk = (Button) ResUtils.findChildViewByName(v, "msg_btnOk");
		viewHolder.btnReset = (Button) ResUtils.findChildViewByName(v, "msg_btnReset");
		viewHolder.btnCancel = (Button) ResUtils.findChildViewByName(v, "msg_btnCancel");
		viewHolder.lstView = (ExpandableListView) ResUtils.findChildViewByName(v, "lstView");
		return viewHolder;
	}

	/**
	 * 清除所有选中的项
	 */
	public void clearSelect() {
		// Only the stored states change; the caller has to refresh the list.
		for(int i=0;i<groupCheckBox.size();i++) {
			groupCheckBox.get(i).put(P_CB, false);
			changChildStates(i, false);
		}
	}
	
	/**
	 * 取得是否允许选择省
	 * @return
	 */
	public boolean getAllowSelectProvince() {
		return mSelProvince;
	}

	/**
	 *  取得选中的城市数
	 * @return
	 */
	public int getSelCount() {
		// Mode 0 counts a ticked province once; mode 1 counts its cities.
		if (mSelProvince == true) return getSelCount(0);
			else return getSelCount(1);
	}

	/*
	 * ctype 为 0 时，整省选中的只计为一项；否则逐个统计选中的城市
	 */
	public int getSelCount(int ctype) {
		// Example: province A fully ticked with 5 cities plus 2 ticked cities of province B gives
		// 3 for ctype 0 and 7 for any other ctype.
		int count = 0;
		for (int i = 0; i < groupCheckBox.size(); i++) {
			if (ctype == 0 && groupCheckBox.get(i).get(P_CB)) count++; else
				for (int j = 0; j < childCheckBox.get(i).size(); j++) {
					// 遍历所有子项
					if (childCheckBox.get(i).get(j).get(C_CB)) {
						count++;
					}
				}
		}
		return count;
	}

	/**
	 * 取得勾选的城市组合结果
	 * @return
	 */
	public String getSelectCityName() {
		// 取省
		if (mSelProvince == true) return getSelectCityName(0);
			else return getSelectCityName(1);
	}

	public String getSelectCityName(int cityType) {
		// Walks provinces in list order; with cityType 0 a ticked province adds its name and skips
		// its cities, otherwise each ticked city name is added, each followed by a separator.
		StringBuilder selected = new StringBuilder(256);
		int items = groupCheckBox.size();
		for (int i = 0; i < items; i++) {
			// 遍历所有省，看是否选中
			if (cityType == 0 && groupCheckBox.get(i).get(P_CB)) {
				selected.append(groupArray.get(i)).append(CSep);
			} else {
				int childItems = childCheckBox.get(i).size();
				for (int j = 0; j < childItems; j++) {
					// 遍历所有子项
					if (childCheckBox.get(i).get(j).get(C_CB)) {
						selected.append(childArray.get(i).get(j))
								.append(CSep.charAt(0));
					}
				}
			}
		}
		// Drops the last separator, so "A,b," becomes "A,b"; with nothing ticked the empty string
		// is returned.
		if (selected.length() > 0) {
			return selected.toString().substring(0, selected.length() - 1);
		}
		return selected.toString();
	}

	protected void initData() {
		// Rebuilds all four lists from scratch, so indexes follow CityData.provinces order and
		// every state starts unticked.
		newData();
		// 取CityData中的省份数据
		for (int n=0;n<CityData.provinces.size();n++) {
			groupArray.add(((CityItem) CityData.provinces.get(n)).name);
		}
		for (int i = 0; i < CityData.provinces.size(); i++) {
			Map<String,Boolean> map = new HashMap<String, Boolean>();
			map.put(P_CB, false);
			groupCheckBox.add(map);

			List<String> cArray = new ArrayList<String>();
			List<Map<String, Boolean>> cCheck = new ArrayList<Map<String, Boolean>>();
			// The province's city names come from CityData.getChildNames with its code and 0.
			List<String> clist = CityData.getChildNames(
					((CityItem) CityData.provinces.get(i)).code, 0);
			for (int j = 0; j < clist.size(); j++) {
				Map<String, Boolean> map2 = new HashMap<String, Boolean>();
				map2.put(C_CB, false);
				cArray.add(clist.get(j));
				cCheck.add(map2);
			}
			childArray.add(cArray);
			childCheckBox.add(cCheck);
		}
	}
	
	protected void newData(){
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<String>>();
		groupCheckBox = new ArrayList<Map<String, Boolean>>();
		childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
	}

	public void setAllowSelectProvince(boolean allowSelectProvince) {
		this.mSelProvince = allowSelectProvince;
	}

	public void setMaxSelected(int cnt) {
		maxSelected = cnt;
	}

	
	public void setSelectCityName(String selectedString) {
		setSelectCityName(selectedString,true);
	}
	
	/**
	 * 人性化显示选中的城市
	 * @param selectedString 选中的城市列表
	 * @param expandCity 是否展开含有选中城市的省份
	 */
	public void setSelectCityName(String selectedString, boolean expandCity) {
		// Null or empty input clears every tick and expands nothing.
		if (selectedString == null || selectedString.length() == 0) {
			clearSelect();
			return;
		}

		// Names must equal province or city names exactly, so spaces around commas prevent a
		// match.
		String cityArray[] = selectedString.split(CSep);
		// 遍历全部省份，看是否在传入的参数中
		for (int n = 0; n < groupCheckBox.size(); n++) {
			// A province whose own name is listed is fully ticked; otherwise each city is ticked
			// only if listed, which also unticks cities missing from the string.
			int nIndex = indexByStrArray(cityArray, groupArray.get(n));
			if (nIndex < 0) {
				groupCheckBox.get(n).put(P_CB, false);
				List<Map<String, Boolean>> cCheck = childCheckBox.get(n);

				// 全部遍历城市；看是否在传入的参数中
				int iopenListNum = 0;
				for (int i = 0, j = cCheck.size(); i < j; i++) {// 城市
					int nIndex2 = indexByStrArray(cityArray, childArray.get(n).get(i));
					if (nIndex2 >= 0)
						iopenListNum ++;
					cCheck.get(i).put(C_CB, nIndex2 >= 0);
				}

				// Groups with a listed city are expanded only when expandCity is true; groups are
				// never collapsed here.
				if(iopenListNum > 0) {
					if(expandCity) {
						view.lstView.expandGroup(n);
					}
				}
			} else {
				groupCheckBox.get(n).put(P_CB, true);
				changChildStates(n,true);
			}
		}
	}
	
	/**
	 * Adapter over the shared lists: groups are provinces, children are cities, and ids are plain
	 * positions.
	 */
	class SelCityExpListAdapter extends BaseExpandableListAdapter {

		private Context context;

		public SelCityExpListAdapter(Context context) {
			this.context = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return childArray.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 复用子项视图，ViewHolder 保存在 tag 中
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			// A row view is inflated only when none is recycled; its view holder is kept in the
			// tag so later binds skip the view lookups.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = ResUtils.inflateLayoutByName(mInflater, 
						"msg_citymultipleselect_child_item");
				holder = new ViewHolder();
				holder.cText = (TextView) ResUtils.findChildViewByName(convertView, "childText");
				holder.checkBox = (CheckBox) ResUtils.findChildViewByName(convertView, "childCheckBox");
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cText.setText(childArray.get(groupPosition).get(childPosition));
			// The checkbox is always set from the stored C_CB value, so a recycled row cannot keep
			// a stale tick.
			holder.checkBox.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(C_CB));
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return childArray.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		public int getGroupCount() {
			return groupArray.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = ResUtils.inflateLayoutByName(mInflater, 
						"msg_citymultipleselect_group_item");
			}
			// Group rows look up their views on every bind and get a fresh listener, because the
			// listener captures this groupPosition.
			final TextView groupText = (TextView) ResUtils.findChildViewByName(convertView, "groupText");
			final CheckBox groupBox = (CheckBox) ResUtils.findChildViewByName(convertView, "groupCheckBox");
			groupText.setText(groupArray.get(groupPosition));
			groupBox.setChecked((Boolean) groupCheckBox.get(groupPosition).get(P_CB));
			groupBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The box has already toggled when onClick runs, so its new state is copied to
					// the province and all its cities, and the list is redrawn.
					Boolean isChecked = groupBox.isChecked();

					groupCheckBox.get(groupPosition).put(P_CB, isChecked);
					changChildStates(groupPosition,isChecked);
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

		}

		/**
		 * Holds the holder of the row last bound by getChildView, reused across calls.
		 */
		ViewHolder holder;

	}

	static class ViewHolder {
		TextView cText;
		CheckBox checkBox;
	}

	/**
	 * Holds the dialog's buttons and list, found by resource name in initPopView.
	 */
	static final class PopViewHolder {
		public Button btnOk,btnReset,btnCancel;
		public ImageView msgClose;
		public ExpandableListView lstView;
	}

}
