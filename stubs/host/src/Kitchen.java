/*
 * Part of the host stand-in: what the kitchen is told about a table's order: an off-menu dish
 * (20), a returned dish (21) and the dishes held until called, called up for the whole table (22),
 * one dish (24) or the categories chosen (39, up to five ids of two characters).
 */
public class Kitchen implements Host.Area {

	public String answer(Host h, Host.Call c) {
		Restaurant r = h.r;
		if (c.fn != 20 && c.fn != 21 && c.fn != 22 && c.fn != 24 && c.fn != 39)
			return null;
		String th = c.fn == 22 ? c.col(0, 7) : c.col(0, 10);
		Restaurant.Table t = r.tables.get(th);
		if (t == null)
			return h.paged(c, Orders.noTable(th));
		if (c.fn == 20) {
			Restaurant.Line l = new Restaurant.Line();
			l.dish = c.col(10, 20);
			l.unit = c.col(20, 30);
			l.name = c.col(30, 50);
			l.price = c.col(60, 70);
			l.status = c.col(70, 80);
			l.remark = r.remark(c.col(80, 98));
			try {
				l.qty = Double.parseDouble(c.col(50, 60));
				Double.parseDouble(l.price);
			} catch (NumberFormatException e) {
				return h.paged(c, "临时菜失败\n数量或价格不对");
			}
			if (l.name.isEmpty() || l.qty <= 0)
				return h.paged(c, "临时菜失败\n没有菜名或数量");
			t.open = true;
			t.lines.add(l);
			return h.paged(c, "临时菜成功\n台号:" + th + "\n" + l.name + " " + Restaurant.qty(l.qty) + l.unit
					+ "\n金额:" + Restaurant.money(l.amount()));
		}
		if (c.fn == 21) {
			String id = c.col(10, 20);
			Restaurant.Dish d = r.dishes.get(id);
			double qty;
			try {
				qty = Double.parseDouble(c.col(20, 30));
			} catch (NumberFormatException e) {
				return h.paged(c, "退菜失败\n数量不对");
			}
			String unit = null;
			if (d != null) {
				String i = c.col(30, 31);
				unit = d.units.get(i.matches("\\d") ? Math.min(Integer.parseInt(i), d.units.size() - 1) : 0);
			}
			double had = 0;
			String name = d == null ? id : d.name;
			for (Restaurant.Line l : t.lines)
				if (l.dish.equals(id) && (unit == null || unit.equals(l.unit))) {
					had += l.qty;
					name = l.name;
					unit = l.unit;
				}
			if (had == 0)
				return h.paged(c, "退菜失败\n台号" + th + "没有点\n" + name + (unit == null ? "" : "(" + unit + ")"));
			if (qty <= 0 || qty > had)
				return h.paged(c, "退菜失败\n" + name + "只点了" + Restaurant.qty(had) + unit);
			String left = Restaurant.qty(qty);
			for (java.util.Iterator<Restaurant.Line> it = t.lines.iterator(); it.hasNext() && qty > 0;) {
				Restaurant.Line l = it.next();
				if (l.dish.equals(id) && (unit == null || unit.equals(l.unit))) {
					double k = Math.min(qty, l.qty);
					l.qty -= k;
					qty -= k;
					if (l.qty <= 0)
						it.remove();
				}
			}
			StringBuilder why = new StringBuilder();
			String codes = c.col(50, 60);
			for (int i = 0; i + 2 <= codes.length(); i += 2)
				if (r.reasons.containsKey(codes.substring(i, i + 2)))
					why.append(r.reasons.get(codes.substring(i, i + 2))).append(' ');
			return h.paged(c, "退菜成功\n台号:" + th + "\n" + name + " " + left + unit + (why.length() > 0 ? "\n原因:" + why.toString().trim() : ""));
		}
		StringBuilder b = new StringBuilder();
		String what = c.fn == 22 ? "" : c.fn == 24 ? c.col(10, 15) : c.col(10, 20);
		java.util.List<String> lbs = new java.util.ArrayList<String>();
		for (int i = 0; c.fn == 39 && i + 2 <= what.length(); i += 2)
			lbs.add(what.substring(i, i + 2));
		for (Restaurant.Line l : t.lines) {
			Restaurant.Dish d = r.dishes.get(l.dish);
			boolean mine = c.fn == 22 || (c.fn == 24 ? l.dish.equals(what) : d != null && lbs.contains(d.lb));
			if (mine && l.status.equals("1") && !l.called) {
				l.called = true;
				b.append('\n').append(l.name).append(' ').append(Restaurant.qty(l.qty)).append(l.unit);
			}
		}
		String of = c.fn == 24 ? (r.dishes.containsKey(what) ? r.dishes.get(what).name : what) : "";
		for (String lb : lbs)
			of += (of.isEmpty() ? "" : "、") + (r.categories.containsKey(lb) ? r.categories.get(lb) : lb);
		if (b.length() == 0)
			return h.paged(c, "台号" + th + "\n没有等叫的" + of + "菜品");
		return h.paged(c, "催起成功 台号:" + th + b);
	}
}
