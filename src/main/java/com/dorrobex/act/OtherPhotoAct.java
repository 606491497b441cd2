/*
 * Full-screen viewer for a photo list passed in the launching Intent as "photo_list", with a
 * starting "index". onCreate shows a toast and finishes when the list is empty. Otherwise it
 * clamps the index, sets up the pager with OtherPhotoPagerAdapter and the counter, and schedules
 * hideControlsTask after 3 seconds. A GestureDetector fed from dispatchTouchEvent uses
 * PhotoGestureListener. toggleControls slides the bottom bar in or out, and each time it shows the
 * bar it restarts the auto-hide delay.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorrobex.R;
import com.common.view.DepthPageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * 图片浏览页
 * 
 */
public class OtherPhotoAct extends BaseAct implements ViewPager.OnPageChangeListener {

	private ViewPager photoPager;
	private GestureDetector gestureDetector;
	private int currentIndex;
	ArrayList<Parcelable> photoList;
	View bottomBar;
	/**
	 * Posted on handler to hide the bar. It is removed before the bar is shown again, so an older
	 * scheduled hide cannot cut the new delay short.
	 */
	Runnable hideControlsTask = new HideControlsRunnable(this);

	final void hideControls() {
		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.pop_down);
		// Only the animation is started here, and the bar's visibility is not changed.
		// clearAnimation stops any slide still running.
		anim.setAnimationListener(new HideAnimationListener(this));
		bottomBar.clearAnimation();
		bottomBar.startAnimation(anim);
	}

	// 切换底部栏的显示，显示后 5 秒自动隐藏
	static void toggleControls(final OtherPhotoAct act) {
		if (act.bottomBar.isShown()) {
			act.hideControls();
		} else {
			// Dropping the pending hide restarts the 5-second countdown from this moment.
			act.handler.removeCallbacks(act.hideControlsTask);
			final Animation anim = AnimationUtils.loadAnimation(act,
					R.anim.push_down);
			act.bottomBar.clearAnimation();
			act.bottomBar.startAnimation(anim);
			act.bottomBar.setVisibility(View.VISIBLE);
			act.handler.postDelayed(act.hideControlsTask, 5000L);
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// The detector sees every event before normal dispatch, whether or not a child consumes
		// it.
		gestureDetector.onTouchEvent(ev);
		boolean result = false;
		try {
			// IllegalArgumentException and ArrayIndexOutOfBoundsException thrown during dispatch
			// are swallowed, and the event is reported as not handled.
			result = super.dispatchTouchEvent(ev);
		} catch (final IllegalArgumentException e) {

		} catch (final ArrayIndexOutOfBoundsException e) {

		}
		return result;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button:
			// An analytics event is recorded before the membership screen opens.
			MobclickAgent.onEvent(this, "photoViewLimit");
			startActivity(new Intent(this, MembershipAct.class));
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_other_photo_list);
		final Intent it = this.getIntent();
		currentIndex = it.getIntExtra("index", 0);
		photoList = it.getParcelableArrayListExtra("photo_list");
		// A null or empty list returns before handler and the views are set up.
		if (photoList == null || photoList.size() == 0) {
			this.showToast("没有相片可看呦~");
			finish();
			return;
		}
		handler = new Handler();
		gestureDetector = new GestureDetector(this, new PhotoGestureListener(
				this));

		// Clamps to a valid page: index 7 with 5 photos becomes 4, and -1 becomes 0.
		currentIndex = Math.min(Math.max(this.currentIndex, 0),
				photoList.size() - 1);

		final String content = String.valueOf(currentIndex + 1) + "/"
				+ String.valueOf(photoList.size());
		final TextView countTextView = (TextView) findViewById(R.id.title_text);
		if (countTextView != null) {
			countTextView.setText(content);
		}

		photoPager = (ViewPager) this.findViewById(R.id.photo_pager);
		photoPager.setPageTransformer(true, new DepthPageTransformer());
		photoPager.setAdapter(new OtherPhotoPagerAdapter(this));
		// The listener is attached after this call, which is why the counter for the first page is
		// set by hand above.
		photoPager.setCurrentItem(currentIndex);
		photoPager.setOnPageChangeListener(this);

		bottomBar = this.findViewById(R.id.layout_bottom);
		this.findViewById(R.id.button).setOnClickListener(this);

		final View menuLeft = this.findViewById(R.id.btn_back);
		if (menuLeft != null) {
			menuLeft.setOnClickListener(this);
		}

		handler.postDelayed(hideControlsTask, 3000L);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// The counter is one-based: position 0 of 3 shows "1/3".
		currentIndex = position;
		final String content = String.valueOf(currentIndex + 1) + "/"
				+ String.valueOf(photoList.size());
		final TextView countTextView = (TextView) findViewById(R.id.title_text);
		if (countTextView != null) {
			countTextView.setText(content);
		}
	}
}
