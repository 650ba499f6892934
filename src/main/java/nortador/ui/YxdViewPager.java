/*
 * Adds nothing to ViewPager; the two constructors let it be built in code and inflated from layout
 * XML.
 */
package nortador.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换控件，布局中以 vp_contains 等 ID 引用
 */
public class YxdViewPager extends ViewPager {

	public YxdViewPager(Context context) {
		super(context);
	}

	public YxdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
