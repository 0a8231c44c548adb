package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vo.SET;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start harness share: the host stand-in, the windows on screen, taps by text. */
public class Screen {

	static Process host;
	static List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	static int exitStatus;

	/** Starts an activity as Android would: the one below it stops, and resumes when it finishes. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			if (!top.get().isFinishing()) {
				top.pause().stop();
				top.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
			}
		}
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).create();
		// As on Android, an activity that finishes in onCreate is not started or resumed.
		if (!ac.get().isFinishing())
			ac.start().postCreate(null).resume().visible().topActivityResumed(true);
		stack.add(ac);
		return ac.get();
	}

	/** Starts what the app asked to start, and ends the activities that finished. */
	static void follow() {
		try {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.activity"))
					launch(i);
				else
					System.out.println("[started outside the app] " + i);
			for (int k = stack.size() - 1; k >= 0; k--) {
				ActivityController<? extends Activity> ac = stack.get(k);
				if (ac.get().isFinishing()) {
					stack.remove(k);
					boolean top = k == stack.size();
					ac.pause().stop().destroy();
					if (top && !stack.isEmpty()) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						below.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
						below.restart().start().resume();
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the host stand-in on free ports (its Wi-Fi download on one that the app does not ask). */
	public static void startHost() throws Exception {
		startHost(free(), free());
	}

	static int free() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Starts the host stand-in (stubs/host) as its own process, points the module at it and waits for its link. */
	public static void startHost(int link, int http) throws Exception {
		stopHost();
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("host.classes", "target/host"), "Host", System.getProperty("host.data", "stubs/host/data"), "" + link, "" + http);
		pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/host.log")));
		host = pb.start();
		System.setProperty("wxcp.port", "" + link);
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", link)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("host stand-in did not start");
	}

	public static void stopHost() throws Exception {
		if (host != null) {
			host.destroy();
			host.waitFor();
			host = null;
		}
	}

	/** Puts the sample restaurant's files where a download leaves them (data files, images and their scaled copies). */
	public static void installSampleData() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir(), image = new File(files, "image");
		image.mkdirs();
		File data = new File(System.getProperty("host.data", "stubs/host/data"));
		for (File f : new File(data, "TXT").listFiles())
			Files.copy(f.toPath(), new File(files, f.getName()).toPath());
		for (File f : new File(data, "TP").listFiles()) {
			Files.copy(f.toPath(), new File(image, f.getName()).toPath());
			Files.copy(f.toPath(), new File(image, f.getName() + "1").toPath());
		}
	}

	/** A copy of the host stand-in's data under target/ that a test may change; host.data points the host at it. */
	public static File copyHostData() throws Exception {
		File to = Files.createTempDirectory(new File("target").toPath(), "host").toFile();
		copy(new File(System.getProperty("host.data", "stubs/host/data")), to);
		System.setProperty("host.data", to.getPath());
		return to;
	}

	static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles())
			if (f.isDirectory())
				copy(f, new File(to, f.getName()));
			else
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The sample restaurant, the launcher's start-up, then the back office with 王芳 logged in (set here, not sent). */
	public static Application backOfficeAsWangFang() throws Exception {
		stack.clear();
		startHost();
		installSampleData();
		launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		idle(1000);
		Application app = (Application) RuntimeEnvironment.getApplication();
		app.CurrentUser = "王芳";
		launch(new Intent().setClassName("com.activity", "com.activity.BackActivity"));
		return app;
	}

	/** Turns the app's System.exit into a SecurityException (its status kept in exitStatus), so the JVM lives on. */
	public static void catchExit() {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	/** The activity on top. */
	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Past the screens' one-second guard against double taps. */
	public static void pause() throws InterruptedException {
		Thread.sleep(1100);
	}

	/** Changes a setting in memory, as 一般设置 does. */
	public static void setting(String id, String detail) {
		for (SET s : ((Application) RuntimeEnvironment.getApplication()).GetSETList())
			if (s.id.equals(id))
				s.detail = detail;
	}

	/** A back-office entry, unless its item shows already, then the item, each past the guard. */
	public static void menu(String entry, String item) throws Exception {
		pause();
		if (!all().contains(item)) {
			tap(entry);
			pause();
		}
		tap(item);
	}

	/** Runs the main looper for ms of its clock, letting worker threads post meanwhile. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (real time, the looper running) until some window shows text, or fails. */
	public static void waitFor(String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!all().contains(text)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not shown: " + text + "\non screen: " + all());
			idle(100);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Waits for the host's reply and checks it shows every text of want. */
	public static void reply(String... want) {
		waitFor(want[0], 30000);
		String s = all();
		for (String w : want)
			assertTrue(w + " not in " + s, s.contains(w));
	}

	/** The root views of every window on screen, oldest first (activities, dialogs, popups). */
	public static List<View> windows() {
		List<View> out = new ArrayList<View>();
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name);
			if (v != null && v.isShown())
				out.add(v);
		}
		return out;
	}

	/** The texts a window shows, in view order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (!v.isShown())
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Every text on screen, one string. */
	public static String all() {
		StringBuilder b = new StringBuilder();
		for (View w : windows())
			b.append(texts(w)).append('\n');
		return b.toString();
	}

	/**
	 * Taps the newest shown view whose text is t: a list row by item click, anything else by click.
	 * "#name" touches the newest shown view with that id, and "@XxY" the point (X, Y) of the newest
	 * window, as a finger does (a field that opens its keyboard on touch, an image of a page).
	 * "=text" puts text in the focused field, as the system keyboard does; "BACK" presses Back.
	 */
	public static void tap(String t) {
		List<View> ws = windows();
		View top = ws.get(ws.size() - 1);
		if (t.startsWith("=") && top.findFocus() instanceof EditText) {
			((EditText) top.findFocus()).setText(t.substring(1));
			idle(300);
			return;
		}
		if (t.equals("BACK")) {
			back();
			return;
		}
		if (t.matches("@\\d+x\\d+")) {
			touch(top, Integer.parseInt(t.substring(1, t.indexOf('x'))), Integer.parseInt(t.substring(t.indexOf('x') + 1)));
			return;
		}
		for (int i = ws.size() - 1; i >= 0; i--) {
			View v = find(ws.get(i), t);
			if (v != null && t.startsWith("#")) {
				int[] at = new int[2];
				v.getLocationInWindow(at);
				touch(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
				return;
			}
			if (v != null) {
				View row = v;
				while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
					row = (View) row.getParent();
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int pos = list.getPositionForView(row);
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				} else {
					while (!v.isClickable() && v.getParent() instanceof View)
						v = (View) v.getParent();
					v.performClick();
				}
				idle(300);
				return;
			}
		}
		throw new AssertionError("nothing shows " + t + "\non screen: " + all());
	}

	/** Taps the keys of an on-screen keyboard one by one, then its 确定. */
	public static void keys(String s) {
		for (char ch : s.toCharArray())
			tap("" + ch);
		tap("确定");
	}

	/** The Back key on the newest window. */
	public static void back() {
		List<View> ws = windows();
		View w = ws.get(ws.size() - 1);
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(300);
	}

	static void touch(View root, int x, int y) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	/** Touches a view as a finger's first contact does (the app acts on ACTION_DOWN): a field opens its input. */
	public static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(300);
	}

	/** The view with that id in the newest window that has one. */
	public static View view(int id) {
		List<View> ws = windows();
		for (int i = ws.size() - 1; i >= 0; i--)
			if (ws.get(i).findViewById(id) != null)
				return ws.get(i).findViewById(id);
		throw new AssertionError("no view " + id + "\non screen: " + all());
	}

	/** Ticks the box or radio button of the row that shows a text starting with text. */
	public static void tick(String text) {
		View row = newest(text);
		while (box(row) == null)
			row = (View) row.getParent();
		box(row).performClick();
		idle(300);
	}

	static View box(View v) {
		if (v instanceof CompoundButton)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (box(((ViewGroup) v).getChildAt(i)) != null)
				return box(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** The text view starting with text in the newest window that shows one. */
	public static View newest(String text) {
		List<View> ws = windows();
		for (int i = ws.size() - 1; i >= 0; i--) {
			View v = findText(ws.get(i), text);
			if (v != null)
				return v;
		}
		throw new AssertionError("nothing shows " + text + "\non screen: " + all());
	}

	static View findText(View v, String text) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static View find(View v, String t) {
		if (!v.isShown())
			return null;
		if (t.startsWith("#") ? v.getId() != View.NO_ID && v.getId() == v.getResources().getIdentifier(t.substring(1), "id", "com.activity")
				: v instanceof TextView && ((TextView) v).getText().toString().equals(t))
			return v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View f = find(((ViewGroup) v).getChildAt(i), t);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Prints every window's texts and saves a screenshot of each as target/<name>-<n>.png. */
	public static void show(String name) throws Exception {
		int n = 0;
		for (View w : windows()) {
			System.out.println("[" + name + " window " + n + "] " + texts(w));
			if (w.getWidth() > 0 && w.getHeight() > 0) {
				Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
				w.draw(new Canvas(b));
				try (FileOutputStream out = new FileOutputStream("target/" + name + "-" + n + ".png")) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			n++;
		}
	}
}
