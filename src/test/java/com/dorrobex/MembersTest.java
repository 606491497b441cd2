/*
 * Tests the member screens against users seeded in the server's Store with a nickname, a province,
 * height 170 and an age of 25. Most screens use pull-to-refresh lists whose header rows come
 * before the data, so the helpers add getHeaderViewsCount() to every position. reloadMe changes
 * the logged-in user's membership on the server and reloads the profile, so one test can compare
 * how a screen looks with membership 1 and with membership 2. MemberApi, ProfileApi and TrendApi
 * set server state directly, and assertions read it back through them and through Store.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.util.CacheUtils;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.MembershipAct;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.act.OtherPhotoAct;
import com.dorrobex.act.UserTrendAct;
import com.dorrobex.act.VisitorAct;
import com.dorrobex.entity.BriefEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.MemberApi;
import stubserver.ProfileApi;
import stubserver.Store;
import stubserver.TrendApi;

/** Members: search, say hi and follow, another member's profile and photos, follow lists, blacklist, visitors. */
public class MembersTest extends AppTestBase {
	/**
	 * CacheUtils is static and would otherwise keep follow state from an earlier test.
	 */
	@Before
	public void clearFollowCache() {
		CacheUtils.clear();
	}

	private static Store.User user(int sex, String nick, int province) throws Exception {
		Store.User u = server.store().addUser(sex);
		// The birthday is 25 years and 10 days ago, so the age is 25 whatever today's date is.
		u.info.put("nickName", nick).put("province", province).put("height", 170)
				.put("birthday", LocalDate.now().minusYears(25).minusDays(10).toString());
		return u;
	}

	private static Store.User me(int province) throws Exception {
		Store.User me = user(1, "me", province);
		loginAs(me.uid);
		return me;
	}

	/**
	 * The rows live in the PullToRefreshListView's inner ListView.
	 */
	private static ListView list(View ptr) {
		return ((PullToRefreshListView) ptr).getRefreshableView();
	}

	/** n rows below the list's header rows (the pull-down loading view of a pull-to-refresh list). */
	private static void waitRows(ListView l, int n) {
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == l.getHeaderViewsCount() + n);
	}

	private static View row(ListView l, int pos) {
		// Builds a fresh row view from the adapter rather than using a laid-out child, so it works
		// without layout. pos counts from the first data row.
		return l.getAdapter().getView(l.getHeaderViewsCount() + pos, null, l);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView l, int pos) {
		// performItemClick takes the adapter position, headers included.
		int p = l.getHeaderViewsCount() + pos;
		l.performItemClick(row(l, pos), p, l.getAdapter().getItemId(p));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pull(PullToRefreshListView p, boolean down) {
		// Pulling up first selects the last row so the list is at its end.
		if (!down) {
			p.getRefreshableView().setSelection(p.getRefreshableView().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Drags from mid-height at x 50 by 400 px down or up, in two moves, then releases, which
		// triggers refresh or loading more.
		float y = p.getHeight() / 2f, dy = down ? 400 : -400;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 4, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * tab_idx 1 is the search tab.
	 */
	private static HomeAct searchTab() {
		return start(HomeAct.class, new Intent().putExtra("tab_idx", 1));
	}

	private static OtherInfoAct profile(Store.User u) {
		BriefEntity b = new BriefEntity();
		b.uid = u.uid;
		b.nickName = u.info.optString("nickName");
		OtherInfoAct act = start(OtherInfoAct.class, new Intent().putExtra("user_info", b));
		// The tests treat an enabled block button as the profile having loaded.
		waitFor(() -> act.findViewById(R.id.btn_block).isEnabled());
		return act;
	}

	private static void reloadMe(Store.User me, int membership) {
		me.membership = membership;
		// user is cleared so the wait only passes on a profile that carries the new membership.
		UserSession.user = null;
		((AichengApp) RuntimeEnvironment.getApplication()).reload();
		waitFor(() -> UserSession.user != null && UserSession.user.membership == membership);
	}

	@Test
	public void searchByFilterPagesAndShowsEmptyView() throws Exception {
		me(110000);
		// 22 women share one province; one man there has my own sex and is not listed; one woman
		// is in another province.
		for (int i = 1; i <= 22; i++)
			user(0, "江苏" + i, 320000);
		user(1, "江苏男", 320000); // one's own sex: not listed
		user(0, "浙江", 330000);
		HomeAct home = searchTab();
		ListView list = list(home.findViewById(R.id.lv_pull_load_view));
		// Before the filter changes, none of the seeded members is listed and the empty-view text
		// shows.
		waitFor(() -> "没有找到符合条件的会员".equals(text(home, R.id.empty_view)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());

		click(home, R.id.btn_filter);
		Dialog filter = ShadowDialog.getLatestDialog();
		((Spinner) filter.findViewById(R.id.spinner_region)).setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		filter.findViewById(R.id.btn_commit).performClick();
		// Pages hold 20, newest first: row 0 is 江苏22 and row 19 is 江苏3. Loading more adds 江苏2 and
		// 江苏1, and a third load gets the no-more toast with 22 rows kept.
		waitRows(list, 20);
		assertEquals(320000, PrefSettings.getInstance().fProvince);
		assertEquals("江苏22", text(row(list, 0), R.id.name));
		assertEquals("江苏3", text(row(list, 19), R.id.name));

		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.lv_pull_load_view);
		pull(ptr, false);
		waitRows(list, 22);
		assertEquals("江苏1", text(row(list, 21), R.id.name));
		pull(ptr, false);
		waitFor(() -> "没有更多的会员了".equals(toast()));
		assertEquals(22, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void sayHiAndFollowFromListUpToTheLimit() throws Exception {
		Store.User me = me(340000);
		// b is created before a, so a is newer and becomes row 0.
		Store.User b = user(0, "小乙", 340000), a = user(0, "小甲", 340000);
		// The filter is saved to preferences before the search tab opens, so the first load lists
		// both women.
		PrefSettings.getInstance().fProvince = 340000;
		PrefSettings.getInstance().saveFilterPrefs();
		ListView list = list(searchTab().findViewById(R.id.lv_pull_load_view));
		waitRows(list, 2);

		// Saying hi sends a a type 2 mail. The button then disables and shows the greeted label.
		row(list, 0).findViewById(R.id.btn_hi).performClick();
		waitFor(() -> server.store().mails().stream().anyMatch(m -> m.from == me.uid && m.to == a.uid && m.type == 2));
		waitFor(() -> !row(list, 0).findViewById(R.id.btn_hi).isEnabled());
		assertEquals("已打招呼", text(row(list, 0), R.id.btn_hi));

		row(list, 0).findViewById(R.id.btn_follow).performClick();
		waitFor(() -> "取消关注".equals(text(row(list, 0), R.id.btn_follow)));
		assertTrue(MemberApi.follows(server.store(), me.uid, a.uid));

		// Nine more follows on the server bring me to ten with a. Following b is then refused with
		// the upgrade dialog, and its positive button opens MembershipAct.
		for (int i = 0; i < 9; i++)
			MemberApi.follow(server.store(), me.uid, user(0, "x", 0).uid);
		row(list, 1).findViewById(R.id.btn_follow).performClick();
		waitFor(() -> dialogMessage() != null);
		assertEquals("AUV,不能关注了，升级会员可以关注更多您中意的TA。", dialogMessage());
		assertFalse(MemberApi.follows(server.store(), me.uid, b.uid));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MembershipAct.class.getName(), nextStarted());
	}

	@Test
	public void profileFollowSayHiBlockNextAndReport() throws Exception {
		Store.User me = me(350000);
		// next is created before other, so other is row 0 and next is the member that btn_next
		// moves to.
		Store.User next = user(0, "下一位", 350000), other = user(0, "小丙", 350000);
		other.feeling = "喜欢旅行";
		TrendApi.add(server.store(), other.uid, "在路上", null);
		for (int i = 0; i < 5; i++)
			ProfileApi.addPhoto(server, other, 1);
		PrefSettings.getInstance().fProvince = 350000;
		PrefSettings.getInstance().saveFilterPrefs();
		ListView list = list(searchTab().findViewById(R.id.lv_pull_load_view));
		waitRows(list, 2);
		tapRow(list, 0);
		OtherInfoAct act = (OtherInfoAct) follow();
		waitFor(() -> "喜欢旅行".equals(text(act, R.id.feeling)));
		assertEquals("小丙", text(act, R.id.name));

		// photo wall: a non-member sees the first 3 clear, the rest masked
		GridView grid = (GridView) act.findViewById(R.id.photo_grid);
		waitFor(() -> grid.getAdapter().getCount() == 5);
		// The masks at positions 0 to 2 are INVISIBLE and those at 3 and 4 are VISIBLE.
		for (int i = 0; i < 5; i++)
			assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE,
					grid.getAdapter().getView(i, null, grid).findViewById(R.id.image_mask).getVisibility());
		// With membership 2 the fifth photo's mask is hidden. Membership goes back to 1 for the
		// rest of the test.
		reloadMe(me, 2);
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.image_mask).getVisibility());
		reloadMe(me, 1);

		Button followButton = (Button) act.findViewById(R.id.btn_follow);
		waitFor(followButton::isEnabled);
		followButton.performClick();
		waitFor(() -> "取消关注".equals(followButton.getText().toString()));
		assertTrue(MemberApi.follows(server.store(), me.uid, other.uid));
		// A second click unfollows, and the label returns to 加关注.
		followButton.performClick();
		waitFor(() -> "加关注".equals(followButton.getText().toString()));
		assertFalse(MemberApi.follows(server.store(), me.uid, other.uid));

		click(act, R.id.btn_hi);
		ListView greetings = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.greetings);
		// Picking the first greeting in the dialog sends it, and the toast names the member.
		tapRow(greetings, 0);
		waitFor(() -> "已经向小丙打了个招呼,请耐心等待回复".equals(toast()));

		waitFor(() -> act.findViewById(R.id.btn_block).isEnabled());
		click(act, R.id.btn_block);
		// After blocking, the button is hidden and the server records the block.
		waitFor(() -> act.findViewById(R.id.btn_block).getVisibility() == View.GONE);
		assertTrue(server.store().blocked(me.uid, other.uid));

		// The count in the label comes from the one trend added above.
		waitFor(() -> "Ta的动态(1)".equals(text(act, R.id.trend_text)));
		click(act, R.id.trend_text);
		// Each click's intent is read without following it, so the profile stays the activity
		// under test.
		Intent trends = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserTrendAct.class.getName(), trends.getComponent().getClassName());
		assertEquals(other.uid, trends.getIntExtra("uid", 0));
		click(act, R.id.btn_chat);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(other.uid, ((BriefEntity) chat.getParcelableExtra("user_info")).uid);
		assertTrue(chat.getBooleanExtra("from_otherinfo", false));

		click(act, R.id.btn_report);
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(3, report.getIntExtra("msg_type", 0));
		assertEquals(other.uid, report.getIntExtra("black_uset_id", 0));

		// btn_next loads the next listed member into the same activity, and the block button shows
		// again for that member.
		click(act, R.id.btn_next);
		waitFor(() -> "下一位".equals(text(act, R.id.title)));
		waitFor(() -> act.findViewById(R.id.btn_block).getVisibility() == View.VISIBLE);
	}

	@Test
	public void photosPageAndUpgrade() throws Exception {
		me(360000);
		Store.User other = user(0, "小丁", 360000);
		for (int i = 0; i < 5; i++)
			ProfileApi.addPhoto(server, other, 1);
		OtherInfoAct info = profile(other);
		GridView grid = (GridView) info.findViewById(R.id.photo_grid);
		waitFor(() -> grid.getAdapter().getCount() == 5);
		// Item 1 opens the pager at index 1, titled 2/5. Paging to index 3 shows 4/5.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		OtherPhotoAct photos = (OtherPhotoAct) follow();
		assertEquals("2/5", text(photos, R.id.title_text));
		((ViewPager) photos.findViewById(R.id.photo_pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4/5", text(photos, R.id.title_text));

		View bar = photos.findViewById(R.id.layout_bottom);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bottom bar hides after 3.5 s of looper time, and a tap brings it back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(View.GONE, bar.getVisibility());
		long t = SystemClock.uptimeMillis();
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, bar.getVisibility());

		click(photos, R.id.button);
		assertEquals(MembershipAct.class.getName(), nextStarted());
	}

	@Test
	public void followListsShowFansAndUnfollowAfterConfirm() throws Exception {
		Store.User me = me(370000);
		Store.User fan = user(0, "粉丝", 370000), idol = user(0, "偶像", 370000);
		MemberApi.follow(server.store(), fan.uid, me.uid);
		MemberApi.follow(server.store(), me.uid, idol.uid);
		HomeAct home = start(HomeAct.class, new Intent().putExtra("tab_idx", 2));
		ViewGroup container = (ViewGroup) home.findViewById(R.id.follow_container);
		ListView fans = list(container.getChildAt(0));
		waitRows(fans, 1);
		assertEquals("粉丝", text(row(fans, 0), R.id.name));
		// A fan's row hides the follow button.
		assertEquals(View.GONE, row(fans, 0).findViewById(R.id.follow).getVisibility());

		Store.User fan2 = user(0, "新粉丝", 370000);
		MemberApi.follow(server.store(), fan2.uid, me.uid);
		// The broadcast makes the fans list reload. The newest fan comes first, so the old fan
		// moves to row 1.
		home.sendBroadcast(new Intent("dorrobex.action.REFRESH_FOLLOW_COUNT"));
		waitRows(fans, 2);
		assertEquals("新粉丝", text(row(fans, 0), R.id.name));
		tapRow(fans, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OtherInfoAct.class.getName(), open.getComponent().getClassName());
		assertEquals(fan.uid, ((BriefEntity) open.getParcelableExtra("user_info")).uid);

		// Switching the sub-tab replaces the container's child, so the list is read again.
		click(home, R.id.follow_tab_follow);
		ListView followed = list(container.getChildAt(0));
		waitRows(followed, 1);
		assertEquals("偶像", text(row(followed, 0), R.id.name));
		row(followed, 0).findViewById(R.id.follow).performClick();
		// The confirmation dialog has an empty message. Confirming unfollows and removes the row.
		assertEquals("", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitRows(followed, 0);
		assertFalse(MemberApi.follows(server.store(), me.uid, idol.uid));
	}

	@Test
	public void blacklistShowsBlockedAndUnblocks() throws Exception {
		Store.User me = me(410000);
		Store.User bad = user(0, "坏人", 410000);
		// The block is put straight into the server's store.
		server.store().blocks(me.uid).add(bad.uid);
		HomeAct home = start(HomeAct.class, new Intent().putExtra("tab_idx", 2));
		click(home, R.id.follow_tab_black);
		ListView black = list(((ViewGroup) home.findViewById(R.id.follow_container)).getChildAt(0));
		waitRows(black, 1);
		assertEquals("坏人", text(row(black, 0), R.id.name));
		row(black, 0).findViewById(R.id.follow).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitRows(black, 0);
		assertFalse(server.store().blocked(me.uid, bad.uid));
	}

	@Test
	public void visitorsNewestFirstNonMemberSeesOnlyTheFirst() throws Exception {
		Store.User me = user(1, "me", 420000);
		for (String name : new String[] { "访客一", "访客二" }) {
			// Each visitor logs in and opens my profile, which records a visit. The second visitor
			// is the newest.
			loginAs(user(0, name, 420000).uid);
			profile(me);
		}
		loginAs(me.uid);
		// new_count 1 marks only the newest visitor as new.
		VisitorAct act = start(VisitorAct.class, new Intent().putExtra("new_count", 1));
		waitFor(() -> UserSession.user != null);
		ListView list = list(((ViewGroup) act.findViewById(R.id.container)).getChildAt(0));
		waitRows(list, 2);
		assertEquals("访客二", text(row(list, 0), R.id.name));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.new_dot).getVisibility());
		// Without membership the second row hides the name and opens MembershipAct, while the
		// first row opens the profile.
		assertEquals("", text(row(list, 1), R.id.name));
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.new_dot).getVisibility());
		tapRow(list, 1);
		assertEquals(MembershipAct.class.getName(), nextStarted());
		tapRow(list, 0);
		assertEquals(OtherInfoAct.class.getName(), nextStarted());

		// With membership 2 the second visitor's name shows and its row opens the profile.
		reloadMe(me, 2);
		assertEquals("访客一", text(row(list, 1), R.id.name));
		tapRow(list, 1);
		assertEquals(OtherInfoAct.class.getName(), nextStarted());
	}
}
