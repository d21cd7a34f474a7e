package standin;

import java.nio.charset.StandardCharsets;

/** Splits a multipart/form-data body into the request's fields and files (stand-in server). */
class Multipart {

	static void parse(byte[] body, String boundary, StandInServer.Req r) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary.replace("\"", "");
		for (String part : s.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			String name = attr(headers, "name");
			if (name == null)
				continue;
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(headers, "filename") != null)
				r.files.put(name, bytes);
			else
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0)
			i = headers.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}
}
