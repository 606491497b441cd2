/*
 * Follows one mail from the server to the home badge. She sends it with a raw /api call, and
 * HomeAct opens and schedules an alarm. The test fires the alarm's saved intent into
 * TimeoutReceiver, which starts MailSvc, and then runs MailSvc by hand to fetch the mail. The
 * result is checked in four places: the notification keyed by her uid, the unread count in
 * MailDao, the contact row's nickname, and the mail tab's badge.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrobex.act.HomeAct;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.MailDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.Store;

/** Mail another user sends arrives through the alarm, TimeoutReceiver and MailSvc: stored, notified, counted on the badge. */
public class MailSvcTest extends AppTestBase {
	@Test
	public void anotherUsersMailArrivesNotifiesAndCounts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Store.User me = server.store().addUser(1), she = server.store().addUser(0);
		she.info.put("nickName", "小红");
		assertEquals(200, HomeTest.call(she.uid, "000008", new JSONObject().put("uid", me.uid).put("content", "你好呀").put("type", 1)));
		HomeAct home = HomeTest.home(me, false, 0);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The next alarm scheduled once HomeAct is open carries REFRESH_MAIL.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("dorrobex.action.REFRESH_MAIL", fired.getAction());
		new TimeoutReceiver().onReceive(app, fired);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MailSvc.class.getName(), service.getComponent().getClassName());
		// An alarm is still scheduled after the receiver runs, so polling goes on.
		assertNotNull(alarms.peekNextScheduledAlarm());

		Robolectric.buildService(MailSvc.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(she.uid) != null);
		Notification n = shadowOf(nm).getNotification(she.uid);
		assertEquals("小红 给你发了一条私信", n.tickerText.toString());
		// The notification opens home on tab 3, the mail tab.
		assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("tab_idx", -1));
		assertEquals(1, MailDao.getUnreadCount(app, me.uid));
		assertEquals("小红", ContactDao.getContact(app, me.uid, she.uid).nickname);
		waitFor(() -> HomeTest.badge(home, "tab_mail").getVisibility() == View.VISIBLE);
		assertEquals("1", HomeTest.badge(home, "tab_mail").getText().toString());
	}
}
