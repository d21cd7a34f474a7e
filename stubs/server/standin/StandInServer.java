package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A stand-in of the app's server, for tests and the start command: it is not the real server.
 * It listens on 127.0.0.1, loads its state from data.json beside it and keeps it in memory while
 * it runs. It serves the organisation config ({@code GET /app/android-config.json},
 * {@code /app/update-date.json}), every {@code POST /mlds/<path>} the app calls (form or
 * multipart parameters, {@code sid} naming the logged-in user), and the files the app downloads
 * or shows ({@code /files/<name>}, with Content-Length and Range). Replies are
 * {@code {"code", "msg", "data"}}; "0000" is success, the error codes are those RequestTask
 * knows. Run alone: {@code java standin.StandInServer [port]}.
 */
public class StandInServer {

	public static final String SUCCESS = "0000";

	/** An endpoint: computes its data from the request and the state, or throws a Fail. */
	public interface Api {
		Object call(Req r) throws Fail;
	}

	/** An error reply. */
	public static class Fail extends Exception {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its form parameters, uploaded files and the user its sid names. */
	public class Req {
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JSONObject user;

		public String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		public int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The logged-in user, or "0008" (login expired) for a missing or unknown sid. */
		public JSONObject user() throws Fail {
			if (user == null) {
				String id = sessions.get(get("sid"));
				user = id == null ? null : find("users", id);
				if (user == null)
					throw new Fail("0008", "用户登录过期");
			}
			return user;
		}

		public String uid() throws Fail {
			return user().getString("id");
		}
	}

	public final JSONObject data = new JSONObject();
	private final String dataFile;
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, Api> apis = new HashMap<String, Api>();
	private HttpServer http;
	private int seq;

	public StandInServer(String dataFile) throws IOException {
		this.dataFile = dataFile;
		reset();
		MainApi.register(this);
		PersonApi.register(this);
		CourseApi.register(this);
		ExamApi.register(this);
		DocApi.register(this);
		AskApi.register(this);
		TopicApi.register(this);
		XyqApi.register(this);
		TrainApi.register(this);
		OfflineApi.register(this);
	}

	/** Back to the seeded data, with no session. */
	public synchronized void reset() throws IOException {
		data.clear();
		data.putAll(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
		sessions.clear();
		FileStore.uploads.clear();
	}

	public void api(String path, Api api) {
		apis.put(path, api);
	}

	/** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns the base address. */
	public String start(int port) throws IOException {
		// Each reply goes out at once, not held back until the headers are acknowledged.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stand-in server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		http.start();
		return base();
	}

	public void stop() {
		http.stop(0);
	}

	/** This server's address, as the config hands it to the app. */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(System.getProperty("standin.data", "stubs/server/data.json"));
		System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			FileStore.serve(ex, path.substring(7));
		} else if (path.equals("/app/android-config.json")) {
			sendJson(ex, MainApi.config(this));
		} else if (path.equals("/app/update-date.json")) {
			JSONObject o = new JSONObject();
			o.put("date", data.getString("date"));
			sendJson(ex, o);
		} else if (path.startsWith("/app/")) {
			FileStore.serve(ex, path.substring(5));
		} else if (path.startsWith("/mlds/")) {
			Req r = new Req();
			parse(ex, r);
			Api api = apis.get(path.substring(6));
			JSONObject reply = new JSONObject(true);
			if (api == null) {
				send(ex, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			try {
				Object d;
				synchronized (this) {
					d = api.call(r);
				}
				reply.put("code", SUCCESS);
				reply.put("msg", "成功");
				reply.put("data", d);
			} catch (Fail f) {
				reply.put("code", f.code);
				reply.put("msg", f.getMessage());
			}
			sendJson(ex, reply);
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void sendJson(HttpExchange ex, Object o) throws IOException {
		byte[] b = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json;charset=utf-8", b);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Form fields (url-encoded or multipart) and the query string go into r.p; file parts into r.files. */
	private void parse(HttpExchange ex, Req r) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		byte[] body = bos.toByteArray();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		form(ex.getRequestURI().getRawQuery(), r.p);
		if (type.startsWith("multipart/")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
	}

	static void form(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	// ---- helpers the endpoints share ----

	public JSONArray table(String name) {
		JSONArray a = data.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			data.put(name, a);
		}
		return a;
	}

	/** The row of a table whose "id" is the given one, or null. */
	public JSONObject find(String table, String id) {
		for (Object o : table(table))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	public JSONObject need(String table, String id) throws Fail {
		JSONObject o = find(table, id);
		if (o == null)
			throw new Fail("0010", "数据不存在");
		return o;
	}

	/** A new id for a row of the table. */
	public synchronized String newId(String prefix) {
		return prefix + (1000 + ++seq);
	}

	public String login(JSONObject user) {
		String sid = "sid-" + user.getString("id") + "-" + newId("");
		sessions.put(sid, user.getString("id"));
		return sid;
	}

	/** Ends every session: the next request with an old sid gets "0008". */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** A page of rows as list replies carry it: pageNumber, pageSize, totalRow, totalPage, list. */
	public static JSONObject page(Req r, List<?> rows) {
		int size = Math.max(1, r.num("pageSize", 10));
		int number = Math.max(1, r.num("pageNumber", 1));
		JSONObject o = new JSONObject(true);
		o.put("pageNumber", number);
		o.put("pageSize", size);
		o.put("totalRow", rows.size());
		o.put("totalPage", (rows.size() + size - 1) / size);
		int from = Math.min(rows.size(), (number - 1) * size);
		o.put("list", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		return o;
	}

	/** The file address of a name, as the app downloads it. */
	public String file(String name) {
		return base() + "/files/" + name;
	}
}
