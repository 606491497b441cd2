// Stand-in for ViewPagerIndicator's IconPagerAdapter, with the members ChatPagerAdapter implements.
package com.viewpagerindicator;

public interface c {
	Object getItem(int position);

	int getCount();
}
