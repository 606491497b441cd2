/*
 * Exercises the membership chooser, the pay-method screen, the three payment screens and the order
 * history against the stub server's Store. Each test makes a fresh member with me() and logs in.
 * Screens opened by clicks are read back from the application's queue of started intents, one per
 * call. PayActivity.answerPaidForTest sets what the external pay screen answers, and the @After
 * hook sets it back to unpaid so a paid answer does not carry into the next test.
 */
package com.dorrobex.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrobex.AppTestBase;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

public class PayTest extends AppTestBase {
	private Store.User me() {
		// addUser(1) yields a member whose membership and membership2 both read 1 before any
		// purchase, as the unpaid tests assert.
		Store.User u = server.store().addUser(1);
		loginAs(u.uid);
		return u;
	}

	private static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static Intent pay(int productId, int amount) {
		return new Intent().putExtra("product_id", productId).putExtra("amount", amount);
	}

	@After
	public void answerUnpaid() {
		PayActivity.answerPaidForTest(false);
	}

	@Test
	public void chooserOpensVipAndMessagePackAndTheyShowStatusFromUserInfo() {
		Store.User u = me();
		u.membership = 2;
		u.deadline = "2031-05-06 12:00:00";
		Activity chooser = start(MembershipSelectAct.class, new Intent());
		// Changes to the store user show only after the screen's background fetch has refilled
		// UserSession.user.
		waitFor(() -> UserSession.user != null && UserSession.user.membership == 2);
		click(chooser, R.id.select_vip);
		Activity vip = follow();
		assertTrue(vip instanceof MembershipAct);
		// Only the date part of the deadline is shown; the time is dropped.
		assertEquals("您好，您的会员有效期至2031-05-06。", text(vip, R.id.expiry));
		click(vip, R.id.buy_200);
		Intent buy = nextIntent();
		assertEquals(PayAct.class.getName(), buy.getComponent().getClassName());
		assertEquals(1103, buy.getIntExtra("product_id", 0));
		assertEquals(200, buy.getIntExtra("amount", 0));
		click(vip, R.id.history_btn);
		assertEquals(2, nextIntent().getIntExtra("service_type", 0));

		click(chooser, R.id.select_msg_pack);
		Activity pack = follow();
		assertTrue(pack instanceof Membership2Act);
		// With nothing bought, the message-pack screen shows its not-bought text, and its 50 price
		// maps to product 1001.
		assertEquals("您好，您当前未购买该服务", text(pack, R.id.expiry));
		click(pack, R.id.buy_50);
		assertEquals(1001, nextIntent().getIntExtra("product_id", 0));
	}

	@Test
	public void payActOpensEachMethodWithProductAndAmount() {
		me();
		Activity payAct = start(PayAct.class, pay(1103, 200));
		assertEquals("会员服务", text(payAct, R.id.titleText));
		assertEquals("365天", text(payAct, R.id.textView_amount));
		assertEquals("200元", text(payAct, R.id.textview_money));
		int[] buttons = {R.id.btn_alipay, R.id.btn_upmppay, R.id.btn_cardpay};
		Class<?>[] screens = {AlipayAct.class, UpmpAct.class, PhoneCardAct.class};
		// Each button forwards the product and the amount unchanged, and nextIntent consumes one
		// started intent per click.
		for (int i = 0; i < 3; i++) {
			click(payAct, buttons[i]);
			Intent next = nextIntent();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(1103, next.getIntExtra("product_id", 0));
			assertEquals(200, next.getIntExtra("amount", 0));
		}
		assertEquals("365天", text(start(UpmpAct.class, pay(1103, 200)), R.id.duration));
	}

	@Test
	public void unpaidAlipayIsReportedAndLeavesMembership() {
		Store.User u = me();
		AlipayAct act = start(AlipayAct.class, pay(1101, 50));
		click(act, R.id.btn_alipay);
		waitFor(() -> "支付未完成".equals(toast()));
		Store.Order order = server.store().order(act.orderId);
		// The failed result is still reported to the server as a string; the order stays unpaid
		// and the membership stays at 1.
		waitFor(() -> order.report != null);
		assertEquals("resultState=6001;success=false;memo=", order.report);
		assertFalse(order.paid);
		assertEquals(1, u.membership);
	}

	/** Runs the UnionPay screen through the plugin stand-in and returns the screen. */
	private UpmpAct upmpRun(int productId) {
		UpmpAct act = start(UpmpAct.class, pay(productId, 100));
		click(act, R.id.alipay);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent plugin = nextIntent();
		// The pay plugin is started with the order id as its tn extra.
		assertEquals(act.orderId, plugin.getStringExtra("tn"));
		ShadowActivity answer = shadowOf(Robolectric.buildActivity(PayActivity.class, plugin).setup().get());
		// The result code and intent that the plugin screen set during setup are fed back as this
		// screen's activity result, and then the report is awaited.
		shadowOf(act).receiveResult(plugin, answer.getResultCode(), answer.getResultIntent());
		waitFor(() -> server.store().order(act.orderId).report != null);
		return act;
	}

	@Test
	public void unpaidUnionPayIsReportedAndLeavesMembership() {
		Store.User u = me();
		UpmpAct act = upmpRun(1002);
		assertEquals("transState=03", server.store().order(act.orderId).report);
		assertEquals("支付未完成", toast());
		// For product 1002 the check is on membership2, which stays at 1.
		assertEquals(1, u.membership2);
	}

	@Test
	public void paidAnswerIsReportedAndShown() {
		me();
		PayActivity.answerPaidForTest(true);
		UpmpAct act = upmpRun(1102);
		assertEquals("transState=00", server.store().order(act.orderId).report);
		assertEquals("支付成功", toast());
	}

	@Test
	public void phoneCardChecksLengthsAndShowsTheRefusal() {
		me();
		Activity act = start(PhoneCardAct.class, pay(1001, 50));
		// Checks run in order: card type first, then empty fields, then the lengths of the number
		// and the password.
		click(act, R.id.submitBtn);
		assertEquals("请选择充值卡类型", toast());
		((RadioButton) act.findViewById(R.id.radio_unicom)).setChecked(true);
		click(act, R.id.submitBtn);
		assertEquals("请输入充值卡卡号和密码", toast());
		type(act, R.id.editText_cardno, "12345678901234567");
		type(act, R.id.editText_cardpwd, "123456789012345678");
		click(act, R.id.submitBtn);
		// Lengths 17 and 18 with radio_unicom checked are refused as another card type, and 15 and
		// 19 with radio_dianxin are refused as a radio_unicom card.
		assertEquals("该卡为神州行充值卡，请选择神州行充值卡", toast());
		type(act, R.id.editText_cardno, "123456789012345");
		type(act, R.id.editText_cardpwd, "1234567890123456789");
		((RadioButton) act.findViewById(R.id.radio_dianxin)).setChecked(true);
		click(act, R.id.submitBtn);
		assertEquals("该卡为联通充值卡，请选择联通充值卡", toast());
		type(act, R.id.editText_cardno, "1234");
		click(act, R.id.submitBtn);
		assertEquals("充值卡卡号或密码长度不正确", toast());
		type(act, R.id.editText_cardno, "1234567890");
		type(act, R.id.editText_cardpwd, "12345678");
		View submit = act.findViewById(R.id.submitBtn);
		click(act, R.id.submitBtn);
		waitFor(() -> dialogMessage() != null);
		// Lengths 10 and 8 pass the local checks. The server's refusal comes back as a dialog, and
		// submit is enabled again for a retry.
		assertEquals("充值卡支付未成功，请检查卡号和密码后重试", dialogMessage());
		assertTrue(submit.isEnabled());
	}

	@Test
	public void historyIsEmptyUntilAnOrderIsPaid() {
		me();
		PayHistoryAct history = start(PayHistoryAct.class, new Intent().putExtra("service_type", 1));
		waitFor(() -> history.items != null);
		assertEquals(0, history.historyList.getCount());
		assertEquals(View.VISIBLE, history.findViewById(R.id.emptyText).getVisibility());
		UpmpAct upmp = start(UpmpAct.class, pay(1001, 50));
		click(upmp, R.id.alipay);
		// The pay click creates the order on the server, and markPaid then makes it count in the
		// history, which confirmBtn reloads.
		waitFor(() -> upmp.orderId != null);
		server.store().markPaid(upmp.orderId);
		click(history, R.id.confirmBtn);
		waitFor(() -> history.items.size() == 1);
		View row = history.historyList.getAdapter().getView(0, null, history.historyList);
		// Product 1001 is listed under service type 1 as one text line ending in its price.
		assertEquals("私信包30天  50元", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.GONE, history.findViewById(R.id.emptyText).getVisibility());
	}
}
