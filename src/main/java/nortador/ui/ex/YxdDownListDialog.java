/*
 * Builds a drop-down popup menu under an anchor view, whose rows can be plain actions, rows with
 * an icon or user picture, or checkable multi-choice rows. Every showList overload runs initData
 * first, which lets the caller fill the item list through OnInitMenuItem, binds a new adapter and
 * sets the list width, and then InShowList, which wraps the inflated layout in a PopupWindow and
 * drops it below the anchor. The popup lives in a static field shared by all instances, so showing
 * one menu closes any other still open. A single-choice tap closes the popup, while a multi-choice
 * tap toggles the row and reports it without closing.
 */
package nortador.ui.ex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import nortador.frame.base.Callback;
import nortador.frame.util.ResUtils;

public class YxdDownListDialog {
	/**
	 * Static, so the popup of one dialog instance is dismissed when another instance shows its
	 * menu.
	 */
	static PopupWindow dlg;
	/**
	 * Set on each show; a MENU key within 800 ms of it is ignored by the key listener.
	 */
	long lastpopup;// 防止误触
	private ListView lstView;
	private View msgLayout;
	private Context context;
	/**
	 * Created lazily by the first initData and then reused, so items from an earlier show stay
	 * unless onInit clears them.
	 */
	private YxdFuncMenuList list;

	public YxdDownListDialog(final Context context) {
		this.context = context;
		msgLayout = LayoutInflater.from(context).inflate(
				ResUtils.getResourceId(context, "layout", "msg_downlist_popview"), null);
		lstView = (ListView) msgLayout.findViewById(ResUtils.getResourceId(context, "id", "lstView"));
	}

	public YxdDownListDialog(final Context context, int anchor, OnMultiChoiceClickListener callevent) {
		this.context = context;
		msgLayout = LayoutInflater.from(context).inflate(
				ResUtils.getResourceId(context, "layout", "msg_downlist_popview"), null);
		lstView = (ListView) msgLayout.findViewById(ResUtils.getResourceId(context, "id", "lstView"));
	}

	/**
	 * Must run after initData, because it dereferences list, which initData creates.
	 */
	private void InShowList(View anchor, OnInitMenuItem onInit, OnMultiChoiceClickListener onMultiClick) {
		lastpopup = System.currentTimeMillis();
		list.setOnMultiChoiceClickListener(onMultiClick);
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		// The focusable flag lets the popup take key events, which the MENU handler below needs.
		dlg = new PopupWindow(msgLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View vv = msgLayout.findViewById(ResUtils.getResourceId(context, "id", "bodylayout"));
		vv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Example: a MENU press 500 ms after showing returns false and the popup stays;
				// one at 900 ms dismisses it and consumes the key.
				if ((keyCode == KeyEvent.KEYCODE_MENU) && (System.currentTimeMillis() - lastpopup > 800)) {
					dlg.dismiss();
					return true;
				}
				return false;
			}
		});
		dlg.setContentView(msgLayout);
		dlg.setOutsideTouchable(true);
		// A background is set together with outside-touchable so that taps outside close the
		// popup, which some platform versions only do when a background exists.
		dlg.setBackgroundDrawable(new BitmapDrawable());
		dlg.showAsDropDown(anchor);
		// Needed so the body view can hold focus in touch mode and receive the MENU key.
		vv.setFocusableInTouchMode(true);
	}

	/**
	 * Uses the default row layout with an icon-row layout id of 0.
	 */
	protected void initData(OnInitMenuItem onInit, int w) {
		initData(onInit, w, ResUtils.getResourceId(context, "layout", "lst_downpopup_item"), 0);
	}

	protected void initData(OnInitMenuItem onInit, int w, int resId, int resId1) {
		lstView.setFocusable(false);
		if (list == null) {
			list = new YxdFuncMenuList(context, lstView, resId, resId1);
		}
		if (onInit != null) {
			onInit.onInitItem(context, list);
		}
		// Replaced on every call; single-choice clicks run it before the item's own callback, so
		// the popup is dismissed first.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				if (dlg != null) {
					dlg.dismiss();
				}
			}
		});
		list.show();
		ViewGroup.LayoutParams params = lstView.getLayoutParams();
		// Example: rows measuring 45 and 120 px give width 120; if every row is under 60 px, the
		// width is raised to 60.
		if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
			list.invalid();
			ListAdapter adapter = lstView.getAdapter();
			int mw = 0;
			// Each row is inflated fresh with no recycled view and measured with a zero spec,
			// which means unspecified, so it reports its natural width.
			for (int i = 0; i < adapter.getCount(); i++) {
				View itemView = adapter.getView(i, null, lstView);//模拟代码已经获取的列表选项布局
				itemView.measure(0, 0);//通知系统测量视图大小
				if (itemView.getMeasuredWidth() > mw) {
					mw = itemView.getMeasuredWidth();
				}
			}
			// mw保存最长项的视图宽度；
			params.width = mw < 60 ? 60 : mw;
		} else {
			params.width = w;
		}
		lstView.setLayoutParams(params);
	}

	/**
	 * Has no effect until a show has created list; the provider is read each time a user-icon row
	 * is drawn.
	 */
	public void setOnGetUserIcon(YxdDownListGetUserIcon onGetIcon) {
		if (list != null) {
			list.onGetUserIcon = onGetIcon;
		}
	}

	public void showList(View anchor, int w, int resId, int iconResId, OnInitMenuItem onInit,
			OnMultiChoiceClickListener onMultiClick) {
		initData(onInit, w, resId, iconResId);
		InShowList(anchor, onInit, onMultiClick);
	}

	public void showList(View anchor, int resId, int iconResId, OnInitMenuItem onInit,
			OnMultiChoiceClickListener onMultiClick) {
		initData(onInit, ViewGroup.LayoutParams.WRAP_CONTENT, resId, iconResId);
		InShowList(anchor, onInit, onMultiClick);
	}

	public void showList(View anchor, int w, OnInitMenuItem onInit) {
		initData(onInit, w);
		InShowList(anchor, onInit, null);
	}

	public void showList(View anchor, OnInitMenuItem onInit) {
		initData(onInit, ViewGroup.LayoutParams.WRAP_CONTENT);
		InShowList(anchor, onInit, null);
	}

	public void showList(View anchor, OnInitMenuItem onInit, OnMultiChoiceClickListener onMultiClick) {
		initData(onInit, ViewGroup.LayoutParams.WRAP_CONTENT);
		InShowList(anchor, onInit, onMultiClick);
	}

	public interface OnInitMenuItem {
		void onInitItem(Context context, YxdFuncMenuList list);
	}

	public interface YxdDownListGetUserIcon {
		Bitmap getIcon(Context context, int userid);
	}

	public interface OnMultiChoiceClickListener {
		void onClick(int index, boolean isChecked);
	}

	/**
	 * Holds the items, the layout ids and the click listeners that the adapter and the ListView
	 * click handler read.
	 */
	public static class YxdFuncMenuList {
		protected Context context;
		protected int layResID;
		protected int layIconResID;
		protected ListView lstView;
		public YxdDownListGetUserIcon onGetUserIcon = null;
		protected ListViewAdapter adapter;
		/**
		 * Holds ListItem objects only; the adapter and the click handler cast entries to ListItem.
		 */
		protected ArrayList list = new ArrayList(0);
		AdapterView.OnItemClickListener onClickItem;
		OnMultiChoiceClickListener onMultiClick;

		public YxdFuncMenuList(Context mcontext, ListView lstView, int layoutResID) {
			this.lstView = lstView;
			context = mcontext;
			layResID = layoutResID;
			// With both ids equal, getView keeps any recycled row instead of inflating a different
			// kind.
			layIconResID = layoutResID;
		}

		public YxdFuncMenuList(Context mcontext, ListView lstView, int layoutResID, int layoutIconResID) {
			this.lstView = lstView;
			context = mcontext;
			layResID = layoutResID;
			layIconResID = layoutIconResID;
		}

		/**
		 * Returns null when no provider is set, which leaves the image view empty.
		 */
		final Bitmap getUserIcon(Context context, int userid) {
			return onGetUserIcon != null ? onGetUserIcon.getIcon(context, userid) : null;
		}

		public void addItem(ListItem item) {
			list.add(item);
		}

		public void clear() {
			list.clear();
		}

		public void invalid() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener onClickItem) {
			this.onClickItem = onClickItem;
		}

		public void setOnMultiChoiceClickListener(OnMultiChoiceClickListener onMulti) {
			this.onMultiClick = onMulti;
		}

		/**
		 * Builds a new adapter each time, so it must be called again after the ListView is reset
		 * elsewhere.
		 */
		public void show() {
			adapter = new ListViewAdapter(this, context);
			lstView.setAdapter(adapter);
			lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view, int pos, long id) {
					// The position maps straight into list because the ListView has no header
					// rows.
					ListItem item = (ListItem) list.get(pos);
					if (item.isMulti) {
						// The item is toggled and repainted before the listener gets the new
						// state; the popup stays open.
						item.select = !item.select;
						invalid();
						if (onMultiClick != null) {
							onMultiClick.onClick(pos, item.select);
						}
					} else {
						if (onClickItem != null) {
							onClickItem.onItemClick(parent, view, pos, id);
						}
						if (item.clickevent != null) {
							item.clickevent.exec(item);
						}
					}
				}
			});
		}

		public static class ListItem {
			String title;
			String hint; //标题下的提示内容
			Boolean isUserIcon = false; //是否显示用户的头像
			Boolean isMulti;
			Boolean select;
			Callback clickevent;
			/**
			 * For rows marked as user icons this value is passed as the user id to the icon
			 * provider; otherwise it is a drawable resource, shown only when greater than 0.
			 */
			int iconResId;

			public ListItem(String title) {
				this.title = title;
				select = false;
				isMulti = false;
				this.clickevent = null;
				this.iconResId = 0;
			}

			public ListItem(String title, int iconID, Callback clickevent) {
				this.title = title;
				this.select = false;
				this.isMulti = false;
				this.clickevent = clickevent;
				this.iconResId = iconID;
			}

			/**
			 * This constructor and the next one make multi-choice rows that show a checkbox and
			 * toggle on tap.
			 */
			public ListItem(String title, Boolean select) {
				this.title = title;
				this.select = select;
				this.isMulti = true;
				this.clickevent = null;
				this.iconResId = 0;
			}

			public ListItem(String title, Boolean select, int iconResId) {
				this.title = title;
				this.select = select;
				this.isMulti = true;
				this.clickevent = null;
				this.iconResId = iconResId;
			}

			public ListItem(String title, Callback clickevent) {
				this.title = title;
				this.select = false;
				this.isMulti = false;
				this.clickevent = clickevent;
				this.iconResId = 0;
			}

			/**
			 * Returns this so the setters can be chained after construction.
			 */
			public ListItem setHint(String text) {
				hint = text;
				return this;
			}

			public ListItem setIsUserIcon(boolean v) {
				isUserIcon = v;
				return this;
			}
		}

		public static class ListViewAdapter extends BaseAdapter {
			final YxdFuncMenuList menuList;
			private final int tvhint;
			private final int imgIcon;
			private final int tvtitle;
			private final int chkSelState;

			protected LayoutInflater mInflater;

			public ListViewAdapter(YxdFuncMenuList m, Context context) {
				menuList = m;
				mInflater = LayoutInflater.from(context);
				tvhint = ResUtils.getResourceId(context, "id", "tvhint");
				imgIcon = ResUtils.getResourceId(context, "id", "imgIcon");
				tvtitle = ResUtils.getResourceId(context, "id", "tvtitle");
				chkSelState = ResUtils.getResourceId(context, "id", "chkSelState");
			}

			public int getCount() {
				return menuList.list.size();
			}

			public Object getItem(int position) {
				return menuList.list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			class ViewHolder {
				public ImageView imgIcon;
				public TextView title;
				public TextView hint;
				public CheckBox chkSelState;
			}

			/**
			 * Reuses a recycled row when its holder fits the item, then fills the title, checkbox,
			 * icon and hint from the item.
			 */
			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder holder = null;
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				}
				ListItem item = (ListItem) menuList.list.get(position);
				// a recycled view is rebuilt only when its layout kind no longer fits the item
				if ((holder == null || (item.isUserIcon && holder.hint == null) || (!item.isUserIcon && holder.hint != null))
						&& (menuList.layResID != menuList.layIconResID || holder == null)) {
					// Only user-icon rows get the hint view; a null holder.hint marks a plain row,
					// and the rebuild test above relies on that.
					holder = new ViewHolder();
					if (item.isUserIcon) {
						view = mInflater.inflate(menuList.layIconResID, null);
						holder.hint = (TextView) view.findViewById(tvhint);
					} else {
						view = mInflater.inflate(menuList.layResID, null);
						holder.hint = null;
					}
					holder.imgIcon = (ImageView) view.findViewById(imgIcon);
					holder.title = (TextView) view.findViewById(tvtitle);
					holder.chkSelState = (CheckBox) view.findViewById(chkSelState);
					view.setTag(holder);
				}
				holder.title.setText(item.title);
				// The checkbox is optional in the row layout, so rows without one skip the
				// selection state.
				if (holder.chkSelState != null) {
					if (item.isMulti) {
						holder.chkSelState.setChecked(item.select);
						holder.chkSelState.setVisibility(View.VISIBLE);
					} else {
						holder.chkSelState.setVisibility(View.GONE);
					}
				}
				if (item.isUserIcon) {
					// The bitmap may be null when no provider is set, yet the image view is still
					// made visible.
					holder.imgIcon.setImageBitmap(menuList.getUserIcon(menuList.context, item.iconResId));
					holder.imgIcon.setVisibility(View.VISIBLE);
				} else if (item.iconResId > 0) {
					holder.imgIcon.setImageResource(item.iconResId);
					holder.imgIcon.setVisibility(View.VISIBLE);
				} else {
					holder.imgIcon.setVisibility(View.GONE);
				}
				if (holder.hint != null) {
					if (item.hint != null) {
						// Hint text is parsed as HTML, so markup in it is rendered; a missing hint
						// clears any text left from a recycled row.
						holder.hint.setText(Html.fromHtml(item.hint));
					} else {
						holder.hint.setText("");
					}
				}
				return view;
			}
		}
	}
}
