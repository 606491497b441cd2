// Stand-in for 47deg SwipeListView (com.fortysevendeg.swipelistview): swiping a row's front view (id swipelist_frontview) left opens it over its back view (id swipelist_backview).
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.HashSet;

public class SwipeListView extends ListView {
	private final int slop, frontId, backId;
	private final HashSet<Integer> opened = new HashSet<Integer>();
	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
	private float offsetLeft;
	private View front;
	private int downPosition = INVALID_POSITION;
	private float downX, downY, startX;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Row parts are found only by the ids named swipelist_frontview and swipelist_backview,
		// and attrs go to ListView alone; the library first reads its swipeFrontView and
		// swipeBackView XML attributes and uses these names only as a fallback.
		frontId = getResources().getIdentifier("swipelist_frontview", "id", context.getPackageName());
		backId = getResources().getIdentifier("swipelist_backview", "id", context.getPackageName());
		setRecyclerListener(new RecyclerListener() {
			public void onMovedToScrapHeap(View row) {
				View f = frontOf(row);
				f.animate().cancel();
				f.setTranslationX(0);
			}
		});
	}

	/** Sets how much of the front view stays visible when a row is open. */
	public void setOffsetLeft(float offset) {
		offsetLeft = offset;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener l) {
		listener = l;
	}

	/** Dismisses a row: slides it out, then reports it to the listener. */
	public void dismiss(final int position) {
		final View row = rowAt(position);
		final int[] positions = { position };
		if (row == null) {
			opened.clear();
			listener.onDismiss(positions);
			return;
		}
		row.animate().translationX(-getWidth()).alpha(0).withEndAction(new Runnable() {
			public void run() {
				row.setTranslationX(0);
				row.setAlpha(1);
				opened.clear();
				listener.onDismiss(positions);
			}
		});
	}

	/** Closes a row with an animation. */
	public void closeAnimate(int position) {
		if (opened.remove(position)) {
			View f = frontOf(rowAt(position));
			if (f != null) {
				f.animate().translationX(0);
			}
			listener.onClosed(position, true);
		}
	}

	/** Closes every open row. */
	public void closeOpenedItems() {
		for (Integer position : new HashSet<Integer>(opened)) {
			closeAnimate(position);
		}
	}

	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	private View frontOf(View row) {
		if (row == null) {
			return null;
		}
		View f = row.findViewById(frontId);
		return f != null ? f : row;
	}

	private float openX(View f) {
		return offsetLeft - f.getWidth();
	}

	private boolean detect(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			View row = downPosition == INVALID_POSITION ? null : rowAt(downPosition);
			front = frontOf(row);
			bindClicks(row, downPosition);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && front != null && !swiping) {
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
				closeOpenedItems();
			} else if (Math.abs(dx) > slop) {
				swiping = true;
				startX = front.getTranslationX();
			}
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return detect(ev) || super.onInterceptTouchEvent(ev);
	}

	private void bindClicks(View row, final int position) {
		if (row == null || row.findViewById(frontId) == null) {
			return;
		}
		row.findViewById(frontId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onClickFrontView(position);
			}
		});
		View back = row.findViewById(backId);
		if (back != null) {
			back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					listener.onClickBackView(position);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			if (!detect(ev)) {
				return super.onTouchEvent(ev);
			}
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		float open = openX(front);
		// Only a leftward swipe is possible here, clamped between the open position and zero
		// whatever the layout asks; the library's swipeMode attribute can also allow right or both
		// directions.
		float x = Math.max(open, Math.min(0, startX + ev.getX() - downX));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			front.setTranslationX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			boolean wasOpen = opened.contains(downPosition);
			if (x < open / 2) {
				front.animate().translationX(open);
				opened.add(downPosition);
				if (!wasOpen) {
					listener.onOpened(downPosition, false);
				}
			} else {
				front.animate().translationX(0);
				opened.remove(downPosition);
				if (wasOpen) {
					listener.onClosed(downPosition, true);
				}
			}
			front = null;
			break;
		}
		return true;
	}
}
