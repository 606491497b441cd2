/*
 * Robolectric tests that drive the messages list in HomeAct, the chat, feedback and settings
 * screens against the stub server's Store and the local MailDao and ContactDao tables. Helpers
 * seed the state first. loggedIn and switchTo make a user the session, member adds a profile on
 * the stub server, and receive writes a mail locally the way the poll would. Each test then opens
 * a screen and waits for it to settle, and asserts on list rows, DAO contents, started intents,
 * toasts and dialogs.
 */
package com.dorrobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.dorrobex.act.ChatAct;
import com.dorrobex.act.FeedbackAct;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.SettingAct;
import com.dorrobex.act.VisitorAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.DatabaseHelper;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.Store;

/** The conversation list (rows, unread, profiles, visitors, swipe delete), feedback and report, settings, clear all. */
public class MessagesTest extends AppTestBase {
	/** The local database and the DAO listeners are statics: start each test with an empty one. */
	/** A user with a nickname, logged in as the app's session. */
	static Store.User loggedIn() throws Exception {
		Store.User me = server.store().addUser(1);
		me.info.put("nickName", "我");
		switchTo(me);
		return me;
	}

	static void switchTo(Store.User u) {
		// The wait checks the uid and not only that a user is present, so a previous session's
		// user cannot satisfy it when a test switches between users.
		loginAs(u.uid);
		((AichengApp) RuntimeEnvironment.getApplication()).reload();
		waitFor(() -> UserSession.user != null && UserSession.user.uid == u.uid);
	}

	static Store.User member(String nick) throws Exception {
		Store.User u = server.store().addUser(0);
		// Nickname, birthday, height and avatar give the list something to show once the contact's
		// profile has been fetched from the stub server.
		u.info.put("nickName", nick).put("birthday", "1995-01-01").put("height", 165);
		u.avatar = "http://127.0.0.1/a.png";
		return u;
	}

	/** A received mail, stored as the mail poll stores it. */
	static void receive(int from, String text, String date, int read) {
		MailItem m = new MailItem();
		// myId comes from the current session, so the uid must already be set, either by logging
		// in or by assigning UserSession.uid directly as the DAO test does.
		m.myId = UserSession.uid;
		// The message id is drawn from 0 to 99999, so repeated calls produce separate mail rows.
		m.msgId = (int) (Math.random() * 100000);
		m.contactId = from;
		m.content = text;
		m.date = date;
		m.read = read;
		ArrayList<MailItem> list = new ArrayList<MailItem>();
		list.add(m);
		MailDao.insertMails(RuntimeEnvironment.getApplication(), list);
	}

	private static ListView openList() {
		HomeAct home = start(HomeAct.class, new Intent().putExtra("tab_idx", 3));
		// The list is looked up on the HomeAct opened at tab 3; rows are read from its visible
		// children.
		return (ListView) home.findViewById(R.id.home_msg_list_view);
	}

	private static String rowName(ListView list, int i) {
		// i is a child index, not an adapter position: child 0 is the header, so conversations
		// start at child 1.
		return ((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString();
	}

	@Test
	public void daoKeepsUnreadNewestFirstAndStaleProfiles() {
		// Works on the DAOs alone with no screen, so the uid is assigned directly instead of
		// logging in.
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		UserSession.uid = 10300001;
		receive(20001, "old", "2024-01-01 10:00:00", 1);
		receive(20002, "new", "2024-02-01 10:00:00", 0);
		int[] ids = MailDao.getContactIds(ctx, UserSession.uid);
		// Contacts are built from the ids that have mail, and the unread id list marks which of
		// them have new mail.
		ContactDao.syncContacts(ctx, UserSession.uid, ids, MailDao.getUnreadContactIds(ctx, UserSession.uid));
		ArrayList<?> contacts = ContactDao.getContacts(ctx, UserSession.uid);
		// 20002 sorts first because its mail is dated February against January, and it has newMail
		// 1 because its mail was stored with read 0.
		assertEquals(20002, ((Contact) contacts.get(0)).contactId);
		assertEquals(1, ((Contact) contacts.get(0)).newMail);
		assertEquals(0, ((Contact) contacts.get(1)).newMail);
		// Neither contact has had a profile saved yet, so both count as stale.
		assertArrayEquals(new int[] { 20001, 20002 }, ContactDao.getStaleContactIds(ctx, UserSession.uid));

		Contact c = (Contact) contacts.get(0);
		c.nickname = "小红";
		c.refreshTime = CommonUtils.getNow();
		ArrayList<Contact> fetched = new ArrayList<Contact>();
		fetched.add(c);
		ContactDao.saveContacts(ctx, UserSession.uid, fetched);
		// no avatar but fetched just now: not stale for a day
		assertArrayEquals(new int[] { 20001 }, ContactDao.getStaleContactIds(ctx, UserSession.uid));
		// Dating the refresh two days back pushes 20002 past the one-day window, so the stale
		// count is 2 again.
		c.refreshTime = CommonUtils.formatTimestamp(System.currentTimeMillis() - 2 * 86400000L);
		ContactDao.saveContacts(ctx, UserSession.uid, fetched);
		assertEquals(2, ContactDao.getStaleContactIds(ctx, UserSession.uid).length);

		assertTrue(MailDao.hasUnread(ctx, UserSession.uid, 20002));
		// markRead clears the only unread mail, so both the per-contact check and the total unread
		// count drop to zero.
		MailDao.markRead(ctx, UserSession.uid, 20002);
		assertFalse(MailDao.hasUnread(ctx, UserSession.uid, 20002));
		assertEquals(0, MailDao.getUnreadCount(ctx, UserSession.uid));
	}

	@Test
	public void listShowsConversationsNewestFirstAndFetchesProfiles() throws Exception {
		loggedIn();
		Store.User a = member("小红"), b = member("小兰");
		receive(a.uid, "早", "2024-01-01 10:00:00", 1);
		receive(b.uid, "晚", "2024-02-01 10:00:00", 0);
		ListView list = openList();
		// Four children are expected: the header, the two conversations with the newer one first,
		// and the footer, as the view types 1 and 2 below confirm.
		waitFor(() -> list.getChildCount() == 4 && rowName(list, 1).equals("小兰") && rowName(list, 2).equals("小红"));
		assertEquals(1, list.getAdapter().getItemViewType(0));
		assertEquals(2, list.getAdapter().getItemViewType(3));
		View unread = list.getChildAt(1).findViewById(R.id.message_point);
		// Child 1 holds the contact whose mail was stored with read 0, so it shows the new-mail
		// dot; child 2's mail was read.
		assertEquals(R.drawable.contact_new, shadowOf(((android.widget.ImageView) unread).getDrawable()).getCreatedFromResId());
		View read = list.getChildAt(2).findViewById(R.id.message_point);
		assertEquals(R.drawable.contact_none_new, shadowOf(((android.widget.ImageView) read).getDrawable()).getCreatedFromResId());
		// Opening the list fetched the stale profile from the stub server and saved the nickname
		// into ContactDao.
		assertEquals("小兰", ContactDao.getContact(list.getContext(), UserSession.uid, b.uid).nickname);
		// a chat opened from a profile saves the contact, and the list shows it
		BriefEntity brief = new BriefEntity();
		brief.uid = a.uid;
		brief.nickName = "小红红";
		start(ChatAct.class, new Intent().putExtra("user_info", brief));
		// The list refreshes on its own from the contact saved by ChatAct, with no reopening.
		waitFor(() -> rowName(list, 2).equals("小红红"));

		// Child 0 is the header row, and tapping it starts the visitors screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(VisitorAct.class.getName(), nextStarted());
	}

	@Test
	public void tappingARowOpensTheChatAndMarksItRead() throws Exception {
		loggedIn();
		Store.User a = member("小红");
		receive(a.uid, "你好", "2024-01-01 10:00:00", 0);
		ListView list = openList();
		// Three children: the header, the single conversation and the footer.
		waitFor(() -> list.getChildCount() == 3 && rowName(list, 1).equals("小红"));
		swipe(list, 1, 0);
		list.getChildAt(1).findViewById(R.id.swipelist_frontview).performClick();
		// Idling the main looper lets the click handler start the chat and mark the mail read
		// before the intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(a.uid, chat.getIntExtra("uid", 0));
		assertFalse(MailDao.hasUnread(list.getContext(), UserSession.uid, a.uid));
	}

	/** Drags row i's front view by dx (0 = a tap's down/up, which binds the row's click targets). */
	private static void swipe(ListView list, int i, float dx) {
		View row = list.getChildAt(i);
		// The touch starts 20 px in from the list's right edge, halfway down the row.
		float x = list.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Two moves, first to half and then to the full distance, give the list a drag rather than
		// a jump; with dx 0 only down and up are sent.
		if (dx != 0) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Half a second of idle time lets the swipe animation finish before the caller clicks the
		// front or back view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void swipingARowAwayDeletesTheConversation() throws Exception {
		Store.User me = loggedIn();
		Store.User a = member("小红"), b = member("小兰");
		receive(a.uid, "早", "2024-01-01 10:00:00", 1);
		receive(b.uid, "晚", "2024-02-01 10:00:00", 1);
		ListView list = openList();
		waitFor(() -> list.getChildCount() == 4 && rowName(list, 2).equals("小红"));
		// Dragging left by half the list width uncovers the row's back view, whose click deletes
		// the conversation.
		swipe(list, 2, -list.getWidth() / 2f);
		list.getChildAt(2).findViewById(R.id.swipelist_backview).performClick();
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("小兰", rowName(list, 1));
		// Only the swiped contact's mail is deleted; the other conversation keeps its mail.
		assertFalse(MailDao.hasMail(list.getContext(), me.uid, a.uid));
		assertTrue(MailDao.hasMail(list.getContext(), me.uid, b.uid));
	}

	@Test
	public void feedbackIsSentStoredAndEmptyRefused() throws Exception {
		Store.User me = loggedIn();
		FeedbackAct act = start(FeedbackAct.class, new Intent());
		// Input of only spaces counts as empty, so nothing is sent and a toast is shown.
		type(act, R.id.input_content, "  ");
		click(act, R.id.btn_feedback_submit);
		assertEquals("反馈信息不能为空", toast());

		type(act, R.id.input_content, "很好用");
		click(act, R.id.btn_feedback_submit);
		waitFor(act::isFinishing);
		assertEquals("反馈信息已经发送，请耐心等待回复。", toast());
		// The stub server must have recorded a type 1 mail from this user carrying the typed text.
		assertTrue(server.store().mails().stream().anyMatch(m -> m.from == me.uid && m.to == 1000 && m.type == 1 && m.content.equals("很好用")));
		// The sent text is also written to the local mail table under the same recipient id.
		assertEquals("很好用", ((MailItem) MailDao.getMails(act, me.uid, 1000).get(0)).content);
	}

	@Test
	public void reportGoesToServiceAsType3() throws Exception {
		Store.User me = loggedIn();
		Store.User bad = member("骗子");
		FeedbackAct act = start(FeedbackAct.class, new Intent().putExtra("msg_type", 3)
				.putExtra("black_uset_id", bad.uid).putExtra("black_nick_name", "骗子").putExtra("content", "举报"));
		// The content extra fills the input box before the user types anything.
		assertEquals("举报", ((TextView) act.findViewById(R.id.input_content)).getText().toString());
		click(act, R.id.btn_feedback_submit);
		waitFor(act::isFinishing);
		assertTrue(server.store().mails().stream().anyMatch(m -> m.from == me.uid && m.to == 1000 && m.type == 3));
	}

	@Test
	public void notificationSettingsAreSaved() throws Exception {
		loggedIn();
		SettingAct act = start(SettingAct.class, new Intent());
		// Each cell click toggles a setting, and both are asserted off afterwards.
		click(act, R.id.soundCell);
		click(act, R.id.vibrateCell);
		((Spinner) act.findViewById(R.id.interval)).setSelection(4);
		// Idling delivers the spinner's selection callback, which is where the interval is saved.
		shadowOf(Looper.getMainLooper()).idle();
		resetSession();
		PrefSettings p = PrefSettings.getInstance();
		assertFalse(p.notifySound);
		assertFalse(p.notifyVibrate);
		// Spinner index 4 is expected to store 30 minutes, 30 × 60000 = 1,800,000 ms.
		assertEquals(30 * 60000L, p.notifyInterval);
	}

	@Test
	public void clearAllDeletesEveryConversation() throws Exception {
		Store.User me = loggedIn();
		Store.User a = member("小红");
		receive(a.uid, "你好", "2024-01-01 10:00:00", 0);
		SettingAct act = start(SettingAct.class, new Intent());
		click(act, R.id.clearBtn);
		assertEquals("确定要删除所有私信记录吗？", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "私信记录已删除".equals(toast()));
		// Once every conversation is gone, getContactIds returns null rather than an empty array.
		assertNull(MailDao.getContactIds(act, me.uid));
	}
}
