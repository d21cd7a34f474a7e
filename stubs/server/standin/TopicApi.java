package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's topic endpoints. A topic ("topics") names its courses and documents by
 * id ("courses", "docs"); its cover is the file "banner"; "recommend" marks the recommended ones.
 * A topic's detail lists its courses, then its documents.
 */
class TopicApi {

	static void register(final StandInServer s) {
		s.api("subject/newestList", r -> list(s, r, t -> true, Comparator.comparing((JSONObject t) -> t.getString("create_time")).reversed()));
		s.api("subject/hotestList", r -> list(s, r, t -> true, Comparator.comparing((JSONObject t) -> t.getIntValue("browse_count")).reversed()));
		s.api("sys/recommendSubjectList", r -> list(s, r, t -> t.getBooleanValue("recommend"),
				Comparator.comparing((JSONObject t) -> t.getString("create_time")).reversed()));
		s.api("subject/subjectDetail", r -> {
			r.user();
			JSONObject t = s.need("topics", r.get("id"));
			String query = r.get("queryField").trim();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] kind : new String[][] { { "courses", "1" }, { "docs", "2" } })
				for (Object id : t.getJSONArray(kind[0])) {
					JSONObject item = s.need(kind[0], (String) id);
					if (!item.getString("name").contains(query))
						continue;
					JSONObject row = new JSONObject(true);
					row.put("id", item.getString("id"));
					row.put("type", kind[1]);
					row.put("name", item.getString("name"));
					row.put("description", item.getString("description"));
					rows.add(row);
				}
			return StandInServer.page(r, rows);
		});
	}

	static JSONObject list(StandInServer s, StandInServer.Req r, Predicate<JSONObject> keep, Comparator<JSONObject> order)
			throws StandInServer.Fail {
		r.user();
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (Object o : s.table("topics"))
			if (keep.test((JSONObject) o))
				topics.add((JSONObject) o);
		topics.sort(order);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : topics) {
			JSONObject row = new JSONObject(true);
			row.put("id", t.getString("id"));
			row.put("name", t.getString("name"));
			row.put("description", t.getString("description"));
			row.put("app_banner", s.file(t.getString("banner")));
			rows.add(row);
		}
		return StandInServer.page(r, rows);
	}
}
