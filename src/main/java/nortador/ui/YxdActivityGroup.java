/*
 * Hosts a row of tab labels above a ViewPager that shows pre-built page views. onCreate sets the
 * subclass layout and finds the tab bar, pager, hint, title and back button by resource name.
 * Pages are then collected in order, and addOK turns them into tab views and a pager adapter. Tab
 * clicks and swipes both end in doPageSelected, which moves currentIndex and rehighlights tabs.
 * One progress dialog is reused for wait messages; its tag tells isCancelWait whether the wait was
 * dismissed.
 */
package nortador.ui;

import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/**
 * 分页标签的页面容器：一排标签与可左右滑动的页面。子类先逐个 addPage，再调用 addOK 建立标签与页面。
 * 内容布局须含 layPageTabs（标签栏）、viewPager 与 tvNoData（无数据提示）。
 */
public abstract class YxdActivityGroup extends ActivityGroup {

	/**
	 * Holds the name of the runtime subclass, not of this base class.
	 */
	public final String TAG = getClass().getName();

	/** 一个分页标签 */
	public static class YxdPageTabItem {
		public final String title;
		public final View view;
		public String description;
		/**
		 * Set by addOK; while null, initImageView and setUnReadMsg skip this tab.
		 */
		TextView tabView;

		YxdPageTabItem(String title, View view) {
			this.title = title;
			this.view = view;
		}

		public YxdPageTabItem setDescription(String description) {
			this.description = description;
			return this;
		}
	}

	/**
	 * Starts at 0, so addOK highlights the first tab; it changes only when the pager reports a
	 * selected page.
	 */
	public int currentIndex = 0;
	public LayoutInflater inflater;
	/**
	 * Insertion order is both tab order and pager position; pages added after addOK appear only
	 * when addOK runs again.
	 */
	private final ArrayList<YxdPageTabItem> pages = new ArrayList<YxdPageTabItem>();
	private ViewGroup pageTabs;
	private ViewPager viewPager;
	private View noDataHint;
	private TextView tvName;
	/**
	 * Created by the first showWaitDlg and then reused; tag is 1 while a wait is active and 0
	 * after dismissal.
	 */
	YxdProgressDialog progressDialog = null;

	public abstract int getContentView();

	/** 点击标签时调用，返回 true 表示已处理，不再切换页面。 */
	public abstract boolean onClickTab(YxdPageTabItem tabItem, int position);

	/** 标签文字大小（sp），0 表示使用布局中的大小。 */
	protected int getPageHeadFontSize() {
		// A positive value is applied with setTextSize, whose default unit is sp.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContentView());
		inflater = getLayoutInflater();
		// layPageTabs and viewPager must exist, since addOK and setPageTabsVisible use them
		// without null checks; tvNoData, tvName and btnBack are optional.
		pageTabs = (ViewGroup) ResUtils.findViewByName(this, "layPageTabs");
		viewPager = (ViewPager) ResUtils.findViewByName(this, "viewPager");
		noDataHint = ResUtils.findViewByName(this, "tvNoData");
		tvName = (TextView) ResUtils.findViewByName(this, "tvName");
		View back = ResUtils.findViewByName(this, "btnBack");
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tvName != null)
			tvName.setText(title);
	}

	public YxdPageTabItem addPage(String title, View view) {
		YxdPageTabItem item = new YxdPageTabItem(title, view);
		pages.add(item);
		return item;
	}

	public YxdPageTabItem addPage(String title, int layoutId) {
		// Inflated without a parent, so the root element's layout params are not applied.
		return addPage(title, inflater.inflate(layoutId, null));
	}

	/** 所有页面加入之后建立标签与页面，并标示第一页。 */
	public void addOK() {
		// Clears earlier tabs, so a repeated call rebuilds the bar instead of appending
		// duplicates.
		pageTabs.removeAllViews();
		int fontSize = getPageHeadFontSize();
		for (int i = 0; i < pages.size(); i++) {
			final YxdPageTabItem item = pages.get(i);
			final int position = i;
			// lay_tabheader_text must inflate to a TextView.
			item.tabView = (TextView) ResUtils.inflateLayoutByName(inflater, "lay_tabheader_text");
			item.tabView.setText(item.title);
			if (fontSize > 0)
				item.tabView.setTextSize(fontSize);
			item.tabView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When onClickTab returns false the pager moves, and the highlight then
					// follows through the page-change listener.
					if (!onClickTab(item, position))
						setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the bar evenly; example: four tabs each take a quarter.
			pageTabs.addView(item.tabView, new android.widget.LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// The page views are never recreated; they are only added to and removed from the
		// container.
		viewPager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View view = pages.get(position).view;
				container.addView(view);
				return view;
			}

			// The view stays in pages, so swiping back adds the same instance again.
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				// Subclass hooks in doPageSelectedFinished see currentIndex already updated, as
				// long as doPageSelected overrides call super.
				doPageSelected(position);
				doPageSelectedFinished(position);
			}
		});
		// The first page is marked; its hosts load it themselves after addOK.
		initImageView();
	}

	/** 页面被选中，子类重写时须调用本方法。 */
	protected void doPageSelected(int position) {
		// Example: swiping to page 2 sets currentIndex to 2, and initImageView then highlights tab
		// 2 only.
		currentIndex = position;
		initImageView();
	}

	protected void doPageSelectedFinished(int position) {
	}

	/** 标示当前标签。 */
	public void initImageView() {
		int selected = ResUtils.getResourceId(this, "drawable", "tab_sel");
		for (int i = 0; i < pages.size(); i++) {
			TextView tab = pages.get(i).tabView;
			if (tab != null) {
				tab.setSelected(i == currentIndex);
				// Resource 0 clears the background, so only the current tab shows tab_sel.
				tab.setBackgroundResource(i == currentIndex ? selected : 0);
			}
		}
	}

	/**
	 * currentIndex changes only if the pager actually switches pages and fires onPageSelected.
	 */
	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position);
	}

	public int getPageCount() {
		return pages.size();
	}

	/** The page's view; null before that page is added (ui_Main refreshes while it builds its pages). */
	public View getView(int position) {
		return position >= 0 && position < pages.size() ? pages.get(position).view : null;
	}

	/**
	 * Unlike getView, an out-of-range position throws, as ArrayList.get does.
	 */
	public YxdPageTabItem getPageTab(int position) {
		return pages.get(position);
	}

	/** 取尺寸资源的 sp 值。 */
	public int getResourcesValue(int dimenId) {
		// Divides pixels by scaledDensity and rounds; example: 24 px at scaledDensity 1.5 gives
		// 16.
		return Math.round(getResources().getDimension(dimenId) / getResources().getDisplayMetrics().scaledDensity);
	}

	public void setNoDataHintVisible(boolean visible) {
		if (noDataHint != null)
			noDataHint.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPageTabsVisible(boolean visible) {
		pageTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 在标签上显示或隐藏未读消息标记。 */
	public void setUnReadMsg(int position, boolean visible) {
		// Out-of-range positions and tabs not yet built by addOK are ignored.
		if (position < 0 || position >= pages.size() || pages.get(position).tabView == null)
			return;
		int mark = visible ? ResUtils.getResourceId(this, "drawable", "tipcnt_msg_bg") : 0;
		// The marker sits to the right of the tab text; resource 0 removes it.
		pages.get(position).tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mark, 0);
	}

	public void showHint(String msg) {
		CommonUtils.showToast(this, msg);
	}

	public void showWaitDlg(String msg) {
		showWaitDlg(msg, null);
	}

	public void showWaitDlg(String msg, final DialogInterface.OnDismissListener listener) {
		// While the dialog is showing, a second call only updates its message.
		if (progressDialog == null)
			progressDialog = new YxdProgressDialog(this, msg);
		else
			progressDialog.updateMsg(msg);
		// Each call replaces the previous dismiss listener, so only the latest caller's listener
		// runs.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null)
					listener.onDismiss(dialog);
				// Any dismissal, by hideWaitDlg or by the user, sets tag to 0, which isCancelWait
				// then reports.
				progressDialog.tag = 0;
			}
		});
		progressDialog.tag = 1;
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideWaitDlg() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public boolean isCancelWait() {
		// False before any dialog exists and while a wait is active; true once it has been
		// dismissed.
		return progressDialog != null && progressDialog.tag != 1;
	}
}
