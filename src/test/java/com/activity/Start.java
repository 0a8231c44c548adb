package com.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * The start harness (README): starts the host stand-in, launches the manifest's launcher activity
 * (-Dstart=BLSPActivity for the device test tool) as Android would, runs its start-up, then taps
 * the texts given in -Dtap (comma-separated) one after another; after each step it prints the
 * texts of every window and saves their screenshots under target/. The app's System.exit (the end
 * of the Wi-Fi download) ends the run with a line that says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static void launch(String want) throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.activity");
		for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
			if (ri.activityInfo.name.endsWith("." + want))
				Screen.launch(new Intent(launcher).setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
		Screen.idle(1000);
	}

	@Test
	public void start() throws Exception {
		Screen.startHost(Integer.getInteger("link.port", 6060), Integer.getInteger("http.port", 6061));
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		String want = System.getProperty("start", "BLECActivity");
		try {
			launch(want);
			Screen.show("start");
			String taps = System.getProperty("tap", "");
			int n = 1;
			for (String t : taps.isEmpty() ? new String[0] : taps.split(",")) {
				Screen.tap(t);
				Screen.idle(Long.getLong("wait", 1000));
				Screen.show("step" + n++);
			}
			if (Long.getLong("end", 0) > 0) {
				for (long stop = System.currentTimeMillis() + Long.getLong("end", 0); System.currentTimeMillis() < stop; Thread.sleep(100))
					Screen.idle(100);
				Screen.show("end");
			}
		} catch (SecurityException e) {
			File files = RuntimeEnvironment.getApplication().getFilesDir();
			System.out.println("[the app called " + e.getMessage() + "; files: " + Arrays.toString(files.list()) + "; images: "
					+ new File(files, "image").list().length + "; the next start:]");
			launch(want);
			Screen.show("restart");
		} finally {
			System.setSecurityManager(null);
			Screen.stopHost();
		}
	}
}
