package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Stand-in for the app's server: POST /api (by code), POST /upload (multipart), GET /files/NAME, GET /p/mianze.html, GET /p/kefu.jpg. */
public final class ApiServer {
	public interface Handler {
		Reply handle(Call call) throws Exception;
	}

	public static final class Call {
		public final String code;
		public final int uid, apiLevel;
		public final JSONObject body;
		public final Store store;

		Call(String code, int uid, int apiLevel, JSONObject body, Store store) {
			this.code = code;
			this.uid = uid;
			this.apiLevel = apiLevel;
			this.body = body;
			this.store = store;
		}

		/** The calling user (head uid); an unknown uid ends the call with HTTP 403. */
		public Store.User me() {
			Store.User u = store.user(uid);
			if (u == null)
				throw new Denied();
			return u;
		}
	}

	public static final class Reply {
		final int http, state;
		final JSONObject body;

		private Reply(int http, int state, JSONObject body) {
			this.http = http;
			this.state = state;
			this.body = body;
		}

		static Reply ok() {
			return new Reply(200, 0, null);
		}

		static Reply ok(JSONObject body) {
			return new Reply(200, 0, body);
		}

		static Reply state(int state) {
			return new Reply(200, state, null);
		}

		static Reply http(int status) {
			return new Reply(status, 0, null);
		}
	}

	static final class Denied extends RuntimeException {
	}

	private static final String DISCLAIMER = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>免责声明</title></head><body>"
			+ "<h3>免责声明</h3><p>本服务仅为会员提供交友信息平台，会员资料由会员本人填写，本平台不保证其真实性。</p>"
			+ "<p>请谨慎交友，切勿向他人透露财产信息或汇款；因会员之间交往产生的任何纠纷与损失，本平台不承担责任。</p>"
			+ "<p>如发现违规信息，请通过意见反馈联系客服小妹。</p></body></html>";

	private final HttpServer server;
	private final ExecutorService executor;
	private final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<>();

	private ApiServer(int port) throws IOException {
		AccountApi.register(this);
		HomeApi.register(this);
		MailApi.register(this);
		MemberApi.register(this);
		ProfileApi.register(this);
		TrendApi.register(this);
		PayApi.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api", this::api);
		server.createContext("/upload", this::upload);
		server.createContext("/files/", ex -> {
			byte[] data = store.file(ex.getRequestURI().getPath().substring("/files/".length()));
			send(ex, data == null ? 404 : 200, "image/jpeg", data);
		});
		server.createContext("/p/mianze.html", ex -> send(ex, 200, "text/html; charset=utf-8", DISCLAIMER.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/p/kefu.jpg", ex -> send(ex, 200, "image/jpeg", serviceAvatar()));
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
	}

	public static ApiServer start(int port) {
		try {
			ApiServer s = new ApiServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	void on(String code, Handler handler) {
		handlers.put(code, handler);
	}

	private void api(HttpExchange ex) throws IOException {
		Reply r;
		try {
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject head = req.optJSONObject("head");
			JSONObject body = req.optJSONObject("body");
			Handler h = handlers.get(req.optString("code"));
			if (!"POST".equals(ex.getRequestMethod()) || h == null)
				r = Reply.http(404);
			else
				synchronized (store) {
					r = h.handle(new Call(req.optString("code"), head == null ? -99999999 : head.optInt("uid", -99999999),
							head == null ? 1 : head.optInt("apiLevel", 1), body == null ? new JSONObject() : body, store));
				}
		} catch (Denied e) {
			r = Reply.http(403);
		} catch (Exception e) {
			r = Reply.http(500);
		}
		byte[] out = null;
		if (r.http == 200) {
			try {
				JSONObject json = new JSONObject().put("state", r.state);
				if (r.body != null)
					json.put("body", r.body.toString());
				out = json.toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception ignored) {
			}
		}
		send(ex, r.http, "application/json; charset=utf-8", out);
	}

	private void upload(HttpExchange ex) throws IOException {
		int status = 400;
		JSONObject result = new JSONObject();
		try {
			Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
			String type = parts.containsKey("type") ? text(parts, "type") : "photo";
			byte[] photo = parts.get("photo");
			synchronized (store) {
				Store.User u = store.user(Integer.parseInt(text(parts, "uid").trim()));
				if (u == null)
					status = 403;
				else if (photo != null || type.equals("trend")) {
					int id = store.nextId();
					String url = null, thumb = null;
					if (photo != null) {
						url = saveImage(id + ".jpg", photo, 0);
						thumb = saveImage(id + "_t.jpg", photo, 200);
					}
					status = 200;
					if (type.equals("photo"))
						u.photos.add(new Store.Photo(id, url, thumb));
					else if (type.equals("avatar"))
						u.avatar = url;
					else if (type.equals("trend"))
						store.trends.add(new Store.Trend(id, u.uid, parts.containsKey("content") ? text(parts, "content") : "", url, thumb));
					else
						status = 400;
					result.put("state", 0).put("body", new JSONObject().put("id", id).put("url", url).put("thumb", thumb).toString());
				}
			}
		} catch (Exception e) {
			status = 400;
		}
		send(ex, status, "application/json; charset=utf-8", status == 200 ? result.toString().getBytes(StandardCharsets.UTF_8) : null);
	}

	/** Stores the image under name (scaled to fit size x size when size > 0 and the data decodes) and returns its URL. */
	private String saveImage(String name, byte[] data, int size) throws IOException {
		BufferedImage img = size > 0 ? ImageIO.read(new ByteArrayInputStream(data)) : null;
		if (img != null) {
			double scale = Math.min(1.0, (double) size / Math.max(img.getWidth(), img.getHeight()));
			int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
			BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			out.getGraphics().drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
			data = jpeg(out);
		}
		store.files.put(name, data);
		return baseUrl() + "/files/" + name;
	}

	/** The customer-service avatar: a plain solid placeholder. */
	private static byte[] serviceAvatar() throws IOException {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0x26A69A));
		g.fillRect(0, 0, 200, 200);
		return jpeg(img);
	}

	private static byte[] jpeg(BufferedImage img) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bytes);
		return bytes.toByteArray();
	}

	private static String text(Map<String, byte[]> parts, String name) {
		return new String(parts.get(name), StandardCharsets.UTF_8);
	}

	private static Map<String, byte[]> multipart(byte[] data, String contentType) {
		Map<String, byte[]> parts = new HashMap<>();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!boundary.find())
			return parts;
		byte[] all = new byte[data.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(data, 0, all, 2, data.length);
		byte[] delim = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(all, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= all.length && all[pos + delim.length] != '-') {
			int headEnd = indexOf(all, blank, pos + delim.length);
			int next = headEnd < 0 ? -1 : indexOf(all, delim, headEnd + 4);
			if (next < 0)
				break;
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(all, pos, headEnd - pos, StandardCharsets.UTF_8));
			if (name.find())
				parts.put(name.group(1), Arrays.copyOfRange(all, headEnd + 4, next));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] key, int from) {
		outer:
		for (int i = from; i <= data.length - key.length; i++) {
			for (int j = 0; j < key.length; j++)
				if (data[i + j] != key[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		if (data != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data == null ? -1 : data.length);
		if (data != null)
			ex.getResponseBody().write(data);
		ex.close();
	}
}
