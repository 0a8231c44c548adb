/*
 * Part of the host stand-in: Login (29) and password change (30).
 */
public class Staff implements Host.Area {

	public String answer(Host h, Host.Call c) {
		return null;
	}
}
