/*
 * Part of the host stand-in: The tables: open, move, merge, cancel, header (13-17) and the table queries (6-10).
 */
public class Tables implements Host.Area {

	public String answer(Host h, Host.Call c) {
		return null;
	}
}
