/*
 * Part of the host stand-in: orders on the tables: the order itself (18), the whole-order remark
 * for the table's printout (34) and the printed order (36).
 */
public class Orders implements Host.Area {

	public String answer(Host h, Host.Call c) {
		Restaurant r = h.r;
		if (c.fn == 18) {
			String th = c.col(0, 7);
			Restaurant.Table t = r.tables.get(th);
			if (t == null)
				return h.paged(c, "点菜失败\n" + noTable(th));
			int guests = parse(c.col(7, 11));
			String remark = r.remark(c.col(11, 29).replace("X", ""));
			java.util.List<Restaurant.Line> lines = new java.util.ArrayList<Restaurant.Line>();
			for (int i = 0; i < c.size; i++) {
				int a = 41 * (i + 1);
				Restaurant.Line l = new Restaurant.Line();
				l.dish = c.col(a, a + 5);
				Restaurant.Dish d = r.dishes.get(l.dish);
				if (d == null)
					return h.paged(c, "点菜失败\n第" + (i + 1) + "道菜品" + l.dish + "不存在");
				l.qty = Double.parseDouble(c.col(a + 5, a + 9));
				l.gift = c.col(a + 9, a + 13).isEmpty() ? 0 : Double.parseDouble(c.col(a + 9, a + 13));
				l.remark = r.remark(c.col(a + 13, a + 25).replace("X", ""));
				l.status = c.col(a + 31, a + 32);
				int unit = parse(c.col(a + 34, a + 35));
				l.name = d.name;
				l.unit = d.units.get(Math.min(unit, d.units.size() - 1));
				l.price = c.col(a + 35, a + 41).replace("X", "");
				lines.add(l);
			}
			if (lines.isEmpty())
				return h.paged(c, "点菜失败\n没有菜品");
			if (t.serials.add(c.handset + " " + c.serial)) {
				if (!t.open) {
					t.open = true;
					t.guests = guests;
				}
				if (!remark.isEmpty())
					t.remark = remark;
				t.lines.addAll(lines);
			}
			return h.paged(c, "点菜成功\n台号:" + th + "\n菜品:" + lines.size() + "道\n金额:" + Restaurant.money(Restaurant.sum(lines)));
		}
		if (c.fn == 34 || c.fn == 36) {
			String th = c.col(0, 7);
			Restaurant.Table t = r.tables.get(th);
			if (t == null)
				return h.paged(c, noTable(th));
			if (c.fn == 34) {
				String remark = r.remark(c.col(7, 22).replace("X", ""));
				if (remark.isEmpty())
					return h.paged(c, "台号" + th + "\n整单备注为空");
				t.remark = remark;
				return h.paged(c, "台号" + th + "\n整单备注已打印:\n" + remark);
			}
			if (t.lines.isEmpty())
				return h.paged(c, "台号" + th + "\n没有点菜");
			StringBuilder b = new StringBuilder("点菜单 台号:" + th + "\n");
			for (Restaurant.Line l : t.lines)
				b.append(l.name).append(l.remark.isEmpty() ? "" : " " + l.remark).append('\n')
						.append(Host.pad(Restaurant.qty(l.qty) + l.unit, 8)).append(Restaurant.money(l.amount())).append('\n');
			if (!t.remark.isEmpty())
				b.append("备注:").append(t.remark).append('\n');
			return h.paged(c, b.append("合计:").append(Restaurant.money(Restaurant.sum(t.lines))).append("\n已送打印").toString());
		}
		return null;
	}

	/** Why a table number was refused. */
	static String noTable(String th) {
		return th.isEmpty() ? "没有输入台号" : "台号" + th + "不存在";
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
