package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.data.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BLSPActivityTest {

	/**
	 * The MAIN intent names BLSPActivity by package and class, so the activity starts as it would
	 * from a launcher.
	 */
	static Activity start() throws Exception {
		return Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLSPActivity"));
	}

	@After
	public void stop() throws Exception {
		// Runs after every test, passing or failing, so no host is left listening and no host.data
		// property carries into the next test.
		Screen.stopHost();
		System.clearProperty("host.data");
	}

	@Test
	public void funTestMovesFromASilentChannelToTheHostsAnswer() throws Exception {
		Screen.startHost();
		Activity a = start();
		((EditText) a.findViewById(R.id.GNtype)).setText("");
		Screen.tap("功能测试");
		Screen.waitFor("请输入功能号", 1000);
		Screen.tap("确定");
		((EditText) a.findViewById(R.id.GNtype)).setText("19");
		((EditText) a.findViewById(R.id.xindao1)).setText("");
		Screen.tap("功能测试");
		Screen.waitFor("请输入信道号", 1000);
		Screen.tap("确定");

		((EditText) a.findViewById(R.id.GNtype)).setText("19");
		((EditText) a.findViewById(R.id.xindao1)).setText("30");
		Screen.tap("功能测试");
		// With both fields filled, the screen must show the channel timeout line directly followed
		// by the host's answer to function 19, and it must report channel 0 afterwards.
		Screen.waitFor("主机不支持功能19", 8000);
		assertTrue(Screen.all(), Screen.all().contains("3信道主机超时无应答\n主机不支持功能19"));
		assertTrue(Screen.all().contains("当前信道号:0"));
	}

	@Test
	public void closingTheToolEndsItsDownload() throws Exception {
		Screen.startHost();
		start();
		Screen.tap("数据下载");
		Screen.waitFor("正在下载数据...", 5000);
		Screen.back();
		// Back during the download asks for confirmation, and 确认 must end the download thread; the
		// loop polls every 100 ms for up to 5 seconds before the final check.
		Screen.tap("确认");
		long end = System.currentTimeMillis() + 5000;
		while (downloading() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertFalse(downloading());
	}

	@Test
	public void downloadStopsAtATableItCannotWrite() throws Exception {
		// The x child makes mkdirs create 菜品表.txt as a folder, so the table cannot be written as a
		// file; the download must fail and still leave both buttons on screen.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "菜品表.txt/x").mkdirs());
		Screen.startHost();
		start();
		Screen.tap("数据下载");
		Screen.waitFor("数据下载失败!", 30000);
		assertTrue(Screen.all(), Screen.all().contains("数据下载, 数据测试"));
	}

	/**
	 * Scans every live thread of the JVM, so a running DownThread is found even when no test code
	 * holds a reference to it.
	 */
	static boolean downloading() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof BLSPActivity.DownThread)
				return true;
		return false;
	}

	/** The host also streams a D table (新改菜品表) here; the files must read back as DB reads them. */
	@Test
	public void downloadWritesTheTablesAsTheAppReadsThem() throws Exception {
		// The D table is built from the first line of the copied dish table and written back in
		// GB2312, the charset the host's files are read in.
		Path data = Screen.copyHostData().toPath();
		Charset gb = Charset.forName("GB2312");
		Files.write(data.resolve("TXT/新改菜品表.txt"), Files.readAllLines(data.resolve("TXT/菜品表.txt"), gb).subList(0, 1), gb);
		Screen.startHost();
		start();
		Screen.tap("数据下载");
		Screen.waitFor("数据下载完成!", 60000);
		// Every record's file stream is closed by then.
		String files = RuntimeEnvironment.getApplication().getFilesDir().getCanonicalPath();
		// /proc/self/fd holds one link per open descriptor, and any that resolves inside the files
		// folder is a stream still open; the check only works on Linux.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(files));

		DB db = new DB(RuntimeEnvironment.getApplication(), (Application) RuntimeEnvironment.getApplication());
		// For each DownloadMap key, the expected lines are the host's file without blank lines, or
		// an empty list when the host has no such file, and DB.ReadFile must return exactly those.
		for (String key : Constant.DownloadMap.keySet()) {
			File f = data.resolve("TXT/" + Constant.DownloadMap.get(key)).toFile();
			List<String> want = new ArrayList<String>();
			if (f.exists())
				for (String l : Files.readAllLines(f.toPath(), gb))
					if (!l.trim().isEmpty())
						want.add(l);
			assertEquals(key, want, db.ReadFile(key));
		}
	}
}
