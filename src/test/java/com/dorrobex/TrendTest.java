/*
 * Drives the trend screens against the stub server's Store. Tests add members with user() and
 * posts with TrendApi, log in, start a screen, and poll with waitFor until its background load
 * shows. The helpers count rows through the inner ListView's adapter minus its header, and page by
 * sending touch gestures to the pull-to-refresh wrapper. Failures are forced by clearing the
 * static NetReceiver.connected flag, which is restored in a finally block each time so later tests
 * are not left offline.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrobex.act.AllTrendAct;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.TrendAddAct;
import com.dorrobex.act.UserTrendAct;
import com.dorrobex.entity.BriefEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.TrendApi;

/**
 * Trends: the feed, likes, a post's photo/author/chat, posting (limits, photo), one member's posts.
 * The server's store lives for the whole class and the feed test needs it empty, so the tests run
 * in name order and their names sort in the order they must run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrendTest extends AppTestBase {
	/**
	 * The exact toast the add buttons show once the day's quota is used up. It is compared
	 * verbatim.
	 */
	private static final String LIMIT = "发言不在多，要能让ta注意到你才够好！今天不能再说啦，ta已经悄悄关注你啦～～";

	private static Store.User user(int sex, String nick, String avatar) throws Exception {
		// Each call adds a new member to the class-wide store. An empty nick or a null avatar
		// leaves the profile incomplete, which the publishing test relies on.
		Store.User u = server.store().addUser(sex);
		u.info.put("nickName", nick);
		u.avatar = avatar;
		return u;
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Rows below the list's header row (the pull-down loading view); -1 before the first load. */
	private static int rows(Activity a, int id) {
		ListView l = list(a, id);
		// With one header row, 16 adapter items mean 15 posts. A null adapter means nothing has
		// loaded yet, hence -1 rather than 0.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount();
	}

	private static void waitRows(Activity a, int id, int n) {
		waitFor(() -> rows(a, id) == n);
	}

	/** Lets UserTrendAct's on-resume reload run, then waits until no load is showing. */
	private static void settle(Activity a, int id) {
		// Lets what the screen posts on resume run first; otherwise the wait below could match the
		// state from before that reload.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
		ListView l = p.getRefreshableView();
		// Ready means an adapter exists, the first child of row 0's view is GONE, and the
		// wrapper's children at index 0 and 2 are GONE.
		waitFor(() -> l.getAdapter() != null && ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0).getVisibility() == View.GONE
				&& p.getChildAt(0).getVisibility() == View.GONE && p.getChildAt(2).getVisibility() == View.GONE);
	}

	/** Pulls the list down at its top, or up after scrolling to its end, by touch. */
	private static void pull(Activity a, int id, boolean down) {
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
		// Selects the first or last item so the wrapper sees the list at the edge it must pull
		// from. The idle call lets that take effect before the touches.
		p.getRefreshableView().setSelection(down ? 0 : p.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Starts at mid-height and moves 400 px in two steps. For a 600 px list, a pull down goes
		// 300, 400, 700 and a pull up goes 300, 200, -100.
		float y = p.getHeight() / 2f, dy = down ? 400 : -400;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 4, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Waits for a toast after the first shownBefore; the feed's own toasts are blank. */
	private static void waitBlankToast(int shownBefore) {
		waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
		// The count is taken before the action, so an earlier blank toast cannot satisfy this
		// check.
		assertEquals("", toast());
	}

	private static View row(Activity a, int id, int pos) {
		ListView l = list(a, id);
		// Adds the header count so that pos 0 is the first post, and passes no old view for reuse.
		return l.getAdapter().getView(l.getHeaderViewsCount() + pos, null, l);
	}

	@Test
	public void feedShowsEmptyViewThenPagesAndFailureToast() throws Exception {
		loginAs(user(0, "me", null).uid);
		Activity feed = start(AllTrendAct.class, new Intent());
		// With an empty store, the first load ends with zero rows and the empty tip showing.
		waitRows(feed, R.id.list, 0);
		assertEquals(View.VISIBLE, feed.findViewById(R.id.tip).getVisibility());

		Store.User other = user(1, "小美", "http://x/a.jpg");
		for (int i = 1; i <= 17; i++)
			TrendApi.add(server.store(), other.uid, "post " + i, null);
		pull(feed, R.id.list, true);
		// Seventeen posts give 15 rows: the first page holds 15, newest first, so row 0 is post
		// 17.
		waitRows(feed, R.id.list, 15);
		assertEquals(View.GONE, feed.findViewById(R.id.tip).getVisibility());
		View first = row(feed, R.id.list, 0);
		assertEquals("post 17", ((TextView) first.findViewById(R.id.text)).getText().toString());
		assertEquals("小美", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("0", ((TextView) first.findViewById(R.id.thumb)).getText().toString());
		// A post added moments ago shows this relative time and no likes. Because it has no photo,
		// its preview stays GONE.
		assertEquals("刚刚", ((TextView) first.findViewById(R.id.time)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.preview).getVisibility());

		// a next page that fails is asked for again on the next pull-up
		NetReceiver.connected = false;
		try {
			int failed = ShadowToast.shownToastCount();
			pull(feed, R.id.list, false);
			waitBlankToast(failed);
		} finally {
			NetReceiver.connected = true;
		}
		pull(feed, R.id.list, false);
		// Seventeen rows with post 1 last shows that the retry fetched exactly the two remaining
		// posts.
		waitRows(feed, R.id.list, 17);
		assertEquals("post 1", ((TextView) row(feed, R.id.list, 16).findViewById(R.id.text)).getText().toString());
		int shown = ShadowToast.shownToastCount();
		// A pull-up past the last post also ends with a blank toast.
		pull(feed, R.id.list, false);
		waitBlankToast(shown);

		NetReceiver.connected = false;
		try {
			pull(feed, R.id.list, true);
			// An offline refresh gives one toast more than the end-of-list pull left.
			waitBlankToast(shown + 1);
		} finally {
			NetReceiver.connected = true;
		}
	}

	@Test
	public void likeIsCountedOnceAndRemembered() throws Exception {
		Store.User other = user(1, "小红", null);
		Store.Trend t = TrendApi.add(server.store(), other.uid, "like me", null);
		loginAs(user(0, "me", null).uid);
		Activity feed = start(AllTrendAct.class, new Intent());
		// Waits for any item at all; the single post added above is row 0.
		waitFor(() -> list(feed, R.id.list).getAdapter() != null && !list(feed, R.id.list).getAdapter().isEmpty());
		View thumb = row(feed, R.id.list, 0).findViewById(R.id.thumb);
		thumb.performClick();
		// The count and the selected state change at once on click, before the server has the
		// like, which is awaited below.
		assertEquals("1", ((TextView) thumb).getText().toString());
		assertTrue(thumb.isSelected());
		// The like is also kept locally as a file named after the post id with .lc, in the image
		// loader's cache directory.
		File marker = new File(StorageUtils.getCacheDirectory(feed, true), t.id + ".lc");
		assertTrue(marker.exists());
		waitFor(() -> t.likes.size() == 1);

		int shown = ShadowToast.shownToastCount();
		thumb.performClick();
		// A second click on a liked post only raises a blank toast; the count, the state and the
		// server's likes all stay at one.
		waitBlankToast(shown);
		assertEquals("1", ((TextView) thumb).getText().toString());
		assertTrue(row(feed, R.id.list, 0).findViewById(R.id.thumb).isSelected());
		assertEquals(1, t.likes.size());
	}

	@Test
	public void previewAuthorAndChatOpen() throws Exception {
		Store.User other = user(1, "小兰", null);
		TrendApi.add(server.store(), other.uid, "with photo", "http://127.0.0.1:1/p.jpg");
		Store.User me = user(0, "me", null);
		// Added after the photo post, so this own post is row 0 and the other's is row 1.
		TrendApi.add(server.store(), me.uid, "mine", null);
		loginAs(me.uid);
		Activity feed = start(AllTrendAct.class, new Intent());
		waitFor(() -> rows(feed, R.id.list) > 1);
		View mine = row(feed, R.id.list, 0), theirs = row(feed, R.id.list, 1);
		assertFalse(mine.findViewById(R.id.thumb).isEnabled());
		ListView l = list(feed, R.id.list);
		// Reusing the own post's row as the old view for row 1 must switch the like button back
		// on, so recycled rows reset it.
		assertTrue(l.getAdapter().getView(l.getHeaderViewsCount() + 1, mine, l).findViewById(R.id.thumb).isEnabled());

		View preview = theirs.findViewById(R.id.preview);
		assertEquals(View.VISIBLE, preview.getVisibility());
		// Only the post with a photo URL shows a preview. Clicking it opens a dialog, and clicking
		// the parent of the dialog's preview closes it.
		preview.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.preview));
		((View) d.findViewById(R.id.preview).getParent()).performClick();
		assertFalse(d.isShowing());

		// The avatar opens the author's profile with a parcel holding their uid; the mail button
		// opens a chat with the same uid.
		theirs.findViewById(R.id.avatar).performClick();
		Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.dorrobex.act.OtherInfoAct", info.getComponent().getClassName());
		assertEquals(other.uid, ((BriefEntity) info.getParcelableExtra("user_info")).uid);
		theirs.findViewById(R.id.mail).performClick();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.dorrobex.act.ChatAct", chat.getComponent().getClassName());
		assertEquals(other.uid, chat.getIntExtra("uid", 0));

		// as HomeAct's first tab, one's own post switches tabs
		HomeAct homeAct = start(HomeAct.class, new Intent());
		waitFor(() -> rows(homeAct, R.id.list) > 1);
		// Inside HomeAct the feed's left header button is hidden.
		assertEquals(View.GONE, homeAct.findViewById(R.id.btn_left).getVisibility());
		row(homeAct, R.id.list, 0).findViewById(R.id.mail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tab_mail", ((TabHost) homeAct.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void publishingNeedsAvatarAndNameAndRefusesContactDetails() throws Exception {
		// A member with an empty nickname and no avatar is stopped by a dialog before anything is
		// sent.
		Store.User me = user(0, "", null);
		loginAs(me.uid);
		Activity add = start(TrendAddAct.class, new Intent());
		// The screen fills UserSession.user in the background, and confirm is only tried after
		// that.
		waitFor(() -> UserSession.user != null);
		type(add, R.id.reply_edit, "hello");
		click(add, R.id.confirmBtn);
		assertEquals("请先上传头像并取个好名字，再来发布动态~", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.dorrobex.act.HomeAct", nextStarted());
		assertTrue(add.isFinishing());

		me.info.put("nickName", "阿明");
		me.avatar = "http://x/me.jpg";
		// Clearing the cached profile makes the reopened screen fetch the completed one from the
		// store.
		UserSession.user = null;
		add = start(TrendAddAct.class, new Intent());
		waitFor(() -> UserSession.user != null);
		type(add, R.id.reply_edit, "加我微信 abc");
		click(add, R.id.confirmBtn);
		assertEquals("为了安全，请您不要泄露个人信息", toast());
		// Text with contact details is stopped with a toast, and the store still holds no post for
		// the member.
		assertTrue(TrendApi.of(server.store(), me.uid).isEmpty());
	}

	@Test
	public void twoPostsWithAndWithoutPhotoShowInListsUpToFiveADay() throws Exception {
		Store.User me = user(0, "阿明", "http://x/me.jpg");
		loginAs(me.uid);
		Context ctx = RuntimeEnvironment.getApplication();
		// Three posts are already counted today, so two more reach five and the next add click is
		// refused.
		ctx.getSharedPreferences("trend_add", 0).edit().putLong("last_time", System.currentTimeMillis())
				.putInt("total_count", 3).commit();
		// Without a uid extra, the screen lists one's own posts, titled so and with an add button.
		Activity mine = start(UserTrendAct.class, new Intent());
		assertEquals("我的动态", ((TextView) mine.findViewById(R.id.h_title)).getText().toString());
		settle(mine, R.id.trend_list);
		waitRows(mine, R.id.trend_list, 0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_initial).getVisibility());

		click(mine, R.id.h_add);
		Activity add = follow();
		waitFor(() -> UserSession.user != null);
		File jpg = new File(ctx.getCacheDir(), "album.jpg");
		// Writes a real 60x90 JPEG so that the Uri handed back points at a file that decodes.
		Bitmap bmp = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// a photo picked and removed again is not posted; then one picked is
		for (int i = 0; i < 2; i++) {
			click(add, R.id.btn_pick);
			// The dialog's negative choice leads to a GET_CONTENT request, and the answer below
			// hands back the file's Uri.
			clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
			Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
			Activity a = add;
			waitFor(() -> a.findViewById(R.id.imgThumb).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, add.findViewById(R.id.btn_delimg).getVisibility());
			assertEquals(View.GONE, add.findViewById(R.id.btn_pick).getVisibility());
			// First pass: the photo is deleted before posting, so the stored post has no photo.
			if (i == 0) {
				click(add, R.id.btn_delimg);
				assertEquals(View.GONE, add.findViewById(R.id.imgThumb).getVisibility());
				type(add, R.id.reply_edit, "今天天气好");
				click(add, R.id.confirmBtn);
				Activity posted = add;
				waitFor(posted::isFinishing);
				assertEquals("发布成功", toast());
				assertEquals(1, TrendApi.of(server.store(), me.uid).size());
				assertNull(TrendApi.of(server.store(), me.uid).get(0).photo);
				click(mine, R.id.h_add);
				// The second pass reopens the add screen from the list and keeps the photo.
				add = follow();
			}
		}
		click(add, R.id.confirmBtn);
		Activity posted = add;
		waitFor(posted::isFinishing);
		assertNotNull(TrendApi.of(server.store(), me.uid).get(1).photo);
		assertEquals(5, ctx.getSharedPreferences("trend_add", 0).getInt("total_count", 0));

		// back on my list: both posts, newest (with photo) first; then the sixth post is refused
		pull(mine, R.id.trend_list, true);
		waitRows(mine, R.id.trend_list, 2);
		assertEquals(View.VISIBLE, row(mine, R.id.trend_list, 0).findViewById(R.id.preview).getVisibility());
		// Clears the queued starts so that a null nextStarted() proves this click opened nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(mine, R.id.h_add);
		assertEquals(LIMIT, toast());
		assertNull(nextStarted());

		Activity feed = start(AllTrendAct.class, new Intent());
		waitFor(() -> list(feed, R.id.list).getAdapter() != null && !list(feed, R.id.list).getAdapter().isEmpty());
		// In the public feed, the text-only post sits under the newer photo post.
		assertEquals("今天天气好", ((TextView) row(feed, R.id.list, 1).findViewById(R.id.text)).getText().toString());
		click(feed, R.id.btn_right);
		assertEquals("", toast());
		assertNull(nextStarted());

		// a day later the count starts over
		ctx.getSharedPreferences("trend_add", 0).edit().putLong("last_time", System.currentTimeMillis() - 86400001L).commit();
		click(feed, R.id.btn_right);
		assertEquals("com.dorrobex.act.TrendAddAct", nextStarted());
	}

	@Test
	public void userTrendsPageOneMembersPostsAndCanBeLiked() throws Exception {
		Store.User other = user(1, "小青", null);
		for (int i = 1; i <= 16; i++)
			TrendApi.add(server.store(), other.uid, "mine " + i, null);
		TrendApi.add(server.store(), user(1, "别人", null).uid, "not hers", null);
		loginAs(user(0, "me", null).uid);
		Activity list = start(UserTrendAct.class, new Intent().putExtra("uid", other.uid));
		assertEquals("Ta的动态", ((TextView) list.findViewById(R.id.h_title)).getText().toString());
		// With a uid extra, the title changes and the add button is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.h_add).getVisibility());
		settle(list, R.id.trend_list);
		waitRows(list, R.id.trend_list, 15);
		NetReceiver.connected = false;
		try {
			pull(list, R.id.trend_list, false);
			// This screen's page failure shows a worded toast, unlike the feed's blank ones.
			waitFor(() -> "加载失败，请检查网络后再试".equals(toast()));
		} finally {
			NetReceiver.connected = true;
		}
		pull(list, R.id.trend_list, false);
		// Back online, the retried page brings the oldest post into row 15.
		waitRows(list, R.id.trend_list, 16);
		assertEquals("mine 1", ((TextView) row(list, R.id.trend_list, 15).findViewById(R.id.text)).getText().toString());
		pull(list, R.id.trend_list, true);
		// A refresh drops the list back to the first page of 15.
		waitRows(list, R.id.trend_list, 15);

		View thumb = row(list, R.id.trend_list, 0).findViewById(R.id.thumb);
		thumb.performClick();
		thumb.performClick();
		assertEquals("1", ((TextView) thumb).getText().toString());
		// TrendApi.of keeps the order in which posts were added, so index 15 is the newest, shown
		// at row 0.
		Store.Trend t = TrendApi.of(server.store(), other.uid).get(15);
		waitFor(() -> t.likes.size() == 1);
	}
}
