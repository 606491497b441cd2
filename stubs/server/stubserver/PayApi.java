package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Order;
import stubserver.Store.User;

/** Stand-in for the app's server: Alipay and UPMP orders and reports, phone-card pay (refused), pay history. Nothing here pays an order. */
final class PayApi {
	static void register(ApiServer s) {
		s.on("000030", c -> {
			Order o = newOrder(c, "alipay");
			return o == null ? Reply.state(1) : Reply.ok(new JSONObject().put("no", o.no).put("transData", "out_trade_no=\"" + o.no
					+ "\"&subject=\"" + subject(o.productId) + "\"&total_fee=\"" + o.amount + ".00\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\""));
		});
		s.on("000017", c -> {
			Order o = newOrder(c, "upmp");
			return o == null ? Reply.state(1) : Reply.ok(new JSONObject().put("tn", o.no));
		});
		s.on("000011", c -> report(c, c.body.optString("no"), "resultState=" + c.body.optString("resultState")
				+ ";success=" + c.body.optString("success") + ";memo=" + c.body.optString("memo")));
		s.on("000010", c -> report(c, c.body.optString("tn"), "transState=" + c.body.optString("transState")));
		s.on("000012", c -> Reply.state(1));
		s.on("000022", PayApi::history);
	}

	/** Products 1001-1003 (message pack, service type 1) and 1101-1103 (membership, service type 2): 30/100/365 days for 50/100/200 yuan. */
	static int price(int productId) {
		int term = productId % 100;
		return (productId / 100 == 10 || productId / 100 == 11) && term >= 1 && term <= 3 ? new int[] {50, 100, 200}[term - 1] : 0;
	}

	static String subject(int productId) {
		return (productId / 100 == 10 ? "私信包" : "会员服务") + new int[] {30, 100, 365}[productId % 100 - 1] + "天";
	}

	static Order newOrder(Call c, String payType) {
		User me = c.me();
		int productId = c.body.optInt("productId");
		if (price(productId) == 0)
			return null;
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", c.store.nextId());
		Order o = new Order(no, payType, me.uid, productId, price(productId));
		c.store.orders.put(no, o);
		return o;
	}

	/** Records the client's report on its own order; 1 = no such order. */
	static Reply report(Call c, String no, String report) {
		Order o = c.store.orders.get(no);
		if (o == null || o.uid != c.me().uid)
			return Reply.state(1);
		o.report = report;
		return Reply.ok();
	}

	/** 000022: the caller's paid orders of serviceType (1 = message pack, 2 = membership), newest first. */
	static Reply history(Call c) throws JSONException {
		int me = c.me().uid, type = c.body.optInt("serviceType", 1);
		JSONArray items = new JSONArray();
		for (Order o : MemberApi.newest(c.store.orders.values()))
			if (o.uid == me && o.paid && (o.productId / 100 == 10 ? 1 : 2) == type)
				items.put(new JSONObject().put("no", o.no).put("productId", o.productId).put("amount", o.amount)
						.put("payType", o.payType).put("time", Store.format(o.paidTime)));
		return Reply.ok(new JSONObject().put("items", items));
	}
}
