package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Link;
import stubserver.Store.Mail;
import stubserver.Store.User;

/** Stand-in for the app's server: home badges (new followers, visitors), the mail poll, guide images and the daily recommendation. */
final class HomeApi {
	static void register(ApiServer s) {
		s.on("000023", c -> unseen(c.store.follows, c.me().uid));
		s.on("000035", c -> unseen(c.store.visits, c.me().uid));
		s.on("000027", HomeApi::mail);
		s.on("000004", c -> Reply.ok(new JSONObject().put("images", c.store.guideImages)));
		s.on("000036", HomeApi::recommend);
	}

	/** 000036: the daily recommendation, up to 9 users of the other sex, newest first, that the caller has not written to and neither side has blocked. */
	static Reply recommend(Call c) throws JSONException {
		User me = c.me();
		JSONArray items = new JSONArray();
		for (User u : MemberApi.newest(c.store.users.values()))
			if (items.length() < 9 && u.sex != me.sex && !c.store.blocked(me.uid, u.uid) && !c.store.blocked(u.uid, me.uid)
					&& c.store.mails.stream().noneMatch(m -> m.from == me.uid && m.to == u.uid))
				items.put(MemberApi.brief(u));
		return Reply.ok(new JSONObject().put("items", items));
	}

	/** count = distinct users with a follow/visit of uid that uid has not fetched yet (000028 type 2 / 000014). */
	static Reply unseen(List<Link> links, int uid) throws JSONException {
		long n = links.stream().filter(l -> l.to == uid && !l.seen).map(l -> l.from).distinct().count();
		return Reply.ok(new JSONObject().put("count", n));
	}

	/** 000027: mails to the caller with an id above maxMsgIds' maxId for their sender; they are marked delivered. */
	static Reply mail(Call c) throws JSONException {
		User me = c.me();
		Map<Integer, Long> max = new HashMap<>();
		JSONArray pairs = c.body.optJSONArray("maxMsgIds");
		for (int i = 0; pairs != null && i < pairs.length(); i++)
			max.put(pairs.getJSONObject(i).optInt("uid"), pairs.getJSONObject(i).optLong("maxId"));
		boolean member = me.membership == 2 || me.membership2 == 2;
		JSONArray items = new JSONArray();
		for (Mail m : c.store.mails)
			if (m.to == me.uid && !m.deleted && m.id > max.getOrDefault(m.from, 0L)) {
				m.delivered = true;
				boolean lock = m.type == 1 && !member && (m.from < 1000 || m.from > 2000);
				items.put(new JSONObject().put("contactId", m.from).put("id", m.id).put("content", m.content)
						.put("date", Store.format(m.time)).put("type", m.type).put("lock", lock ? 1 : 0));
			}
		return Reply.ok(new JSONObject().put("items", items));
	}
}
