package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/**
 * The start harness (README): starts the host stand-in, launches the manifest's launcher activity
 * (-Dstart=BLSPActivity for the device test tool) as Android would, runs its start-up, then taps
 * the texts given in -Dtap (comma-separated) one after another; after each step it prints the
 * texts of every window and saves their screenshots under target/. A step "~ms" lets that much real
 * time pass. The app's System.exit (the end of the Wi-Fi download) is reported, and the handheld
 * starts again as after its restart; the taps go on there.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static void launch(String want) throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.activity");
		for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
			if (ri.activityInfo.name.endsWith("." + want))
				Screen.launch(new Intent(launcher).setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
		Screen.idle(1000);
	}

	/** Lets ms of real time pass, the app running. */
	static void pass(long ms) throws Exception {
		for (long stop = System.currentTimeMillis() + ms; System.currentTimeMillis() < stop; Thread.sleep(100))
			Screen.idle(100);
	}

	/** The handheld restarts after System.exit: its screens close and the launcher starts again. */
	static void restart(SecurityException e, String want) throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		System.out.println("[the app called " + e.getMessage() + "; files: " + Arrays.toString(files.list()) + "; images: "
				+ new File(files, "image").list().length + "; the next start:]");
		for (ActivityController<? extends Activity> ac : Screen.stack)
			ac.pause().stop().destroy();
		Screen.stack.clear();
		for (View v : Screen.windows())
			WindowManagerGlobal.getInstance().removeView(v, true);
		launch(want);
	}

	@Test
	public void start() throws Exception {
		Screen.startHost(Integer.getInteger("link.port", 6060), Integer.getInteger("http.port", 6061));
		Screen.catchExit();
		String want = System.getProperty("start", "BLECActivity");
		try {
			launch(want);
			Screen.show("start");
			String taps = System.getProperty("tap", "");
			int n = 1;
			for (String t : taps.isEmpty() ? new String[0] : taps.split(",")) {
				try {
					if (t.startsWith("~"))
						pass(Long.parseLong(t.substring(1)));
					else
						Screen.tap(t);
					Screen.idle(Long.getLong("wait", 1000));
				} catch (SecurityException e) {
					restart(e, want);
				}
				Screen.show("step" + n++);
			}
			if (Long.getLong("end", 0) > 0) {
				try {
					pass(Long.getLong("end", 0));
				} catch (SecurityException e) {
					restart(e, want);
				}
				Screen.show("end");
			}
		} finally {
			System.setSecurityManager(null);
			Screen.stopHost();
		}
	}
}
