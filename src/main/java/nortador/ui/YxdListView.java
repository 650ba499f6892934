/*
 * Adds a pull-down header and a load-more footer to ListView, driven from onTouchEvent and an
 * internal scroll listener. The header is hidden by negative top padding and grows at half the
 * finger speed when dragged at the top of the list. Releasing it past its content height calls
 * onRefresh and keeps it open until stopRefresh. The footer calls onLoadMore on a click, or when
 * scrolling stops at the end, once per stopLoadMore. A caller's scroll listener is stored and
 * forwarded to.
 */
package nortador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

/**
 * 支持下拉刷新和加载更多的列表
 * <p>
 * 头部（yxd_lstview_head）只在允许下拉刷新时加入列表，底部（yxd_lstview_bottom）只在允许加载更多时加入列表，
 * 所以两者都关闭时，列表位置就是适配器位置。
 */
public class YxdListView extends ListView {

	/**
	 * 加载监听器
	 */
	public interface OnLoadListener {
		/** 下拉后松开，刷新数据 */
		void onRefresh();

		/** 点击底部或滚动到底部，加载更多数据 */
		void onLoadMore();
	}

	/**
	 * Example: a 100 px finger drag opens the header by 50 px.
	 */
	private static final float PULL_RATIO = 2.0f;		// 手指移动距离与头部展开距离之比
	private static final int STATE_PULL = 0;			// 下拉中，未到刷新阈值
	private static final int STATE_RELEASE = 1;		// 超过阈值，松开即刷新
	private static final int STATE_REFRESHING = 2;		// 正在刷新

	private OnLoadListener loadListener;
	private OnScrollListener scrollListener;

	private final View headView, headArrow, headProgress;
	private final TextView headTips;
	private final int headHeight;						// 头部内容高度，也是刷新阈值
	private final View footView, footProgress;
	private final TextView footHint;

	/**
	 * The constructor turns pull refresh on; load more stays off until setPullLoadEnable(true);
	 * automatic loading on scroll starts on.
	 */
	private boolean pullRefreshEnable = false, pullLoadEnable = false, loadMoreable = true;
	private boolean loadingMore = false;
	private int state = STATE_PULL;
	/**
	 * -1 means no gesture is being tracked; set on DOWN, reset on UP and CANCEL.
	 */
	private float lastY = -1;

	public YxdListView(Context context) {
		this(context, null);
	}

	public YxdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部：用负的上边距隐藏，下拉时逐渐显示
		headView = ResUtils.inflateLayoutByName(inflater, "yxd_lstview_head");
		headArrow = ResUtils.findChildViewByName(headView, "head_arrowImageView");
		headProgress = ResUtils.findChildViewByName(headView, "head_progressBar");
		headTips = (TextView) ResUtils.findChildViewByName(headView, "head_tipsTextView");
		View headContent = ResUtils.findChildViewByName(headView, "head_contentLayout");
		// Measured unconstrained because nothing is laid out yet; a zero height falls back to 60
		// dp, which is 120 px at density 2.
		headContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = headContent.getMeasuredHeight();
		headHeight = h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
		// Top padding of -headHeight hides the header completely.
		setHeadVisible(0);

		// 底部：点击加载更多
		footView = ResUtils.inflateLayoutByName(inflater, "yxd_lstview_bottom");
		footProgress = ResUtils.findChildViewByName(footView, "xlistview_footer_progressbar");
		footHint = (TextView) ResUtils.findChildViewByName(footView, "xlistview_footer_hint_textview");
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Calls super because this class's setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止时最后一项（底部）可见，则自动加载更多
				if (scrollState == SCROLL_STATE_IDLE && loadMoreable
						&& getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, first, visible, total);
				}
			}
		});
		// Must run after headView is built, because it adds that view to the list.
		setPullRefreshEnable(true);
	}

	/**
	 * 设置加载监听器
	 */
	public void setOnLoadListener(OnLoadListener l) {
		loadListener = l;
	}

	/**
	 * 自定义的滚动监听器与内部的加载更多检测共存
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 是否允许下拉刷新。关闭时移除头部，并结束正在进行的刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		if (!enable) {
			stopRefresh();
			setHeadVisible(0);
		}
		// Compares with the previous flag, so the header is added or removed at most once and
		// repeated calls change nothing.
		if (enable && !pullRefreshEnable) {
			// Added with no data and as not selectable.
			addHeaderView(headView, null, false);
		} else if (!enable && pullRefreshEnable) {
			removeHeaderView(headView);
		}
		pullRefreshEnable = enable;
	}

	/**
	 * 是否允许加载更多。关闭时移除底部
	 */
	public void setPullLoadEnable(boolean enable) {
		if (!enable) {
			// Clears loadingMore and resets the spinner and text before the footer is removed.
			stopLoadMore();
		}
		if (enable && !pullLoadEnable) {
			addFooterView(footView, null, false);
		} else if (!enable && pullLoadEnable) {
			removeFooterView(footView);
		}
		pullLoadEnable = enable;
	}

	/**
	 * 滚动到底部时是否自动加载更多（点击底部不受影响）
	 */
	public void setLoadMoreable(boolean enable) {
		loadMoreable = enable;
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so it may be called at any time.
		if (state == STATE_REFRESHING) {
			setState(STATE_PULL);
			setHeadVisible(0);
		}
	}

	/**
	 * 结束加载更多，之后可再次触发 onLoadMore
	 */
	public void stopLoadMore() {
		// Clearing the flag lets the next click or idle scroll at the bottom call onLoadMore
		// again.
		loadingMore = false;
		footProgress.setVisibility(View.GONE);
		footHint.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE with no DOWN seen first starts tracking at its own position, giving dy 0.
				if (lastY < 0) {
					lastY = ev.getRawY();
				}
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Visible header height, recovered from its top padding.
				int visible = headView.getPaddingTop() + headHeight;
				if (pullRefreshEnable && state != STATE_REFRESHING && getFirstVisiblePosition() == 0
						&& (visible > 0 || dy > 0)) {
					// Example: a header open 40 px, moved down by 30 px, becomes 55 px.
					visible = setHeadVisible(visible + dy / PULL_RATIO);
					setState(visible > headHeight ? STATE_RELEASE : STATE_PULL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// 超过阈值后在顶部松开，开始刷新；CANCEL（如被父控件拦截）只收起头部
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnable
						&& state == STATE_RELEASE && getFirstVisiblePosition() == 0) {
					// Only an UP past the threshold at the top of the list starts a refresh; a
					// CANCEL, such as a parent taking the gesture, only collapses the header.
					setState(STATE_REFRESHING);
					// Holds the header exactly fully open while refreshing.
					setHeadVisible(headHeight);
					if (loadListener != null) {
						loadListener.onRefresh();
					} else {
						// Without a listener the refresh ends at once and the header collapses.
						stopRefresh();
					}
				} else if (state != STATE_REFRESHING) {
					setState(STATE_PULL);
					setHeadVisible(0);
				}
				break;
		}
		// The event always reaches ListView too, so normal scrolling continues alongside the pull.
		return super.onTouchEvent(ev);
	}

	// 加载更多，直到 stopLoadMore 之前只触发一次
	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footProgress.setVisibility(View.VISIBLE);
		footHint.setText("正在加载...");
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	// 设置头部可见高度，返回实际高度
	private int setHeadVisible(float height) {
		// Negative heights clamp to 0 and fractions are dropped.
		int h = Math.max(0, (int) height);
		// Top padding h - headHeight is 0 at full height, -headHeight when hidden, and positive
		// when pulled past the threshold.
		headView.setPadding(headView.getPaddingLeft(), h - headHeight,
				headView.getPaddingRight(), headView.getPaddingBottom());
		return h;
	}

	// 切换头部状态：箭头方向、进度条和提示文字
	private void setState(int s) {
		// Skipping unchanged states keeps every move from restarting the arrow animation.
		if (state == s) {
			return;
		}
		state = s;
		headArrow.setVisibility(s == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		headProgress.setVisibility(s == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		// The arrow turns to 180 degrees only in RELEASE, animating from its current angle over
		// 200 ms.
		headArrow.animate().rotation(s == STATE_RELEASE ? 180 : 0).setDuration(200);
		headTips.setText(s == STATE_REFRESHING ? "正在刷新..." : s == STATE_RELEASE ? "松开刷新" : "下拉刷新");
	}

}
