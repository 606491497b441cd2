/*
 * Runs the main screen: a FragmentTabHost with five tabs, each shown by an inflated
 * tab_item_layout indicator and backed by a fragment class, with count badges on the follow and
 * mail tabs. onCreate builds the tabs, selects the tab given by the tab_idx extra, registers a
 * connectivity receiver and listeners on MailDao and UserSession, and queues numbered handler
 * messages; onDestroy undoes the same three registrations. The package-level static helpers take
 * the activity as an argument and are not called from inside this class. Tab switches send
 * onLoadFinish to the outgoing fragment and onLoadStart to the incoming one. Back must be pressed
 * twice within two seconds to move the task to the background.
 */
package com.dorrobex.act;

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

import com.dorrobex.AichengApp;
import com.dorrobex.ConfigListener;
import com.dorrobex.NetReceiver;
import com.dorrobex.PrefSettings;
import com.dorrobex.R;
import com.dorrobex.TimeoutReceiver;
import com.dorrobex.UserSession;
import com.dorrobex.feed.BaseListFragment;
import com.dorrobex.feed.FollowFragment;
import com.dorrobex.feed.MessageListFragment;
import com.dorrobex.feed.ProfileFragment;
import com.dorrobex.feed.SearchFragment;
import com.dorrobex.feed.TrendFragment;
import com.dorrobex.model.MailChangeListener;
import com.dorrobex.model.MailDao;
import com.dorrobex.request.GetNewFollowCntRequest;
import com.dorrobex.request.GetVisitorCountReq;
import com.dorrobex.request.SetLoginTimeReq;
import com.common.util.CacheUtils;
import com.common.util.CommonUtils;
import com.common.view.FragmentTabHost;

public class HomeAct extends FragmentActivity implements TabHost.OnTabChangeListener {

    FragmentTabHost tabHost;
    /**
     * Number view of the follow tab's indicator, set in onCreate; until then updateFollowBadge
     * does nothing at all.
     */
    TextView followBadge;
    private TextView messageBadge;
    /**
     * Fragment that onTabChanged last sent onLoadStart to. It stays null until the first tab
     * change, because the initial tab is selected before the change listener is attached.
     */
    private BaseListFragment currentFragment;
    /**
     * True from the first back press until the second press, the 2-second exitResetTask, or
     * onPause.
     */
    boolean exitPending = false;
    /**
     * Mail unread count that onLoginSuccess keeps at zero or above; updateMessageBadge adds it to
     * newVisitorCount.
     */
    int unreadCount = 0;
    int followCount = 0;
    public int newVisitorCount = 0;

    /**
     * Both count requests are kept so that a new load can cancel the one still in flight.
     */
    private GetVisitorCountReq visitorCountRequest;
    private GetNewFollowCntRequest followCountRequest;
    private NetReceiver netReceiver = new NetReceiver();
    private ConfigListener configListener = new LoginStateListener(this);
    private MailChangeListener mailChangeListener = new MailChangeWatcher(this);
    /**
     * Receives the numbered messages queued in onCreate and onResume; onPause drops every pending
     * message and callback on it.
     */
    Handler handler = new HomeHandler(this);
    private Runnable exitResetTask = new ExitResetTask(this);

    /**
     * Stores the count and sends the refresh broadcast on every call, even when the count is zero
     * or unchanged, then sets the badge: 1 to 9 shows the digit, above 9 shows a blank badge, and
     * 0 or a negative count hides it. For example, 4 shows "4" and 12 shows an empty badge. Before
     * onCreate has set followBadge, neither the count nor the broadcast is updated.
     */
    static void updateFollowBadge(HomeAct act, int count) {
        if (act.followBadge != null) {
            act.followCount = count;
            act.sendBroadcast(new Intent("dorrobex.action.REFRESH_FOLLOW_COUNT"));
            if (act.followCount > 0) {
                // more than nine only shows the badge without a number
                if (act.followCount > 9) {
                    act.followBadge.setText("");
                } else {
                    act.followBadge.setText(String.valueOf(act.followCount));
                }
                act.followBadge.setVisibility(View.VISIBLE);
            } else {
                act.followBadge.setVisibility(View.GONE);
            }
        }
    }

    static void sendRefreshRequest(HomeAct act) {
        // Sends the request without a listener, so its response is not handled here.
        new SetLoginTimeReq(act).send();
    }

    /**
     * Post-login sequence: application login hook, timeout scheduling, an expired-cache cleaner
     * thread, the stored login time, then both count loads and the unread-mail badge.
     */
    static void onLoginSuccess(HomeAct act) {
        ((AichengApp) act.getApplicationContext()).onLogin();
        TimeoutReceiver.schedule(act);
        new Thread(new ExpiredCacheCleaner(act)).start();
        PrefSettings.getInstance().loginTime = System.currentTimeMillis();
        new SetLoginTimeReq(act).send();
        act.loadVisitorCount();
        act.loadFollowCount();
        int unread = MailDao.getUnreadCount(act, UserSession.uid);
        if (act.unreadCount != unread) {
            act.unreadCount = unread;
        }
        // Keeps a negative unread count from lowering the visitor count in the message badge sum.
        if (act.unreadCount < 0) {
            act.unreadCount = 0;
        }
        act.updateMessageBadge();
        // membership2 value 2 is the same value for which Membership2Act shows an expiry date
        // instead of the not-purchased text.
        if (UserSession.user != null && UserSession.user.membership2 == 2) {
            MailDao.syncMemberMail(act, UserSession.uid);
        }
    }

    /**
     * Clears the double-back flag; it always returns false.
     */
    static boolean resetExitPending(HomeAct act) {
        act.exitPending = false;
        return false;
    }

    /**
     * Removing all handler messages also cancels exitResetTask and any delayed messages from
     * onCreate that have not yet fired. exitPending is cleared with them, so a back press after
     * resuming starts the two-press sequence again.
     */
    @Override
    protected void onPause() {
        PrefSettings.getInstance().saveUserInfo();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            exitPending = false;
        }
        super.onPause();
    }

    /**
     * Only an extras bundle holding tab_idx switches the tab; any other new intent leaves the
     * current tab in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && tabHost != null) {
            if (extras.containsKey("tab_idx")) {
                int targetTab = extras.getInt("tab_idx");
                tabHost.setCurrentTab(targetTab);
            }
        }
    }

    /**
     * The saved state is not passed on to super.onCreate, so the tab fragments are built fresh by
     * the tab host. The tab tags set here are the ones selectTab and findFragmentByTag look up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        ((AichengApp) getApplicationContext()).init();
        setContentView(R.layout.home_layout);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call so the host has its fragment manager.
        tabHost.setup(this, getSupportFragmentManager());
        // 推荐
        final FrameLayout recommendTab = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tab_item_layout, null);
        ImageView iconView = ((ImageView) recommendTab
                .findViewById(R.id.tab_image));
        TextView titleView = ((TextView) recommendTab
                .findViewById(R.id.tab_title));
        ((TextView) recommendTab.findViewById(R.id.tab_number)).setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.home_bar_recommend_selector);
        titleView.setText("缘分");
        tabHost.addTab(
                tabHost.newTabSpec("tab_recommend").setIndicator(
                        recommendTab), TrendFragment.class);
        // Setting a listener on the indicator after addTab replaces the click handling the tab
        // widget attached to it, so what a tap on this tab does is left to
        // RecommendTabClickListener.
        recommendTab.setOnClickListener(new RecommendTabClickListener(this));
        // 搜索
        final FrameLayout searchTab = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tab_item_layout, null);
        iconView = ((ImageView) searchTab.findViewById(R.id.tab_image));
        titleView = ((TextView) searchTab.findViewById(R.id.tab_title));
        ((TextView) searchTab.findViewById(R.id.tab_number)).setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.home_bar_search_selector);
        titleView.setText("寻Ta");
        tabHost.addTab(
                tabHost.newTabSpec("tab_search").setIndicator(searchTab),
                SearchFragment.class);
        // As with the recommend tab, taps on the search indicator go to this listener instead of
        // the tab widget's own handler.
        searchTab.setOnClickListener(new SearchTabClickListener(this));
        // 好友
        final FrameLayout followTab = (FrameLayout) getLayoutInflater().inflate(
                R.layout.tab_item_layout, null);
        iconView = ((ImageView) followTab.findViewById(R.id.tab_image));
        titleView = ((TextView) followTab.findViewById(R.id.tab_title));
        final TextView followNumView = ((TextView) followTab
                .findViewById(R.id.tab_number));
        iconView.setImageResource(R.drawable.home_bar_follow_selector);
        titleView.setText("好友");
        tabHost.addTab(
                tabHost.newTabSpec("tab_relationship").setIndicator(followTab),
                FollowFragment.class);
        // Unlike the recommend, search and profile tabs, the follow and mail tabs keep their
        // number view visible and store it as a badge.
        followBadge = followNumView;

        // 邮箱
        final FrameLayout mailTab = (FrameLayout) getLayoutInflater().inflate(
                R.layout.tab_item_layout, null);
        iconView = ((ImageView) mailTab.findViewById(R.id.tab_image));
        titleView = ((TextView) mailTab.findViewById(R.id.tab_title));
        final TextView mailNumView = ((TextView) mailTab
                .findViewById(R.id.tab_number));
        iconView.setImageResource(R.drawable.home_bar_message_selector);
        titleView.setText("私信");
        tabHost.addTab(
                tabHost.newTabSpec("tab_mail")
                        .setIndicator(mailTab),
                MessageListFragment.class);
        messageBadge = mailNumView;

        // 我的信息
        final FrameLayout profileTab = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tab_item_layout, null);
        iconView = ((ImageView) profileTab.findViewById(R.id.tab_image));
        titleView = ((TextView) profileTab.findViewById(R.id.tab_title));
        final TextView profileNumView = ((TextView) profileTab
                .findViewById(R.id.tab_number));
        profileNumView.setVisibility(View.GONE);
        titleView.setText("我的");
        iconView.setImageResource(R.drawable.home_bar_profile_selector);
        tabHost.addTab(
                tabHost.newTabSpec("tab_myinfo").setIndicator(
                        profileTab), ProfileFragment.class);

        // A missing extra defaults to index 0, the recommend tab. Because the listener is attached
        // afterwards, this first selection never reaches onTabChanged.
        tabHost.setCurrentTab(getIntent().getIntExtra("tab_idx", 0));
        tabHost.setOnTabChangedListener(this);
        // Message 105 fires after 3 s, 107 after 5 s and 109 at once; onPause drops any of them
        // that are still pending.
        handler.sendEmptyMessageDelayed(105, 3000);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
        MailDao.addListener(mailChangeListener);
        UserSession.addListener(configListener);
        PrefSettings prefs = PrefSettings.getInstance();
        // The shortcut is created once; the stored flag stops it on later launches.
        if (!prefs.isShortcutAdded()) {
            CommonUtils.createShortcut(this);
            prefs.markShortcutAdded();
        }
        handler.sendEmptyMessageDelayed(107, 5000);
        handler.sendEmptyMessage(109);
        new Thread(new CacheCleanTask(HomeAct.this)).start();
    }

    /**
     * Undoes each registration made in onCreate before clearing the cache and leaving.
     */
    @Override
    protected void onDestroy() {
        PrefSettings.getInstance().saveUserInfo();
        MailDao.removeListener(mailChangeListener);
        UserSession.removeListener(configListener);
        unregisterReceiver(netReceiver);
        CacheUtils.clear();
        super.onDestroy();
        System.gc();
    }

    /**
     * Either opens the daily recommendation screen with request 2001 and stores today's day, or
     * sends message 106 directly. In the first case onActivityResult sends 106 when that screen
     * returns, so 106 is delivered on both paths.
     */
    @Override
    protected void onResume() {
        ((AichengApp) getApplicationContext()).reloadIfNeeded();
        updateMessageBadge();
        if (UserSession.user != null && PrefSettings.getInstance().isRecommendDue()) {
            startActivityForResult(new Intent(this, RecommendDailyAct.class), 2001);
            PrefSettings.getInstance().saveRecommendDay();
        } else {
            handler.sendEmptyMessage(106);
        }
        super.onResume();
    }

    /**
     * Results with any request code other than 2001 go to the fragment of the current tab, looked
     * up by its tag; the default label coming first does not change which case matches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        default:
            // 默认交给当前片段处理
            Fragment current = getSupportFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag());
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
            break;
        case 2001:// 关闭推荐以后继续处理消息
            handler.sendEmptyMessage(106);
            break;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        ((AichengApp) getApplicationContext()).reloadIfNeeded();
        // The cast requires each tab fragment to extend BaseListFragment. If no fragment with this
        // tag is found, nothing is notified and currentFragment keeps the old one.
        BaseListFragment newTab = (BaseListFragment) getSupportFragmentManager().findFragmentByTag(tabId);
        if (newTab != null) {
            if (currentFragment != null) {
                currentFragment.onLoadFinish();
            }
            newTab.onLoadStart();
            currentFragment = newTab;
        }
    }

    /**
     * Only back-key ACTION_DOWN is consumed here, and the result is always true for it; every
     * other event, including back ACTION_UP, goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean processed = true;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (exitPending) {
                exitPending = false;
                handler.removeCallbacks(exitResetTask);
                PrefSettings.getInstance().fFromNo = 0;
                PrefSettings.getInstance().saveUserInfo();
                // The task is moved to the back rather than the activity being finished, so the
                // activity is not destroyed by this step.
                moveTaskToBack(true);
            } else {
                Toast.makeText(HomeAct.this, "再次按返回键退出应用",
                        Toast.LENGTH_SHORT).show();
                exitPending = true;
                // If no second press comes within 2000 ms, exitResetTask clears the flag.
                handler.postDelayed(exitResetTask, 2000);
            }
        } else {
            processed = super.dispatchKeyEvent(event);
        }
        return processed;
    }

    /**
     * Mail tab badge shows unread plus new visitors. For example, 3 unread and 4 visitors shows
     * "7", while 3 and 8 give 11 and show a blank badge.
     */
    final void updateMessageBadge() {
        if (messageBadge != null) {
            int totalCount = unreadCount + newVisitorCount;
            if (totalCount > 0) {
                if (totalCount > 9) {
                    messageBadge.setText("");
                } else {
                    messageBadge.setText(String.valueOf(totalCount));
                }
                messageBadge.setVisibility(View.VISIBLE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancelling the previous request first means at most one follow-count request from this
     * activity is outstanding at a time.
     */
    public final void loadFollowCount() {
        if (followCountRequest != null) {
            followCountRequest.cancel();
        }
        followCountRequest = new GetNewFollowCntRequest(this);
        followCountRequest.setListener(new NewFollowCountListener(this));
        followCountRequest.send();
    }

    public final void loadVisitorCount() {
        if (visitorCountRequest != null) {
            visitorCountRequest.cancel();
        }
        visitorCountRequest = new GetVisitorCountReq(this);
        visitorCountRequest.setListener(new VisitorCountListener(this));
        visitorCountRequest.send();
    }

    /**
     * Expects one of the tags given in onCreate, such as tab_mail; it does nothing before the tab
     * host exists.
     */
    public final void selectTab(final String tag) {
        if (tabHost != null) {
            tabHost.setCurrentTabByTag(tag);
        }
    }
}
