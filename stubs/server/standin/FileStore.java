package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in server's files: what the app uploads is kept here; any other name is made from
 * its extension (a plain image, a one-page PDF, an HTML or text page, or bytes for media and the
 * update APK). Served whole or by Range, always with Content-Length.
 */
class FileStore {

	static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	static synchronized byte[] bytes(String name) throws IOException {
		byte[] b = uploads.get(name);
		if (b != null)
			return b;
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
			BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x3F7FBF + (name.hashCode() & 0x3F3F3F)));
			g.fillRect(0, 0, 120, 80);
			g.dispose();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageIO.write(img, ext.equals("png") ? "png" : "jpg", os);
			return os.toByteArray();
		}
		if (ext.equals("pdf"))
			return pdf(name);
		if (ext.equals("html") || ext.equals("htm"))
			return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
		if (ext.equals("txt"))
			return ("text of " + name + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] media = new byte[64 * 1024];
		for (int i = 0; i < media.length; i++)
			media[i] = (byte) (i * 31 + name.length());
		return media;
	}

	/** A valid one-page PDF showing the name. */
	static byte[] pdf(String name) {
		String stream = "BT /F1 18 Tf 40 700 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] at = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			at[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int a : at)
			sb.append(String.format("%010d 00000 n \n", a));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static void serve(HttpExchange ex, String name) throws IOException {
		byte[] b = bytes(name);
		int from = 0, to = b.length - 1, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = Integer.parseInt(r[0].trim());
			if (r.length > 1 && !r[1].trim().isEmpty())
				to = Math.min(to, Integer.parseInt(r[1].trim()));
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		int len = Math.max(0, to - from + 1);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, len);
		OutputStream os = ex.getResponseBody();
		os.write(b, from, len);
		os.close();
	}
}
