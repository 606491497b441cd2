/*
 * Exercises ChatAct between the logged-in user and a second member set up through MessagesTest
 * helpers, checking the list's MailItem rows, MailDao and the server's store. open() starts a chat
 * from a BriefEntity, while other tests open one by the "uid" extra. A MailItem's visible field is
 * read as the send state: tests wait for 1 after a send completes and see 3 when the send is
 * refused. poll runs MailSvc directly to fetch mail the other side sent, and MessagesTest.switchTo
 * swaps the session between the two users.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.act.ChatAct;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.Store;

/** Chat: history, sending with the server's states 0-3, mail arriving while open, the profile button, links. */
public class ChatTest extends AppTestBase {
	/**
	 * Both users are created afresh for each test by users().
	 */
	private Store.User me, other;

	@Before
	public void users() throws Exception {
		me = MessagesTest.loggedIn();
		other = MessagesTest.member("小红");
	}

	private ChatAct open() {
		BriefEntity b = new BriefEntity();
		b.uid = other.uid;
		b.nickName = "小红";
		return start(ChatAct.class, new Intent().putExtra("user_info", b));
	}

	private static ListView list(ChatAct act) {
		return (ListView) act.findViewById(R.id.list_message);
	}

	private static MailItem last(ChatAct act) {
		ListView l = list(act);
		// The newest message is the last adapter item, so the list must not be empty.
		return (MailItem) l.getAdapter().getItem(l.getAdapter().getCount() - 1);
	}

	private static void send(ChatAct act, String text) {
		type(act, R.id.input_message, text);
		click(act, R.id.btn_send);
	}

	@Test
	public void sentMessageIsStoredAndShown() {
		ChatAct act = open();
		assertEquals("小红", ((TextView) act.findViewById(R.id.txt_title)).getText().toString());
		// a second message sent before the first is answered leaves the first one going out too
		synchronized (server.store()) {
			send(act, "你好");
			send(act, "在吗");
		}
		waitFor(() -> MailDao.getMails(act, me.uid, other.uid).size() == 2);
		waitFor(() -> list(act).getAdapter().getCount() == 2 && ((MailItem) list(act).getAdapter().getItem(0)).visible == 1
				&& last(act).visible == 1);
		assertTrue(server.store().mails().stream().anyMatch(m -> m.from == me.uid && m.to == other.uid && m.content.equals("你好")));
	}

	@Test
	public void longHistoryOpensAtTheNewestMessage() {
		ArrayList<MailItem> mails = new ArrayList<MailItem>();
		// 600 mails with msgId 1 to 600 go straight into the database. The chat must open scrolled
		// to position 599, the last one.
		for (int i = 0; i < 600; i++) {
			MailItem m = new MailItem();
			m.myId = me.uid;
			m.msgId = i + 1;
			m.contactId = other.uid;
			m.content = "消息" + i;
			m.date = "2024-01-01 10:00:00";
			mails.add(m);
		}
		MailDao.insertMails(RuntimeEnvironment.getApplication(), mails);
		ChatAct act = open();
		waitFor(() -> list(act).getLastVisiblePosition() == 599);
	}

	/** Polls the mail as the alarm's MailSvc run does, until the chat with uid holds n mails. */
	private static void poll(int uid, int n) {
		// Flags 0 and startId 1.
		Robolectric.buildService(MailSvc.class).create().startCommand(0, 1);
		waitFor(() -> MailDao.getMails(RuntimeEnvironment.getApplication(), UserSession.uid, uid).size() == n);
	}

	@Test
	public void twoMembersExchangeMessages() throws Exception {
		// Both are made members (2), so neither side meets the non-member refusals tested below.
		me.membership = 2;
		other.membership = 2;
		ChatAct first = open();
		send(first, "你好");
		waitFor(() -> MailDao.getMails(first, me.uid, other.uid).size() == 1);

		MessagesTest.switchTo(other);
		// After switching to the other user, one poll must bring the first message into that
		// user's chat with me.
		poll(me.uid, 1);
		ChatAct reply = start(ChatAct.class, new Intent().putExtra("uid", me.uid));
		assertEquals("你好", last(reply).content);
		send(reply, "你好呀");
		// The reply joins the received message, so that side holds 2 mails.
		waitFor(() -> MailDao.getMails(reply, other.uid, me.uid).size() == 2);

		MessagesTest.switchTo(me);
		poll(other.uid, 2);
		ChatAct chat = start(ChatAct.class, new Intent().putExtra("uid", other.uid));
		assertEquals(2, list(chat).getAdapter().getCount());
		assertEquals("你好呀", last(chat).content);
		// sender 0 marks the message as received, the reply from the other user.
		assertEquals(0, last(chat).sender);
	}

	@Test
	public void dailyQuotaUsedShowsTheLimitDialog() {
		ChatAct act = open();
		// Each of five sends waits until it is stored. The sixth is refused with the free-message
		// dialog, marked visible 3 and not stored, so the stored count stays 5.
		for (int i = 0; i < 5; i++) {
			int n = i + 1;
			send(act, "消息" + n);
			waitFor(() -> MailDao.getMails(act, me.uid, other.uid).size() == n);
		}
		send(act, "第六条");
		waitFor(() -> dialogMessage() != null && dialogMessage().contains("免费私信") && last(act).visible == 3);
		assertEquals(5, MailDao.getMails(act, me.uid, other.uid).size());
	}

	@Test
	public void contactDetailsAndBlockingAreRefused() {
		ChatAct act = open();
		// A message with a contact number is refused at once, without a wait: the dialog shows and
		// the upgrade button appears.
		send(act, "我的QQ 12345678");
		assertEquals("会员才能发送联系方式或其他特殊信息。", dialogMessage());
		assertEquals(View.VISIBLE, act.findViewById(R.id.btn_upgrade_vip).getVisibility());

		ChatAct act2 = open();
		send(act2, "周末见 @公园");
		waitFor(() -> dialogMessage() != null && dialogMessage().contains("违规"));
		// Putting me on the other user's block list in the server's store makes the next send fail
		// with the block dialog. The refused message shows visible 3 and is not stored.
		server.store().blocks(other.uid).add(me.uid);
		send(act2, "在吗");
		waitFor(() -> dialogMessage() != null && dialogMessage().contains("拉黑"));
		assertEquals(3, last(act2).visible);
		assertTrue(MailDao.getMails(act2, me.uid, other.uid).isEmpty());
	}

	@Test
	public void mailArrivingWhileOpenAppearsAndLinksOpen() {
		NotificationManager nm = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification already posted for this contact must be gone once the chat opens.
		nm.notify(other.uid, new Notification());
		ChatAct act = open();
		assertNull(shadowOf(nm).getNotification(other.uid));
		// Mail arriving while the chat is open updates the list without reopening it.
		MessagesTest.receive(other.uid, "你在哪里", "2024-01-01 10:00:00", 0);
		waitFor(() -> list(act).getAdapter().getCount() == 1);
		assertEquals("你在哪里", last(act).content);

		click(act, R.id.btn_title_option);
		assertEquals(OtherInfoAct.class.getName(), nextStarted());
	}

	@Test
	public void systemMessageLinkBecomesASpan() {
		MailItem m = new MailItem();
		m.myId = me.uid;
		m.contactId = 1000;
		m.type = 4;
		m.content = "活动详情请看[www.site.example/a]";
		m.date = "2024-01-01 10:00:00";
		ArrayList<MailItem> l = new ArrayList<MailItem>();
		l.add(m);
		MailDao.insertMails(org.robolectric.RuntimeEnvironment.getApplication(), l);
		Contact c = new Contact();
		c.myId = me.uid;
		c.contactId = 1000;
		// A contact row for 1000 is saved too, and the chat is opened by uid.
		ContactDao.saveContact(org.robolectric.RuntimeEnvironment.getApplication(), me.uid, 1000, c);
		ChatAct act = start(ChatAct.class, new Intent().putExtra("uid", 1000));
		waitFor(() -> list(act).getChildCount() == 1);
		TextView text = (TextView) list(act).getChildAt(0).findViewById(R.id.messageText);
		assertEquals("活动详情请看http://www.site.example/a", text.getText().toString());
		Spanned s = (Spanned) text.getText();
		assertEquals(1, s.getSpans(0, s.length(), ClickableSpan.class).length);
	}
}
