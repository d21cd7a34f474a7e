package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The stand-in server's document endpoints. A document's category is its rule_id (a category's
 * rule_id is the prefix of its documents'); its scores and favourites are kept on the document;
 * "viewers", when present, lists the only users who may view, score or collect it.
 */
class DocApi {

	static void register(final StandInServer s) {
		s.api("doc/newest", r -> list(s, r, docs(s, r.get("rule_id"), null, null),
				Comparator.comparing((JSONObject d) -> d.getString("create_time")).reversed()));
		s.api("doc/hotest", r -> list(s, r, docs(s, r.get("rule_id"), null, null),
				Comparator.comparing((JSONObject d) -> d.getIntValue("browse_num")).reversed()));
		s.api("doc/myfavorite", r -> list(s, r, docs(s, "", "favourites", r.uid()),
				Comparator.comparing((JSONObject d) -> d.getString("create_time")).reversed()));
		s.api("doc/mypublish", r -> list(s, r, docs(s, "", "publisher_id", r.uid()),
				Comparator.comparing((JSONObject d) -> d.getString("create_time")).reversed()));
		s.api("doc/category", r -> {
			r.user();
			JSONArray a = new JSONArray();
			for (Object o : s.table("doc_categories")) {
				JSONObject c = (JSONObject) ((JSONObject) o).clone();
				c.put("count", docs(s, c.getString("rule_id"), null, null).size());
				a.add(c);
			}
			return a;
		});
		s.api("doc/detail", r -> {
			String uid = r.uid();
			JSONObject d = s.need("docs", r.get("id"));
			d.put("browse_num", d.getIntValue("browse_num") + 1);
			JSONObject o = row(s, d);
			o.put("kind", kind(s, d));
			o.put("create_user", s.need("users", d.getString("publisher_id")).getString("name"));
			o.put("create_time", d.getString("create_time"));
			o.put("view_url", s.file(d.getString("file_name")));
			o.put("down_url", s.file(d.getString("file_name")));
			o.put("is_collected", d.getJSONArray("favourites").contains(uid) ? 1 : 0);
			o.put("is_scored", score(d, uid) == null ? 0 : 1);
			return o;
		});
		s.api("doc/canView", r -> {
			viewable(s, r);
			return null;
		});
		s.api("doc/score", r -> {
			JSONObject d = viewable(s, r);
			int score = r.num("score", 0);
			if (score < 1 || score > 5)
				throw new StandInServer.Fail("0011", "评分应为1到5分");
			if (score(d, r.uid()) != null)
				throw new StandInServer.Fail("0011", "您已评过分");
			JSONObject sc = new JSONObject(true);
			sc.put("user_id", r.uid());
			sc.put("score", score);
			d.getJSONArray("scores").add(sc);
			return avg(d);
		});
		s.api("doc/collect", r -> {
			JSONObject d = viewable(s, r);
			if (d.getJSONArray("favourites").contains(r.uid()))
				throw new StandInServer.Fail("0011", "您已收藏该文档");
			d.getJSONArray("favourites").add(r.uid());
			return null;
		});
		s.api("doc/cancelCollect", r -> {
			JSONObject d = s.need("docs", r.get("doc_id"));
			if (!d.getJSONArray("favourites").remove(r.uid()))
				throw new StandInServer.Fail("0011", "您未收藏该文档");
			return null;
		});
		s.api("doc/comment", r -> {
			r.user();
			s.need("docs", r.get("id"));
			return StandInServer.page(r, comments(s, "doc_comments", "doc_id", r.get("id")));
		});
		s.api("doc/comment/publish", r -> {
			s.need("docs", r.get("doc_id"));
			return add(s, r, "doc_comments", "doc_id", r.get("doc_id"), "dm");
		});
		s.api("doc/comment/replylist", r -> {
			r.user();
			s.need("doc_comments", r.get("comment_id"));
			return StandInServer.page(r, comments(s, "doc_replies", "comment_id", r.get("comment_id")));
		});
		s.api("doc/comment/reply", r -> {
			s.need("doc_comments", r.get("relating_id"));
			return add(s, r, "doc_replies", "comment_id", r.get("relating_id"), "dr");
		});
	}

	/** The documents under a rule (prefix), optionally those whose field holds or equals a value. */
	static List<JSONObject> docs(StandInServer s, String rule, String field, String value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : s.table("docs")) {
			JSONObject d = (JSONObject) o;
			if (!d.getString("rule_id").startsWith(rule))
				continue;
			Object f = field == null ? null : d.get(field);
			if (field == null || value.equals(f) || f instanceof JSONArray && ((JSONArray) f).contains(value))
				l.add(d);
		}
		return l;
	}

	static JSONObject list(StandInServer s, StandInServer.Req r, List<JSONObject> docs, Comparator<JSONObject> order)
			throws StandInServer.Fail {
		r.user();
		docs.sort(order);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject d : docs)
			rows.add(row(s, d));
		return StandInServer.page(r, rows);
	}

	/** A document as the lists show it. */
	static JSONObject row(StandInServer s, JSONObject d) {
		JSONObject o = new JSONObject(true);
		o.put("id", d.getString("id"));
		o.put("name", d.getString("name"));
		o.put("description", d.getString("description"));
		o.put("type", d.getString("type"));
		o.put("browse_num", d.getIntValue("browse_num"));
		o.put("composite_avg_score", avg(d));
		return o;
	}

	/** The average score to one decimal, 0 when nobody has scored. */
	static double avg(JSONObject d) {
		JSONArray a = d.getJSONArray("scores");
		double sum = 0;
		for (Object o : a)
			sum += ((JSONObject) o).getIntValue("score");
		return a.isEmpty() ? 0 : Math.round(sum * 10 / a.size()) / 10.0;
	}

	static Integer score(JSONObject d, String uid) {
		for (Object o : d.getJSONArray("scores"))
			if (uid.equals(((JSONObject) o).getString("user_id")))
				return ((JSONObject) o).getInteger("score");
		return null;
	}

	/** The name of the category whose rule_id is the document's. */
	static String kind(StandInServer s, JSONObject d) {
		for (Object o : s.table("doc_categories"))
			if (((JSONObject) o).getString("rule_id").equals(d.getString("rule_id")))
				return ((JSONObject) o).getString("name");
		return "";
	}

	/** The request's document (doc_id), if its user may view it. */
	static JSONObject viewable(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		String uid = r.uid();
		JSONObject d = s.need("docs", r.get("doc_id"));
		JSONArray viewers = d.getJSONArray("viewers");
		if (viewers != null && !viewers.contains(uid))
			throw new StandInServer.Fail("0011", "您没有查看该文档的权限");
		return d;
	}

	/** Comments (or replies) of one document (or comment), latest first, as TabDisBean rows. */
	static List<JSONObject> comments(StandInServer s, String table, String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table(table)) {
			JSONObject c = (JSONObject) o;
			if (!value.equals(c.getString(key)))
				continue;
			JSONObject user = s.find("users", c.getString("user_id"));
			JSONObject row = new JSONObject(true);
			row.put("id", c.getString("id"));
			row.put("user_id", c.getString("user_id"));
			row.put("user_name", user.getString("name"));
			row.put("head_photo_url", s.file(user.getString("head_photo_url")));
			row.put("time", c.getString("time"));
			row.put("content", c.getString("content"));
			row.put("commentNum", String.valueOf(comments(s, "doc_replies", "comment_id", c.getString("id")).size()));
			rows.add(0, row);
		}
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("rownum_", i + 1);
		return rows;
	}

	/** Adds the request's content as a comment or reply of the user. */
	static Object add(StandInServer s, StandInServer.Req r, String table, String key, String value, String prefix)
			throws StandInServer.Fail {
		String uid = r.uid();
		if (r.get("content").trim().isEmpty())
			throw new StandInServer.Fail("0011", "内容不能为空");
		JSONObject c = new JSONObject(true);
		c.put("id", s.newId(prefix));
		c.put(key, value);
		c.put("user_id", uid);
		c.put("content", r.get("content"));
		c.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.table(table).add(c);
		return c.getString("id");
	}
}
