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
		List<String> units = new ArrayList<String>();
	}

	static class Waiter {
		String id, password, name;
	}

	/** One ordered dish on a table. */
	static class Line {
		String dish, name, unit, price, remark = "", status = "0";
		double qty, gift;
		boolean called;

		/** What the guests pay for the line: the gifted quantity is free. */
		double amount() {
			return Math.max(0, qty - gift) * Double.parseDouble(price);
		}
	}

	static class Table {
		String id, name, area, waiter = "", remark = "";
		boolean open;
		int guests;
		final List<Line> lines = new ArrayList<Line>();
		final java.util.Set<String> serials = new java.util.HashSet<String>();
	}

	static class Reservation {
		String table, time, name, phone, guests;
	}

	String channels = "0";
	String exitPassword = "";
	final Map<String, Dish> dishes = new LinkedHashMap<String, Dish>();
	final Map<String, String> categories = new LinkedHashMap<String, String>();
	final Map<String, Waiter> waiters = new LinkedHashMap<String, Waiter>();
	final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	final Map<String, String> areas = new LinkedHashMap<String, String>();
	final List<Reservation> reservations = new ArrayList<Reservation>();
	final Map<String, String> requirements = new LinkedHashMap<String, String>();
	final Map<String, String> reasons = new LinkedHashMap<String, String>();

	Restaurant(File data) throws IOException {
		for (String l : lines(new File(data, "TXT/菜品表.txt"), GB)) {
			Dish d = new Dish();
			d.id = Host.cut(l, 0, 5).trim();
			d.lb = Host.cut(l, 5, 7).trim();
			d.name = Host.cut(l, 7, 25).trim();
			for (int i = 0; i < 4; i++) {
				String u = Host.cut(l, 57 + 4 * i, 61 + 4 * i).trim();
				if (!u.isEmpty() && !u.equals("0"))
					d.units.add(u);
			}
			dishes.put(d.id, d);
		}
		for (String l : lines(new File(data, "TXT/菜品类别表.txt"), GB))
			categories.put(l.substring(0, 2).trim(), l.substring(2).trim());
		for (String l : lines(new File(data, "TXT/客户要求表.txt"), GB))
			requirements.put(Host.cut(l, 0, 3).trim(), Host.cut(l, 3, 19).trim());
		for (String l : lines(new File(data, "TXT/退菜理由表.txt"), GB))
			reasons.put(Host.cut(l, 0, 2).trim(), Host.cut(l, 2, 22).trim());
		for (String l : lines(new File(data, "TXT/包房名称表.txt"), GB)) {
			Table t = new Table();
			t.id = Host.cut(l, 0, 4).trim();
			t.name = Host.cut(l, 4, 14).trim();
			tables.put(t.id, t);
		}
		for (String l : hostLines(data, "config.txt")) {
			String[] kv = l.split("=", 2);
			if (kv[0].trim().equals("channels"))
				channels = kv[1].trim();
			else if (kv[0].trim().equals("exit_password"))
				exitPassword = kv[1].trim();
		}
		for (String l : hostLines(data, "waiters.txt")) {
			String[] f = l.split(",");
			Waiter w = new Waiter();
			w.id = f[0].trim();
			w.password = f[1].trim();
			w.name = f[2].trim();
			waiters.put(w.id, w);
		}
		for (String l : hostLines(data, "areas.txt")) {
			String[] f = l.split(",");
			areas.put(f[0].trim(), f[1].trim());
			for (String id : f[2].trim().split(" +"))
				if (tables.containsKey(id))
					tables.get(id).area = f[0].trim();
		}
		for (String l : hostLines(data, "reservations.txt")) {
			String[] f = l.split(",");
			Reservation r = new Reservation();
			r.table = f[0].trim();
			r.time = f[1].trim();
			r.name = f[2].trim();
			r.phone = f[3].trim();
			r.guests = f[4].trim();
			reservations.add(r);
		}
	}

	/** A remark as the handsets send it, the codes of the requirements turned back into their names. */
	String remark(String s) {
		StringBuilder b = new StringBuilder();
		s = s.trim();
		while (s.length() >= 3 && requirements.containsKey(s.substring(0, 3))) {
			b.append(requirements.get(s.substring(0, 3))).append(' ');
			s = s.substring(3);
		}
		return (b + s).trim();
	}

	/** Money as the bills show it. */
	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** A quantity: as money, without ".00" when it is whole. */
	static String qty(double d) {
		return money(d).replace(".00", "");
	}

	/** What the guests pay for the lines. */
	static double sum(List<Line> lines) {
		double sum = 0;
		for (Line l : lines)
			sum += l.amount();
		return sum;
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
