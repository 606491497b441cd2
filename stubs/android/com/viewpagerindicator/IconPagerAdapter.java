// Stand-in for ViewPagerIndicator's (com.viewpagerindicator) IconPagerAdapter, with the members ChatPagerAdapter implements.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	Object getItem(int position);

	int getCount();
}
