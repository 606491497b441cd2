/*
 * Base for every app test. Each test runs under Robolectric, with one ApiServer per test class
 * whose URL reaches the app through the dorrobex.server system property. Before each test it
 * clears the app's singletons and static listener lists so the test behaves like a fresh install;
 * after each test it waits for the request dispatcher's pool to go idle. The static helpers drive
 * activities the way the system would: start, follow the last started intent, click and type.
 * waitFor pumps the main looper while request threads run, because Robolectric only runs posted
 * work when the looper is idled.
 */
package com.dorrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Runs the app under Robolectric against the server stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() {
		// Port 0 asks for any free port, so the real URL is read back from baseUrl().
		server = ApiServer.start(0);
		// The app is pointed at this server through this property, which is set before any test in
		// the class runs.
		System.setProperty("dorrobex.server", server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Statics outlive Robolectric's per-test application: start each test as a fresh install. */
	@Before
	public void resetSession() throws Exception {
		// The instance field is cleared by reflection so that init below builds a new PrefSettings
		// on this test's application instead of reusing one bound to an earlier application.
		java.lang.reflect.Field f = PrefSettings.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// -99999999 is the value the tests use for "no user". Clearing user as well keeps waits on
		// UserSession.user from passing on a profile left over from an earlier test.
		UserSession.uid = -99999999;
		UserSession.user = null;
		PrefSettings.init(RuntimeEnvironment.getApplication());
		f = com.dorrobex.model.DatabaseHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		// The old database helper is closed before it is dropped, so its connection is not left
		// open across tests.
		if (f.get(null) != null)
			((com.dorrobex.model.DatabaseHelper) f.get(null)).close();
		f.set(null, null);
		// Both DAOs keep their listeners in static lists. Without clearing them, activities from
		// earlier tests would still be notified.
		for (Class<?> dao : new Class<?>[] { com.dorrobex.model.MailDao.class, com.dorrobex.model.ContactDao.class }) {
			f = dao.getDeclaredField("listeners");
			f.setAccessible(true);
			((java.util.List<?>) f.get(null)).clear();
		}
	}

	/** Lets the requests a test started finish, so that none answers into the next test. */
	@After
	public void drainRequests() throws Exception {
		// The dispatcher is looked up by name. If no request was made this test, instance is null
		// and there is nothing to drain.
		Class<?> type = Class.forName("com.dorrobex.request.RequestDispatcher");
		java.lang.reflect.Field f = type.getDeclaredField("instance");
		f.setAccessible(true);
		Object dispatcher = f.get(null);
		if (dispatcher == null)
			return;
		f = type.getDeclaredField("executor");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(dispatcher);
		// Waits at most 10 seconds of real time. The final idle then delivers any results the
		// workers posted to the main thread.
		long end = System.currentTimeMillis() + 10000;
		while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, letting request threads finish meanwhile. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, putting the session's uid and membership in the message. Each
		// round advances 50 ms of looper time, then sleeps 20 ms of real time so worker threads
		// can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; user " + (UserSession.user == null ? null : UserSession.user.uid + "/" + UserSession.user.membership) + " uid " + UserSession.uid);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs anything the last round posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	/** Opens the activity that the last startActivity asked for, as the system would. */
	protected static Activity follow() {
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("no activity started");
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String nextStarted() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static void click(Activity act, int id) {
		View v = act.findViewById(id);
		if (v == null)
			throw new AssertionError("no view " + id);
		// Idling runs what the click posted to the main thread. Results from request threads still
		// need waitFor.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts. A dismissed one gives null, so tests can wait for a
		// new message.
		if (d instanceof AlertDialog && d.isShowing())
			return String.valueOf(shadowOf((AlertDialog) d).getMessage());
		return null;
	}

	protected static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the app's session that of the given uid, as a saved login would. */
	protected static void loginAs(int uid) {
		// user is cleared so that a later reload must fetch the profile again. saveUserInfo writes
		// the uid where loadUserInfo reads it.
		UserSession.uid = uid;
		UserSession.user = null;
		PrefSettings.getInstance().saveUserInfo();
	}
}
