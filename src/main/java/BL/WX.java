/*
 * Static bridge to the native WXCP library, which is loaded once when the class is first used;
 * every method here is implemented natively.
 */
package BL;

public class WX {

	static { // 加载库文件
		System.loadLibrary("WXCP");
	}

    public native static int Start(String serverUrl);
	public native static void Stop();

    public native static String Down();

	public native static String CCH();
	public native static String Func(int funId, String sentStr, int size, int timeout, String slh);

    public native static String Test();

    public native static int ChkPass(String passwd);
}
