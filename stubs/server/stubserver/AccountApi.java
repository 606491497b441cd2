package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.User;

/** Stand-in for the app's server: register (uid -1 for a bad sex or imei, -2 past the accounts per device), login, SetMyInfo / SetLoginTime (000003), user info and user info lists. */
final class AccountApi {
	/** Profile keys SetMyInfo sends and stores as sent (besides userName, password, sex). */
	static final String[] INFO = {"nickName", "birthday", "height", "education", "province", "city", "weight", "bloodType",
			"income", "job", "house", "child", "married", "interest", "style", "charmParts", "phone", "farLove", "loverType",
			"cohabit", "preSex", "liveWithParent", "smoke", "drink", "regTime", "lastLogin", "ip"};

	static void register(ApiServer s) {
		s.on("000001", AccountApi::signUp);
		s.on("000013", AccountApi::login);
		s.on("000003", c -> c.apiLevel == 1 ? loginTime(c) : setMyInfo(c));
		s.on("000015", AccountApi::userInfo);
		s.on("000016", AccountApi::userInfoList);
	}

	/** Accounts one device (imei) may register; the next one is refused as suspect (uid -2). */
	static final int ACCOUNTS_PER_DEVICE = 3;

	static Reply signUp(Call c) throws JSONException {
		int sex = c.body.optInt("sex", -1);
		String imei = c.body.optString("imei", null);
		if (sex != 0 && sex != 1 || imei != null && !imei.matches("[0-9A-Fa-f]{14,16}"))
			return Reply.ok(new JSONObject().put("uid", -1));
		int accounts = 0;
		for (User o : c.store.users.values())
			if (imei != null && imei.equals(o.info.optString("imei", null)))
				accounts++;
		if (accounts >= ACCOUNTS_PER_DEVICE)
			return Reply.ok(new JSONObject().put("uid", -2));
		User u = c.store.addUser(sex);
		u.info.put("imei", imei);
		if (c.body.has("birthday"))
			u.info.put("birthday", c.body.getString("birthday"));
		return Reply.ok(new JSONObject().put("uid", u.uid).put("province", u.info.optInt("province")));
	}

	static Reply login(Call c) throws JSONException {
		User u = c.store.userByName(c.body.optString("userName", null));
		if (u == null || u.password == null || !u.password.equalsIgnoreCase(c.body.optString("password")))
			return Reply.http(403);
		return Reply.ok(new JSONObject().put("uid", u.uid));
	}

	static Reply loginTime(Call c) throws JSONException {
		User me = c.me();
		if (c.body.has("lastLogin"))
			me.info.put("lastLogin", c.body.getString("lastLogin"));
		return Reply.ok();
	}

	static Reply setMyInfo(Call c) throws JSONException {
		User me = c.me();
		String name = c.body.optString("userName", null), nick = c.body.optString("nickName", null);
		for (User o : c.store.users.values())
			if (o != me && name != null && name.equals(o.userName))
				return Reply.state(1);
		if (nick != null && MailApi.hasContact(nick))
			return Reply.state(3);
		for (User o : c.store.users.values())
			if (o != me && nick != null && nick.equals(o.info.optString("nickName", null)))
				return Reply.state(2);
		if (name != null)
			me.userName = name;
		if (c.body.has("password"))
			me.password = c.body.getString("password");
		if (c.body.has("sex"))
			me.sex = c.body.getInt("sex");
		for (String k : INFO)
			if (c.body.has(k))
				me.info.put(k, c.body.get(k));
		return Reply.ok();
	}

	/** 000015: one user's profile (F2) at the body root; viewing another user records a visit. */
	static Reply userInfo(Call c) throws JSONException {
		int uid = c.body.optInt("uid", c.uid);
		User u = c.store.user(uid);
		if (u == null)
			return Reply.state(1);
		if (uid != c.uid && c.store.user(c.uid) != null)
			c.store.visits.add(new Store.Link(c.uid, uid));
		JSONObject o = fields(u, false).put("newAvatar", u.newAvatar).put("deadline", u.deadline).put("deadline2", u.deadline2);
		if (uid == c.uid)
			o.put("userName", u.userName);
		return Reply.ok(o);
	}

	/** 000016: items keyed by userId (F3); unknown uids are left out. */
	static Reply userInfoList(Call c) throws JSONException {
		JSONArray ids = c.body.optJSONArray("uidList"), items = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			User u = c.store.user(ids.optInt(i));
			if (u != null)
				items.put(fields(u, true).put("userId", u.uid));
		}
		return Reply.ok(new JSONObject().put("items", items));
	}

	static JSONObject fields(User u, boolean list) throws JSONException {
		JSONObject o = new JSONObject().put("sex", u.sex).put("avatar", u.avatar).put("feeling", u.feeling)
				.put("membership", u.membership).put("membership2", u.membership2);
		for (String k : INFO)
			if (!k.equals("ip") && !(list && k.equals("regTime")))
				o.put(k, u.info.opt(k));
		return o;
	}
}
