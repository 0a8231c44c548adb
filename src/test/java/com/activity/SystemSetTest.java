/*
 * Drives the back office through Screen against a host process started anew for each test. The
 * flows covered are login and logout, a resend after no answer, a paged long reply, saved
 * settings, the admin dialog with screen test and exit, the link test and the about box. Helpers
 * chain the steps: backOffice reaches the screen on empty data, login and type go through the
 * app's on-screen keyboards, and admin opens the admin settings. Settings are changed in memory
 * with Screen.setting or written through the dialogs and read back at a later launch.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import vo.NumKeyboard;

import static com.activity.Screen.keys;
import static com.activity.Screen.pause;
import static com.activity.Screen.setting;
import static com.activity.Screen.top;
import static com.activity.Screen.touch;
import static com.activity.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending to the host (BLSendDialog), login, password change and the 系统设置 dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetTest {

	/**
	 * The app object that setting, IsEnter and listSET are read and changed on directly.
	 */
	Application app = (Application) RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		// Screen.stack is static and outlives a test; clearing it keeps follow from stopping or
		// resuming a previous test's activities.
		Screen.stack.clear();
		// startHost also sets wxcp.port to the new link port, so it runs before any screen starts.
		Screen.startHost();
	}

	@After
	public void stop() throws Exception {
		Screen.stopHost();
	}

	/** A first start without data: the notice, then the back office. */
	static void backOffice() throws Exception {
		Screen.launch(StartTest.launcher());
		Screen.idle(500);
		Screen.tap("确定");
	}

	/** Touches a field (its keyboard opens) and types on that keyboard. */
	static void type(int field, String keys) {
		// Touch sends only ACTION_DOWN, which is what makes the field open its keyboard; keys then
		// taps each character and that keyboard's 确定.
		touch(view(field));
		keys(keys);
	}

	/** Logs in through the login label and the keyboards it chains, and reads the host's reply. */
	static void login(String id, String password, String reply) {
		Screen.tap("尚未登录");
		keys(id);
		keys(password);
		Screen.tap("登　录");
		// The reply comes from the host process over a socket, so this waits in real time rather
		// than on the looper clock.
		Screen.waitFor(reply, 10000);
		Screen.tap("确定");
	}

	@Test
	public void loginLogoutAndAWrongPassword() throws Exception {
		// Counted before anything starts, so cursor threads left running by earlier tests in this
		// JVM cancel out in the final comparison.
		int blinking = blinking();
		backOffice();
		login("1001", "1111", " 你好！王芳\n祝你工作愉快!!");
		Screen.tap("餐台操作");
		assertTrue(Screen.all().contains("开台"));

		Screen.tap("服务员:王芳");
		Screen.tap("注销");
		Screen.waitFor("注销成功！", 10000);
		Screen.tap("确定");
		login("1001", "1234", "密码错误，登录失败");
		assertTrue(Screen.all().contains("尚未登录"));

		// the password keyboard closed with Back
		Screen.tap("尚未登录");
		keys("1001");
		Screen.back();
		Screen.tap("登　录");
		Screen.waitFor("密码错误，登录失败", 10000);
		Screen.tap("确定");

		// the password left empty on its keyboard, then typed by touching its field
		Screen.tap("尚未登录");
		keys("1001");
		// With an empty string keys taps only 确定, so the password keyboard closes with nothing
		// typed.
		keys("");
		type(R.id.loginpass, "1111");
		Screen.tap("登　录");
		Screen.waitFor("服务员:王芳", 10000);
		// the keyboards' cursors stop with them
		assertEquals(blinking, blinking());
	}

	/** The keyboards' cursor threads that run. */
	static int blinking() throws Exception {
		// Gives keyboard threads that were just told to stop time to end before they are counted.
		Thread.sleep(100);
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			n += t instanceof NumKeyboard.downloadRun ? 1 : 0;
		return n;
	}

	@Test
	public void noAnswerOffersResendAndResendSendsAgain() throws Exception {
		backOffice();
		// a handset number that the module refuses: the port opens on no channel
		setting("02", "10");
		// Screen.setting changes only the in-memory entries, so 设置.txt stays as written and the
		// next send uses the new values.
		setting("03", "0.1");
		Screen.tap("尚未登录");
		keys("1001");
		keys("1111");
		Screen.tap("登　录");
		Screen.waitFor("主机超时无应答！", 5000);
		Screen.tap("放弃");
		setting("03", "001");
		setting("01", "2");
		setting("02", "1");
		Screen.tap("尚未登录");
		keys("1001");
		keys("1111");
		Screen.tap("登　录");
		// Checked right after the tap, before any wait, while the sending dialog still shows the
		// channel.
		assertTrue(Screen.all().contains("当前信道号:1"));
		Screen.waitFor("主机超时无应答！", 10000);
		assertTrue(Screen.all().contains("放弃"));

		setting("02", "0");
		Screen.tap("重发");
		// The greeting arriving after 重发 is what shows the resend reached the host.
		Screen.waitFor(" 你好！王芳\n祝你工作愉快!!", 10000);
	}

	/** 修改密码; its reply, longer than a page (a long name), is paged by the host. */
	@Test
	public void longReplyIsShownTenRowsAPage() throws Exception {
		// copyHostData points host.data at the copy, so the startHost below serves the edited
		// waiters file; the finally clears the property so later tests read the original data even
		// if the start fails.
		File data = Screen.copyHostData();
		// 45 copies of a two-character word make a 90-character name, long enough to push the
		// reply past one page.
		String name = String.join("", Collections.nCopies(45, "长名"));
		Files.write(new File(data, "HOST/waiters.txt").toPath(), ("1003,3333," + name + "\n").getBytes("UTF-8"));
		try {
			Screen.startHost();
		} finally {
			System.clearProperty("host.data");
		}
		backOffice();
		login("1003", "3333", "祝你工作愉快!!");
		Screen.tap("系统设置");
		Screen.tap("修改密码");
		type(R.id.xmma, "3333");
		type(R.id.xmmb, "1");
		Screen.tap("确定");
		Screen.waitFor("第1页", 10000);
		String page1 = Screen.all();
		// Adjacent texts of ten characters each show the long name shown in rows, and 下次登录 is left
		// for page two.
		assertTrue(page1.contains("长名长名长名长名长名, 长名长名长名长名长名"));
		assertFalse(page1.contains("下次登录"));
		assertTrue(page1.contains("下一页"));

		Screen.tap("下一页");
		Screen.waitFor("下次登录", 10000);
		assertFalse(Screen.all().contains("第2页"));
		Screen.tap("上一页");
		Screen.waitFor("第1页", 10000);
	}

	/** The settings go to 设置.txt and come back at the next start; they choose the table-number input. */
	@Test
	public void settingsAreKeptAndChooseTheTableInput() throws Exception {
		// The sample files let the launcher start without the missing-files notice, and
		// BackActivity is then launched directly.
		Screen.installSampleData();
		Screen.launch(StartTest.launcher());
		Screen.idle(1000);
		Screen.launch(new Intent().setClassName("com.activity", "com.activity.BackActivity"));
		login("1001", "1111", " 你好！王芳\n祝你工作愉快!!");
		Screen.tap("餐台操作");
		Screen.tap("开台");
		touch(view(R.id.ktth));
		Screen.tap("201");
		assertEquals("201", ((TextView) view(R.id.ktth)).getText().toString());
		Screen.tap("返回");

		Screen.tap("系统设置");
		// The previous tap came under a second ago, so this waits past the screens' double-tap
		// guard.
		pause();
		Screen.tap("一般设置");
		Screen.tap("读取");
		Screen.tap("确定");
		assertTrue(tableInput().contains("退格"));
		Screen.tap("确定");
		Screen.tap("返回");
		admin();
		Screen.tap("台号含字母");
		Screen.tap("确定");
		assertTrue(tableInput().contains("A"));
		File set = new File(app.getFilesDir(), "设置.txt");
		List<String> lines = Files.readAllLines(set.toPath(), Charset.forName("GB2312"));
		assertTrue(lines.toString(), lines.contains("051") && lines.contains("101"));

		// Clearing the entered flag and the in-memory settings makes the value read after the next
		// launch come from 设置.txt.
		app.IsEnter = false;
		app.listSET.clear();
		Screen.launch(StartTest.launcher());
		Screen.idle(1000);
		assertEquals(3, app.getInputType_TH());
	}

	/** What touching 开台's table field opens. */
	static String tableInput() throws Exception {
		pause();
		Screen.tap("餐台操作");
		Screen.tap("开台");
		touch(view(R.id.ktth));
		// The newest window is whatever touching the table field opened.
		List<View> ws = Screen.windows();
		return Screen.texts(ws.get(ws.size() - 1)).toString();
	}

	@Test
	public void adminOpensScreenTestAndExitChecksThePassword() throws Exception {
		backOffice();
		// Kept because top changes as dialogs and ScreenTest open; exiting must finish this
		// activity.
		Activity back = top();
		admin();
		type(R.id.glyjh, "1.");
		Screen.tap("确定");
		Screen.waitFor("设置有误，未保存！", 5000);
		Screen.back();
		admin();
		Screen.tap("屏幕测试");
		Activity test = top();
		assertTrue(test instanceof ScreenTest);
		// ScreenTest is expected to finish after four touches on its layout.
		for (int i = 0; i < 4; i++)
			touch(test.findViewById(R.id.ll));
		assertTrue(test.isFinishing());

		Screen.tap("退出程序");
		type(R.id.exitmm, "1234");
		Screen.tap("确定");
		Screen.waitFor("密码错误!", 5000);
		Screen.tap("确定");
		admin();
		Screen.tap("退出程序");
		type(R.id.exitmm, "8888");
		Screen.tap("确定");
		assertTrue(back.isFinishing());
	}

	/**
	 * Pauses first because callers often tapped within the guard's second.
	 */
	static void admin() throws Exception {
		pause();
		Screen.tap("系统设置");
		Screen.tap("管理员设置");
		type(R.id.glymm, "20031121");
		Screen.tap("确定");
	}

	@Test
	public void commTestCountsAnswersAndTimeouts() throws Exception {
		backOffice();
		Screen.tap("系统设置");
		Screen.tap("通信测试");
		Screen.tap("开始测试");
		Screen.waitFor("OOO", 5000);
		// With the host gone the test keeps sending and must show timeouts too, so the result
		// cannot read 0%.
		Screen.stopHost();
		Screen.waitFor("OF", 10000);
		Screen.tap("停止测试");
		assertFalse(Screen.all().contains(", 0%,"));
	}

	@Test
	public void aboutShowsFactoryNumberDateAndVersion() throws Exception {
		backOffice();
		Screen.tap("系统设置");
		Screen.tap("关于本机");
		assertTrue(Screen.all(), Screen.all().contains("BL-26无线电子菜谱V6.22, 编　　号：0000260001, 出厂日期：2026年01月15日"));
	}
}
