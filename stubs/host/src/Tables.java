/*
 * Part of the host stand-in: The tables: open, move, merge, cancel, header (13-17), the table queries (6-10) and the bill (26).
 */
public class Tables implements Host.Area {

	public String answer(Host h, Host.Call c) {
		Restaurant r = h.r;
		switch (c.fn) {
		case 6: {
			StringBuilder b = new StringBuilder();
			int n = 0;
			for (String a : r.areas.keySet()) {
				String ids = "";
				int k = 0;
				for (Restaurant.Table t : r.tables.values())
					if (a.equals(t.area) && !t.open) {
						ids += " " + t.id;
						k++;
					}
				b.append("\n" + r.areas.get(a) + "(" + a + ") " + k + "张:" + ids);
				n += k;
			}
			return h.paged(c, "空闲餐台汇总 共" + n + "张" + b);
		}
		case 7: {
			String a = c.text.trim();
			if (!r.areas.containsKey(a))
				return h.paged(c, a.isEmpty() ? "请输入类别" : "没有类别" + a);
			StringBuilder b = new StringBuilder();
			int k = 0;
			for (Restaurant.Table t : r.tables.values())
				if (a.equals(t.area) && !t.open) {
					b.append("\n" + t.id + " " + t.name);
					k++;
				}
			return h.paged(c, r.areas.get(a) + "(" + a + ") 空闲" + k + "张" + b);
		}
		case 8: {
			Restaurant.Table t = r.tables.get(c.text.trim());
			if (t == null)
				return h.paged(c, "没有台号" + c.text.trim());
			return h.paged(c, t.id + " " + t.name + "\n" + (t.open ? "已开台 " + t.guests + "人\n服务员:" + waiter(r, t.waiter) : "空闲"));
		}
		case 9: {
			StringBuilder b = new StringBuilder("全部预订 共" + r.reservations.size() + "条");
			for (Restaurant.Reservation v : r.reservations)
				b.append("\n" + v.table + " " + v.time + " " + v.guests + "人 " + (r.tables.get(v.table).open ? "已开台" : "空闲") + "\n"
						+ v.name + " " + v.phone);
			return h.paged(c, b.toString());
		}
		case 10: {
			Restaurant.Table t = r.tables.get(c.text.trim());
			if (t == null)
				return h.paged(c, "没有台号" + c.text.trim());
			StringBuilder b = new StringBuilder();
			int k = 0;
			for (Restaurant.Reservation v : r.reservations)
				if (v.table.equals(t.id)) {
					b.append("\n" + v.time + " " + v.guests + "人\n" + v.name + " " + v.phone);
					k++;
				}
			return h.paged(c, t.id + " " + t.name + (k == 0 ? "\n没有预订" : " 预订" + k + "条" + b));
		}
		case 13:
		case 17: {
			String what = c.fn == 13 ? "开台" : "改台头";
			Restaurant.Table t = r.tables.get(c.col(0, 10));
			String krs = c.col(10, 20), fwy = c.col(20, 25);
			String no = t == null ? "没有台号" + c.col(0, 10)
					: c.fn == 13 && t.open ? t.id + "已开台"
					: c.fn == 17 && !t.open ? t.id + "未开台"
					: !krs.matches("[0-9]{1,3}") || Integer.parseInt(krs) == 0 ? "人数不对:" + krs
					: fwy.isEmpty() ? "请输入服务员"
					: !r.waiters.containsKey(fwy) ? "没有服务员" + fwy : null;
			if (no != null)
				return h.paged(c, what + "失败\n" + no);
			t.open = true;
			t.guests = Integer.parseInt(krs);
			t.waiter = fwy;
			return h.paged(c, what + "成功\n" + t.id + " " + t.name + "\n" + t.guests + "人 服务员:" + waiter(r, fwy));
		}
		case 14:
		case 15: {
			String what = c.fn == 14 ? "换台" : "并台";
			Restaurant.Table a = r.tables.get(c.col(0, 10)), b = r.tables.get(c.col(10, 17));
			String no = a == null ? "没有台号" + c.col(0, 10)
					: b == null ? "没有台号" + c.col(10, 17)
					: !a.open ? a.id + "未开台"
					: a == b ? "原台与" + (c.fn == 14 ? "新台" : "并入台") + "相同"
					: c.fn == 14 && b.open ? b.id + "已开台"
					: c.fn == 15 && !b.open ? b.id + "未开台" : null;
			if (no != null)
				return h.paged(c, what + "失败\n" + no);
			if (c.fn == 14) {
				b.open = true;
				b.waiter = a.waiter;
				b.guests = 0;
			}
			b.guests += a.guests;
			b.lines.addAll(a.lines);
			if (b.remark.isEmpty())
				b.remark = a.remark;
			free(a);
			return h.paged(c, what + "成功\n" + a.id + (c.fn == 14 ? " 换到 " : " 并入 ") + b.id + "\n" + b.guests + "人 服务员:"
					+ waiter(r, b.waiter));
		}
		case 16:
		case 26: {
			Restaurant.Table t = r.tables.get(c.col(0, 7));
			String what = c.fn == 16 ? "撤台" : "账单查询";
			if (t == null || !t.open)
				return h.paged(c, what + "失败\n" + (t == null ? "没有台号" + c.col(0, 7) : t.id + "未开台"));
			if (c.fn == 16) {
				free(t);
				return h.paged(c, "撤台成功\n" + t.id + " " + t.name + "\n已空闲");
			}
			StringBuilder b = new StringBuilder(t.id + " " + t.name + " 账单");
			for (Restaurant.Line l : t.lines)
				b.append("\n" + l.name + "\n " + Restaurant.qty(l.qty) + l.unit + (l.gift > 0 ? " 赠" + Restaurant.qty(l.gift) : "")
						+ " x" + l.price + " = " + Restaurant.money(l.amount()));
			return h.paged(c, b + "\n合计: " + Restaurant.money(Restaurant.sum(t.lines)));
		}
		}
		return null;
	}

	static void free(Restaurant.Table t) {
		t.open = false;
		t.guests = 0;
		t.waiter = "";
		t.remark = "";
		t.lines.clear();
	}

	static String waiter(Restaurant r, String id) {
		Restaurant.Waiter w = r.waiters.get(id);
		return w == null ? id : w.name;
	}
}
