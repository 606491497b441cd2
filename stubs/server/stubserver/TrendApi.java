package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Trend;
import stubserver.Store.User;

/** Stand-in for the app's server: trends (posted through /upload type=trend), likes and counts. */
public final class TrendApi {
	static void register(ApiServer s) {
		s.on("000037", c -> page(c, 0));
		s.on("000038", c -> page(c, c.body.optInt("uid")));
		s.on("000039", TrendApi::like);
		s.on("000040", c -> Reply.ok(new JSONObject().put("count",
				c.store.trends.stream().filter(t -> t.userId == c.body.optInt("userId")).count())));
	}

	/** Adds a trend by uid (as a post through /upload would; photo may be null) and returns it; for tests. */
	public static Trend add(Store store, int uid, String msg, String photo) {
		synchronized (store) {
			Trend t = new Trend(store.nextId(), uid, msg, photo, photo);
			store.trends.add(t);
			return t;
		}
	}

	/** The trends of uid, oldest first; for tests. */
	public static java.util.List<Trend> of(Store store, int uid) {
		synchronized (store) {
			java.util.List<Trend> list = new java.util.ArrayList<>();
			for (Trend t : store.trends)
				if (t.userId == uid)
					list.add(t);
			return list;
		}
	}

	/** Newest first, page from 1, pageSize items; uid 0 = everyone's trends. */
	static Reply page(Call c, int uid) throws JSONException {
		int size = c.body.optInt("pageSize", 15), skip = (c.body.optInt("page", 1) - 1) * size;
		JSONArray items = new JSONArray();
		for (Trend t : MemberApi.newest(c.store.trends))
			if ((uid == 0 || t.userId == uid) && skip-- <= 0 && items.length() < size) {
				User u = c.store.user(t.userId);
				JSONObject o = u == null ? new JSONObject() : MemberApi.brief(u);
				items.put(o.put("id", t.id).put("userId", t.userId).put("msg", t.msg).put("photo", t.photo).put("thumbnail", t.thumbnail)
						.put("time", Store.format(t.time)).put("likeCount", t.likes.size()).put("status", t.status));
			}
		return Reply.ok(new JSONObject().put("items", items));
	}

	/** 000039: one like per user; 1 = no such trend or already liked. */
	static Reply like(Call c) {
		int me = c.me().uid;
		for (Trend t : c.store.trends)
			if (t.id == c.body.optInt("userTrendId"))
				return t.likes.add(me) ? Reply.ok() : Reply.state(1);
		return Reply.state(1);
	}
}
