// Stand-in for PullToRefresh's OnRefreshListener: a() is called on a pull from the start.
package com.handmark.pulltorefresh.library;

public interface j {
	void a();
}
