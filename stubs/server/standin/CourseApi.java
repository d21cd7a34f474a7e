package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The stand-in server's course endpoints. A course carries its chapters, sections and exam; a
 * user's enrolment (course_registers) carries what was studied (position, time spent, status),
 * the score given and the course exam's state. A section counts as completed once its saved position reaches 90% of its length
 * (at once for sections without a length: pages and documents); the completed rate is the share
 * of completed sections.
 */
class CourseApi {

	static void register(final StandInServer s) {
		s.api("course/newest", r -> list(s, r, Comparator.comparing((JSONObject c) -> c.getString("publish_time"))));
		s.api("course/hotest", r -> list(s, r, Comparator.comparing((JSONObject c) -> c.getIntValue("study_num"))));
		s.api("course/category", r -> {
			r.user();
			JSONArray a = new JSONArray();
			for (Object o : s.table("course_categories")) {
				JSONObject c = (JSONObject) ((JSONObject) o).clone();
				int count = 0;
				for (Object course : s.table("courses"))
					if (inCategory(s, (JSONObject) course, c.getString("rule_id")))
						count++;
				c.put("count", count);
				a.add(c);
			}
			return a;
		});
		s.api("course/my", r -> {
			String uid = r.uid();
			boolean finished = r.get("status").equals("2");
			List<Object> rows = new ArrayList<Object>();
			for (Object o : s.table("course_registers")) {
				JSONObject reg = (JSONObject) o;
				if (reg.getString("user_id").equals(uid)) {
					JSONObject course = s.need("courses", reg.getString("course_id"));
					if ((rate(course, reg) == 100) == finished)
						rows.add(row(s, course, reg));
				}
			}
			return StandInServer.page(r, rows);
		});
		s.api("course/detail", r -> detail(s, course(s, r), r.uid()));
		s.api("course/apply", r -> {
			String uid = r.uid();
			JSONObject course = course(s, r);
			if (reg(s, uid, course) != null)
				throw new StandInServer.Fail("0011", "您已报名该课程");
			JSONObject reg = new JSONObject(true);
			reg.put("id", s.newId("rg"));
			reg.put("user_id", uid);
			reg.put("course_id", course.getString("id"));
			reg.put("scored", 0);
			reg.put("exam_status", course.get("exam") == null ? "" : "1");
			reg.put("exam_score", 0);
			reg.put("exam_open", false);
			reg.put("studied", new JSONObject(true));
			s.table("course_registers").add(reg);
			course.put("study_num", course.getIntValue("study_num") + 1);
			JSONObject o = new JSONObject(true);
			o.put("id", reg.getString("id"));
			return o;
		});
		s.api("course/score", r -> {
			JSONObject course = course(s, r);
			JSONObject reg = needReg(s, r.uid(), course);
			int score = r.num("score", 0);
			if (score < 1 || score > 5)
				throw new StandInServer.Fail("0011", "评分须在1到5之间");
			if (reg.getIntValue("scored") > 0)
				throw new StandInServer.Fail("0011", "您已经评过分了");
			reg.put("scored", score);
			int n = course.getIntValue("score_num");
			double avg = (Double.parseDouble(course.getString("score")) * n + score) / (n + 1);
			course.put("score", String.format("%.1f", avg));
			course.put("score_num", n + 1);
			return null;
		});
		s.api("course/comment", r -> {
			r.user();
			String id = course(s, r).getString("id");
			List<Object> rows = new ArrayList<Object>();
			for (Object o : s.table("course_comments"))
				if (id.equals(((JSONObject) o).getString("course_id")))
					rows.add(0, comment(s, (JSONObject) o));
			return StandInServer.page(r, rows);
		});
		s.api("course/comment/publish", r -> {
			JSONObject course = course(s, r);
			return addComment(s, r, "course_id", course.getString("id"));
		});
		s.api("course/comment/replylist", r -> {
			r.user();
			String id = s.need("course_comments", r.get("comment_id")).getString("id");
			List<Object> rows = new ArrayList<Object>();
			for (Object o : s.table("course_comments"))
				if (id.equals(((JSONObject) o).getString("relating_id")))
					rows.add(comment(s, (JSONObject) o));
			return StandInServer.page(r, rows);
		});
		s.api("course/comment/reply", r -> {
			String id = s.need("course_comments", r.get("relating_id")).getString("id");
			return addComment(s, r, "relating_id", id);
		});
		s.api("course/note/list", r -> {
			String uid = r.uid();
			List<Object> rows = new ArrayList<Object>();
			JSONObject reg = s.find("course_registers", r.get("register_id"));
			if (reg != null && reg.getString("user_id").equals(uid)) {
				JSONObject course = s.need("courses", reg.getString("course_id"));
				for (Object o : s.table("course_notes")) {
					JSONObject note = (JSONObject) o;
					if (note.getString("register_id").equals(reg.getString("id"))) {
						JSONObject n = new JSONObject(true);
						n.put("id", note.getString("id"));
						JSONObject chapter = chapter(course, note.getString("scorm_id"));
						n.put("name", chapter == null ? course.getString("name") : chapter.getString("name"));
						n.put("content", note.getString("content"));
						n.put("create_time", note.getString("create_time"));
						rows.add(0, n);
					}
				}
			}
			return StandInServer.page(r, rows);
		});
		s.api("course/note/add", r -> {
			JSONObject reg = s.need("course_registers", r.get("register_id"));
			if (!reg.getString("user_id").equals(r.uid()))
				throw new StandInServer.Fail("0011", "请先报名学习该课程");
			JSONObject note = new JSONObject(true);
			note.put("id", s.newId("n"));
			note.put("register_id", reg.getString("id"));
			note.put("scorm_id", r.get("scorm_id"));
			note.put("content", content(r));
			note.put("create_time", now());
			s.table("course_notes").add(note);
			return null;
		});
		s.api("course/note/edit", r -> {
			String content = content(r);
			myNote(s, r).put("content", content);
			return null;
		});
		s.api("course/note/delete", r -> {
			s.table("course_notes").remove(myNote(s, r));
			return null;
		});
		s.api("course/scom", r -> {
			String uid = r.uid();
			JSONObject course = course(s, r);
			JSONObject reg = reg(s, uid, course);
			JSONArray a = new JSONArray();
			for (Object o : course.getJSONArray("chapters")) {
				JSONObject chapter = (JSONObject) o;
				JSONObject c = new JSONObject(true);
				c.put("id", chapter.getString("id"));
				c.put("name", chapter.getString("name"));
				c.put("offering_id", course.getString("offering_id"));
				c.put("regist_id", reg == null ? "" : reg.getString("id"));
				c.put("type", chapter.getString("type"));
				JSONArray items = new JSONArray();
				for (Object i : chapter.getJSONArray("itemlist")) {
					JSONObject item = (JSONObject) ((JSONObject) i).clone();
					item.put("content_url", s.file((String) item.remove("file")));
					JSONObject studied = reg == null ? null : reg.getJSONObject("studied").getJSONObject(item.getString("id"));
					item.put("lesson_status", studied == null ? "" : studied.getString("lesson_status"));
					items.add(item);
				}
				c.put("itemlist", items);
				a.add(c);
			}
			return a;
		});
		s.api("course/scorm/playinfo", r -> {
			JSONObject reg = studyReg(s, r);
			JSONObject studied = reg.getJSONObject("studied").getJSONObject(r.get("item_id"));
			JSONObject o = new JSONObject(true);
			o.put("suspenddata", studied == null ? "0" : studied.getString("suspenddata"));
			o.put("itemHistoryId", s.newId("ih"));
			return o;
		});
		s.api("course/scorm/savePlayinfo", r -> {
			JSONObject reg = studyReg(s, r);
			JSONObject course = s.need("courses", reg.getString("course_id"));
			JSONObject item = item(course, r.get("item_id"));
			long position = Math.max(0, r.num("suspenddata", 0));
			JSONObject studied = reg.getJSONObject("studied").getJSONObject(item.getString("id"));
			if (studied == null) {
				studied = new JSONObject(true);
				studied.put("lesson_status", "browsed");
				reg.getJSONObject("studied").put(item.getString("id"), studied);
			}
			studied.put("suspenddata", String.valueOf(position));
			studied.put("study_time", studied.getLongValue("study_time") + Math.max(0, r.num("sessionTimeInt", 0)));
			long length = millis(item.getString("total_time"));
			if (position >= length * 9 / 10)
				studied.put("lesson_status", "completed");
			JSONObject o = new JSONObject(true);
			o.put("completed_rate", rate(course, reg));
			return o;
		});
		s.api("course/examDetail", r -> {
			JSONObject course = course(s, r);
			JSONObject exam = course.getJSONObject("exam");
			if (exam == null)
				return null;
			JSONObject reg = reg(s, r.uid(), course);
			JSONObject o = new JSONObject(true);
			o.put("exam_id", exam.getString("exam_id"));
			o.put("active_id", exam.getString("active_id"));
			o.put("score", exam.getIntValue("score"));
			o.put("exam_score", reg == null ? 0 : reg.getDoubleValue("exam_score"));
			o.put("pass_score", exam.getDoubleValue("pass_score"));
			o.put("exam_status", reg == null ? "0" : reg.getString("exam_status"));
			o.put("policy_detail", exam.getJSONArray("policy_detail"));
			return o;
		});
		s.api("course/canExam", r -> {
			JSONObject course = course(s, r);
			JSONObject exam = course.getJSONObject("exam");
			if (exam == null || !exam.getString("exam_id").equals(r.get("exam_id")))
				throw new StandInServer.Fail("0011", "该课程没有考核");
			JSONObject reg = needReg(s, r.uid(), course);
			JSONObject o = new JSONObject(true);
			if (rate(course, reg) < 100) {
				o.put("flag", "0");
				o.put("error_msg", "课程还没有学完，不能参加考核");
				return o;
			}
			String status = reg.getString("exam_status");
			o.put("flag", status.equals("3") ? "1" : status.equals("2") ? "2" : "3");
			o.put("url", s.file("course-exam-" + exam.getString("active_id") + ".html"));
			reg.put("exam_open", true);
			return o;
		});
	}

	/** The newest or hottest courses of the chosen category (rule_id, "" for all), paged. */
	private static Object list(StandInServer s, StandInServer.Req r, Comparator<JSONObject> order) throws StandInServer.Fail {
		String uid = r.uid();
		List<JSONObject> courses = new ArrayList<JSONObject>();
		for (Object o : s.table("courses"))
			if (inCategory(s, (JSONObject) o, r.get("rule_id")))
				courses.add((JSONObject) o);
		courses.sort(order.reversed());
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject c : courses)
			rows.add(row(s, c, reg(s, uid, c)));
		return StandInServer.page(r, rows);
	}

	/** Whether the course's category is the one of the rule, or under it. */
	private static boolean inCategory(StandInServer s, JSONObject course, String rule) {
		for (JSONObject c = s.find("course_categories", course.getString("category")); c != null;
				c = s.find("course_categories", c.getString("parent_id")))
			if (c.getString("rule_id").equals(rule))
				return true;
		return false;
	}

	/** The course named by course_id, or by offering_id (search, topics, study requests). */
	static JSONObject course(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		if (!r.get("course_id").isEmpty())
			return s.need("courses", r.get("course_id"));
		for (Object o : s.table("courses"))
			if (((JSONObject) o).getString("offering_id").equals(r.get("offering_id")))
				return (JSONObject) o;
		throw new StandInServer.Fail("0010", "课程不存在");
	}

	/** The user's enrolment in the course, or null. */
	static JSONObject reg(StandInServer s, String uid, JSONObject course) {
		for (Object o : s.table("course_registers")) {
			JSONObject reg = (JSONObject) o;
			if (reg.getString("user_id").equals(uid) && reg.getString("course_id").equals(course.getString("id")))
				return reg;
		}
		return null;
	}

	private static JSONObject needReg(StandInServer s, String uid, JSONObject course) throws StandInServer.Fail {
		JSONObject reg = reg(s, uid, course);
		if (reg == null)
			throw new StandInServer.Fail("0011", "请先报名学习该课程");
		return reg;
	}

	/** The enrolment a study request names (regist_id), which must be the user's and hold the section. */
	private static JSONObject studyReg(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		JSONObject reg = s.find("course_registers", r.get("regist_id"));
		if (reg == null || !reg.getString("user_id").equals(r.uid()))
			throw new StandInServer.Fail("0011", "请先报名学习该课程");
		item(s.need("courses", reg.getString("course_id")), r.get("item_id"));
		return reg;
	}

	static JSONObject chapter(JSONObject course, String id) {
		for (Object o : course.getJSONArray("chapters"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	private static JSONObject item(JSONObject course, String id) throws StandInServer.Fail {
		for (Object c : course.getJSONArray("chapters"))
			for (Object o : ((JSONObject) c).getJSONArray("itemlist"))
				if (((JSONObject) o).getString("id").equals(id))
					return (JSONObject) o;
		throw new StandInServer.Fail("0010", "小节不存在");
	}

	/** "HH:MM:SS[.f]" in milliseconds. */
	private static long millis(String time) {
		String[] p = time.split("\\.")[0].split(":");
		return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000;
	}

	/** The share of the course's sections the enrolment has completed, in percent. */
	static int rate(JSONObject course, JSONObject reg) {
		int all = 0, done = 0;
		for (Object c : course.getJSONArray("chapters"))
			for (Object o : ((JSONObject) c).getJSONArray("itemlist")) {
				all++;
				JSONObject studied = reg == null ? null : reg.getJSONObject("studied").getJSONObject(((JSONObject) o).getString("id"));
				if (studied != null && "completed".equals(studied.getString("lesson_status")))
					done++;
			}
		return all == 0 ? 0 : done * 100 / all;
	}

	/** A course as the lists carry it. */
	private static JSONObject row(StandInServer s, JSONObject course, JSONObject reg) {
		JSONObject o = new JSONObject(true);
		o.put("id", course.getString("id"));
		o.put("name", course.getString("name"));
		o.put("description", course.getString("description"));
		o.put("cover_url", s.file(course.getString("cover_url")));
		o.put("score", course.getString("score"));
		o.put("study_num", course.getIntValue("study_num"));
		o.put("completed_rate", rate(course, reg));
		o.put("exam_status", reg == null ? "" : reg.getString("exam_status"));
		return o;
	}

	static JSONObject detail(StandInServer s, JSONObject course, String uid) {
		JSONObject reg = reg(s, uid, course);
		JSONObject o = row(s, course, reg);
		o.remove("exam_status");
		o.put("register_id", reg == null ? "" : reg.getString("id"));
		JSONObject category = s.find("course_categories", course.getString("category"));
		o.put("category_name", category == null ? "" : category.getString("name"));
		o.put("course_hour", course.getIntValue("course_hour"));
		o.put("publish_name", course.getString("publish_name"));
		o.put("is_applied", reg == null ? 0 : 1);
		o.put("is_scored", reg != null && reg.getIntValue("scored") > 0 ? 1 : 0);
		o.put("offering_id", course.getString("offering_id"));
		o.put("has_exam", course.get("exam") == null ? "0" : "1");
		return o;
	}

	private static JSONObject comment(StandInServer s, JSONObject c) {
		JSONObject user = s.find("users", c.getString("user_id"));
		int replies = 0;
		for (Object o : s.table("course_comments"))
			if (c.getString("id").equals(((JSONObject) o).getString("relating_id")))
				replies++;
		JSONObject o = new JSONObject(true);
		o.put("id", c.getString("id"));
		o.put("user_id", c.getString("user_id"));
		o.put("user_name", user.getString("name"));
		o.put("head_photo_url", s.file(user.getString("head_photo_url")));
		o.put("time", c.getString("time"));
		o.put("content", c.getString("content"));
		o.put("commentNum", String.valueOf(replies));
		return o;
	}

	private static Object addComment(StandInServer s, StandInServer.Req r, String key, String id) throws StandInServer.Fail {
		JSONObject c = new JSONObject(true);
		c.put("id", s.newId("cm"));
		c.put(key, id);
		c.put("user_id", r.uid());
		c.put("content", content(r));
		c.put("time", now());
		s.table("course_comments").add(c);
		JSONObject o = new JSONObject(true);
		o.put("id", c.getString("id"));
		return o;
	}

	/** The user's note named by id. */
	private static JSONObject myNote(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		JSONObject note = s.need("course_notes", r.get("id"));
		JSONObject reg = s.find("course_registers", note.getString("register_id"));
		if (reg == null || !reg.getString("user_id").equals(r.uid()))
			throw new StandInServer.Fail("0011", "不能修改别人的笔记");
		return note;
	}

	private static String content(StandInServer.Req r) throws StandInServer.Fail {
		String content = r.get("content").trim();
		if (content.isEmpty())
			throw new StandInServer.Fail("0011", "内容不能为空");
		return content;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
