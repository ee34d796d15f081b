/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Reads request parameters: query strings and form bodies (%xx
 * decoded when present, raw UTF-8 accepted) and multipart/form-data bodies.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

final class Params {
	private Params() {
	}

	/** Adds the k=v&k=v pairs of a query or form body (later values win). */
	static void parseQuery(String q, Map<String, String> out) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(decode(k), decode(v));
		}
	}

	/**
	 * Lenient URL decoding: %xx pairs become bytes, '+' a space, a '%' not followed by two hex digits
	 * stays; text that came in as raw bytes (chars up to 0xFF) is read back as UTF-8.
	 */
	static String decode(String s) {
		boolean bytes = true;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0xFF) {
				bytes = false;
				break;
			}
		}
		byte[] in = s.getBytes(bytes ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			byte b = in[i];
			if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
				out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
				i += 2;
			} else if (b == '+') {
				out.write(' ');
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		if (b >= '0' && b <= '9') {
			return b - '0';
		}
		if (b >= 'a' && b <= 'f') {
			return b - 'a' + 10;
		}
		if (b >= 'A' && b <= 'F') {
			return b - 'A' + 10;
		}
		return -1;
	}

	/** Parts with a filename go to files, the others to params (as UTF-8 text). */
	static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			String p = part.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = p.substring(9);
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end, params, files);
			pos = next;
		}
	}

	private static void readPart(byte[] body, int start, int end, Map<String, String> params, Map<String, byte[]> files) {
		String name = null;
		String filename = null;
		int i = start;
		while (i < end) {
			int eol = i;
			while (eol < end && body[eol] != '\n') {
				eol++;
			}
			String line = new String(body, i, eol - i, StandardCharsets.UTF_8).replace("\r", "");
			i = eol + 1;
			if (line.isEmpty()) {
				break; // headers end
			}
			if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
				name = attr(line, "name");
				filename = attr(line, "filename");
			}
		}
		if (name == null || i > end) {
			return;
		}
		byte[] content = new byte[end - i];
		System.arraycopy(body, i, content, 0, content.length);
		if (filename != null) {
			files.put(name, content);
			params.put(name + ".filename", filename); // the upload's file name (AddFeedBack)
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String line, String key) {
		for (String p : line.split(";")) {
			String t = p.trim();
			if (t.startsWith(key + "=")) {
				String v = t.substring(key.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLine(byte[] b, int i) {
		while (i < b.length && b[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
