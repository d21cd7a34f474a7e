package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/** The stand-in server's person space, settings, messages and search endpoints. */
class PersonApi {

	/** The key the app DES-encrypts both passwords with (UpdataPasswordActivity). */
	static final String PASSWORD_KEY = "CHANGEME";

	/** Each person-space count and the list it opens: the count is that list's totalRow. */
	static final String[][] COUNTS = { { "my_finished_course_count", "course/my", "status", "2" },
			{ "my_unfinished_course_count", "course/my", "status", "1" },
			{ "my_finished_class_count", "train/class/myfinished" },
			{ "my_unfinished_class_count", "train/class/myunfinished" },
			{ "my_publish_doc_count", "doc/mypublish" }, { "my_favorite_doc_count", "doc/myfavorite" },
			{ "my_question_ask_count", "ask/my" }, { "my_answer_ask_count", "ask/myanswer" } };

	/**
	 * The search types ("1" course ... "4" question): reply key, table, then the item's own keys of
	 * the id the app asks the detail by (a course by its offering), the theme, the cover, the start
	 * and the end time; null where the item has none.
	 */
	static final String[][] SEARCH = {
			{ "1", "course_list", "courses", "offering_id", "description", "cover_url", null, null },
			{ "2", "train_list", "classes", "id", "train_goal", "image_url", "begin_time", "end_time" },
			{ "3", "doc_list", "docs", "id", "description", null, null, null },
			{ "4", "ask_list", "questions", "id", "content", null, null, null } };

	static void register(final StandInServer s) {
		s.api("user/totalRowinfo", r -> {
			JSONObject o = new JSONObject(true);
			for (String[] c : COUNTS)
				o.put(c[0], listTotal(s, r, c));
			return o;
		});
		s.api("user/upload", r -> {
			JSONObject user = r.user();
			byte[] img;
			try {
				img = Base64.getDecoder().decode(r.get("img"));
				if (ImageIO.read(new ByteArrayInputStream(img)) == null)
					throw new IllegalArgumentException();
			} catch (Exception e) {
				throw new StandInServer.Fail("0011", "头像图片无效");
			}
			String name = "head-" + user.getString("id") + "-" + s.newId("") + ".jpg";
			synchronized (FileStore.class) {
				FileStore.uploads.put(name, img);
			}
			user.put("head_photo_url", name);
			JSONObject o = new JSONObject(true);
			o.put("head_photo_url", s.file(name));
			return o;
		});
		s.api("sys/feedback", r -> {
			JSONObject user = r.user();
			String content = r.get("content").trim();
			// the app tags the text with its platform: "Android-" alone is an empty feedback
			if (content.replaceFirst("^Android-", "").trim().isEmpty())
				throw new StandInServer.Fail("0011", "反馈内容不能为空");
			JSONObject f = new JSONObject(true);
			f.put("id", s.newId("f"));
			f.put("user_id", user.getString("id"));
			f.put("content", content);
			f.put("flag", r.get("flag"));
			s.table("feedbacks").add(f);
			return null;
		});
		s.api("user/updatePassword", r -> {
			JSONObject user = r.user();
			if (!user.getString("password").equals(decrypt(r.get("old_password"))))
				throw new StandInServer.Fail("0011", "原密码错误");
			String pwd = decrypt(r.get("new_password"));
			if (pwd.length() < 6 || pwd.length() > 20)
				throw new StandInServer.Fail("0011", "密码长度应为6-20位");
			user.put("password", pwd);
			return null;
		});
		s.api("user/unBindBaiduChannel", r -> {
			String uid = r.uid();
			for (Iterator<Object> it = s.table("push_channels").iterator(); it.hasNext();) {
				JSONObject c = (JSONObject) it.next();
				if (uid.equals(c.getString("user_id")) && r.get("baidu_user_id").equals(c.getString("baidu_user_id"))
						&& r.get("baidu_channel_id").equals(c.getString("baidu_channel_id")))
					it.remove();
			}
			return null;
		});
		s.api("user/message", r -> {
			String uid = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : s.table("messages")) {
				JSONObject m = (JSONObject) o;
				if (uid.equals(m.getString("user_id"))) {
					JSONObject row = new JSONObject(true);
					for (String k : new String[] { "id", "title", "content", "send_time", "status", "type" })
						row.put(k, m.get(k));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> b.getString("send_time").compareTo(a.getString("send_time")));
			return StandInServer.page(r, rows);
		});
		s.api("user/messageDetail", r -> {
			JSONObject m = message(s, r);
			if (unread(m)) {
				m.put("status", "2");
				r.user().put("unread_count", Math.max(0, r.user().getIntValue("unread_count") - 1));
			}
			JSONObject o = new JSONObject(true);
			for (String k : new String[] { "title", "name", "send_time", "content" })
				o.put(k, m.get(k));
			return o;
		});
		s.api("user/deleteMsg", r -> {
			JSONObject m = message(s, r);
			if (unread(m))
				r.user().put("unread_count", Math.max(0, r.user().getIntValue("unread_count") - 1));
			s.table("messages").remove(m);
			return null;
		});
		s.api("sys/search", r -> {
			r.user();
			String word = r.get("search_content").trim().toLowerCase();
			if (word.isEmpty())
				throw new StandInServer.Fail("0011", "搜索内容不能为空");
			JSONObject o = new JSONObject(true);
			for (String[] t : SEARCH) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				if (r.get("type").isEmpty() || r.get("type").equals(t[0]))
					for (Object x : s.table(t[2])) {
						JSONObject e = (JSONObject) x;
						if (e.getString("name").toLowerCase().contains(word)) {
							JSONObject row = new JSONObject(true);
							row.put("id", e.getString(t[3]));
							row.put("name_t", e.getString("name"));
							row.put("theme_t", e.getString(t[4]));
							if (e.getString(t[5]) != null)
								row.put("cover_s", s.file(e.getString(t[5])));
							row.put("startTime_d", e.getString(t[6]));
							row.put("endTime_d", e.getString(t[7]));
							rows.add(row);
						}
					}
				o.put(t[1], StandInServer.page(r, rows));
			}
			return o;
		});
	}

	/**
	 * The totalRow of the list a count opens, asked of that list's endpoint with the parameters
	 * the app sends it; 0 while no area serves that list.
	 */
	static int listTotal(StandInServer s, StandInServer.Req r, String[] count) throws StandInServer.Fail {
		r.user();
		StandInServer.Api list = s.apis.get(count[1]);
		if (list == null)
			return 0;
		StandInServer.Req q = s.new Req();
		q.p.put("sid", r.get("sid"));
		q.p.put("pageNumber", "1");
		q.p.put("pageSize", "10");
		q.p.put("rule_id", "");
		q.p.put("city_id", "");
		if (count.length > 2)
			q.p.put(count[2], count[3]);
		Object page = list.call(q);
		return page instanceof JSONObject ? ((JSONObject) page).getIntValue("totalRow") : 0;
	}

	/** The user's message the request names, or "0010". */
	static JSONObject message(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		JSONObject m = s.need("messages", r.get("id"));
		if (!r.uid().equals(m.getString("user_id")))
			throw new StandInServer.Fail("0010", "数据不存在");
		return m;
	}

	/** Type 1 messages are unread at status "1", type 2 ones at status "5". */
	static boolean unread(JSONObject m) {
		return "1".equals(m.getString("type")) ? "1".equals(m.getString("status")) : "5".equals(m.getString("status"));
	}

	static String decrypt(String text) throws StandInServer.Fail {
		return MainApi.decrypt(text, PASSWORD_KEY);
	}
}
