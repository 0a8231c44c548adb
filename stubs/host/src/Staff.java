/*
 * Part of the host stand-in: Login (29) and password change (30).
 * 29: waiter id [0,10), password [10,18); both blank is the handset's logout. "1" and the name
 * when the host knows the id and the password, else the refusal. 30: old password [0,10), new
 * [10,18), for the waiter logged in on the handset; the new one is kept in the host's state.
 */
import java.util.HashMap;
import java.util.Map;

public class Staff implements Host.Area {

	/** The waiter logged in on each handset. */
	final Map<String, String> logins = new HashMap<String, String>();

	public String answer(Host h, Host.Call c) {
		if (c.fn == 29)
			return login(h, c.col(0, 10), c.col(10, 18), c.handset);
		if (c.fn == 30)
			return h.paged(c, change(h, c.col(0, 10), c.col(10, 18), c.handset));
		return null;
	}

	synchronized String login(Host h, String id, String password, String handset) {
		if (id.isEmpty() && password.isEmpty())
			return logins.remove(handset) == null ? "本机没有服务员登录" : "注销成功";
		Restaurant.Waiter w = h.r.waiters.get(id);
		if (w == null)
			return "工号" + id + "不存在";
		if (!w.password.equals(password))
			return "密码错误，登录失败";
		logins.put(handset, id);
		return "1" + w.name;
	}

	synchronized String change(Host h, String old, String password, String handset) {
		Restaurant.Waiter w = h.r.waiters.get(logins.containsKey(handset) ? logins.get(handset) : "");
		if (w == null)
			return "本机没有服务员登录，不能修改密码";
		if (!w.password.equals(old))
			return "原密码错误，密码未修改";
		if (!password.matches("[0-9]{1,8}"))
			return "新密码须为1至8位数字，密码未修改";
		w.password = password;
		return w.name + "（工号" + w.id + "）的密码已修改，下次登录请用新密码";
	}
}
