/*
 * Hosts the five-tab main screen and the work that starts once a session is ready. onCreate builds
 * every tab from the same widget_tab layout, keeps the badge views of the friend and mail tabs,
 * registers a network receiver and two listeners, and queues handler messages; onDestroy undoes
 * those registrations. unreadCount and friendCount feed badges that show "9+" above nine and hide
 * at zero. The back key is handled on key-down: the first press arms exitPending and posts
 * exitResetTask, and a press while it is armed moves the task to the back. onSessionReady ends
 * either in the daily recommendation screen, whose result sends message 106, or in sending 106
 * directly.
 */
package com.elmeria.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeria.AichengApp;
import com.elmeria.NetReceiver;
import com.elmeria.R;
import com.elmeria.TimeoutReceiver;
import com.elmeria.AppState;
import com.elmeria.ConfigManager;
import com.elmeria.ConnectionListener;
import com.elmeria.data.MailStore;
import com.elmeria.data.PrefsListener;
import com.elmeria.fragment.BaseTabFragment;
import com.elmeria.fragment.FriendFragment;
import com.elmeria.fragment.MailFragment;
import com.elmeria.fragment.MoreFragment;
import com.elmeria.fragment.RecommendFragment;
import com.elmeria.fragment.SearchFragment;
import com.elmeria.task.HomeDataLoader;
import com.elmeria.task.HomeSyncTask;
import com.elmeria.util.CacheCleaner;
import com.elmeria.util.HashUtil;
import com.elmeria.view.FragmentTabHost;

public class HomeAct extends FragmentActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * Set up in onCreate; onActivityResult and onNewIntent read its current tab, so they assume
	 * onCreate has run.
	 */
	FragmentTabHost tabHost;
	/**
	 * Badge of the friend tab, null until onCreate stores it.
	 */
	TextView friendBadge;
	private TextView mailBadge;
	/**
	 * Armed by the first back press; cleared by a second press or in onPause.
	 */
	boolean exitPending = false;
	/**
	 * Read by refreshBadge; onSessionReady sets it from MailStore and clamps it at zero.
	 */
	int unreadCount = 0;
	int friendCount = 0;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private NetReceiver netReceiver = new NetReceiver();
	private ConnectionListener stateListener = new HomeStateListener(this);
	private PrefsListener prefsListener = new HomePrefsListener(this);
	/**
	 * At most one loader is kept; refreshNotices cancels the old one before replacing it.
	 */
	private HomeDataLoader loader;
	/**
	 * The tab fragment that last got onTabSelected; stays null until the first tab change after
	 * onCreate.
	 */
	private BaseTabFragment currentFragment;
	Handler handler = new HomeHandler(this);
	private Runnable exitResetTask = new ExitResetRunnable(this);

	/**
	 * The count is stored only when the badge exists, so calls before onCreate leave friendCount
	 * unchanged. For example, 12 shows "9+", 3 shows "3", and 0 or a negative count hides the
	 * badge.
	 */
	final void updateFriendBadge(int count) {
		if (friendBadge != null) {
			friendCount = count;
			if (friendCount > 0) {
				if (friendCount > 9) {
					friendBadge.setText("9+");
				} else {
					friendBadge.setText(String.valueOf(friendCount));
				}
				friendBadge.setVisibility(View.VISIBLE);
			} else {
				friendBadge.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Redraws from the stored unreadCount without re-reading MailStore; 10 shows "9+", 0 hides the
	 * badge.
	 */
	final void refreshBadge() {
		if (mailBadge != null) {
			if (unreadCount > 0) {
				if (unreadCount > 9) {
					mailBadge.setText("9+");
				} else {
					mailBadge.setText(String.valueOf(unreadCount));
				}
				mailBadge.setVisibility(View.VISIBLE);
			} else {
				mailBadge.setVisibility(View.GONE);
			}
		}
	}

	final void runSyncTask() {
		new HomeSyncTask(this).execute();
	}

	/**
	 * Starts the session work, refreshes the unread badge and either shows the
	 * daily recommendation or goes on with message 106.
	 */
	final void onSessionReady() {
		((AichengApp) getApplicationContext()).startSession();
		TimeoutReceiver.schedule(this);
		new Thread(new HomeStartupRunnable(this)).start();
		ConfigManager.getInstance().lastLoginTime = System.currentTimeMillis();
		new HomeSyncTask(this).execute();
		refreshNotices();
		// The store's count replaces the field whenever the two differ.
		int count = MailStore.getUnreadCount(this, AppState.userId);
		if (unreadCount != count) {
			unreadCount = count;
		}
		// A negative count, such as -1, becomes 0, which hides the badge instead of showing a
		// negative number.
		if (unreadCount < 0) {
			unreadCount = 0;
		}
		refreshBadge();
		// The member refresh runs only when a user is present and memberStatus is 2.
		if (AppState.currentUser != null
				&& AppState.currentUser.memberStatus == 2) {
			MailStore.refreshForMember(this, AppState.userId);
		}
		if (AppState.currentUser != null
				&& ConfigManager.getInstance().shouldShowDailyRecommend()) {
			// Request code 2001 is matched in onActivityResult, which sends 106 whatever the
			// result is, so both branches lead to the same message.
			startActivityForResult(new Intent(this, RecommendDailyAct.class),
					2001);
			ConfigManager.getInstance().markDailyRecommendShown();
		} else {
			handler.sendEmptyMessage(106);
		}
	}

	/**
	 * The field always refers to the newest loader, and only that loader gets a fresh
	 * HomeNoticeListener.
	 */
	public final void refreshNotices() {

		if (loader != null) {
			loader.cancel();
		}

		loader = new HomeDataLoader(this);
		loader.setListener(new HomeNoticeListener(this));
		loader.execute();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.app.FragmentActivity#dispatchKeyEvent(android.view
	 * .KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is handled here; every other event, including back's key-up,
		// goes to the superclass.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (exitPending) {
				exitPending = false;
				handler.removeCallbacks(exitResetTask);
				// The session counter is reset and saved before the task leaves the foreground.
				ConfigManager.getInstance().sessionCounter = 0;
				ConfigManager.getInstance().save();
				// moveTaskToBack sends the app to the background without finishing this activity.
				moveTaskToBack(true);
			} else {
				Toast.makeText(this, "再次按返回键退出应用", Toast.LENGTH_SHORT)
						.show();
				exitPending = true;
				// Until exitResetTask runs or onPause clears the handler, the next back press
				// moves the task to the back.
				handler.postDelayed(exitResetTask, 2000);
			}
			// Both branches consume the event, so the default back handling never runs on
			// key-down.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass is not called, so every result other than 2001 goes only to the fragment
		// of the current tab, and nowhere if that fragment is not found.
		if (requestCode == 2001) {
			handler.sendEmptyMessage(106);
		} else {
			Fragment fragment = this.getSupportFragmentManager()
					.findFragmentByTag(this.tabHost.getCurrentTabTag());
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AichengApp) getApplicationContext()).init();

		setContentView(R.layout.act_home);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab, because it gives the tab host the fragment manager
		// the tabs are created with.
		tabHost.setup(this, getSupportFragmentManager());

		// Each tab inflates its own copy of widget_tab; the recommend, search and more tabs hide
		// their badge, while the friend and mail tabs keep theirs for later updates.
		FrameLayout tabLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.widget_tab,
				null);
		ImageView tabIcon = (ImageView) tabLayout
				.findViewById(R.id.image_tab_icon);
		TextView tabText = (TextView) tabLayout
				.findViewById(R.id.txt_tab_label);
		TextView badgeView = (TextView) tabLayout
				.findViewById(R.id.txt_tab_badge);
		tabIcon.setImageResource(2130837638);
		tabText.setText("缘分");
		badgeView.setVisibility(View.GONE);
		tabHost.addTab(
				tabHost.newTabSpec("tab_recommend").setIndicator(tabLayout),
				RecommendFragment.class);

		tabLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.widget_tab, null);
		tabIcon = (ImageView) tabLayout.findViewById(R.id.image_tab_icon);
		tabText = (TextView) tabLayout.findViewById(R.id.txt_tab_label);
		badgeView = (TextView) tabLayout.findViewById(R.id.txt_tab_badge);
		tabIcon.setImageResource(2130837641);
		tabText.setText("搜爱");
		badgeView.setVisibility(View.GONE);
		tabHost.addTab(tabHost.newTabSpec("tab_search").setIndicator(tabLayout),
				SearchFragment.class);

		tabLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.widget_tab, null);
		tabIcon = (ImageView) tabLayout.findViewById(R.id.image_tab_icon);
		tabText = (TextView) tabLayout.findViewById(R.id.txt_tab_label);
		badgeView = (TextView) tabLayout.findViewById(R.id.txt_tab_badge);
		tabIcon.setImageResource(2130837637);
		tabText.setText("好友");
		tabHost.addTab(tabHost.newTabSpec("tab_relationship")
				.setIndicator(tabLayout),
				FriendFragment.class);
		// The badge view still held from the third tab becomes the friend badge.
		friendBadge = badgeView;

		tabLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.widget_tab, null);
		tabIcon = (ImageView) tabLayout.findViewById(R.id.image_tab_icon);
		tabText = (TextView) tabLayout.findViewById(R.id.txt_tab_label);
		badgeView = (TextView) tabLayout.findViewById(R.id.txt_tab_badge);
		tabIcon.setImageResource(2130837639);
		tabText.setText("私信");
		tabHost.addTab(tabHost.newTabSpec("tab_mail").setIndicator(tabLayout),
				MailFragment.class);
		// Likewise the fourth tab's badge becomes the mail badge.
		this.mailBadge = badgeView;

		tabLayout = (FrameLayout) getLayoutInflater().inflate(
				R.layout.widget_tab, null);
		tabIcon = (ImageView) tabLayout.findViewById(R.id.image_tab_icon);
		tabText = (TextView) tabLayout.findViewById(R.id.txt_tab_label);
		badgeView = (TextView) tabLayout.findViewById(R.id.txt_tab_badge);
		tabIcon.setImageResource(2130837640);
		tabText.setText("更多");
		badgeView.setVisibility(View.GONE);
		tabHost.addTab(tabHost.newTabSpec("tab_myinfo").setIndicator(tabLayout),
				MoreFragment.class);

		// Without a tab_idx extra the first tab, tab_recommend, is selected.
		tabHost.setCurrentTab(getIntent().getIntExtra("tab_idx", 0));
		// The listener is added after the first selection, so that selection never reaches
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);

		handler.sendEmptyMessageDelayed(105, 3000);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity broadcasts go to netReceiver while this activity lives; onDestroy
		// unregisters it.
		registerReceiver(netReceiver, filter);

		MailStore.addListener(prefsListener);
		AppState.addListener(stateListener);

		ConfigManager config = ConfigManager.getInstance();
		// The first-run setup runs once and is then marked done in the config.
		if (!config.isFirstRunDone()) {
			HashUtil.initOnFirstRun(this);
			config.markFirstRunDone();
		}

		// Messages are queued after 3 s, after 30 s and at once; onPause removes any that are
		// still pending.
		handler.sendEmptyMessageDelayed(107, 30000);

		handler.sendEmptyMessage(109);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Config is saved before the listeners and receiver are torn down.
		ConfigManager.getInstance().save();

		MailStore.removeListener(prefsListener);
		AppState.removeListener(stateListener);

		unregisterReceiver(netReceiver);

		CacheCleaner.release();

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content
	 * .Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();

		// The tab changes only when the new intent carries tab_idx; since the listener is set by
		// now, this goes through onTabChanged.
		if (extras != null && tabHost != null) {
			if (extras.containsKey("tab_idx")) {
				tabHost.setCurrentTab(extras.getInt("tab_idx"));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		// Config is saved on every pause as well as in onDestroy.
		ConfigManager.getInstance().save();
		if (this.handler != null) {
			// This also drops a pending exitResetTask along with every delayed message, so the
			// pending exit is reset here.
			handler.removeCallbacksAndMessages(null);
			exitPending = false;
		}

		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		((AichengApp) getApplicationContext()).refreshIfNeeded();
		// Redraws the badge from the stored count; the count itself is not re-read here.
		refreshBadge();

		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	@Override
	public void onTabChanged(String tabId) {
		((AichengApp) getApplicationContext()).refreshIfNeeded();

		// The cast requires every tab's fragment to be a BaseTabFragment.
		BaseTabFragment fragment = (BaseTabFragment) this
				.getSupportFragmentManager().findFragmentByTag(tabId);

		// If no fragment carries this tag yet, currentFragment stays as it was and no callbacks
		// run.
		if (fragment != null) {
			if (currentFragment != null) {
				currentFragment.onTabUnselected();
			}
			fragment.onTabSelected();
			currentFragment = fragment;
		}
	}

}
