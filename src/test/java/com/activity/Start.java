package com.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start harness (README): starts the host stand-in, launches the manifest's launcher activity
 * (-Dstart=BLSPActivity for the device test tool) as Android would, runs its start-up, then taps
 * the texts given in -Dtap (comma-separated) one after another; after each step it prints the
 * texts of every window and saves their screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Screen.startHost(Integer.getInteger("link.port", 6060), Integer.getInteger("http.port", 6061));
		try {
			String want = System.getProperty("start", "BLECActivity");
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.activity");
			for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
				if (ri.activityInfo.name.endsWith("." + want)) {
					Screen.launch(new Intent(launcher).setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
				}
			}
			Screen.idle(1000);
			Screen.show("start");
			String taps = System.getProperty("tap", "");
			int n = 1;
			for (String t : taps.isEmpty() ? new String[0] : taps.split(",")) {
				Screen.tap(t);
				Screen.idle(Long.getLong("wait", 1000));
				Screen.show("step" + n++);
			}
		} finally {
			Screen.stopHost();
		}
	}
}
