package com.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Both downloads of the back office's 下　　载 menu, through the module and host stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The host's table files are read and written in this charset.
	 */
	static final Charset GB = Charset.forName("GB2312");

	/**
	 * Set when each test instance is built, after the runner has created the application, so it
	 * points at that test's own files folder.
	 */
	File files = RuntimeEnvironment.getApplication().getFilesDir();

	@After
	public void stop() throws Exception {
		Screen.stopHost();
		System.clearProperty("host.data");
	}

	/** A fresh install: the missing-files notice, the back office, then the download entry. */
	static void open(String entry) throws Exception {
		// On a fresh install the launcher first shows a missing-files notice, and 确定 must dismiss
		// it before the back office menu can be tapped.
		Screen.launch(StartTest.launcher());
		Screen.waitFor("确定", 5000);
		Screen.tap("确定");
		Screen.tap("下　　载");
		Screen.tap(entry);
	}

	/** Types 127.0.0.1 into the server address with the on-screen keypad. */
	static void address() {
		Screen.tap("192.168.0.12");
		for (char k : "127.0.0.1".toCharArray())
			Screen.tap("" + k);
		Screen.tap("确定");
	}

	/**
	 * Tests that expect a server answer switch wifi on through WifiManager first.
	 */
	static void wifiOn() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
	}

	/** Waits until the app calls System.exit (turned into an exception meanwhile) and returns its status. */
	static int exit(long ms) {
		// exitStatus starts at -1, so a run that never calls System.exit returns -1; catchExit
		// makes the call throw, and that throw ends waitFor early.
		Screen.exitStatus = -1;
		Screen.catchExit();
		try {
			// No screen shows the text System.exit, so the wait ends only through the
			// SecurityException or after ms.
			Screen.waitFor("System.exit", ms);
		} catch (SecurityException e) {
		} finally {
			// Removing the security manager in finally lets later code, and later tests, exit
			// normally even when the wait timed out.
			System.setSecurityManager(null);
		}
		return Screen.exitStatus;
	}

	@Test
	public void wifiDownloadFetchesDataAndImagesThenTheNextStartShowsTheEMenu() throws Exception {
		// one picture drawn at its tile's size (layout.txt: 240x180), so its copy needs no scaling
		File data = Screen.copyHostData();
		// The 240x180 RGB_565 bitmap is written as a quality 90 JPEG over the host's 10001.jpg.
		try (FileOutputStream out = new FileOutputStream(new File(data, "TP/10001.jpg"))) {
			Bitmap.createBitmap(240, 180, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the button rows name no picture, as updateCView draws its own buttons
		File layout = new File(data, "TXT/layout.txt");
		List<String> rows = Files.readAllLines(layout.toPath(), GB);
		// substring(0, 28) keeps the first 28 characters of each 002C row and drops the rest; all
		// other rows are written back unchanged.
		rows.replaceAll(r -> r.startsWith("002C") ? r.substring(0, 28) : r);
		Files.write(layout.toPath(), rows, GB);
		// The host gets a free port plus 6061, the port on which the failure tests below bind
		// their own servers.
		Screen.startHost(Screen.free(), 6061);
		open("wifi下载");
		address();
		Screen.tap("图片");
		Screen.tap("开始下载");
		Screen.waitFor("\n\nWIFI打开中，请稍候...", 5000);
		// Status 0 within 60 seconds means the app finished the download and then exited by
		// itself.
		assertEquals(0, exit(60000));

		// Every table in the host stub must arrive as a file, the four images must arrive under
		// image/, and a 10001.jpg1 file must sit beside 10001.jpg.
		for (String f : new File("stubs/host/data/TXT").list())
			assertTrue(f, new File(files, f).isFile());
		for (String f : new String[] { "10001.jpg", "bg10_1.jpg", "home_bg.jpg", "cp_item.PNG" })
			assertTrue(f, new File(files, "image/" + f).isFile());
		assertTrue(new File(files, "image/10001.jpg1").isFile());
		// Setting lines are a two-digit key followed by the value, so 12127.0.0.1 is key 12
		// holding the typed address.
		assertTrue(Files.readAllLines(new File(files, "设置.txt").toPath(), GB).contains("12127.0.0.1"));

		// A new launch must skip the missing-files notice and show the e-menu page, lclayout.
		Activity a = Screen.launch(StartTest.launcher());
		Screen.idle(1000);
		assertFalse(Screen.all(), Screen.all().contains("文件不全"));
		assertNotNull(a.findViewById(R.id.lclayout));
	}

	@Test
	public void wifiDownloadWantsSomethingTicked() throws Exception {
		open("wifi下载");
		// After tapping 数据 nothing is ticked, so 开始下载 only shows a toast and the screen stays
		// where it was.
		Screen.tap("数据");
		Screen.tap("开始下载");
		assertEquals("请勾选下载内容！", ShadowToast.getTextOfLatestToast());
		assertTrue(Screen.all().contains("开始下载"));
	}

	@Test
	public void wifiDownloadTellsWhenTheHostIsAway() throws Exception {
		// No host is started here, so the connection fails.
		open("wifi下载");
		address();
		wifiOn();
		Screen.tap("开始下载");
		Screen.waitFor("服务器连接失败,请检查服务器是否开启！", 10000);
	}

	@Test
	public void wifiDownloadGivesUpOnAServerThatSendsNoFile() throws Exception {
		// The JDK HttpServer answers every path with 204 and a body length of -1, which means no
		// body, so the app gets a reply but never a file.
		HttpServer server = HttpServer.create(new InetSocketAddress(6061), 0);
		server.createContext("/", x -> x.sendResponseHeaders(204, -1));
		server.start();
		try {
			open("wifi下载");
			address();
			wifiOn();
			Screen.tap("开始下载");
			Screen.waitFor("服务器连接超时，是否重新连接？", 20000);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void wifiDownloadNamesAFileTheHostLacks() throws Exception {
		// Deleting 退菜理由表.txt from the copied host data makes the host lack that file, and the
		// message must name its TXT path.
		Files.delete(new File(Screen.copyHostData(), "TXT/退菜理由表.txt").toPath());
		Screen.startHost(Screen.free(), 6061);
		open("wifi下载");
		address();
		wifiOn();
		Screen.tap("开始下载");
		Screen.waitFor("TXT/退菜理由表.txt不存在，请确认服务器端是否有此文件!", 10000);
	}

	@Test
	public void radioDownloadWritesEveryTableInGbkAndReloadsTheData() throws Exception {
		Screen.startHost();
		File order = new File(files, "已点菜品.txt");
		// A leftover saved order must be deleted once the radio download completes.
		Files.write(order.toPath(), "000000000".getBytes());
		open("基站下载");
		Screen.tap("开始下载");
		Screen.waitFor("数据下载完成!", 30000);
		assertFalse(order.exists());
		// the download's writes and the data's reads are closed
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(files.getCanonicalPath()));

		// Each table the host sent, with blank lines removed and read as GB2312, must equal the
		// app's copy read as GBK; tables the host lacks are skipped.
		for (String name : Constant.DownloadMap.values()) {
			File sent = new File("stubs/host/data/TXT", name);
			if (!sent.exists())
				continue;
			List<String> lines = new ArrayList<String>();
			for (String l : Files.readAllLines(sent.toPath(), GB))
				if (!l.trim().isEmpty())
					lines.add(l);
			assertEquals(name, lines, Files.readAllLines(new File(files, name).toPath(), Charset.forName("GBK")));
		}
		Application app = (Application) RuntimeEnvironment.getApplication();
		// The data reloaded after the download must already know dish 10001.
		assertEquals("宫保鸡丁", app.getCPDetail("10001").name.trim());
	}

	@Test
	public void radioDownloadStopsAtAFileItCannotWrite() throws Exception {
		// the last table sent has one line, and a folder stands where its file goes
		File reasons = new File(Screen.copyHostData(), "TXT/退菜理由表.txt");
		// Only the first line of 退菜理由表.txt is kept, and a folder is created where the app would
		// write that file.
		Files.write(reasons.toPath(), Files.readAllLines(reasons.toPath(), GB).subList(0, 1), GB);
		assertTrue(new File(files, "退菜理由表.txt/x").mkdirs());
		Screen.startHost();
		open("基站下载");
		Screen.tap("开始下载");
		Screen.waitFor("数据下载失败!", 30000);
		// the end of the stream, sent before the stop, is not reported as done
		Thread.sleep(2000);
		Screen.idle(100);
		String s = Screen.all();
		assertTrue(s, s.contains("数据下载失败!") && s.contains("开始下载"));
	}

	@Test
	public void radioDownloadOfARestaurantWithoutSetMeals() throws Exception {
		File data = Screen.copyHostData();
		// The space in 套餐表 .txt is part of the file name. Without both set-meal tables the
		// download must still complete, and 快速查询 must still list dishes.
		Files.delete(new File(data, "TXT/套餐表 .txt").toPath());
		Files.delete(new File(data, "TXT/套餐内容表.txt").toPath());
		Screen.startHost();
		open("基站下载");
		Screen.tap("开始下载");
		Screen.waitFor("数据下载完成!", 30000);
		Screen.tap("返回");
		Screen.menu("快速点菜", "快速查询");
		assertTrue(Screen.all(), Screen.all().contains("宫保鸡丁"));
	}
}
