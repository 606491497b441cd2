package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Link;
import stubserver.Store.User;

/** Stand-in for the app's server: search, follows, visitors, blacklist (shields) and the match list. */
public final class MemberApi {
	static final int FREE_FOLLOWS = 10;

	/** Set-up for tests: from follows to. */
	public static void follow(Store s, int from, int to) {
		synchronized (s) {
			s.follows.add(new Link(from, to));
		}
	}

	public static boolean follows(Store s, int from, int to) {
		synchronized (s) {
			return s.follows.stream().anyMatch(l -> l.from == from && l.to == to);
		}
	}

	static void register(ApiServer s) {
		s.on("000009", MemberApi::search);
		s.on("000005", MemberApi::follow);
		s.on("000028", MemberApi::follows);
		s.on("000014", MemberApi::visitors);
		s.on("000019", c -> {
			c.store.blocks(c.me().uid).add(c.body.optInt("shieldUserId"));
			return Reply.ok();
		});
		s.on("000034", c -> {
			c.store.blocks(c.me().uid).remove(c.body.optInt("shieldUserId"));
			return Reply.ok();
		});
		s.on("000020", c -> Reply.ok(new JSONObject().put("blockState", c.store.blocked(c.me().uid, c.body.optInt("uid")) ? 1 : 0)));
		s.on("000021", MemberApi::matchList);
	}

	/** uid, nickName, avatar, age, height, province, city, membership, membership2, photocount (absent values left out). */
	static JSONObject brief(User u) throws JSONException {
		return new JSONObject().put("uid", u.uid).put("nickName", u.info.opt("nickName")).put("avatar", u.avatar).put("age", u.age())
				.put("height", u.info.opt("height")).put("province", u.info.opt("province")).put("city", u.info.opt("city"))
				.put("membership", u.membership).put("membership2", u.membership2).put("photocount", u.photos.size());
	}

	static <T> List<T> newest(Iterable<T> items) {
		List<T> list = new ArrayList<>();
		items.forEach(list::add);
		Collections.reverse(list);
		return list;
	}

	/** Region (0 = any), age and height ranges (unknown values pass), education and income at least, married equal (0 = any). */
	static boolean matches(User u, JSONObject f, String regionKey) {
		Integer age = u.age();
		int h = u.info.optInt("height");
		return (f.optInt(regionKey) == 0 || f.optInt(regionKey) == u.info.optInt("province"))
				&& (age == null || age >= f.optInt("ageFrom", 0) && age <= f.optInt("ageTo", 999))
				&& (h == 0 || h >= f.optInt("heightFrom", 0) && h <= f.optInt("heightTo", 999))
				&& (f.optInt("education") == 0 || u.info.optInt("education") >= f.optInt("education"))
				&& (f.optInt("income") == 0 || u.info.optInt("income") >= f.optInt("income"))
				&& (f.optInt("married") == 0 || u.info.optInt("married") == f.optInt("married"));
	}

	/** 000009: users of the other sex, newest first; no = uid, the next page starts below noFrom (0 = first page). */
	static Reply search(Call c) throws JSONException {
		User me = c.me();
		int from = c.body.optInt("noFrom"), count = c.body.optInt("count", 20);
		JSONArray items = new JSONArray();
		for (User u : newest(c.store.users.values()))
			if (items.length() < count && u.sex != me.sex && (from <= 0 || u.uid < from) && matches(u, c.body, "province"))
				items.put(brief(u).put("no", u.uid).put("feeling", u.feeling)
						.put("education", u.info.opt("education")));
		return Reply.ok(new JSONObject().put("items", items));
	}

	/** 000005: type 1 follow (1 = a non-VIP already follows FREE_FOLLOWS users), 2 unfollow. */
	static Reply follow(Call c) throws JSONException {
		User me = c.me();
		int to = c.body.optInt("uid");
		Link link = null;
		for (Link l : c.store.follows)
			if (l.from == me.uid && l.to == to)
				link = l;
		if (c.body.optInt("type") == 2)
			c.store.follows.remove(link);
		else if (link == null) {
			if (!me.vip() && c.store.follows.stream().filter(l -> l.from == me.uid).count() >= FREE_FOLLOWS)
				return Reply.state(1);
			c.store.follows.add(new Link(me.uid, to));
		}
		return Reply.ok();
	}

	/** 000028: type 1 = users I follow, 2 = users following me (marks them seen for 000023), 3 = users I blocked. */
	static Reply follows(Call c) throws JSONException {
		int me = c.me().uid;
		boolean mine = c.body.optInt("type", 1) == 1;
		JSONArray items = new JSONArray();
		if (c.body.optInt("type") == 3) {
			for (int uid : newest(c.store.blocks(me)))
				if (c.store.user(uid) != null)
					items.put(brief(c.store.user(uid)));
			return Reply.ok(new JSONObject().put("items", items));
		}
		for (Link l : newest(c.store.follows))
			if ((mine ? l.from : l.to) == me) {
				if (!mine)
					l.seen = true;
				User u = c.store.user(mine ? l.to : l.from);
				if (u != null)
					items.put(brief(u));
			}
		return Reply.ok(new JSONObject().put("items", items));
	}

	/** 000014: my visitors, newest visit first, one entry each (marks them seen for 000035). */
	static Reply visitors(Call c) throws JSONException {
		int me = c.me().uid;
		Set<Integer> listed = new HashSet<>();
		JSONArray items = new JSONArray();
		for (Link v : newest(c.store.visits))
			if (v.to == me) {
				v.seen = true;
				User u = c.store.user(v.from);
				if (u != null && listed.add(v.from))
					items.put(brief(u).put("visittime", Store.format(v.time)));
			}
		return Reply.ok(new JSONObject().put("visitors", items));
	}

	/** 000021: up to 10 users matching my terms (000002), newest first, below uid (the one shown now; 0 = from the top). */
	static Reply matchList(Call c) throws JSONException {
		User me = c.me();
		int below = c.body.optInt("uid");
		JSONArray items = new JSONArray();
		for (User u : newest(c.store.users.values()))
			if (items.length() < 10 && u != me && (below <= 0 || u.uid < below) && matches(u, me.terms, "location"))
				items.put(brief(u).put("no", u.uid));
		return Reply.ok(new JSONObject().put("items", items));
	}
}
