/*
 * Drives the account screens end to end against the ApiServer that AppTestBase starts. Tests
 * register through InitAct, log in through LoginAct and reach AccountAct or UpdatePwdAct, then
 * check both the UI (toasts, dialog messages, text views) and the server's Store. The helpers
 * build the shared steps: register sets the device id before InitAct starts, account seeds a
 * server user with an MD5 password, login fills the LoginAct that the previous click started, and
 * openAccount saves a session and reloads the app before opening AccountAct. Session state lives
 * in UserSession statics, which AppTestBase resets before each test.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.dorrobex.act.AccountAct;
import com.dorrobex.act.ExceptionAct;
import com.dorrobex.act.InitAct;
import com.dorrobex.act.LoginAct;
import com.dorrobex.act.UpdatePwdAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Register, log in, account name and password, switch account, change password, disclaimer, own profile. */
public class AccountTest extends AppTestBase {
	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Clearing the active network is not enough by itself: the broadcast lets any receiver for
	 * CONNECTIVITY_ACTION see the change, and idling the main looper delivers it before the next
	 * step.
	 */
	private static void goOffline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks the agreement (if asked), taps male, confirms, and waits for home or a message. */
	private static InitAct register(String imei, boolean agree) {
		// The device id is set before the activity exists, so whatever InitAct reads during setup
		// or registration already sees it.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		InitAct act = start(InitAct.class, new Intent());
		((CheckBox) act.findViewById(R.id.agree_check)).setChecked(agree);
		click(act, R.id.male_btn);
		// A confirmation dialog is only confirmed when agreeing. Without agreement the test
		// expects a message dialog straight from the click. The wait ends either on success (the
		// activity finishing) or on an error dialog.
		if (agree) {
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> act.isFinishing() || dialogMessage() != null);
		}
		return act;
	}

	private static Store.User account(String name, String password) throws Exception {
		// The argument to addUser is the sex; 1 matches the male registration. The password is
		// stored as CommonUtils.md5 of the plain text, the form that the login and change-password
		// tests compare against.
		Store.User u = server.store().addUser(1);
		u.userName = name;
		u.password = CommonUtils.md5(password);
		return u;
	}

	private static LoginAct login(String name, String password) {
		// follow() opens whatever activity the last click started, so a LoginAct must just have
		// been requested by InitAct's or AccountAct's button.
		LoginAct act = (LoginAct) follow();
		type(act, R.id.account, name);
		type(act, R.id.password, password);
		click(act, R.id.login_btn);
		return act;
	}

	private static AccountAct openAccount(Store.User u) {
		// loginAs saves the session with the user cleared. reload then fetches the profile, and
		// waiting for UserSession.user keeps AccountAct from opening with no profile.
		loginAs(u.uid);
		((AichengApp) app()).reload();
		waitFor(() -> UserSession.user != null);
		return start(AccountAct.class, new Intent());
	}

	@Test
	public void registerOpensHomeAndLoadsOwnProfile() {
		InitAct act = register(null, true);
		assertTrue(act.isFinishing());
		// The uid came from the server, not the -99999999 value that the reset leaves.
		assertTrue(UserSession.uid > 10289842);
		follow();
		waitFor(() -> UserSession.user != null);
		assertEquals(UserSession.uid, UserSession.user.uid);
		assertEquals(1, UserSession.user.sex);
		int uid = UserSession.uid;
		// Overwriting the static uid and reloading it from preferences proves that registration
		// saved the uid, not only the static.
		UserSession.uid = -99999999;
		PrefSettings.getInstance().loadUserInfo();
		assertEquals(uid, UserSession.uid);
	}

	@Test
	public void registerErrorsShowTheirMessages() {
		register(null, false);
		assertTrue(dialogMessage().contains("没有同意"));
		// A malformed device id makes registration fail with the generic retry message.
		register("not-an-imei", true);
		assertEquals("注册失败，请重试。", dialogMessage());
		// Three registrations with the same device id succeed. The fourth is refused with the
		// violation message checked below.
		for (int i = 0; i < 3; i++)
			assertTrue(register("356938035643809", true).isFinishing());
		register("356938035643809", true);
		assertTrue(dialogMessage().contains("涉嫌违规"));
		// Offline, registration shows the network error message.
		goOffline();
		register(null, true);
		assertEquals("网络连接错误，请稍后重试。", dialogMessage());
	}

	@Test
	public void loginReturnsToInitThenHomeWithProfile() throws Exception {
		Store.User u = account("li", "secret");
		InitAct init = start(InitAct.class, new Intent());
		click(init, R.id.login_btn);
		// An empty password is rejected before any request, so the toast is checked at once
		// without waitFor.
		LoginAct act = login("li", "");
		assertEquals("帐号或密码不能为空。", toast());
		type(act, R.id.account, "li");
		type(act, R.id.password, "wrong");
		click(act, R.id.login_btn);
		// A wrong password needs a server round trip, hence the wait.
		waitFor(() -> "登录失败，帐号或密码不正确。".equals(toast()));
		type(act, R.id.password, "secret");
		click(act, R.id.login_btn);
		waitFor(act::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(u.uid, UserSession.uid);
		// Robolectric does not route results between activities. Feeding LoginAct's RESULT_OK into
		// InitAct does what the system would, and InitAct then finishes.
		shadowOf(init).receiveResult(act.getIntent(), Activity.RESULT_OK, null);
		waitFor(init::isFinishing);
		follow();
		waitFor(() -> UserSession.user != null);
		assertEquals("li", UserSession.user.userName);
	}

	@Test
	public void createAccountNameAndPassword() throws Exception {
		// Another account takes "zhao" first, so the first submit hits the duplicate-name dialog;
		// the second name, "wang", is free.
		account("zhao", "x");
		Store.User me = server.store().addUser(0);
		AccountAct act = openAccount(me);
		assertEquals("未创建账号密码", ((TextView) act.findViewById(R.id.account_status)).getText().toString());
		type(act, R.id.account_name, "zhao");
		type(act, R.id.account_password, "pw1");
		click(act, R.id.btn_submit);
		waitFor(() -> "账号已经被注册".equals(dialogMessage()));
		type(act, R.id.account_name, "wang");
		click(act, R.id.btn_submit);
		waitFor(() -> "账号创建成功。".equals(toast()));
		assertEquals("账号：wang", ((TextView) act.findViewById(R.id.account_status)).getText().toString());
		assertEquals("wang", me.userName);
		assertEquals(CommonUtils.md5("pw1"), me.password);
	}

	@Test
	public void switchAccountOpensHome() throws Exception {
		Store.User other = account("qian", "pw2");
		AccountAct act = openAccount(account("sun", "pw3"));
		click(act, R.id.user_switch);
		LoginAct login = login("qian", "pw2");
		waitFor(login::isFinishing);
		// LoginAct's actual result code is handed to AccountAct, which then finishes and starts
		// HomeAct with the other user's session.
		shadowOf(act).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertTrue(act.isFinishing());
		assertEquals("com.dorrobex.act.HomeAct", nextStarted());
		assertEquals(other.uid, UserSession.uid);
	}

	@Test
	public void changePassword() throws Exception {
		Store.User me = account("zhou", "old");
		click(openAccount(me), R.id.change_password);
		UpdatePwdAct act = (UpdatePwdAct) follow();
		// The checks run in order: an empty new password, then a mismatch, both as immediate
		// toasts. Only a matching pair reaches the server.
		click(act, R.id.h_save);
		assertEquals("新密码不能为空", toast());
		type(act, R.id.new_pwd, "new1");
		type(act, R.id.confirm_pwd, "new2");
		click(act, R.id.h_save);
		assertEquals("两次输入的密码不一致，请检查", toast());
		type(act, R.id.confirm_pwd, "new1");
		click(act, R.id.h_save);
		waitFor(act::isFinishing);
		assertEquals("密码修改成功。", toast());
		assertEquals(CommonUtils.md5("new1"), me.password);
	}

	@Test
	public void disclaimerLoadsFromServerAndWarnsOffline() throws Exception {
		click(start(InitAct.class, new Intent()), R.id.exception_txt);
		ExceptionAct act = (ExceptionAct) follow();
		// The disclaimer page is loaded from the configured server, so the URL is compared with
		// server.baseUrl().
		String url = shadowOf((WebView) act.findViewById(R.id.html)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/p/mianze.html", url);
		assertNull(toast());
		click(act, R.id.nav_back);
		assertTrue(act.isFinishing());
		// Offline, ExceptionAct shows the network toast as soon as it starts.
		goOffline();
		start(ExceptionAct.class, new Intent());
		assertEquals("请检查网络连接", toast());
	}
}
