package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in server's class circle endpoints. Who attends which class (t1–t3 of "classes") and
 * in what role is in "alumni_members" (identity "2" lecturer, "3" manager, else student); each
 * class's circle picture and opening time in "alumni_classes". Posts ("posts") keep their
 * photo file names in "imgs"; praises are in "alumni_praises", replies in "alumni_replies".
 * Posts are listed newest first, newest being the last added. Contact details shown on a
 * classmate's profile are in "alumni_profiles".
 */
class XyqApi {

	static void register(final StandInServer s) {
		s.api("train/alumni/newMsgList", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String id : classesOf(s, r.uid())) {
				JSONObject c = s.need("classes", id), circle = s.need("alumni_classes", id), last = null;
				for (Object o : s.table("posts"))
					if (id.equals(((JSONObject) o).getString("class_id")))
						last = (JSONObject) o;
				JSONObject row = new JSONObject(true);
				row.put("id", id);
				row.put("name", c.getString("name"));
				row.put("image_url", s.file(circle.getString("image")));
				// the newest message: its time (19 characters), then its text
				row.put("content", last == null ? circle.getString("create_time") : last.getString("create_time") + last.getString("content"));
				rows.add(row);
			}
			return StandInServer.page(r, rows);
		});
		s.api("train/alumni/list", r -> {
			String classId = r.get("train_id");
			attend(s, classId, r.uid());
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray posts = s.table("posts");
			for (int i = posts.size() - 1; i >= 0; i--)
				if (classId.equals(posts.getJSONObject(i).getString("class_id")))
					rows.add(feedRow(s, posts.getJSONObject(i), r.uid()));
			JSONObject page = StandInServer.page(r, rows);
			page.put("img_path", s.file(""));
			return page;
		});
		s.api("train/alumni/praise", r -> {
			JSONObject post = s.need("posts", r.get("msg_id"));
			attend(s, post.getString("class_id"), r.uid());
			JSONArray praises = s.table("alumni_praises");
			JSONObject mine = praiseOf(s, post.getString("id"), r.uid());
			if (mine != null) {
				praises.remove(mine);
			} else {
				mine = new JSONObject(true);
				mine.put("msg_id", post.getString("id"));
				mine.put("user_id", r.uid());
				praises.add(mine);
			}
			JSONObject o = new JSONObject(true);
			o.put("is_praise", praiseOf(s, post.getString("id"), r.uid()) != null ? 1 : 0);
			return o;
		});
		s.api("train/alumni/reply", r -> {
			JSONObject post = s.need("posts", r.get("msg_id"));
			attend(s, post.getString("class_id"), r.uid());
			if (r.get("content").trim().isEmpty())
				throw new StandInServer.Fail("0011", "回复内容不能为空");
			if (!r.get("replyto_id").isEmpty())
				s.need("users", r.get("replyto_id"));
			JSONObject reply = new JSONObject(true);
			reply.put("id", s.newId("r"));
			reply.put("msg_id", post.getString("id"));
			reply.put("replyer_id", r.uid());
			reply.put("replyto_id", r.get("replyto_id"));
			reply.put("content", r.get("content"));
			s.table("alumni_replies").add(reply);
			return idOf(reply);
		});
		s.api("train/alumni/delete", r -> {
			JSONObject post = s.need("posts", r.get("msg_id"));
			if (!r.uid().equals(post.getString("user_id")))
				throw new StandInServer.Fail("0011", "只能删除自己的说说");
			s.table("posts").remove(post);
			s.table("alumni_praises").removeIf(o -> post.getString("id").equals(((JSONObject) o).getString("msg_id")));
			s.table("alumni_replies").removeIf(o -> post.getString("id").equals(((JSONObject) o).getString("msg_id")));
			return null;
		});
		s.api("train/alumni/deleteReply", r -> {
			JSONObject reply = s.need("alumni_replies", r.get("reply_id"));
			if (!r.uid().equals(reply.getString("replyer_id")))
				throw new StandInServer.Fail("0011", "只能删除自己的回复");
			s.table("alumni_replies").remove(reply);
			return null;
		});
		s.api("train/alumni/send", r -> {
			attend(s, r.get("train_id"), r.uid());
			if (r.get("content").trim().isEmpty())
				throw new StandInServer.Fail("0011", "内容不能为空");
			return idOf(newPost(s, r.get("train_id"), r.uid(), r.get("content"), new JSONArray(), "0"));
		});
		s.api("train/alumni/uploadPhoto", r -> {
			JSONObject post = s.need("posts", r.get("msg_id"));
			if (!r.uid().equals(post.getString("user_id")))
				throw new StandInServer.Fail("0011", "只能给自己的说说上传图片");
			int added = 0;
			for (int i = 0; i < r.num("photo_count", 0); i++) {
				byte[] photo = r.files.get("photo" + i);
				if (photo == null)
					continue;
				String name = post.getString("id") + "-" + post.getJSONArray("imgs").size() + ".jpg";
				synchronized (FileStore.class) {
					FileStore.uploads.put(name, photo);
				}
				post.getJSONArray("imgs").add(name);
				added++;
			}
			if (added == 0)
				throw new StandInServer.Fail("0011", "没有收到图片");
			JSONObject o = new JSONObject(true);
			o.put("photo_count", added);
			return o;
		});
		s.api("train/alumni/myAttend", r -> {
			// The app sends the post being forwarded as train_id: its own class is left out.
			JSONObject post = s.find("posts", r.get("train_id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String id : classesOf(s, r.uid())) {
				if (post != null && id.equals(post.getString("class_id")))
					continue;
				JSONObject row = new JSONObject(true);
				row.put("id", id);
				row.put("name", s.need("classes", id).getString("name"));
				rows.add(row);
			}
			return StandInServer.page(r, rows);
		});
		s.api("train/alumni/forward", r -> {
			JSONObject post = s.need("posts", r.get("msg_id"));
			attend(s, post.getString("class_id"), r.uid());
			List<String> to = new ArrayList<String>();
			for (String id : r.get("project_ids").split(","))
				if (!id.trim().isEmpty())
					to.add(attend(s, id.trim(), r.uid()));
			if (to.isEmpty())
				throw new StandInServer.Fail("0011", "请选择班级");
			for (String id : to)
				newPost(s, id, r.uid(), post.getString("content"), (JSONArray) post.getJSONArray("imgs").clone(), "1");
			JSONObject o = new JSONObject(true);
			o.put("forward_count", to.size());
			return o;
		});
		s.api("train/alumni/userList", r -> {
			String classId = r.get("train_id");
			attend(s, classId, r.uid());
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : s.table("alumni_members")) {
				JSONObject m = (JSONObject) o;
				if (!classId.equals(m.getString("class_id")))
					continue;
				JSONObject u = s.need("users", m.getString("user_id"));
				JSONObject row = new JSONObject(true);
				row.put("id", u.getString("id"));
				row.put("user_name", u.getString("name"));
				row.put("user_photo", s.file(u.getString("head_photo_url")));
				row.put("identity", m.getString("identity"));
				rows.add(row);
			}
			return StandInServer.page(r, rows);
		});
		s.api("train/alumni/user", r -> {
			r.user();
			JSONObject u = s.need("users", r.get("user_id"));
			JSONObject o = new JSONObject(true);
			o.put("id", u.getString("id"));
			o.put("user_name", u.getString("name"));
			o.put("user_photo", s.file(u.getString("head_photo_url")));
			o.put("user_title", u.getString("job_name"));
			o.put("user_org", u.getString("org_name"));
			o.put("email", u.getString("email"));
			JSONObject contact = s.find("alumni_profiles", u.getString("id"));
			for (String k : new String[] { "mobile", "qq", "office_tel", "home_tel", "msn" })
				o.put(k, contact == null ? null : contact.getString(k));
			return o;
		});
	}

	/** The classes the user attends, in the order of alumni_members. */
	static List<String> classesOf(StandInServer s, String uid) {
		List<String> ids = new ArrayList<String>();
		for (Object o : s.table("alumni_members"))
			if (uid.equals(((JSONObject) o).getString("user_id")))
				ids.add(((JSONObject) o).getString("class_id"));
		return ids;
	}

	static JSONObject member(StandInServer s, String classId, String uid) {
		for (Object o : s.table("alumni_members")) {
			JSONObject m = (JSONObject) o;
			if (classId.equals(m.getString("class_id")) && uid.equals(m.getString("user_id")))
				return m;
		}
		return null;
	}

	/** The class id, when the user attends that class; else a refusal. */
	static String attend(StandInServer s, String classId, String uid) throws StandInServer.Fail {
		s.need("classes", classId);
		if (member(s, classId, uid) == null)
			throw new StandInServer.Fail("0011", "您不是该班学员");
		return classId;
	}

	static JSONObject praiseOf(StandInServer s, String msgId, String uid) {
		for (Object o : s.table("alumni_praises")) {
			JSONObject p = (JSONObject) o;
			if (msgId.equals(p.getString("msg_id")) && uid.equals(p.getString("user_id")))
				return p;
		}
		return null;
	}

	static JSONObject newPost(StandInServer s, String classId, String uid, String content, JSONArray imgs, String forwardFlag) {
		JSONObject post = new JSONObject(true);
		post.put("id", s.newId("p"));
		post.put("class_id", classId);
		post.put("user_id", uid);
		post.put("content", content);
		post.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		post.put("forward_flag", forwardFlag);
		post.put("imgs", imgs);
		s.table("posts").add(post);
		return post;
	}

	static JSONObject idOf(JSONObject row) {
		JSONObject o = new JSONObject(true);
		o.put("id", row.getString("id"));
		return o;
	}

	/** A post as the feed shows it, seen by the user uid. */
	static JSONObject feedRow(StandInServer s, JSONObject post, String uid) throws StandInServer.Fail {
		String id = post.getString("id");
		JSONObject author = s.need("users", post.getString("user_id"));
		JSONObject m = member(s, post.getString("class_id"), author.getString("id"));
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("content", post.getString("content"));
		o.put("create_time", post.getString("create_time"));
		o.put("user_id", author.getString("id"));
		o.put("user_name", author.getString("name"));
		o.put("head_photo_url", s.file(author.getString("head_photo_url")));
		o.put("identity", m == null ? "1" : m.getString("identity"));
		o.put("is_praise", praiseOf(s, id, uid) != null ? 1 : 0);
		o.put("forward_flag", post.getString("forward_flag"));
		JSONArray imgs = new JSONArray();
		for (Object name : post.getJSONArray("imgs")) {
			JSONObject img = new JSONObject(true);
			img.put("path", name);
			imgs.add(img);
		}
		o.put("imgs", imgs);
		JSONArray praises = new JSONArray();
		for (Object p : s.table("alumni_praises"))
			if (id.equals(((JSONObject) p).getString("msg_id"))) {
				JSONObject praise = new JSONObject(true);
				praise.put("id", ((JSONObject) p).getString("user_id"));
				praise.put("name", s.need("users", ((JSONObject) p).getString("user_id")).getString("name"));
				praises.add(praise);
			}
		o.put("praises", praises);
		JSONArray replies = new JSONArray();
		for (Object x : s.table("alumni_replies")) {
			JSONObject rp = (JSONObject) x;
			if (!id.equals(rp.getString("msg_id")))
				continue;
			JSONObject reply = new JSONObject(true);
			reply.put("id", rp.getString("id"));
			reply.put("content", rp.getString("content"));
			reply.put("replyer_id", rp.getString("replyer_id"));
			reply.put("replyer_name", s.need("users", rp.getString("replyer_id")).getString("name"));
			reply.put("replyto_id", rp.getString("replyto_id"));
			reply.put("replyto_name", rp.getString("replyto_id").isEmpty() ? "" : s.need("users", rp.getString("replyto_id")).getString("name"));
			replies.add(reply);
		}
		o.put("replylist", replies);
		return o;
	}
}
