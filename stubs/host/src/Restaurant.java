/*
 * The host stand-in's state: the restaurant's data, read from data/TXT (the files the handsets
 * download, in the layouts the app parses) and data/HOST (what only the host keeps), and the
 * tables as the handsets' requests change them.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Restaurant {

	static final Charset GB = Charset.forName("GB2312");

	static class Dish {
		String id, lb, name;
		List<String> prices = new ArrayList<String>(), units = new ArrayList<String>();
	}

	String channels = "0";
	String exitPassword = "";
	final Map<String, Dish> dishes = new LinkedHashMap<String, Dish>();
	final Map<String, String> categories = new LinkedHashMap<String, String>();

	Restaurant(File data) throws IOException {
		for (String l : lines(new File(data, "TXT/菜品表.txt"), GB)) {
			Dish d = new Dish();
			d.id = Host.cut(l, 0, 5).trim();
			d.lb = Host.cut(l, 5, 7).trim();
			d.name = Host.cut(l, 7, 25).trim();
			for (int i = 0; i < 4; i++) {
				String p = Host.cut(l, 25 + 8 * i, 33 + 8 * i).trim(), u = Host.cut(l, 57 + 4 * i, 61 + 4 * i).trim();
				if (!u.isEmpty() && !u.equals("0")) {
					d.prices.add(p);
					d.units.add(u);
				}
			}
			dishes.put(d.id, d);
		}
		for (String l : lines(new File(data, "TXT/菜品类别表.txt"), GB))
			categories.put(l.substring(0, 2).trim(), l.substring(2).trim());
	}

	/** The non-blank lines of a file, none when it is missing. */
	static List<String> lines(File f, Charset cs) throws IOException {
		List<String> out = new ArrayList<String>();
		if (f.exists())
			for (String l : Files.readAllLines(f.toPath(), cs))
				if (!l.trim().isEmpty() && !l.startsWith("#"))
					out.add(l);
		return out;
	}

	static List<String> hostLines(File data, String name) throws IOException {
		return lines(new File(data, "HOST/" + name), StandardCharsets.UTF_8);
	}
}
