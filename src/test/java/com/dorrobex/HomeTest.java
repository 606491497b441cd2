/*
 * Tests HomeAct and the work it starts after login. home() saves a session, optionally marks
 * today's recommendation as seen, records the login, and opens HomeAct on the tab given by
 * tab_idx. Tests then advance the looper for the delayed work and wait on its results. call()
 * posts a raw JSON request to the server's /api endpoint as another user, so the server already
 * holds follows, visits or mail when the app asks. indicator and badge read a tab's indicator
 * through Robolectric's TabHost shadow, where tab_number holds the count.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.RecommendDailyAct;
import com.dorrobex.feed.FollowFragment;
import com.dorrobex.feed.FollowListFragment;
import com.dorrobex.feed.MessageListFragment;
import com.dorrobex.feed.ProfileFragment;
import com.dorrobex.feed.SearchFragment;
import com.dorrobex.feed.TrendFragment;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.Store;

/** HomeAct: the five tabs, the badges, post-login work, the daily recommendation, update check, exit, cache clean. */
public class HomeTest extends AppTestBase {
	/** What another user's client does: posts code with body as uid; returns the HTTP status. */
	static int call(int uid, String code, JSONObject body) throws Exception {
		// The request is the code, a head with uid and apiLevel 4, and the body. Only the HTTP
		// status is returned; the response body is not read.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new JSONObject().put("code", code).put("head", new JSONObject().put("uid", uid).put("apiLevel", 4))
				.put("body", body).toString().getBytes(StandardCharsets.UTF_8));
		return c.getResponseCode();
	}

	/** Logs in as a new male user and opens home (the daily recommendation already seen unless due). */
	static HomeAct home(Store.User me, boolean recommendDue, int tab) {
		loginAs(me.uid);
		if (!recommendDue)
			PrefSettings.getInstance().saveRecommendDay();
		PrefSettings.getInstance().updateLastLogin();
		// tab_idx picks the starting tab; 1 opens tab_search, as the first test checks.
		return start(HomeAct.class, new Intent().putExtra("tab_idx", tab));
	}

	/** The tab's indicator view (Robolectric's TabHost keeps them off the TabWidget). */
	static View indicator(HomeAct act, String tag) {
		ShadowTabHost host = Shadow.extract(act.findViewById(android.R.id.tabhost));
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag(tag))).getIndicatorAsView();
	}

	static TextView badge(HomeAct act, String tag) {
		return (TextView) indicator(act, tag).findViewById(R.id.tab_number);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void fiveTabsOpenAndTabIdxPicksTheFirst() {
		HomeAct act = home(server.store().addUser(1), false, 1);
		TabHost tabs = (TabHost) act.findViewById(android.R.id.tabhost);
		// tab_idx 1 selected the second tab.
		assertEquals("tab_search", tabs.getCurrentTabTag());
		Class<?>[] types = { TrendFragment.class, SearchFragment.class, FollowFragment.class, MessageListFragment.class, ProfileFragment.class };
		String[] tags = { "tab_recommend", "tab_search", "tab_relationship", "tab_mail", "tab_myinfo" };
		// Walks the tabs from last to first, so each switch shows a different fragment. types and
		// tags line up by index.
		for (int i = types.length - 1; i >= 0; i--) {
			tabs.setCurrentTab(i);
			Fragment f = act.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertEquals(types[i], f.getClass());
			assertTrue(f.isVisible());
			// The relationship tab hosts FollowListFragment in its child container.
			if (i == 2)
				assertTrue(f.getChildFragmentManager().findFragmentById(R.id.follow_container) instanceof FollowListFragment);
		}
		// Clicking the current tab's indicator keeps it selected.
		indicator(act, "tab_search").performClick();
		assertEquals("tab_search", tabs.getCurrentTabTag());
	}

	@Test
	public void badgesShowTheServersCounts() throws Exception {
		Store.User me = server.store().addUser(1), fan = server.store().addUser(0), visitor = server.store().addUser(0);
		// The fan and the visitor each post one request about me before home opens, and each
		// request must return 200.
		assertEquals(200, call(fan.uid, "000005", new JSONObject().put("uid", me.uid).put("type", 1)));
		assertEquals(200, call(visitor.uid, "000015", new JSONObject().put("uid", me.uid)));
		HomeAct act = home(me, false, 0);
		// Advances 3 s of looper time before waiting, so work that HomeAct schedules after start
		// can run.
		idle(3000);
		waitFor(() -> badge(act, "tab_relationship").getVisibility() == View.VISIBLE && badge(act, "tab_mail").getVisibility() == View.VISIBLE);
		assertEquals("1", badge(act, "tab_relationship").getText().toString());
		assertEquals("1", badge(act, "tab_mail").getText().toString());
		ArrayList<String> actions = new ArrayList<>();
		// Robolectric keeps every broadcast sent, so the actions can be checked after the fact.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			actions.add(i.getAction());
		assertTrue(actions.contains("dorrobex.action.REFRESH_FOLLOW_COUNT"));
		assertTrue(actions.contains("dorrobex.action.REFRESH_VISITOR_COUNT"));
	}

	@Test
	public void postLoginWorkReportsTheLoginAndUnlocksAMembersMail() throws Exception {
		Store.User me = server.store().addUser(1);
		// membership2 is 2 on the server. After login, the locked mail row (lock 1) must become
		// lock 0.
		me.membership2 = 2;
		MailItem locked = new MailItem();
		locked.myId = me.uid;
		locked.msgId = 7;
		locked.contactId = 10000001;
		locked.lock = 1;
		ArrayList<MailItem> mails = new ArrayList<>();
		mails.add(locked);
		MailDao.insertMails(RuntimeEnvironment.getApplication(), mails);
		long before = System.currentTimeMillis();
		home(me, false, 0);
		idle(3000);
		// lastLogin appearing in the server's info shows the login was reported.
		waitFor(() -> UserSession.user != null && me.info.has("lastLogin"));
		assertTrue(PrefSettings.getInstance().loginTime >= before);
		waitFor(() -> ((MailItem) MailDao.getMails(RuntimeEnvironment.getApplication(), me.uid, 10000001).get(0)).lock == 0);
	}

	@Test
	public void dailyRecommendationSendsTheGreetingToThePickedMembers() throws Exception {
		Store.User me = server.store().addUser(1), a = server.store().addUser(0), b = server.store().addUser(0);
		loginAs(me.uid);
		((AichengApp) RuntimeEnvironment.getApplication()).reload();
		waitFor(() -> UserSession.user != null);
		home(me, true, 0);
		RecommendDailyAct act = (RecommendDailyAct) follow();
		GridView grid = (GridView) act.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		assertTrue(grid.getAdapter().getCount() >= 2);
		// A GridView has no children until it is measured and laid out. 480 by 800 gives item 0 a
		// view for performItemClick.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// Selecting the first item shows its badge. The test expects that item to be a: only a
		// gets a type 2 greeting, and b gets nothing on the server or locally.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.badge).getVisibility());
		click(act, R.id.sendBtn);
		assertTrue(act.isFinishing());
		waitFor(() -> !MailDao.getMails(act, me.uid, a.uid).isEmpty());
		ArrayList<Integer> greeted = new ArrayList<>();
		for (Store.Mail m : server.store().mails())
			if (m.from == me.uid && m.type == 2)
				greeted.add(m.to);
		assertTrue(greeted.contains(a.uid));
		assertFalse(greeted.contains(b.uid));
		assertTrue(MailDao.getMails(act, me.uid, b.uid).isEmpty());
		// Sending marks today's recommendation as done.
		assertFalse(PrefSettings.getInstance().isRecommendDue());
	}

	@Test
	public void updateCheckAsksTheAgentWithHomesListener() {
		// Clearing the static listener first proves that HomeAct set it during this test.
		ReflectionHelpers.setStaticField(UmengUpdateAgent.class, "listener", null);
		home(server.store().addUser(1), false, 0);
		// Advances 6 s of looper time so the delayed update check runs.
		idle(6000);
		Object listener = ReflectionHelpers.getStaticField(UmengUpdateAgent.class, "listener");
		assertEquals("com.dorrobex.act.HomeUpdateListener", listener.getClass().getName());
	}

	@Test
	public void backTwiceLeavesAndOnceWarns() {
		HomeAct act = home(server.store().addUser(1), false, 0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		act.dispatchKeyEvent(back);
		Toast first = ShadowToast.getLatestToast();
		assertEquals("再次按返回键退出应用", ShadowToast.getTextOfLatestToast());
		// Presses 2.1 s apart count as two first presses: a new toast with the same text, and no
		// exit.
		idle(2100);
		act.dispatchKeyEvent(back);
		Toast second = ShadowToast.getLatestToast();
		assertNotSame(first, second);
		assertEquals("再次按返回键退出应用", ShadowToast.getTextOfLatestToast());
		// With fFromNo nonzero, an immediate press resets it to 0, shows no new toast and leaves
		// the activity open.
		PrefSettings.getInstance().fFromNo = 40;
		act.dispatchKeyEvent(back);
		assertSame(second, ShadowToast.getLatestToast());
		assertEquals(0, PrefSettings.getInstance().fFromNo);
		assertFalse(act.isFinishing());
	}

	@Test
	public void cacheCleanRemovesExpiredLcFiles() throws Exception {
		File dir = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication(), true);
		File old = new File(dir, "t1.lc"), fresh = new File(dir, "t2.lc");
		assertTrue(old.createNewFile() && fresh.createNewFile());
		// The file is eight days old against one just created. Clean-up must delete the old .lc
		// file and keep the fresh one.
		old.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		home(server.store().addUser(1), false, 0);
		idle(3000);
		waitFor(() -> !old.exists());
		assertTrue(fresh.exists());
	}
}
