/*
 * Part of the host stand-in: Orders on the tables: send (18), off-menu dish (20), return (21), hurry (22, 24, 39), bill (26), remark and print (34, 36).
 */
public class Orders implements Host.Area {

	public String answer(Host h, Host.Call c) {
		return null;
	}
}
