// Stand-in for 47deg SwipeListView's BaseSwipeListViewListener: callbacks that do nothing until overridden.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	/** The back view of a row was clicked. */
	public void a(int position) {
	}

	/** A row was opened. */
	public void a(int position, boolean toRight) {
	}

	/** Rows were dismissed (positions in descending order). */
	public void a(int[] reverseSortedPositions) {
	}

	/** The front view of a row was clicked. */
	public void b(int position) {
	}

	/** A row was closed. */
	public void b(int position, boolean fromRight) {
	}
}
