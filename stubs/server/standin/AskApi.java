package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's Q&A endpoints. A question ("questions", its title in "name") is resolved
 * once it has a best_answer; its is_new_answer is "1" from the time someone else answers it or
 * replies under an answer until its asker opens it. Answers are in "ask_answers", one per user
 * and question (the asker gives none); the replies under an answer, by its author or the asker,
 * in "ask_replies".
 */
class AskApi {

	static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject q) -> q.getString("create_time")).reversed();
	static final Comparator<JSONObject> HOTTEST = Comparator.comparing((JSONObject q) -> q.getIntValue("browse_count")).reversed();

	static void register(final StandInServer s) {
		s.api("ask/newest", r -> list(s, r, q -> resolvedIs(q, r.get("is_resolved")), NEWEST));
		s.api("ask/hotest", r -> list(s, r, q -> resolvedIs(q, r.get("is_resolved")), HOTTEST));
		s.api("ask/my", r -> {
			String uid = r.uid();
			return list(s, r, q -> uid.equals(q.getString("user_id")), NEWEST);
		});
		s.api("ask/myanswer", r -> {
			String uid = r.uid();
			return list(s, r, q -> answerOf(s, q.getString("id"), uid) != null, NEWEST);
		});
		s.api("ask/newanswer", r -> {
			String uid = r.uid();
			return list(s, r, q -> uid.equals(q.getString("user_id")) && "1".equals(q.getString("is_new_answer")), NEWEST);
		});
		s.api("ask/question", r -> {
			String uid = r.uid();
			String title = r.get("title").trim();
			if (title.isEmpty())
				throw new StandInServer.Fail("0011", "问题内容不能为空");
			if (title.length() > 140)
				throw new StandInServer.Fail("0011", "问题标题过长");
			JSONObject q = new JSONObject(true);
			q.put("id", s.newId("q"));
			q.put("name", title);
			q.put("user_id", uid);
			q.put("content", r.get("content"));
			q.put("create_time", now());
			q.put("browse_count", 0);
			q.put("best_answer", "");
			q.put("is_new_answer", "0");
			s.table("questions").add(q);
			return XyqApi.idOf(q);
		});
		s.api("ask/detail", r -> {
			String uid = r.uid();
			JSONObject q = s.need("questions", r.get("id"));
			q.put("browse_count", q.getIntValue("browse_count") + 1);
			if (uid.equals(q.getString("user_id")))
				q.put("is_new_answer", "0");
			JSONObject o = row(s, q, uid);
			JSONObject mine = answerOf(s, q.getString("id"), uid);
			o.put("my_is_answer", mine == null ? 0 : 1);
			o.put("my_answer", mine == null ? null : answerRow(s, mine, q));
			return o;
		});
		s.api("ask/answer/list", r -> {
			r.user();
			JSONObject q = s.need("questions", r.get("id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : s.table("ask_answers"))
				if (q.getString("id").equals(((JSONObject) o).getString("question_id")))
					rows.add(answerRow(s, (JSONObject) o, q));
			// the best answer first, then in the order they were given
			rows.sort(Comparator.comparing((JSONObject a) -> a.getString("is_best_answer")).reversed());
			return StandInServer.page(r, rows);
		});
		s.api("ask/answer/replylist", r -> {
			r.user();
			JSONObject a = answer(s, r);
			JSONArray rows = new JSONArray();
			for (Object o : s.table("ask_replies")) {
				JSONObject reply = (JSONObject) o;
				if (!a.getString("id").equals(reply.getString("answer_id")))
					continue;
				JSONObject row = new JSONObject(true);
				for (String k : new String[] { "id", "user_id", "content", "create_time" })
					row.put(k, reply.getString(k));
				rows.add(row);
			}
			return rows;
		});
		s.api("ask/respond", r -> {
			String uid = r.uid();
			JSONObject q = s.need("questions", r.get("id"));
			if (r.get("content").trim().isEmpty())
				throw new StandInServer.Fail("0011", "回答内容不能为空");
			if (uid.equals(q.getString("user_id")))
				throw new StandInServer.Fail("0011", "不能回答自己的问题");
			if (answerOf(s, q.getString("id"), uid) != null)
				throw new StandInServer.Fail("0011", "您已回答过这个问题");
			JSONObject a = new JSONObject(true);
			a.put("id", s.newId("a"));
			a.put("question_id", q.getString("id"));
			a.put("user_id", uid);
			a.put("content", r.get("content"));
			a.put("create_time", now());
			s.table("ask_answers").add(a);
			q.put("is_new_answer", "1");
			return XyqApi.idOf(a);
		});
		s.api("ask/answer/reply", r -> {
			String uid = r.uid();
			JSONObject a = answer(s, r);
			JSONObject q = s.need("questions", a.getString("question_id"));
			if (r.get("content").trim().isEmpty())
				throw new StandInServer.Fail("0011", "回复内容不能为空");
			if (!uid.equals(a.getString("user_id")) && !uid.equals(q.getString("user_id")))
				throw new StandInServer.Fail("0011", "只能在自己的问题或回答下回复");
			JSONObject reply = new JSONObject(true);
			reply.put("id", s.newId("ar"));
			reply.put("answer_id", a.getString("id"));
			reply.put("user_id", uid);
			reply.put("content", r.get("content"));
			reply.put("create_time", now());
			s.table("ask_replies").add(reply);
			if (!uid.equals(q.getString("user_id")))
				q.put("is_new_answer", "1");
			// No id: the app tells a new answer (ask/respond gives its id) from a reply by it.
			return null;
		});
		s.api("ask/bestanswer", r -> {
			String uid = r.uid();
			JSONObject q = s.need("questions", r.get("aq_id"));
			JSONObject a = s.need("ask_answers", r.get("id"));
			if (!q.getString("id").equals(a.getString("question_id")))
				throw new StandInServer.Fail("0010", "数据不存在");
			if (!uid.equals(q.getString("user_id")))
				throw new StandInServer.Fail("0011", "只有提问人可以设置最佳答案");
			if (resolved(q))
				throw new StandInServer.Fail("0011", "该问题已有最佳答案");
			q.put("best_answer", a.getString("id"));
			return null;
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean resolved(JSONObject q) {
		return !q.getString("best_answer").isEmpty();
	}

	/** Whether the question is resolved ("1") or not ("0") as asked; any question when not asked. */
	static boolean resolvedIs(JSONObject q, String want) {
		return want.isEmpty() || want.equals(resolved(q) ? "1" : "0");
	}

	/** The user's answer to the question, or null. */
	static JSONObject answerOf(StandInServer s, String qid, String uid) {
		for (Object o : s.table("ask_answers"))
			if (qid.equals(((JSONObject) o).getString("question_id")) && uid.equals(((JSONObject) o).getString("user_id")))
				return (JSONObject) o;
		return null;
	}

	/** The request's answer (answer_id) of its question (id). */
	static JSONObject answer(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		JSONObject a = s.need("ask_answers", r.get("answer_id"));
		if (!s.need("questions", r.get("id")).getString("id").equals(a.getString("question_id")))
			throw new StandInServer.Fail("0010", "数据不存在");
		return a;
	}

	static JSONObject list(StandInServer s, StandInServer.Req r, Predicate<JSONObject> keep, Comparator<JSONObject> order)
			throws StandInServer.Fail {
		String uid = r.uid();
		List<JSONObject> qs = new ArrayList<JSONObject>();
		for (Object o : s.table("questions"))
			if (keep.test((JSONObject) o))
				qs.add((JSONObject) o);
		qs.sort(order);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : qs)
			rows.add(row(s, q, uid));
		return StandInServer.page(r, rows);
	}

	/** A question as the lists and the detail show it to the user uid. */
	static JSONObject row(StandInServer s, JSONObject q, String uid) throws StandInServer.Fail {
		JSONObject u = s.need("users", q.getString("user_id"));
		int answers = 0;
		for (Object o : s.table("ask_answers"))
			if (q.getString("id").equals(((JSONObject) o).getString("question_id")))
				answers++;
		JSONObject o = new JSONObject(true);
		o.put("id", q.getString("id"));
		o.put("user_id", u.getString("id"));
		o.put("user_name", u.getString("name"));
		o.put("user_photo_url", s.file(u.getString("head_photo_url")));
		o.put("question_time", q.getString("create_time"));
		o.put("question_title", q.getString("name"));
		o.put("question_content", q.getString("content"));
		o.put("is_resolved", resolved(q) ? "1" : "0");
		o.put("is_new_answer", uid.equals(u.getString("id")) ? q.getString("is_new_answer") : "0");
		o.put("answer_count", answers);
		o.put("broswe_count", q.getIntValue("browse_count"));
		return o;
	}

	/** An answer as AskReplyBean reads it. */
	static JSONObject answerRow(StandInServer s, JSONObject a, JSONObject q) throws StandInServer.Fail {
		JSONObject u = s.need("users", a.getString("user_id"));
		JSONObject o = new JSONObject(true);
		o.put("id", a.getString("id"));
		o.put("user_id", u.getString("id"));
		o.put("user_name", u.getString("name"));
		o.put("user_photo_url", s.file(u.getString("head_photo_url")));
		o.put("answer_content", a.getString("content"));
		o.put("answer_time", a.getString("create_time"));
		o.put("is_best_answer", a.getString("id").equals(q.getString("best_answer")) ? "1" : "0");
		return o;
	}
}
