/*
 * Reads R.java's nested classes into a map from resource type to field name to id. It then walks
 * the res folder to collect the names that each type defines, and writes one public entry for each
 * defined name that R.java also numbers. Names come from file names outside values folders, from
 * @+id in any XML file, and from named tags in values folders. The maps and sets are sorted, so
 * the same input always gives the same file, ordered by type and then by name.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes res/values/public.xml, pinning each resource that res/ defines to the number that the
 * first commit's R.java gives it, so that aapt packages the resources under R.java's ids.
 * Usage: java tools/PublicXml.java R.java resDir
 */
public class PublicXml {

	public static void main(String[] args) throws IOException {
		String r = Files.readString(Paths.get(args[0]));
		Path res = Paths.get(args[1]);
		Map<String, Map<String, Integer>> ids = new TreeMap<>();
		// The body ends at the first line that is just a four-space-indented brace, so this
		// depends on R.java's own layout.
		Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\n    \\}", Pattern.DOTALL).matcher(r);
		while (cls.find()) {
			Map<String, Integer> m = new TreeMap<>();
			Matcher f = Pattern.compile("public static final int (\\w+) *= *(0[xX][0-9a-fA-F]+|\\d+);").matcher(cls.group(2));
			while (f.find()) {
				// Integer.decode reads both forms, for example "0x7f030001" gives 2130903041.
				m.put(f.group(1), Integer.decode(f.group(2)));
			}
			ids.put(cls.group(1), m);
		}
		Path out = res.resolve("values/public.xml");
		Map<String, TreeSet<String>> defined = new TreeMap<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Skipping the output keeps the item entries of an earlier run from counting as
				// defined ids.
				if (p.equals(out)) {
					continue;
				}
				// Qualifiers and extensions are cut at the first dash or dot:
				// "drawable-hdpi/ic_launcher.9.png" gives drawable and ic_launcher, and
				// "values-zh" gives values.
				String dir = p.getParent().getFileName().toString().replaceAll("-.*", "");
				String name = p.getFileName().toString().replaceAll("\\..*", "");
				if (!dir.equals("values")) {
					defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
				}
				if (!p.toString().endsWith(".xml")) {
					continue;
				}
				String xml = Files.readString(p, StandardCharsets.UTF_8);
				Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(xml);
				while (id.find()) {
					defined.computeIfAbsent("id", k -> new TreeSet<>()).add(id.group(1));
				}
				if (dir.equals("values")) {
					Matcher v = Pattern.compile("<(string-array|string|color|dimen|style|attr|drawable|integer|bool|array|item)\\b([^>]*)\\bname=\"([\\w.]+)\"([^>]*)>").matcher(xml);
					while (v.find()) {
						String type = v.group(1);
						if (type.equals("item")) {
							// An item counts only through its type attribute, for example
							// type="id". Items without one, such as style items, are skipped.
							Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(v.group(2) + v.group(4));
							if (!t.find()) {
								continue;
							}
							type = t.group(1);
						}
						// Both string-array and array end up under array.
						if (type.endsWith("array")) {
							type = "array";
						}
						defined.computeIfAbsent(type, k -> new TreeSet<>()).add(v.group(3));
					}
				}
			}
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made at build time by tools/PublicXml.java from R.java. -->\n<resources>\n");
		for (Map.Entry<String, TreeSet<String>> e : defined.entrySet()) {
			Map<String, Integer> m = ids.get(e.getKey());
			// Types that have no class in R.java are dropped.
			if (m == null) {
				continue;
			}
			for (String name : e.getValue()) {
				// R.java writes dots as underscores, so the style Theme.App is looked up as
				// Theme_App.
				Integer n = m.get(name.replace('.', '_'));
				if (n != null && e.getKey().equals("id")) {
					// ids come from the layouts' @+id, which aapt reads after this file
					sb.append(String.format("    <item type=\"id\" name=\"%s\"/>%n", name));
				}
				if (n != null) {
					// For example, 2130903041 is written as id="0x7f030001".
					sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), name, n));
				}
			}
		}
		Files.writeString(out, sb.append("</resources>\n").toString());
	}
}
