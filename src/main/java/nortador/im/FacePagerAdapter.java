/*
 * Adapts a caller-owned list of views to a ViewPager. instantiateItem adds the view at a position
 * to the pager and returns that same view as its key, and destroyItem removes it. The count
 * follows the list size.
 */
package nortador.im;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves a fixed, pre-built list of pages; views are added and removed but never recreated.
 */
public class FacePagerAdapter extends PagerAdapter {
	private List pages;

	/**
	 * Keeps the given list itself, so later changes to it show in getCount.
	 */
	public FacePagerAdapter(List _pages) {
		pages = _pages;
	}

	/**
	 * Removes by position from the list, not the passed object; the two match because
	 * instantiateItem returns the page itself.
	 */
	@Override
	public void destroyItem(View v, int position, Object o) {
		((ViewPager) v).removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default keeps every page in place, which fits the fixed page list.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return v == o;
	}
}
