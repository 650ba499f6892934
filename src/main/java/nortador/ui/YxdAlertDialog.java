/*
 * Builds a custom Android alert dialog from layout, style and view ids looked up by name,
 * configured through the nested Builder that collects a title, a message, up to three buttons, an
 * item list or a custom view. Builder.create constructs the dialog and calls apply, which picks
 * one build path (custom view, single choice, multi choice, plain list or message only); each path
 * inflates the same list popview layout through initDefaultPopView and finds its widgets with
 * PopViewHolder. The dialog keeps the Builder itself and its click handlers read the Builder's
 * fields when they run, so later changes made by setTitle, updateMessage or a list tap are seen by
 * them. show reapplies the title before displaying and can widen the window to nearly the screen
 * width. The static MsgBox and showSelDialog helpers wrap the Builder for one-button messages and
 * pick lists.
 */
package nortador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/**
 * The dialog's content exists only after apply has run, because apply sets mBuilder and inflates
 * the layout; getItems, getMessage, setTitle and updateMessage all read mBuilder or holder and so
 * expect that to have happened, as Builder.create ensures.
 */
public class YxdAlertDialog extends Dialog implements DialogInterface {
	protected YxdAlertDialog(Context context) {
		// The theme comes from a style resource found by name through getResStyleId, not from a
		// compile-time id.
		this(context, getResStyleId(context));
	}

	protected YxdAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected YxdAlertDialog(Context mContext, boolean isCancelable,
			OnCancelListener cancelListener) {
		// This constructor uses the same named style and applies its cancel settings directly,
		// without going through the Builder.
		super(mContext, getResStyleId(mContext));
		setCancelable(isCancelable);
		setOnCancelListener(cancelListener);
	}

	/**
	 * The Builder is stored by reference, not copied, so list taps that write mCheckedItem or
	 * mCheckedItems change the caller's Builder and arrays.
	 */
	Builder mBuilder;

	private static int getResStyleId(Context ctx) {
		// The id is resolved at run time by resource type and name, so this works without the R
		// class of the package that owns the resources.
		return ResUtils.getResourceId(ctx, "style", "alertdialog");
	}

	public static void MsgBox(Context context, String title, CharSequence msg) {
		Looper mainloper = Looper.myLooper();
		// A call from any thread other than the main thread returns without showing anything and
		// without raising an error.
		if (mainloper != Looper.getMainLooper()) {
			return;
		}

		// The positive button gets a null listener, and the button handler in initDefaultPopView
		// dismisses whenever the listener is null, so the button just closes the box.
		new Builder(context).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", null)
				.create().show();
	}

	public static void MsgBox(Context context, String title, CharSequence msg,
			final OnClickListener listener) {
		Looper mainloper = Looper.myLooper();
		if (mainloper != Looper.getMainLooper()) {
			return;
		}

		Dialog dialog = new Builder(context).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", null)
				.create();
		// The listener runs, with which 0, on every dismissal, including the close icon and
		// the back key, not only after the positive button.
		dialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onClick(dialog, 0);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 设置Title
	 */
	private void applyTitle() {
		// The title bar is shown only for a non-null, non-empty title, and the close icon gets its
		// dismiss handler only then; dismiss does not fire the cancel listener.
		if (mBuilder.mTitle != null
				&& mBuilder.mTitle.length() != 0) {
			holder.tvTitle
					.setText(mBuilder.mTitle);

			holder.msgClose.setOnClickListener(new View.OnClickListener() { // 关闭按钮
						public void onClick(View v) {
							dismiss();
						}
					});

			holder.msg_titleBar.setVisibility(View.VISIBLE); // 显示标题
		} else {
			holder.msg_titleBar.setVisibility(View.GONE); // 无标题
		}
	}

	/**
	 * The holder stays null until initDefaultPopView inflates a layout with a nonzero id.
	 */
	private PopViewHolder holder;
	private View mLayBubble;

	/**
	 * 默认POPVIEW布局
	 * 
	 * @param layoutid
	 */
	private void initDefaultPopView(int layoutid) {

		// A zero id returns before inflating, so mLayBubble and holder keep whatever values they
		// had before.
		if (layoutid == 0)
			return;

		// The layout is inflated with no parent, so the layout params of its root come from the
		// addContentView call in apply.
		this.mLayBubble = super.getLayoutInflater().inflate(layoutid, null);

		holder = PopViewHolder.create(mLayBubble);

		this.applyTitle(); // 设置标题

		// 正文
		if (mBuilder.mMessage != null) {
			holder.tvMsg.setText(mBuilder.mMessage);
			// ScrollingMovementMethod lets a message longer than the text view scroll inside it
			// instead of being cut off.
			holder.tvMsg.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			holder.msg_BodyText.setVisibility(View.VISIBLE);
		} else {
			holder.msg_BodyText.setVisibility(View.GONE);
		}

		// The count of visible buttons decides below whether the bottom button bar is shown at
		// all.
		int mBtnCount = 0; // 按钮数量
		// 取消按钮
		if (mBuilder.mNegativeButtonText != null) {
			holder.btnNegative.setText(mBuilder.mNegativeButtonText);
			holder.btnNegative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog closes before the listener runs when mClickButtonDismiss is true
					// or no listener is set; with setClickButtonDismiss(false) and a listener, a
					// tap leaves the dialog open and the listener decides. The which values passed
					// are 0 for negative, 1 for neutral and 2 for positive, not the platform's
					// BUTTON_ constants.
					if (mBuilder.mClickButtonDismiss
							|| mBuilder.mNegativeButtonListener == null)
						dismiss();
					if (mBuilder.mNegativeButtonListener != null)
						mBuilder.mNegativeButtonListener
								.onClick(YxdAlertDialog.this, 0);
				}
			});
			holder.btnNegative.setVisibility(View.VISIBLE);
			mBtnCount++;
		} else { // 取消按钮
			holder.btnNegative.setVisibility(View.GONE);
		}

		// 中立按钮
		if (mBuilder.mNeutralButtonText != null) {
			holder.btnNeutral.setText(mBuilder.mNeutralButtonText);
			holder.btnNeutral.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mBuilder.mClickButtonDismiss
							|| mBuilder.mNeutralButtonListener == null)
						dismiss();
					if (mBuilder.mNeutralButtonListener != null)
						mBuilder.mNeutralButtonListener.onClick(
								YxdAlertDialog.this, 1);
				}
			});
			holder.btnNeutral.setVisibility(View.VISIBLE);
			mBtnCount++;
		} else {
			holder.btnNeutral.setVisibility(View.GONE);// 中立按钮
		}

		// 确定按钮
		if (mBuilder.mPositiveButtonText != null) {
			holder.btnPositive.setText(mBuilder.mPositiveButtonText); // 确定按钮
			holder.btnPositive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mBuilder.mClickButtonDismiss
							|| mBuilder.mPositiveButtonListener == null)
						dismiss();
					if (mBuilder.mPositiveButtonListener != null)
						mBuilder.mPositiveButtonListener.onClick(
								YxdAlertDialog.this, 2);
				}
			});
			holder.btnPositive.setVisibility(View.VISIBLE);
			mBtnCount++;
		} else {
			holder.btnPositive.setVisibility(View.GONE); // 确定按钮
		}

		// 按钮控制
		if (holder.msg_Bottom != null) {
			if (mBtnCount > 0) {
				holder.msg_Bottom.setVisibility(View.VISIBLE);
			} else {
				holder.msg_Bottom.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 扩展部分
	 */
	private void initExtPopView() {
		// A custom view reuses the list layout, hides both the message text and the list, and
		// appends the view into the text body container.
		int layoutid = ResUtils.getResourceId(getContext(), "layout",
				"msg_list_popview");
		this.initDefaultPopView(layoutid);
		holder.msg_BodyText.setVisibility(View.VISIBLE);
		holder.tvMsg.setVisibility(View.GONE);
		holder.msg_BodyList.setVisibility(View.GONE);
		// mView is added as a child here, so it is placed inside the dialog's own layout.
		holder.msg_BodyText.addView(mBuilder.mView);
	}

	/**
	 * 列表处理
	 * 
	 * @param layoutid
	 */
	private void initListPopView(int layoutid) {
		this.initDefaultPopView(layoutid);
		// 列表
		if (mBuilder.mItems != null && mBuilder.mItems.length > 0) {
			// The adapter shares the Builder's arrays; in multi-choice mode the tap handler flips
			// mBuilder.mCheckedItems in place, which is the same array the adapter draws from, so
			// notifyDataSetChanged shows the new state and the caller's array holds the final
			// choices.
			lstAdapter = new ListViewAdapter(super.getContext());
			lstAdapter.mItems = mBuilder.mItems;
			lstAdapter.mCheckedItems = mBuilder.mCheckedItems;
			// Single choice always builds a fresh check array with at most one entry set; with 3
			// items and mCheckedItem 5 (or -1) the range test fails and nothing starts checked.
			if (mBuilder.mIsSingleChoice) {
				lstAdapter.mCheckedItems = new boolean[mBuilder.mItems.length];
				if (mBuilder.mCheckedItem >= 0
						&& mBuilder.mCheckedItem < mBuilder.mItems.length)
					lstAdapter.mCheckedItems[mBuilder.mCheckedItem] = true;
			}
			lstAdapter.mItemSingleLine = mBuilder.mItemSingleLine;

			holder.msg_BodyList.setVisibility(View.VISIBLE);
			holder.lstView.setAdapter(lstAdapter);
			holder.lstView
					.setOnItemClickListener(new ListView.OnItemClickListener() {
						public void onItemClick(AdapterView parent, View v,
								int position, long id) {
							// A tap toggles the entry only when the check array covers that
							// position; otherwise isChecked stays false and the listener is told
							// false.
							if (mBuilder.mIsMultiChoice) {
								Boolean isChecked = false;
								if (mBuilder.mCheckedItems != null
										&& mBuilder.mCheckedItems.length > position) {
									mBuilder.mCheckedItems[position] = !mBuilder.mCheckedItems[position];
									isChecked = mBuilder.mCheckedItems[position];
								}
								lstAdapter.notifyDataSetChanged();
								if (mBuilder.mOnCheckboxClickListener != null)
									mBuilder.mOnCheckboxClickListener.onClick(
											YxdAlertDialog.this, position,
											isChecked);
							} else {
								// Only a plain list closes on tap, and it closes before its
								// listener runs; single- and multi-choice lists stay open until a
								// button or the close icon closes them.
								if (!mBuilder.mIsMultiChoice
										&& !mBuilder.mIsSingleChoice)
									dismiss();
								if (mBuilder.mIsSingleChoice
										&& lstAdapter.mCheckedItems != null) {
									// Every entry is cleared before the tapped one is set, so one
									// row at most is checked, and the position is stored back into
									// the Builder.
									java.util.Arrays.fill(lstAdapter.mCheckedItems, false);
									lstAdapter.mCheckedItems[position] = true;
									mBuilder.mCheckedItem = position;
									lstAdapter.notifyDataSetChanged();
								}
								if (mBuilder.mOnClickListener != null)
									mBuilder.mOnClickListener.onClick(
											YxdAlertDialog.this, position);
							}
						}
					});
		} else {
			holder.msg_BodyList.setVisibility(View.GONE);
		}
	}

	/**
	 * 多选按钮处理
	 */
	private void initMultiPopView() {
		// Multi choice and single choice use the same layout as a plain list; the mode flags read
		// inside initListPopView make the difference.
		int layoutid = ResUtils.getResourceId(getContext(), "layout",
				"msg_list_popview");
		initListPopView(layoutid);

	}

	/**
	 * 单选按钮处理
	 */
	private void initSinglePopView() {
		int layoutid = ResUtils.getResourceId(getContext(), "layout",
				"msg_list_popview");
		this.initListPopView(layoutid);

	}

	/**
	 * Inner adapter whose fields are assigned directly by initListPopView after construction;
	 * mItems must be set before setAdapter because getCount reads its length.
	 */
	public class ListViewAdapter extends BaseAdapter {
		protected LayoutInflater mInflater;
		// 行Item的View
		private int resid;
		private int titleid;
		private int sseid;

		CharSequence[] mItems;
		boolean[] mCheckedItems;
		boolean mItemSingleLine;

		public ListViewAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);

			// The row layout and its child ids are resolved by name once per adapter, not once per
			// row.
			this.resid = ResUtils.getResourceId(ctx, "layout",
					"msg_list_popview_item");
			this.titleid = ResUtils.getResourceId(ctx, "id", "tvtitle");
			this.sseid = ResUtils.getResourceId(ctx, "id", "chkSelState");
		}

		/**
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return mItems.length;
		}

		/**
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return mItems[position];
		}

		/**
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(resid, null);
				holder.title = (TextView) convertView.findViewById(titleid);
				holder.selState = (CheckBox) convertView.findViewById(sseid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(mItems[position]);
			// A null check array hides every checkbox, which is the plain-list case; a
			// multi-choice list given a null array also shows no boxes.
			if (mCheckedItems == null)
				holder.selState.setVisibility(View.GONE);
			else {
				// The check array is indexed by row position, so it needs at least as many entries
				// as mItems.
				holder.selState.setChecked(mCheckedItems[position]);
				holder.selState.setVisibility(View.VISIBLE);
			}

			// Rows are single line unless setItemSingleLine(false) was called, since the Builder
			// starts with true.
			holder.title.setSingleLine(mItemSingleLine);
			return convertView;
		}

		/**
		 * ViewHolder
		 *
		 */
		class ViewHolder {
			public TextView title;
			public CheckBox selState;
		}
	}

	public CharSequence[] getItems() {
		return mBuilder.mItems;
	}

	public CharSequence getMessage() {
		return mBuilder.mMessage;
	}

	public View getView() {
		// The root of the inflated layout, null until apply has inflated it.
		return mLayBubble;
	}

	ListViewAdapter lstAdapter;

	/**
	 * 应用Builder配置
	 * 
	 * @param builder
	 * @return
	 */
	protected YxdAlertDialog apply(Builder builder) {

		// Build paths take precedence in this order: custom view, single choice, multi choice,
		// item list, message only; for example, a Builder given both setView and setItems shows
		// only the custom view.
		this.mBuilder = builder;

		// 处理View扩展
		if (mBuilder.mView != null) {
			this.initExtPopView();
		} else if (mBuilder.mIsSingleChoice) { // 单选按钮
			this.initSinglePopView();
		} else if (mBuilder.mIsMultiChoice) { // 多选按钮
			this.initMultiPopView();
		} else { // 是否需要处理列表
			if (mBuilder.mItems != null && mBuilder.mItems.length > 0) {
				int layoutid = ResUtils.getResourceId(getContext(), "layout",
						"msg_list_popview");
				this.initListPopView(layoutid);
			} else {
				int layoutid = ResUtils.getResourceId(getContext(), "layout",
						"msg_list_popview");
				this.initDefaultPopView(layoutid);
				// Message-only dialogs hide the list container that the shared layout contains.
				holder.msg_BodyList.setVisibility(View.GONE);
			}
		}

		// The content wraps its size here; show may widen the window afterwards when mIsMaxWidth
		// is set.
		this.addContentView(mLayBubble, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * Looks up each widget of the popview layout by id name; a name missing from the layout leaves
	 * its field null.
	 */
	static public class PopViewHolder {
		public ImageView msgClose;
		public Button btnPositive;
		public Button btnNegative;
		public Button btnNeutral;
		public TextView tvTitle;
		public TextView tvMsg;
		public ListView lstView;
		public LinearLayout msg_Bottom;
		public RelativeLayout msg_titleBar;
		public LinearLayout msg_BodyText;
		public LinearLayout msg_BodyList;

		protected PopViewHolder() {
		}

		public static PopViewHolder create(View view) {
			final PopViewHolder holder = new PopViewHolder();
			Context ctx = view.getContext();
			holder.msgClose = (ImageView) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "msg_close"));
			holder.btnPositive = (Button) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "btnPositive"));
			holder.btnNegative = (Button) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "btnNegative"));
			holder.btnNeutral = (Button) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "btnNeutral"));
			holder.tvTitle = (TextView) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "tvTitle"));
			holder.tvMsg = (TextView) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "tvMsg"));
			holder.lstView = (ListView) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "lstView"));
			holder.msg_Bottom = (LinearLayout) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "msg_Bottom"));
			holder.msg_titleBar = (RelativeLayout) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "msg_titleBar"));
			holder.msg_BodyText = (LinearLayout) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "msg_BodyText"));
			holder.msg_BodyList = (LinearLayout) view.findViewById(ResUtils
					.getResourceId(ctx, "id", "msg_BodyList"));

			return holder;
		}
	}

	/**
	 * Plain holder of settings; each setter overwrites earlier values, and setItems and the choice
	 * setters share mItems and mOnClickListener. The mode flags are only ever set to true, so
	 * setSingleChoiceItems followed by setItems still builds a single-choice list.
	 */
	public static class Builder {
		Context context;
		int mIconId = 0;
		Drawable mIcon;
		CharSequence mTitle;
		CharSequence mMessage;
		CharSequence mPositiveButtonText;
		OnClickListener mPositiveButtonListener;
		CharSequence mNegativeButtonText;
		OnClickListener mNegativeButtonListener;
		CharSequence mNeutralButtonText;
		OnClickListener mNeutralButtonListener;
		boolean mCancelable = true;
		boolean mIsMaxWidth = true;
		boolean mClickButtonDismiss = true; // 是否点击按钮后关闭popview
		OnCancelListener mOnCancelListener;
		OnKeyListener mOnKeyListener;
		CharSequence[] mItems;
		boolean[] mCheckedItems;
		Cursor mCursor;
		ListAdapter mAdapter;
		OnMultiChoiceClickListener mOnCheckboxClickListener;
		DialogInterface.OnClickListener mOnClickListener; // 需要判断mOnClickListener为空
		String mIsCheckedColumn;
		String mLabelColumn;
		boolean mIsMultiChoice;
		boolean mIsSingleChoice;
		int mCheckedItem;
		boolean mItemSingleLine;
		AdapterView.OnItemSelectedListener mOnItemSelectedListener;
		View mView;

		public Builder(Context context) {
			this.context = context;
			mView = null;
			// Item rows default to a single line of text.
			mItemSingleLine = true;
		}

		public Builder setAdapter(ListAdapter adapter,
				DialogInterface.OnClickListener listener) {
			this.mAdapter = adapter;
			this.mOnClickListener = listener;
			return this;
		}

		/**
		 * 设置是否可以键退关闭
		 * @param cancelable
		 * @return
		 */
		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		/**
		 * 点击按钮后是否关闭
		 * @param dismiss
		 * @return
		 */
		public Builder setClickButtonDismiss(boolean dismiss) {
			mClickButtonDismiss = dismiss;
			return this;
		}

		/**
		 * 设置下拉菜单
		 * @param cursor
		 * @param listener
		 * @param labelColumn
		 * @return
		 */
		public Builder setCursor(Cursor cursor,
				DialogInterface.OnClickListener listener,
				String labelColumn) {
			mCursor = cursor;
			mLabelColumn = labelColumn;
			mOnClickListener = listener;
			return this;
		}

		public YxdAlertDialog create() {
			// apply runs inside create, so the layout reflects the Builder state at this moment;
			// cancel and key settings are applied afterwards.
			final YxdAlertDialog dialog = new YxdAlertDialog(context);
			dialog.apply(this);
			dialog.setCancelable(mCancelable);
			dialog.setOnCancelListener(mOnCancelListener);
			// The key listener is set only when one was given, leaving the dialog's default
			// handling in place otherwise.
			if (mOnKeyListener != null) {
				dialog.setOnKeyListener(mOnKeyListener);
			}
			return dialog;
		}

		/**
		 * 设置ICON
		 * @param iconId
		 * @return
		 */
		public Builder setIcon(int iconId) {
			mIconId = iconId;
			return this;
		}

		/**
		 * 设置ICON Drawable
		 * @param icon
		 * @return
		 */
		public Builder setIcon(Drawable icon) {
			mIcon = icon;
			return this;
		}

		/**
		 * 窗口铺满屏幕
		 * @param isMaxwidth
		 * @return
		 */
		public Builder setIsMaxWidth(boolean isMaxwidth) {
			mIsMaxWidth = isMaxwidth;
			return this;
		}

		public Builder setItemSingleLine(boolean singleline) {
			mItemSingleLine = singleline;
			return this;
		}

		public Builder setItems(int itemsId,
				final OnClickListener listener) {
			// Items come from a text-array resource resolved through the Builder's context.
			mItems = context.getResources().getTextArray(itemsId);
			mOnClickListener = listener;
			return this;
		}

		public Builder setItems(CharSequence[] items,
				final OnClickListener listener) {
			mItems = items;
			mOnClickListener = listener;
			return this;
		}

		public Builder setMessage(int messageId) {
			mMessage = context.getText(messageId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setMultiChoiceItems(int itemsId,
				boolean[] checkedItems,
				OnMultiChoiceClickListener listener) {
			mItems = context.getResources().getTextArray(itemsId);
			mOnCheckboxClickListener = listener;
			mCheckedItems = checkedItems;
			mIsMultiChoice = true;
			return this;
		}

		public Builder setMultiChoiceItems(Cursor cursor,
				String isCheckedColumn, String labelColumn,
				OnMultiChoiceClickListener listener) {
			mCursor = cursor;
			mOnCheckboxClickListener = listener;
			mIsCheckedColumn = isCheckedColumn;
			mLabelColumn = labelColumn;
			mIsMultiChoice = true;
			return this;
		}

		public Builder setMultiChoiceItems(CharSequence[] items,
				boolean[] checkedItems,
				OnMultiChoiceClickListener listener) {
			mItems = items;
			mOnCheckboxClickListener = listener;
			mCheckedItems = checkedItems;
			mIsMultiChoice = true;
			return this;
		}

		public Builder setNegativeButton(int textId,
				OnClickListener listener) {
			mNegativeButtonText = context.getText(textId);
			mNegativeButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text,
				OnClickListener listener) {
			mNegativeButtonText = text;
			mNegativeButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId,
				OnClickListener listener) {
			mNeutralButtonText = context.getText(textId);
			mNeutralButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(CharSequence text,
				OnClickListener listener) {
			mNeutralButtonText = text;
			mNeutralButtonListener = listener;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			mOnCancelListener = onCancelListener;
			return this;
		}

		public Builder setOnItemSelectedListener(
				AdapterView.OnItemSelectedListener listener) {
			mOnItemSelectedListener = listener;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			mOnKeyListener = onKeyListener;
			return this;
		}

		public Builder setPositiveButton(int textId,
				OnClickListener listener) {
			mPositiveButtonText = context.getText(textId);
			mPositiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				OnClickListener listener) {
			mPositiveButtonText = text;
			mPositiveButtonListener = listener;
			return this;
		}

		public Builder setSingleChoiceItems(int itemsId,
				int checkedItem, OnClickListener listener) {
			mItems = context.getResources().getTextArray(itemsId);
			mOnClickListener = listener;
			mCheckedItem = checkedItem;
			mIsSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(Cursor cursor, int checkedItem,
				String labelColumn, OnClickListener listener) {
			mCursor = cursor;
			mOnClickListener = listener;
			mCheckedItem = checkedItem;
			mLabelColumn = labelColumn;
			mIsSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(ListAdapter adapter,
				int checkedItem, OnClickListener listener) {
			mAdapter = adapter;
			mOnClickListener = listener;
			mCheckedItem = checkedItem;
			mIsSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items,
				int checkedItem, OnClickListener listener) {
			mItems = items;
			mOnClickListener = listener;
			mCheckedItem = checkedItem;
			mIsSingleChoice = true;
			return this;
		}

		public Builder setTitle(int titleId) {
			mTitle = context.getText(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public YxdAlertDialog show() {
			// create and show in one call; the created dialog is returned so the caller can
			// dismiss or update it.
			YxdAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	/**
	 * @param title
	 */
	public static void showSelDialog(Context context, String title,
			final String[] SelItems, OnClickListener listener) {
		// A plain item list: a tap dismisses the dialog, then the listener gets the tapped index.
		new Builder(context)
				.setTitle(title).setItems(SelItems, listener).show();
	}

	/**
	 * 通用的选择菜单显示
	 * 
	 * @param context
	 * @param strTitle
	 * @param selItems
	 * @param textTarget
	 */
	public static void showSelDialog(Context context, String strTitle,
			final String[] selItems, final TextView textTarget) {

		new Builder(context).setTitle(strTitle)
				.setItems(selItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The chosen string is written into the target view; which is the tapped
						// row index, so it always falls within selItems.
						textTarget.setText(selItems[which]);
					}
				}).show();

	}

	public void setTitle(CharSequence title) {
		// Updates the window title and the Builder, but the visible title bar text changes only on
		// the next show, which calls applyTitle.
		super.setTitle(title);
		mBuilder.setTitle(title);
	}

	/**
	 * 重载show
	 */
	public void show() {
		try {
			// Reapplying the title here picks up any setTitle call made since apply built the
			// layout.
			applyTitle();
			super.show();
			// 铺满窗口
			if (mBuilder.mIsMaxWidth) {
				WindowManager.LayoutParams wl = getWindow().getAttributes();
				// This makes the dialog take up the full width
				// 铺满屏幕宽度
				wl.width = CommonUtils.getScreenWidth(getWindow()) - 16;
				getWindow().setAttributes(wl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the Builder and the visible text, but not the visibility of the body container, so a
	 * dialog built with no message keeps its message area hidden.
	 */
	public void updateMessage(CharSequence msg) {
		mBuilder.setMessage(msg);
		if (holder.tvMsg != null) {
			holder.tvMsg.setText(msg);
		}
	}
}
