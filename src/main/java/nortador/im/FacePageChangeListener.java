/*
 * Keeps the emoji pager off its first and last positions and keeps the indicator dots in step with
 * it. owner.currentPage is one less than the pager position. Landing on 0 moves to 1, and landing
 * on the last indicator position moves back one and marks that dot selected. With four indicators,
 * selecting 3 jumps to 2.
 */
package nortador.im;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final YxdFaceView owner;
	
	FacePageChangeListener(YxdFaceView owner) {
        this.owner = owner;
    }

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		owner.currentPage = position - 1;
		owner.selectIndicator(position);
		if(position == owner.indicators.size() - 1 || position == 0) {
			if(position == 0) {
				owner.viewPager.setCurrentItem(position + 1);
				((ImageView) owner.indicators.get(1)).setBackgroundResource(owner.selectedDotRes);
			} else {
				owner.viewPager.setCurrentItem(position - 1);
				((ImageView) owner.indicators.get(position - 1)).setBackgroundResource(owner.selectedDotRes);
			}
		}
	}
}
