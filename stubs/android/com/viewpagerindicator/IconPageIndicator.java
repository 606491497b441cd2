// Stand-in for ViewPagerIndicator's (com.viewpagerindicator) IconPageIndicator: one dot per page of its ViewPager, the current one highlighted.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IconPageIndicator extends LinearLayout {
	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Each page gets a drawn grey dot; the library shows the drawable its IconPagerAdapter
			// returns from getIconResId.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(0xff888888);
			View v = new View(getContext());
			v.setBackground(dot);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(v, lp);
		}
		select(pager.getCurrentItem());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
		}
	}
}
