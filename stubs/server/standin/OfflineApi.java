package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in server's offline study endpoints. course/scorm/batchSavePlayinfo takes what the
 * app recorded while offline (offLineJsonString: per chapter its enrolment rId, offering oId, user
 * uId and scorm sId, the sections' last positions in itemList and the study sessions in
 * hList[].hItemList) and saves each studied section as course/scorm/savePlayinfo does, with the
 * sessions' time; a chapter whose enrolment is not the user's, or names a section it does not
 * hold, is answered in failList.
 */
class OfflineApi {

	static void register(final StandInServer s) {
		s.api("course/scorm/batchSavePlayinfo", r -> {
			String uid = r.uid();
			JSONArray chapters;
			try {
				chapters = JSON.parseArray(r.get("offLineJsonString"));
			} catch (RuntimeException e) {
				chapters = null;
			}
			if (chapters == null)
				throw new StandInServer.Fail("0011", "离线学习记录格式不对");
			JSONArray fails = new JSONArray();
			for (Object o : chapters) {
				JSONObject chapter = (JSONObject) o;
				try {
					if (!uid.equals(chapter.getString("uId")))
						throw new StandInServer.Fail("0011", "不是本人的学习记录");
					for (Object i : chapter.getJSONArray("itemList")) {
						JSONObject item = (JSONObject) i;
						long time = 0;
						boolean studied = false;
						for (Object h : chapter.getJSONArray("hList"))
							for (Object session : ((JSONObject) h).getJSONArray("hItemList"))
								if (item.getString("itemId").equals(((JSONObject) session).getString("itemId"))) {
									studied = true;
									time += ((JSONObject) session).getLongValue("sessionTime");
								}
						if (studied)
							save(s, r, chapter, item, time);
					}
				} catch (StandInServer.Fail f) {
					JSONObject fail = new JSONObject(true);
					fail.put("uId", chapter.getString("uId"));
					fail.put("oId", chapter.getString("oId"));
					fail.put("rId", chapter.getString("rId"));
					fails.add(fail);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("failList", fails);
			return o;
		});
	}

	/** Saves a section's position and time through course/scorm/savePlayinfo, as the user's request. */
	private static void save(StandInServer s, StandInServer.Req r, JSONObject chapter, JSONObject item, long time)
			throws StandInServer.Fail {
		StandInServer.Req save = s.new Req();
		save.p.put("sid", r.get("sid"));
		save.p.put("offering_id", chapter.getString("oId"));
		save.p.put("scorm_id", chapter.getString("sId"));
		save.p.put("regist_id", chapter.getString("rId"));
		save.p.put("item_id", item.getString("itemId"));
		save.p.put("suspenddata", item.getString("suspenddata"));
		save.p.put("lesson_status", item.getString("lessonStatus"));
		save.p.put("sessionTimeInt", String.valueOf(time));
		s.apis.get("course/scorm/savePlayinfo").call(save);
	}
}
