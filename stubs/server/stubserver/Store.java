package stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the app's server: its in-memory store. ApiServer runs every call under this object's lock. */
public final class Store {
	public static final class User {
		public final int uid;
		public int sex;
		public String userName, password, avatar, newAvatar, feeling, deadline, deadline2;
		public long feelingTime;
		/** Wire values: 2 = member, 1 = not. */
		public int membership = 1, membership2 = 1;
		/** Profile fields as SetMyInfo (000003) sends them, wire values (nickName, birthday, height, province, ...). */
		public final JSONObject info = new JSONObject();
		public JSONObject terms = new JSONObject();
		public final List<Photo> photos = new ArrayList<>();

		User(int uid, int sex) {
			this.uid = uid;
			this.sex = sex;
		}

		public Integer age() {
			try {
				return Period.between(LocalDate.parse(info.getString("birthday")), LocalDate.now()).getYears();
			} catch (Exception e) {
				return null;
			}
		}

		public boolean vip() {
			return membership == 2;
		}
	}

	public static final class Photo {
		public final int id;
		public final String url, thumb;
		public int status = 1;

		Photo(int id, String url, String thumb) {
			this.id = id;
			this.url = url;
			this.thumb = thumb;
		}
	}

	public static final class Mail {
		public final int id, from, to, type;
		public final String content;
		public final long time = System.currentTimeMillis();
		public boolean delivered, deleted;

		Mail(int id, int from, int to, int type, String content) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.type = type;
			this.content = content;
		}
	}

	/** A follow or a visit of from to to; seen once to has fetched it. */
	public static final class Link {
		public final int from, to;
		public final long time = System.currentTimeMillis();
		public boolean seen;

		Link(int from, int to) {
			this.from = from;
			this.to = to;
		}
	}

	public static final class Trend {
		public final int id, userId;
		public final String msg, photo, thumbnail;
		public final long time = System.currentTimeMillis();
		public int status = 1;
		public final Set<Integer> likes = new HashSet<>();

		Trend(int id, int userId, String msg, String photo, String thumbnail) {
			this.id = id;
			this.userId = userId;
			this.msg = msg;
			this.photo = photo;
			this.thumbnail = thumbnail;
		}
	}

	public static final class Order {
		public final String no, payType;
		public final int uid, productId, amount;
		public final long time = System.currentTimeMillis();
		public String report;
		public boolean paid;
		public long paidTime;

		Order(String no, String payType, int uid, int productId, int amount) {
			this.no = no;
			this.payType = payType;
			this.uid = uid;
			this.productId = productId;
			this.amount = amount;
		}
	}

	final Map<Integer, User> users = new LinkedHashMap<>();
	final List<Mail> mails = new ArrayList<>();
	final List<Link> follows = new ArrayList<>();
	final List<Link> visits = new ArrayList<>();
	final Map<Integer, Set<Integer>> blocks = new HashMap<>();
	final List<Trend> trends = new ArrayList<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** Guide images for 000004: objects with startTime, endTime, imageUrl. None configured. */
	public final JSONArray guideImages = new JSONArray();
	private int nextUid = 10289843;
	private int nextId = 1;

	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	synchronized int nextId() {
		return nextId++;
	}

	public synchronized User addUser(int sex) {
		User u = new User(nextUid++, sex);
		try {
			u.info.put("regTime", format(System.currentTimeMillis()));
		} catch (Exception ignored) {
		}
		users.put(u.uid, u);
		return u;
	}

	public synchronized User user(int uid) {
		return users.get(uid);
	}

	public synchronized User userByName(String userName) {
		for (User u : users.values())
			if (userName != null && userName.equals(u.userName))
				return u;
		return null;
	}

	public synchronized List<Mail> mails() {
		return new ArrayList<>(mails);
	}

	public synchronized Set<Integer> blocks(int uid) {
		return blocks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	/** True when by has blocked uid. */
	public synchronized boolean blocked(int by, int uid) {
		return blocks(by).contains(uid);
	}

	public synchronized Order order(String no) {
		return orders.get(no);
	}

	/** Marks an order paid (nothing else changes); false if there is no such order. */
	public synchronized boolean markPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null)
			return false;
		o.paid = true;
		o.paidTime = System.currentTimeMillis();
		return true;
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}
}
