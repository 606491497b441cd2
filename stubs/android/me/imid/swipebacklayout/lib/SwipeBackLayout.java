// Stand-in for SwipeBackLayout's (me.imid.swipebacklayout.lib) SwipeBackLayout: wraps an activity's content; a drag from the left edge past a third of the width finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
	/** Edge flag: drags from the left edge. */
	public static final int EDGE_LEFT = 1;

	private final Activity activity;
	private final int slop;
	private boolean enabled = true;
	private boolean trackLeft;
	private int edgeSize;
	private View content;
	private float downX, downY;
	private boolean fromEdge, dragging;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
	}

	/** Sets the width of the left edge from which a drag starts. */
	public void setEdgeSize(int size) {
		edgeSize = size;
	}

	/** Tracks drags from the edges whose flags are set (only EDGE_LEFT is supported). */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		trackLeft = (edgeFlags & EDGE_LEFT) != 0;
	}

	public void setEnableGesture(boolean enable) {
		enabled = enable;
	}

	public void attachToActivity() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled || !trackLeft || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			fromEdge = downX <= edgeSize;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (fromEdge && dx > slop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			onInterceptTouchEvent(ev);
			if (!dragging) {
				return fromEdge && enabled && trackLeft;
			}
		}
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
				content.animate().translationX(getWidth()).withEndAction(new Runnable() {
					public void run() {
						activity.finish();
						activity.overridePendingTransition(0, 0);
					}
				});
			} else {
				content.animate().translationX(0);
			}
			break;
		}
		return true;
	}
}
