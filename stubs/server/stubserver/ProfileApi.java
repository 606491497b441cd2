package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Photo;
import stubserver.Store.User;

/** Stand-in for the app's server: search terms, feeling (mood line) and photo list / delete. */
public final class ProfileApi {
	static final long FEELING_INTERVAL = 12 * 3600 * 1000L;

	static void register(ApiServer s) {
		s.on("000002", c -> {
			c.me().terms = new JSONObject(c.body.toString());
			return Reply.ok();
		});
		s.on("000007", c -> {
			User u = c.store.user(c.body.optInt("uid", c.uid));
			return u == null ? Reply.state(1) : Reply.ok(new JSONObject(u.terms.toString()));
		});
		s.on("000006", ProfileApi::setFeeling);
		s.on("000029", ProfileApi::getFeeling);
		s.on("000018", ProfileApi::photos);
		s.on("000031", c -> c.me().photos.removeIf(p -> p.id == c.body.optInt("id")) ? Reply.ok() : Reply.state(1));
	}

	/** Adds a photo to u's album with the given status (as an upload through /upload would) and returns it; for tests. */
	public static Photo addPhoto(ApiServer server, User u, int status) {
		Store store = server.store();
		synchronized (store) {
			int id = store.nextId();
			Photo p = new Photo(id, server.baseUrl() + "/files/" + id + ".jpg", server.baseUrl() + "/files/" + id + "_t.jpg");
			p.status = status;
			u.photos.add(p);
			return p;
		}
	}

	/** 000006: 1 = changed less than 12 hours ago, 2 = contact details, 0 = saved. */
	static Reply setFeeling(Call c) {
		User me = c.me();
		String feeling = c.body.optString("feeling");
		long now = System.currentTimeMillis();
		if (me.feelingTime > 0 && now - me.feelingTime < FEELING_INTERVAL)
			return Reply.state(1);
		if (MailApi.hasContact(feeling))
			return Reply.state(2);
		me.feeling = feeling;
		me.feelingTime = now;
		return Reply.ok();
	}

	/** 000029: state 1 = no feeling; else body feeling and state (2 = locked for 12 hours after a change, 1 = editable). */
	static Reply getFeeling(Call c) throws JSONException {
		User me = c.me();
		if (me.feeling == null || me.feeling.isEmpty())
			return Reply.state(1);
		boolean locked = System.currentTimeMillis() - me.feelingTime < FEELING_INTERVAL;
		return Reply.ok(new JSONObject().put("feeling", me.feeling).put("state", locked ? 2 : 1));
	}

	/** 000018: photos of uid (default: the caller); other users' rejected photos (status 3) are left out. */
	static Reply photos(Call c) throws JSONException {
		User u = c.store.user(c.body.optInt("uid", c.uid));
		if (u == null)
			return Reply.state(1);
		JSONArray items = new JSONArray();
		for (Photo p : u.photos)
			if (u.uid == c.uid || p.status != 3)
				items.put(new JSONObject().put("id", p.id).put("url", p.url).put("thumbUrl", p.thumb).put("status", p.status));
		return Reply.ok(new JSONObject().put("photos", items));
	}
}
