/*
 * Builds the emoji picker inside a given layout and feeds picked emoji into an EditText. The
 * constructor looks up resource ids by name and takes the emoji groups from ExpressionManager. It
 * builds one GridView page per group between two blank pages, adds one indicator dot per page, and
 * starts the pager on the first real page. A tap on a grid reads its item from the grid adapter at
 * currentPage, then either deletes text before the cursor or appends the emoji as an image span.
 */
package nortador.im;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdViewPager;

public final class YxdFaceView implements AdapterView.OnItemClickListener {

	private View faceContainer;
	public Context context;

	/**
	 * One dot per pager page, in page order, including the hidden dots for the two blank pages.
	 */
	ArrayList indicators;

	/**
	 * Drawable ids for an unselected and a selected dot.
	 */
	private int normalDotRes;
	int selectedDotRes;

	private LinearLayout indicatorLayout;

	/**
	 * Emoji groups from ExpressionManager; each entry is a list that backs one grid page.
	 */
	private List faceGroups;

	/**
	 * Adapters in group order; index 0 belongs to pager position 1 because of the leading blank
	 * page.
	 */
	private List gridAdapters;

	/**
	 * Pager pages: a blank view, one grid per group, then another blank view.
	 */
	private ArrayList pages;

	YxdViewPager viewPager;

	private EditText inputView;

	/**
	 * Index into gridAdapters used by onItemClick; 0 pairs with pager item 1.
	 */
	int currentPage = 0;

	int gridItemLayout;

	int faceIconId;

	int deleteIconRes;

	public int currentTab = 0;

	public YxdFaceView(Context _context, View _layout, EditText input) {
		context = _context;
		inputView = input;
		// Resource ids here are looked up by name through ResUtils rather than taken from
		// generated constants.
		faceContainer = _layout.findViewById(ResUtils.getResourceId(context,
				"id", "ll_facechoose"));
		normalDotRes = ResUtils.getResourceId(context, "drawable", "d1");
		selectedDotRes = ResUtils.getResourceId(context, "drawable", "d2");
		gridItemLayout = ResUtils.getResourceId(context, "layout",
				"grid_face_item");
		faceIconId = ResUtils.getResourceId(context, "id", "item_iv_face");
		deleteIconRes = ResUtils.getResourceId(context, "drawable",
				"chat_delem_selector");

		viewPager = (YxdViewPager) _layout.findViewById(ResUtils
				.getResourceId(context, "id", "vp_contains"));
		indicatorLayout = (LinearLayout) _layout.findViewById(ResUtils
				.getResourceId(context, "id", "iv_image"));

		// faceGroups must be set before buildPages runs, and pages must exist before
		// buildIndicators and the pager adapter read them.
		faceGroups = ExpressionManager.getInstance(context).pages;

		buildPages();
		buildIndicators();

		viewPager.setAdapter(new FacePagerAdapter(pages));
		currentPage = 0;
		// Item 1 is the first real grid, since item 0 is the blank page; this matches the dot that
		// buildIndicators selects.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	// 产生page
	private void buildPages() {
		pages = new ArrayList();

		// The leading blank page has no adapter, so gridAdapters stays one index behind pages.
		View firstPageHolder = new View(context);
		firstPageHolder.setBackgroundColor(0);
		pages.add(firstPageHolder);

		gridAdapters = new ArrayList();
		for (int i = 0; i < faceGroups.size(); i++) {
			GridView pagerView = new GridView(context);
			FaceGridAdapter adpter = new FaceGridAdapter(this, context,
					(List) faceGroups.get(i));
			pagerView.setAdapter(adpter);
			gridAdapters.add(adpter);
			pagerView.setOnItemClickListener(this);
			// Seven emoji per row, with columns stretched to fill the width and a transparent
			// selector so taps draw no highlight.
			pagerView.setNumColumns(7);
			pagerView.setBackgroundColor(Color.TRANSPARENT);
			pagerView.setHorizontalSpacing(1);
			pagerView.setVerticalSpacing(1);
			pagerView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			pagerView.setCacheColorHint(0);
			pagerView.setPadding(5, 4, 5, 4);
			pagerView.setMinimumHeight(50);
			pagerView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			pagerView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			pagerView.setGravity(Gravity.CENTER);
			pages.add(pagerView);
		}

		// With the leading blank page, pages holds the group count plus 2 views, e.g. 3 groups
		// give 5 pages.
		View lastPageHolder = new View(context);
		lastPageHolder.setBackgroundColor(0);
		pages.add(lastPageHolder);
	}

	private void buildIndicators() {
		indicators = new ArrayList();
		// A dot is created for every page so dot i lines up with pager position i; the dots for
		// the blank pages are hidden.
		for (int i = 0; i < pages.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(normalDotRes);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.leftMargin = 10;
			layout.rightMargin = 10;
			// Width, height and margins are in pixels, giving 8x8 dots spaced 20 apart.
			layout.width = 8;
			layout.height = 8;
			indicatorLayout.addView(imageView, layout);
			if (i == 0 || i == pages.size() - 1)
				imageView.setVisibility(View.GONE);
			// Dot 1 starts selected to match the pager's starting item.
			if (i == 1)
				imageView.setBackgroundResource(selectedDotRes);
			indicators.add(imageView);
		}
	}

	/**
	 * Marks dot i as selected and every other dot from index 1 up as normal; dot 0 is never
	 * changed.
	 */
	public final void selectIndicator(int i) {
		for (int j = 1; j < indicators.size(); j++) {
			if (i == j)
				((ImageView) indicators.get(j))
						.setBackgroundResource(selectedDotRes);
			else {
				((ImageView) indicators.get(j))
						.setBackgroundResource(normalDotRes);
			}
		}
	}

	/**
	 * INVISIBLE and GONE both count as not showing.
	 */
	public final boolean isShowing() {
		return faceContainer.getVisibility() == View.VISIBLE;
	}

	public final void show() {
		faceContainer.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		faceContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		FaceGridAdapter adapter = (FaceGridAdapter) gridAdapters
				.get(currentPage);
		EmojiItem item = (EmojiItem) adapter.getItem(arg2);
		// An index of -1 marks the delete key.
		if (item.index == -1) {
			int cursor = inputView.getSelectionStart();
			String text = inputView.getText().toString();
			// Nothing is deleted when the cursor is at the start.
			if (cursor > 0) {
				// If the text from just before the cursor to the end is exactly ']', the whole
				// token from the last '[' to the cursor is removed and the tap ends, e.g.
				// 'hi[smile]' with the cursor at 9 becomes 'hi'.
				if ("]".equals(text.substring(cursor - 1))) {
					int start = text.lastIndexOf("[");
					inputView.getText().delete(start, cursor);
					return;
				}
				// Otherwise one character before the cursor is removed, and the method goes on to
				// the name check below.
				inputView.getText().delete(cursor - 1, cursor);
			}
		}
		// An item with a name is appended at the end of the text as an image span built by
		// ExpressionManager; a null span adds nothing.
		if (!TextUtils.isEmpty(item.getName())) {
			SpannableString span = ExpressionManager.getInstance(context)
					.buildImageSpan(context, item.image, item.getName());
			if (span != null) {
				inputView.append(span);
			}
		}
	}

}
