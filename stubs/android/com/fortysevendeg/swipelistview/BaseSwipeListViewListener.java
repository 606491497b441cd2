// Stand-in for 47deg SwipeListView's (com.fortysevendeg.swipelistview) BaseSwipeListViewListener: callbacks that do nothing until overridden.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	/** The back view of a row was clicked. */
	public void onClickBackView(int position) {
	}

	/** A row was opened. */
	public void onOpened(int position, boolean toRight) {
	}

	/** Rows were dismissed (positions in descending order). */
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/** The front view of a row was clicked. */
	public void onClickFrontView(int position) {
	}

	/** A row was closed. */
	public void onClosed(int position, boolean fromRight) {
	}
}
