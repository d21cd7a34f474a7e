package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in server's config, login and main-screen endpoints. */
class MainApi {

	/** The key the app DES-encrypts login passwords with (RequestParams.get_LOGIN). */
	static final String LOGIN_KEY = "XXXXXXXX";

	static void register(final StandInServer s) {
		s.api("user/login", r -> {
			JSONObject user = null;
			for (Object o : s.table("users"))
				if (((JSONObject) o).getString("login_id").equals(r.get("login_id")))
					user = (JSONObject) o;
			if (user == null)
				throw new StandInServer.Fail("0002", "用户不存在");
			if (!user.getString("password").equals(decrypt(r.get("password"), LOGIN_KEY)))
				throw new StandInServer.Fail("0003", "密码错误");
			JSONObject u = userReply(s, user);
			u.put("sid", s.login(user));
			return u;
		});
		s.api("sys/indexinfo", r -> {
			r.user();
			JSONObject o = new JSONObject(true);
			o.put("course_count", s.table("courses").size());
			o.put("class_count", s.table("classes").size());
			o.put("exam_count", s.table("exams").size());
			o.put("doc_count", s.table("docs").size());
			o.put("ask_count", s.table("questions").size());
			o.put("community_count", s.table("posts").size());
			o.put("subject_count", s.table("topics").size());
			o.put("maxim", s.data.getString("maxim"));
			return o;
		});
		// the user's devices: one push_channels row each, which the logout's unbind removes
		s.api("user/bindBaiduChannel", r -> {
			JSONObject o = new JSONObject(true);
			o.put("baidu_channel_id", r.get("baidu_channel_id"));
			o.put("baidu_user_id", r.get("baidu_user_id"));
			JSONObject channel = (JSONObject) o.clone();
			channel.put("user_id", r.uid());
			if (!s.table("push_channels").contains(channel))
				s.table("push_channels").add(channel);
			return o;
		});
		s.api("sys/ad", r -> {
			r.user();
			JSONArray a = new JSONArray();
			for (Object o : s.table("ads")) {
				JSONObject ad = (JSONObject) ((JSONObject) o).clone();
				ad.put("image", s.file(ad.getString("image")));
				ad.put("app_content", s.file(ad.getString("app_content")));
				a.add(ad);
			}
			return a;
		});
	}

	/** The user as the login reply carries it: no login id, no password. */
	static JSONObject userReply(StandInServer s, JSONObject user) {
		JSONObject u = (JSONObject) user.clone();
		u.remove("login_id");
		u.remove("password");
		if (u.getString("head_photo_url") != null)
			u.put("head_photo_url", s.file(u.getString("head_photo_url")));
		return u;
	}

	/** The organisation config: sites point back at this server. */
	static JSONObject config(StandInServer s) {
		JSONObject c = (JSONObject) s.data.getJSONObject("config").clone();
		c.put("qrurl", s.file(c.getString("qrurl")));
		c.put("durl", s.file(c.getString("durl")));
		JSONArray sites = new JSONArray();
		for (Object o : s.table("orgs")) {
			JSONObject site = new JSONObject(true);
			site.put("name", ((JSONObject) o).getString("name"));
			site.put("murl", s.base() + "/mlds");
			sites.add(site);
		}
		c.put("sites", sites);
		return c;
	}

	/** DES as the app's DESUtils does it: CBC, PKCS5 padding, key and IV the key's first 8 bytes, Base64. */
	static String decrypt(String text, String key) throws StandInServer.Fail {
		try {
			byte[] k = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new javax.crypto.spec.IvParameterSpec(k));
			return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new StandInServer.Fail("0003", "密码错误");
		}
	}
}
