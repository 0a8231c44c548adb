/*
 * Launches the launcher activity on empty app storage and checks the first start: it writes 设置.txt
 * as 15 GB2312 lines, shows the missing-files notice, and after 确定 opens the back office, which
 * refuses table operations before login. No host process is started, so only local start-up is
 * tested. A second launch must leave the file at 15 lines.
 */
package com.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * SystemSetTest uses this explicit intent too, so its screens start the way this test's do.
	 */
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

		// The second launch uses the same files directory, so the check below fails if a later
		// start writes to the settings file again.
		Screen.launch(launcher());
		Screen.idle(500);
		assertEquals(15, Files.readAllLines(set.toPath(), Charset.forName("GB2312")).size());
	}
}
