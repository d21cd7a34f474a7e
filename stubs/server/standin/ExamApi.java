package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * The stand-in server's exam endpoints. An exam is formal (applied for when need_apply, else open
 * to everyone) or simulated (tried any number of times); its phase follows its begin and end
 * times. A user's formal exam state is an exam_records row (applied, cancelled, an open sitting,
 * finished with a score); simulated tries are exam_attempts rows. The exam page is a served file;
 * "exam/submit" is what the page posts when the user hands in (id: an exam, or a course exam's
 * active id; score), which finishes the open sitting.
 */
class ExamApi {

	static void register(final StandInServer s) {
		s.api("exam/list", r -> list(s, r, false, (u, e) -> true));
		s.api("exam/mystartinglist", r -> list(s, r, false, (u, e) -> mine(s, u, e) && phase(s, u, e) == 0));
		s.api("exam/myunstartlist", r -> list(s, r, false, (u, e) -> mine(s, u, e) && phase(s, u, e) < 0));
		s.api("exam/myfinishlist", r -> list(s, r, false, (u, e) -> mine(s, u, e) && phase(s, u, e) > 0));
		s.api("exam/simulate/mystartinglist", r -> list(s, r, true, (u, e) -> phase(s, u, e) == 0));
		s.api("exam/simulate/myunstartlist", r -> list(s, r, true, (u, e) -> phase(s, u, e) < 0));
		s.api("exam/simulate/myfinishlist", r -> list(s, r, true, (u, e) -> phase(s, u, e) > 0));
		s.api("exam/detail", r -> detail(s, r, exam(s, r, false)));
		s.api("exam/simulate/detail", r -> {
			JSONObject exam = exam(s, r, true);
			JSONObject o = detail(s, r, exam);
			List<JSONObject> tries = new ArrayList<JSONObject>();
			for (Object a : s.table("exam_attempts")) {
				JSONObject t = (JSONObject) a;
				if (t.getString("exam_id").equals(exam.getString("id")) && t.getString("user_id").equals(r.uid())) {
					JSONObject h = (JSONObject) t.clone();
					h.put("url", s.file("exam-attempt-" + t.getString("id") + ".html"));
					h.put("exam_name", exam.getString("name"));
					tries.add(h);
				}
			}
			// the best, the last (which may be the best again), then the others, newest first
			tries.sort(Comparator.comparing((JSONObject t) -> t.getString("answer_time")).reversed());
			if (tries.size() > 1) {
				JSONObject best = tries.stream().max(Comparator.comparing((JSONObject t) -> t.getDoubleValue("object_score"))).get();
				if (best != tries.get(0))
					tries.remove(best);
				tries.add(0, best);
			}
			o.put("history_list", tries);
			return o;
		});
		s.api("exam/apply", r -> {
			JSONObject exam = exam(s, r, false);
			String status = status(s, r.uid(), exam);
			if (!status.equals("1") && !status.equals("3"))
				throw new StandInServer.Fail("0011", "该考试不能报名");
			JSONObject rec = record(s, r.uid(), exam, true);
			rec.put("applied", true);
			return null;
		});
		s.api("exam/unapply", r -> {
			JSONObject exam = exam(s, r, false);
			if (!status(s, r.uid(), exam).equals("2"))
				throw new StandInServer.Fail("0011", "考试已开始，不能取消报名");
			JSONObject rec = record(s, r.uid(), exam, true);
			rec.put("applied", false);
			rec.put("cancelled", true);
			return null;
		});
		s.api("exam/isbegin", r -> {
			JSONObject exam = exam(s, r, false);
			String status = status(s, r.uid(), exam);
			JSONObject o = new JSONObject(true);
			long now = System.currentTimeMillis();
			if (now > time(exam.getString("end_time")) || status.equals("6")) {
				o.put("status", "2");
			} else if (now < time(exam.getString("begin_time"))) {
				long minutes = (time(exam.getString("begin_time")) - now) / 60000;
				o.put("status", "0");
				o.put("left_time", minutes / 1440 + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分钟");
			} else if (status.equals("4") || status.equals("0")) {
				o.put("status", "1");
				record(s, r.uid(), exam, true).put("open", true);
			} else {
				throw new StandInServer.Fail("0011", "您不能参加该考试");
			}
			return o;
		});
		s.api("exam/isfinish", r -> {
			JSONObject open = sitting(s, r);
			JSONObject o = new JSONObject(true);
			o.put("flag", open == null ? "1" : "0");
			return o;
		});
		s.api("exam/submit", r -> {
			double score = Double.parseDouble(r.get("score").isEmpty() ? "0" : r.get("score"));
			JSONObject exam = s.find("exams", r.get("id"));
			if (exam != null && exam.getBooleanValue("simulate")) {
				JSONObject t = new JSONObject(true);
				t.put("id", s.newId("h"));
				t.put("exam_id", exam.getString("id"));
				t.put("user_id", r.uid());
				t.put("object_score", score);
				t.put("answer_time", CourseApi.now());
				s.table("exam_attempts").add(t);
				return null;
			}
			JSONObject open = sitting(s, r);
			if (open == null)
				throw new StandInServer.Fail("0011", "没有进行中的考试");
			if (open.containsKey("exam_open")) {
				JSONObject courseExam = s.need("courses", open.getString("course_id")).getJSONObject("exam");
				open.put("exam_open", false);
				open.put("exam_score", Math.max(score, open.getDoubleValue("exam_score")));
				open.put("exam_status", score >= courseExam.getDoubleValue("pass_score") ? "3" : "2");
			} else {
				open.put("open", false);
				open.put("finished", true);
				open.put("score", score);
			}
			return null;
		});
	}

	/** The exam the id names, of the kind asked for. */
	private static JSONObject exam(StandInServer s, StandInServer.Req r, boolean simulate) throws StandInServer.Fail {
		r.user();
		JSONObject exam = s.need("exams", r.get("id"));
		if (exam.getBooleanValue("simulate") != simulate)
			throw new StandInServer.Fail("0010", "考试不存在");
		return exam;
	}

	/** The open sitting the id names (a course enrolment for a course exam's active id, else an exam record), or null. */
	private static JSONObject sitting(StandInServer s, StandInServer.Req r) throws StandInServer.Fail {
		String uid = r.uid(), id = r.get("id");
		for (Object c : s.table("courses")) {
			JSONObject exam = ((JSONObject) c).getJSONObject("exam");
			if (exam != null && exam.getString("active_id").equals(id)) {
				JSONObject reg = CourseApi.reg(s, uid, (JSONObject) c);
				return reg != null && reg.getBooleanValue("exam_open") ? reg : null;
			}
		}
		for (Object o : s.table("exam_records")) {
			JSONObject rec = (JSONObject) o;
			if (rec.getString("exam_id").equals(id) && rec.getString("user_id").equals(uid) && rec.getBooleanValue("open"))
				return rec;
		}
		return null;
	}

	/** The user's record of a formal exam; when missing, a new one, kept when make. */
	private static JSONObject record(StandInServer s, String uid, JSONObject exam, boolean make) {
		for (Object o : s.table("exam_records")) {
			JSONObject rec = (JSONObject) o;
			if (rec.getString("exam_id").equals(exam.getString("id")) && rec.getString("user_id").equals(uid))
				return rec;
		}
		JSONObject rec = new JSONObject(true);
		rec.put("exam_id", exam.getString("id"));
		rec.put("user_id", uid);
		rec.put("applied", false);
		rec.put("cancelled", false);
		rec.put("open", false);
		rec.put("finished", false);
		rec.put("score", 0);
		if (make)
			s.table("exam_records").add(rec);
		return rec;
	}

	/** Whether the formal exam is the user's: open to everyone, applied for or handed in. */
	private static boolean mine(StandInServer s, String uid, JSONObject exam) {
		JSONObject rec = record(s, uid, exam, false);
		return !exam.getBooleanValue("need_apply") || rec.getBooleanValue("applied") || rec.getBooleanValue("finished");
	}

	/** -1 not begun, 0 in progress, 1 over (or handed in). */
	private static int phase(StandInServer s, String uid, JSONObject exam) {
		long now = System.currentTimeMillis();
		if (record(s, uid, exam, false).getBooleanValue("finished") || now > time(exam.getString("end_time")))
			return 1;
		return now < time(exam.getString("begin_time")) ? -1 : 0;
	}

	/**
	 * The detail's status, the action the user may take: 1 apply, 2 cancel the application, 3
	 * apply again, 4 take (applied, begun), 0 take (no application needed), 5 handed in, 6 over.
	 */
	private static String status(StandInServer s, String uid, JSONObject exam) {
		JSONObject rec = record(s, uid, exam, false);
		if (rec.getBooleanValue("finished"))
			return "5";
		long now = System.currentTimeMillis();
		if (now > time(exam.getString("end_time")))
			return "6";
		if (!exam.getBooleanValue("need_apply"))
			return "0";
		if (!rec.getBooleanValue("applied"))
			return rec.getBooleanValue("cancelled") ? "3" : "1";
		return now < time(exam.getString("begin_time")) ? "2" : "4";
	}

	private static Object list(StandInServer s, StandInServer.Req r, boolean simulate, BiPredicate<String, JSONObject> which) throws StandInServer.Fail {
		String uid = r.uid();
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("exams")) {
			JSONObject exam = (JSONObject) o;
			if (exam.getBooleanValue("simulate") == simulate && which.test(uid, exam)) {
				JSONObject row = fields(s, exam);
				JSONObject rec = record(s, uid, exam, false);
				double pass = exam.getDoubleValue("pass_score");
				if (simulate) {
					double best = -1;
					for (Object a : s.table("exam_attempts")) {
						JSONObject t = (JSONObject) a;
						if (t.getString("exam_id").equals(exam.getString("id")) && t.getString("user_id").equals(uid))
							best = Math.max(best, t.getDoubleValue("object_score"));
					}
					row.put("status", best < 0 ? "0" : best >= pass ? "3" : "2");
				} else {
					row.put("status", !rec.getBooleanValue("finished") ? "0" : rec.getDoubleValue("score") >= pass ? "3" : "2");
				}
				row.put("is_applied", rec.getBooleanValue("applied") && !rec.getBooleanValue("finished") ? "1" : "0");
				rows.add(row);
			}
		}
		return StandInServer.page(r, rows);
	}

	/** The fields lists and details share. */
	private static JSONObject fields(StandInServer s, JSONObject exam) {
		JSONObject o = new JSONObject(true);
		o.put("id", exam.getString("id"));
		o.put("name", exam.getString("name"));
		o.put("begin_time", exam.getString("begin_time"));
		o.put("end_time", exam.getString("end_time"));
		o.put("test_time", exam.getString("test_time"));
		o.put("cover", s.file(exam.getString("cover")));
		return o;
	}

	private static JSONObject detail(StandInServer s, StandInServer.Req r, JSONObject exam) throws StandInServer.Fail {
		JSONObject o = fields(s, exam);
		o.put("score", exam.getIntValue("score"));
		o.put("pass_score", exam.getIntValue("pass_score"));
		o.put("instructions", exam.getString("instructions"));
		o.put("description", exam.getString("description"));
		String status = exam.getBooleanValue("simulate") ? "0" : status(s, r.uid(), exam);
		o.put("status", status);
		o.put("url", s.file("exam-" + exam.getString("id") + (status.equals("5") ? "-result" : "") + ".html"));
		o.put("viewresultrule", exam.getString("viewresultrule"));
		o.put("nowDateTime", CourseApi.now());
		return o;
	}

	private static long time(String t) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}
}
