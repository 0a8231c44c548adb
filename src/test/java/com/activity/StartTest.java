package com.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vo.KHReq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity");
	}

	@Test
	public void firstStartWritesSettingsAndLeadsToTheBackOffice() throws Exception {
		Screen.launch(launcher());
		Screen.idle(500);
		File set = new File(RuntimeEnvironment.getApplication().getFilesDir(), "设置.txt");
		List<String> lines = Files.readAllLines(set.toPath(), Charset.forName("GB2312"));
		assertEquals(15, lines.size());
		assertEquals("0110", lines.get(0));
		assertTrue(Screen.all().contains("程序文件不全，请在【下载】菜单下的【wifi下载】中下载文件!\n菜品表.txt"));

		Screen.tap("确定");
		String back = Screen.all();
		assertTrue(back, back.contains("[尚未登录, 快速点菜, 餐台操作, 餐台查询, 退　　菜, 催  起  菜, 账单查询, 其　　他, 资料查看, 下　　载, 系统设置, 回主界面]"));
		Screen.tap("餐台操作");
		assertTrue(Screen.all().contains("你尚未登录，请登录后执行此操作!"));

		Screen.launch(launcher());
		Screen.idle(500);
		assertEquals(15, Files.readAllLines(set.toPath(), Charset.forName("GB2312")).size());
	}

	@Test
	public void openTableAndOrderTextsKeepTheirColumns() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		app.InitVersion();
		app.KTH = "12";
		app.KRS = "4";
		app.FWY = "1001";
		assertEquals("12        4         1001 ", app.getSentStr(13));

		KHReq k = new KHReq();
		k.id = "901";
		k.name = "加急";
		app.listKHYQ = new ArrayList<Object>();
		app.listKHYQ.add(k);
		app.mapKHYQ.put(k.id, k.name);
		app.TH = "12";
		app.RS = "4";
		app.strZZDBZ = "加急;";
		app.AddCP("10001", "0001", "28.00", "  ", "00");
		app.AddCP("10002", "0002", "26.00", "  ", "00");
		String s = app.getSentStr(18);
		assertEquals(2, app.getSentSize(18));
		assertEquals("12     4   901", cols(s, 0, 14));
		assertEquals("10001   1", cols(s, 41, 50));
		assertEquals("10002   2", cols(s, 82, 91));
		assertEquals("0..026.00", cols(s, 82 + 31, 82 + 40).replace(" ", "."));
	}

	/** The text at GBK columns [a, b). */
	static String cols(String s, int a, int b) {
		byte[] g = s.getBytes(Charset.forName("GBK"));
		return new String(g, a, b - a, Charset.forName("GBK"));
	}
}
