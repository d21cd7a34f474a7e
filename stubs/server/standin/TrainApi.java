package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's training class endpoints, and course/canViewCourseDetail, which the
 * schedule's self-study rows call. Tables: classes (status "2" sign-up, "3" running, "4" ended;
 * audit_flag "2" sends applications to review), teachers, class_users (a user's sign-up:
 * is_applied 0 none, 1 admitted and to confirm, 2 under review, 3 passed, 4 refused, 5 given up;
 * identity "1" student, "2" lecturer, "3" administrator; the period), train_periods,
 * train_activities (schedule rows: type "1" grouped, "2" activity, "3" self-study of a course,
 * "4" on duty), train_surveys, train_assessments and train_leaves. Times are
 * "yyyy-MM-dd HH:mm:ss" and are compared with the present.
 */
class TrainApi {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final StandInServer s) {
		s.api("train/class/newest", r -> {
			JSONObject u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : s.table("classes"))
				rows.add(classRow(s, (JSONObject) o, u));
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString("begin_time")).reversed());
			return StandInServer.page(r, rows);
		});
		s.api("train/class/myunfinished", r -> StandInServer.page(r, myClasses(s, r.user(), 1)));
		s.api("train/class/myauditting", r -> StandInServer.page(r, myClasses(s, r.user(), 2)));
		s.api("train/class/myfinished", r -> StandInServer.page(r, myClasses(s, r.user(), 4)));
		s.api("train/class/detail", r -> {
			JSONObject u = r.user();
			JSONObject c = s.need("classes", r.get("id"));
			JSONObject e = signUp(s, c.getString("id"), u.getString("id"));
			JSONObject d = (JSONObject) c.clone();
			for (String k : new String[] { "teacher_ids", "apply_scope", "audit_user_id", "defaultsap_qcqjqqks" })
				d.remove(k);
			for (String k : new String[] { "image_url", "location_img", "particular_address", "qr_img" })
				d.put(k, s.file(c.getString(k)));
			d.put("is_applied", applied(e));
			d.put("identity_identity", e == null ? "1" : e.getString("identity"));
			d.put("sign_in_flag", e == null ? "0" : e.getString("sign_in_flag"));
			JSONArray teachers = new JSONArray();
			for (Object id : c.getJSONArray("teacher_ids"))
				teachers.add(teacher(s, s.need("teachers", (String) id)));
			d.put("teacher_list", teachers);
			return d;
		});
		s.api("train/teacher/detail", r -> {
			r.user();
			return teacher(s, s.need("teachers", r.get("id")));
		});
		s.api("train/class/apply", r -> {
			JSONObject u = r.user();
			JSONObject c = s.need("classes", r.get("id"));
			JSONObject e = signUp(s, c.getString("id"), u.getString("id"));
			int a = applied(e);
			String flag;
			if (a >= 1 && a <= 3)
				flag = "5";
			else if (!"2".equals(c.getString("status")) || !now(c.getString("apply_begin_time"), c.getString("apply_end_time")))
				flag = "3";
			else if (!c.getJSONArray("apply_scope").contains(u.getString("org_name")))
				flag = "4";
			else if (applicants(s, c) >= c.getIntValue("upper_limit_count"))
				flag = "2";
			else {
				flag = "0";
				if (e == null) {
					e = new JSONObject(true);
					e.put("id", s.newId("cu"));
					e.put("class_id", c.getString("id"));
					e.put("user_id", u.getString("id"));
					e.put("identity", "1");
					e.put("period_id", firstPeriod(s, c));
					e.put("if_sap", "0");
					e.put("sign_in_flag", "0");
					s.table("class_users").add(e);
				}
				e.put("is_applied", "2".equals(c.getString("audit_flag")) ? 2 : 1);
			}
			return flag(flag);
		});
		s.api("train/class/confirmApply", r -> {
			JSONObject c = s.need("classes", r.get("id"));
			JSONObject e = signUp(s, c.getString("id"), r.uid());
			if (applied(e) != 1 || !"2".equals(c.getString("status")))
				return flag("1");
			e.put("is_applied", 3);
			return flag("0");
		});
		s.api("train/class/cancelSignUp", r -> {
			JSONObject e = ownSignUp(s, r, r.get("classUserId"));
			if (e == null || !e.getString("class_id").equals(r.get("projectClassId")))
				return codeMsg("0", "报名记录不存在");
			int a = applied(e);
			if (a < 1 || a > 3)
				return codeMsg("0", "已经取消过报名");
			if (!"2".equals(s.need("classes", e.getString("class_id")).getString("status")))
				return codeMsg("0", "已过报名时间，不能取消");
			e.put("is_applied", 5);
			return codeMsg("1", "取消报名成功");
		});
		s.api("train/class/getGaiQiInfo", r -> {
			JSONObject e = ownSignUp(s, r, r.get("classUserId"));
			if (e == null || !e.getString("class_id").equals(r.get("projectClassId")))
				throw new StandInServer.Fail("0011", "报名记录不存在");
			JSONObject c = s.need("classes", e.getString("class_id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : rows(s, "train_periods", "class_id", c.getString("id"))) {
				JSONObject o = new JSONObject(true);
				o.put("id", p.getString("id"));
				o.put("name", p.getString("name"));
				o.put("beginTime", p.getString("begin_time"));
				o.put("endTime", p.getString("end_time"));
				o.put("trainAddress", p.getString("train_address"));
				o.put("classroom", p.getString("classroom"));
				o.put("image_url", s.file(c.getString("image_url")));
				o.put("is_applied", p.getString("id").equals(e.getString("period_id")) ? "3" : "0");
				rows.add(o);
			}
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString("beginTime")));
			return StandInServer.page(r, rows);
		});
		s.api("train/class/changePeriods", r -> {
			JSONObject e = ownSignUp(s, r, r.get("classUserId"));
			JSONObject p = s.find("train_periods", r.get("projectClassId"));
			if (e == null)
				return codeMsg("0", "报名记录不存在");
			if (applied(e) != 3)
				return codeMsg("0", "报名通过后才能改期");
			if (p == null || !p.getString("class_id").equals(e.getString("class_id")))
				return codeMsg("0", "只能改到本班级的其他期次");
			if (p.getString("id").equals(e.getString("period_id")))
				return codeMsg("0", "您已在该期次");
			if (!LocalDateTime.now().isBefore(time(p.getString("begin_time"))))
				return codeMsg("0", "该期次已开班，不能改期");
			e.put("period_id", p.getString("id"));
			return codeMsg("1", "改期成功");
		});
		s.api("train/class/toAskLeave", r -> {
			JSONObject c = s.need("classes", r.get("class_id"));
			JSONObject e = signUp(s, c.getString("id"), r.uid());
			JSONObject o = new JSONObject(true);
			o.put("class_id", c.getString("id"));
			o.put("class_name", c.getString("name"));
			o.put("audit_user_id", c.getString("audit_user_id"));
			o.put("audit_user_name", s.need("users", c.getString("audit_user_id")).getString("name"));
			o.put("defaultsap_qcqjqqks", c.getString("defaultsap_qcqjqqks"));
			JSONArray course = new JSONArray();
			for (JSONObject a : leaveActivities(s, c, r.uid())) {
				JSONObject row = new JSONObject(true);
				row.put("course_id", a.getString("id"));
				row.put("course_name", a.getString("title"));
				row.put("begin_time", a.getString("begin_time"));
				row.put("end_time", a.getString("end_time"));
				course.add(row);
			}
			o.put("class_course", course);
			String refusal = leaveRefusal(c, e, course.isEmpty());
			o.put("is_can_opreate", refusal == null ? "Y" : "N");
			o.put("msg", refusal == null ? "" : refusal);
			return o;
		});
		s.api("train/class/calcAbsenceHours", r -> {
			r.user();
			JSONObject a = s.need("train_activities", r.get("activity_id"));
			JSONObject o = new JSONObject(true);
			o.put("loss_course_time", hours(a, r));
			return o;
		});
		s.api("train/class/saveAskLeave", r -> {
			JSONObject c = s.need("classes", r.get("class_id"));
			JSONObject a = s.need("train_activities", r.get("activity_id"));
			List<JSONObject> open = leaveActivities(s, c, r.uid());
			String refusal = leaveRefusal(c, signUp(s, c.getString("id"), r.uid()), open.isEmpty());
			if (refusal != null)
				throw new StandInServer.Fail("0011", refusal);
			if (!open.contains(a))
				throw new StandInServer.Fail("0011", "该活动不能请假或已请过假");
			if (!r.get("ask_leave_reason").matches("[12]") || r.get("description").trim().isEmpty())
				throw new StandInServer.Fail("0011", "请填写请假原因和详细说明");
			JSONObject l = new JSONObject(true);
			l.put("id", s.newId("tl"));
			l.put("class_id", c.getString("id"));
			l.put("activity_id", a.getString("id"));
			l.put("user_id", r.uid());
			l.put("attendance_type", r.get("attendance_type"));
			boolean whole = "0".equals(r.get("attendance_type"));
			l.put("begin_time", whole ? a.getString("begin_time") : r.get("begin_time"));
			l.put("end_time", whole ? a.getString("end_time") : r.get("end_time"));
			l.put("loss_course_time", hours(a, r));
			l.put("ask_leave_reason", r.get("ask_leave_reason"));
			l.put("description", r.get("description"));
			l.put("audit_user_id", c.getString("audit_user_id"));
			s.table("train_leaves").add(l);
			JSONObject o = new JSONObject(true);
			o.put("msg", "请假单已提交，等待" + s.need("users", c.getString("audit_user_id")).getString("name") + "审核");
			return o;
		});
		s.api("train/activity/list", r -> {
			r.user();
			JSONObject c = s.need("classes", r.get("id"));
			Map<String, JSONArray> days = new TreeMap<String, JSONArray>();
			for (JSONObject a : rows(s, "train_activities", "class_id", c.getString("id"))) {
				JSONObject o = (JSONObject) a.clone();
				o.remove("class_id");
				o.put("show_time", a.getString("begin_time").substring(11, 16) + "-" + a.getString("end_time").substring(11, 16));
				if (a.containsKey("schedules")) {
					JSONArray more = new JSONArray();
					for (Object m : a.getJSONArray("schedules")) {
						JSONObject x = (JSONObject) ((JSONObject) m).clone();
						x.put("project_class_id", c.getString("id"));
						more.add(x);
					}
					o.put("schedules", more);
					o.put("schedules_count", more.size());
				}
				String day = a.getString("begin_time").substring(0, 10);
				if (!days.containsKey(day))
					days.put(day, new JSONArray());
				days.get(day).add(o);
			}
			JSONArray out = new JSONArray();
			for (Map.Entry<String, JSONArray> d : days.entrySet()) {
				d.getValue().sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("begin_time")));
				JSONObject o = new JSONObject(true);
				o.put("dateStr", d.getKey());
				o.put("list", d.getValue());
				out.add(o);
			}
			return out;
		});
		s.api("train/research/list", r -> {
			String uid = r.uid();
			JSONObject c = s.need("classes", r.get("id"));
			JSONObject o = new JSONObject(true);
			o.put("suveyList", questionnaires(s, "train_surveys", c, uid));
			o.put("assessmentList", questionnaires(s, "train_assessments", c, uid));
			return o;
		});
		s.api("train/research/canSurvey", r -> {
			r.user();
			JSONObject q = s.need("train_surveys", r.get("survey_id"));
			LocalDateTime now = LocalDateTime.now();
			return isCan(now.isBefore(time(q.getString("start_time"))) ? "0" : now.isAfter(time(q.getString("end_time"))) ? "2" : "1");
		});
		s.api("train/research/canAssessment", r -> {
			r.user();
			JSONObject c = s.need("classes", r.get("project_id"));
			for (JSONObject q : rows(s, "train_assessments", "class_id", c.getString("id")))
				if ("1".equals(q.getString("type")) && "1".equals(q.getString("assess_way")) && !LocalDateTime.now().isBefore(time(q.getString("start_time"))))
					return isCan("1");
			return isCan("0");
		});
		s.api("train/research/canAssessmentActivity", r -> {
			r.user();
			JSONObject a = s.need("train_activities", r.get("activity_id"));
			return isCan(LocalDateTime.now().isBefore(time(a.getString("begin_time"))) ? "0" : "1");
		});
		s.api("course/canViewCourseDetail", r -> {
			String uid = r.uid();
			s.need("courses", r.get("course_id"));
			for (JSONObject a : rows(s, "train_activities", "course_id", r.get("course_id")))
				if ("3".equals(a.getString("type")) && applied(signUp(s, a.getString("class_id"), uid)) == 3
						&& !LocalDateTime.now().isBefore(time(a.getString("begin_time"))))
					return flag("1");
			return flag("0");
		});
	}

	/** The user's sign-up to a class, or null. */
	static JSONObject signUp(StandInServer s, String classId, String userId) {
		for (Object o : s.table("class_users")) {
			JSONObject e = (JSONObject) o;
			if (e.getString("class_id").equals(classId) && e.getString("user_id").equals(userId))
				return e;
		}
		return null;
	}

	/** The sign-up of that id if it is the user's, else null. */
	static JSONObject ownSignUp(StandInServer s, StandInServer.Req r, String id) throws StandInServer.Fail {
		JSONObject e = s.find("class_users", id);
		return e != null && e.getString("user_id").equals(r.uid()) ? e : null;
	}

	static int applied(JSONObject signUp) {
		return signUp == null ? 0 : signUp.getIntValue("is_applied");
	}

	/** Sign-ups that hold a place: admitted, under review or passed. */
	static int applicants(StandInServer s, JSONObject c) {
		int n = 0;
		for (JSONObject e : rows(s, "class_users", "class_id", c.getString("id")))
			if (applied(e) >= 1 && applied(e) <= 3)
				n++;
		return n;
	}

	static String firstPeriod(StandInServer s, JSONObject c) {
		String first = null, begin = null;
		for (JSONObject p : rows(s, "train_periods", "class_id", c.getString("id")))
			if (begin == null || p.getString("begin_time").compareTo(begin) < 0) {
				first = p.getString("id");
				begin = p.getString("begin_time");
			}
		return first;
	}

	/** The user's classes: 1 signed up and not ended (admitted or passed), 2 under review, 4 passed and ended. */
	static List<JSONObject> myClasses(StandInServer s, JSONObject u, int which) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("classes")) {
			JSONObject c = (JSONObject) o;
			int a = applied(signUp(s, c.getString("id"), u.getString("id")));
			boolean ended = "4".equals(c.getString("status"));
			if (which == 1 ? (a == 1 || a == 3) && !ended : which == 2 ? a == 2 : a == 3 && ended)
				rows.add(classRow(s, c, u));
		}
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("begin_time")).reversed());
		return rows;
	}

	/** A class as the lists show it to the user; a signed-up user sees the dates of his period. */
	static JSONObject classRow(StandInServer s, JSONObject c, JSONObject u) {
		JSONObject e = signUp(s, c.getString("id"), u.getString("id"));
		JSONObject p = e == null ? null : s.find("train_periods", e.getString("period_id"));
		JSONObject o = new JSONObject(true);
		o.put("id", c.getString("id"));
		o.put("name", c.getString("name"));
		o.put("begin_time", (p == null ? c : p).getString("begin_time"));
		o.put("end_time", (p == null ? c : p).getString("end_time"));
		o.put("apply_begin_time", c.getString("apply_begin_time"));
		o.put("apply_end_time", c.getString("apply_end_time"));
		o.put("status", c.getString("status"));
		o.put("is_applied", String.valueOf(applied(e)));
		o.put("user_status", String.valueOf(applied(e)));
		o.put("is_day_before", String.valueOf(!leaveActivities(s, c, null).isEmpty()));
		o.put("image_url", s.file(c.getString("image_url")));
		o.put("class_user_id", e == null ? null : e.getString("id"));
		o.put("if_sap", e == null ? null : e.getString("if_sap"));
		return o;
	}

	/**
	 * The class's activities that a leave can be asked for: not self-study, beginning on a later
	 * day than today, and (for a user) with no leave of his yet.
	 */
	static List<JSONObject> leaveActivities(StandInServer s, JSONObject c, String uid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : rows(s, "train_activities", "class_id", c.getString("id"))) {
			if ("3".equals(a.getString("type")) || !time(a.getString("begin_time")).toLocalDate().isAfter(LocalDate.now()))
				continue;
			boolean asked = false;
			for (JSONObject l : rows(s, "train_leaves", "activity_id", a.getString("id")))
				asked |= l.getString("user_id").equals(uid);
			if (!asked)
				out.add(a);
		}
		out.sort(Comparator.comparing((JSONObject o) -> o.getString("begin_time")));
		return out;
	}

	/** Why the user may not ask for leave in the class, or null. */
	static String leaveRefusal(JSONObject c, JSONObject signUp, boolean noActivity) {
		if (applied(signUp) != 3)
			return "报名通过后才能请假";
		if (!"3".equals(c.getString("status")))
			return "培训进行中才能请假";
		return noActivity ? "没有可以请假的活动" : null;
	}

	/** The hours lost: the whole activity (attendance_type "0") or the part asked for, inside the activity. */
	static String hours(JSONObject a, StandInServer.Req r) throws StandInServer.Fail {
		LocalDateTime begin = time(a.getString("begin_time")), end = time(a.getString("end_time"));
		if (!"0".equals(r.get("attendance_type"))) {
			LocalDateTime b, e;
			try {
				b = time(r.get("begin_time"));
				e = time(r.get("end_time"));
			} catch (DateTimeParseException x) {
				throw new StandInServer.Fail("0011", "请选择请假开始和结束时间");
			}
			if (b.isBefore(begin) || e.isAfter(end) || !b.isBefore(e))
				throw new StandInServer.Fail("0011", "请假时间需要在活动时间范围内");
			begin = b;
			end = e;
		}
		return BigDecimal.valueOf(Duration.between(begin, end).toMinutes())
				.divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static JSONArray questionnaires(StandInServer s, String table, JSONObject c, String uid) {
		JSONArray out = new JSONArray();
		for (JSONObject q : rows(s, table, "class_id", c.getString("id"))) {
			JSONObject o = (JSONObject) q.clone();
			o.remove("class_id");
			o.remove("done_users");
			o.put("is_done", q.getJSONArray("done_users").contains(uid) ? 1 : 0);
			o.put("url", q.getString("url").isEmpty() ? "" : s.file(q.getString("url")));
			out.add(o);
		}
		out.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("start_time")));
		return out;
	}

	static JSONObject teacher(StandInServer s, JSONObject t) {
		JSONObject o = (JSONObject) t.clone();
		o.put("photo", s.file(t.getString("photo")));
		return o;
	}

	/** The rows of a table whose field has the value. */
	static List<JSONObject> rows(StandInServer s, String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table(table))
			if (value != null && value.equals(((JSONObject) o).getString(field)))
				out.add((JSONObject) o);
		return out;
	}

	static LocalDateTime time(String t) {
		return LocalDateTime.parse(t, TIME);
	}

	/** Whether the present lies between the two times. */
	static boolean now(String begin, String end) {
		LocalDateTime now = LocalDateTime.now();
		return !now.isBefore(time(begin)) && !now.isAfter(time(end));
	}

	static JSONObject flag(String flag) {
		JSONObject o = new JSONObject(true);
		o.put("flag", flag);
		return o;
	}

	static JSONObject isCan(String isCan) {
		JSONObject o = new JSONObject(true);
		o.put("is_can", isCan);
		return o;
	}

	/** cancelSignUp and changePeriods answer with code and msg inside data: "1" done, "0" refused. */
	static JSONObject codeMsg(String code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		return o;
	}
}
