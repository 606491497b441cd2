// Stand-in for PullToRefresh's OnRefreshListener2: a() on a pull from the start, c() on a pull from the end.
package com.handmark.pulltorefresh.library;

public interface k {
	void a();

	void c();
}
