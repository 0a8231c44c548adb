/*
 * Exercises the e-menu start page, the lclayout pictures of BLECActivity, and what its pictures
 * open: a sub-page, the back office or ordering. It also covers the idle count in Application,
 * TIME measured against VideoTime, which must stop the idle video when its file is missing and
 * stop counting once the start page is gone. The 资料查看 lists are checked twice: first on an empty
 * install, where each names its missing table, and then on sample data with drill-down into set
 * meals and dish categories. page(), touch() and press() all act on the lclayout of the activity
 * on top.
 */
package com.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import static com.activity.Screen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EMenuTest {

	static ViewGroup page() {
		// Both BLECActivity and LCActivity lay out their pictures in lclayout, so this serves
		// whichever activity is on top.
		return (ViewGroup) top().findViewById(R.id.lclayout);
	}

	/** Touches the n-th image of the page on top and runs what it posts, without starting what it asks. */
	static void press(int n) {
		// A single ACTION_DOWN at (1, 1) has equal down and event times. Idling the main looper
		// runs what the touch posts, and any activity it asks for stays queued for
		// getNextStartedActivity instead of starting.
		long t = SystemClock.uptimeMillis();
		page().getChildAt(n).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(int n) {
		Screen.touch(page().getChildAt(n));
	}

	static Application start() throws Exception {
		Screen.launch(StartTest.launcher());
		// The start gets 1 second of idle time to load its data and pictures.
		Screen.idle(1000);
		return (Application) RuntimeEnvironment.getApplication();
	}

	@Test
	public void startPageOpensItsSubPageAndOrderingAndTheIdleVideoStopsWithoutItsFile() throws Exception {
		Screen.installSampleData();
		Application app = start();
		// With sample data the start page is BLECActivity with 3 pictures, and IsShowAdmin is set.
		assertTrue(top() instanceof BLECActivity && app.IsShowAdmin);
		assertEquals(3, page().getChildCount());

		// Picture 2 opens LCActivity with 2 pictures, and its picture 0 leads back; opening it
		// again, its picture 1 must also lead back to BLECActivity.
		touch(2);
		assertTrue(top() instanceof LCActivity);
		assertEquals(2, page().getChildCount());
		touch(0);
		assertTrue(top() instanceof BLECActivity);
		touch(2);
		touch(1);
		assertTrue(top() instanceof BLECActivity);

		press(0);
		// The ordering picture asks for DCActivity with gid 002, which press() left queued.
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(DCActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("002", order.getStringExtra("gid"));

		File video = new File("/sdcard/" + app.VideoName);
		assertFalse(video + " is there", video.exists());
		// Each round raises TIME to one below VideoTime, so the idle count reaches its limit
		// quickly; with no video file IsVideoCanShow must clear within 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (app.IsVideoCanShow && System.currentTimeMillis() < end) {
			if (app.TIME < Integer.valueOf(app.VideoTime) - 1)
				app.TIME = Integer.valueOf(app.VideoTime) - 1;
			Screen.idle(100);
			Thread.sleep(50);
		}
		assertFalse(app.IsVideoCanShow);
	}

	@Test
	public void theIdleCountEndsWithTheStartPage() throws Exception {
		Screen.installSampleData();
		Application app = start();
		// The last controller on Screen.stack is the start page, and pausing, stopping and
		// destroying it ends that page.
		Screen.stack.remove(Screen.stack.size() - 1).pause().stop().destroy();
		app.TIME = Integer.valueOf(app.VideoTime) - 1;
		Thread.sleep(2500);
		Screen.idle(100);
		// TIME was set one below VideoTime, and 2.5 seconds later it must not have moved, so the
		// count stopped with the page; for a VideoTime of 30, TIME must still be 29.
		assertEquals(Integer.parseInt(app.VideoTime) - 1, app.TIME);
	}

	@Test
	public void dataListsSayWhatIsMissingThenShowTheDownloadedDataAndDrillDown() throws Exception {
		start();
		Screen.tap("确定");
		Screen.tap("资料查看");
		// Two lists name their missing table differently from their button: 菜品分类 reports 菜品类别, and
		// 客人要求 reports 客户要求.
		String[] items = { "菜品", "菜品分类", "套餐", "客人要求", "退菜理由", "包房名称" };
		String[] missing = { "菜品", "菜品类别", "套餐", "客户要求", "退菜理由", "包房名称" };
		for (int i = 0; i < items.length; i++) {
			Screen.tap(items[i]);
			assertTrue(Screen.all().contains("暂无" + missing[i] + "数据"));
			Screen.tap("确定");
		}

		Screen.installSampleData();
		// Four set meals and three dish categories.
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Two set meals are appended, giving four in all, and one content line gives 04 (儿童套餐) the
		// dish 30001.
		Files.write(new File(files, "套餐表 .txt").toPath(), "03情侣套餐\n04儿童套餐\n".getBytes("GB2312"), StandardOpenOption.APPEND);
		Files.write(new File(files, "套餐内容表.txt").toPath(), "0430001        1     2.00碗  101\n".getBytes("GB2312"), StandardOpenOption.APPEND);
		// Returning to the start page and reopening the back office makes the lists show the
		// installed data.
		Screen.tap("回主界面");
		Screen.idle(1000);
		touch(1);
		Screen.tap("资料查看");
		String[] rows = { "30003", "主食饮品", "家庭套餐", "BYXC", "客人取消", "芙蓉厅" };
		for (int i = 0; i < items.length; i++) {
			Screen.tap(items[i]);
			assertTrue(items[i], Screen.all().contains(rows[i]));
		}
		// 商务套餐 must list 30001 but not 10003, and tapping the member 20001 must leave the screen
		// unchanged.
		Screen.tap("套餐");
		Screen.tap("商务套餐");
		String set = Screen.all();
		assertTrue(set, set.contains("30001") && !set.contains("10003"));
		Screen.tap("20001");
		assertEquals(set, Screen.all());
		((ViewGroup) top().findViewById(R.id.htlv2)).getChildAt(1).findViewById(R.id.zltcdetail).performClick();
		assertTrue(Screen.all().contains("26.00元/份"));
		Screen.tap("编　　号：");
		Screen.tap("套餐");
		Screen.tap("儿童套餐");
		assertTrue(Screen.all().contains("30001") && !Screen.all().contains("20001"));

		Screen.tap("菜品分类");
		// The 凉菜 category must list 20003 but not 10001, and tapping 20003 must leave the screen
		// unchanged.
		Screen.tap("凉菜");
		String cold = Screen.all();
		assertTrue(cold, cold.contains("20003") && !cold.contains("10001"));
		Screen.tap("20003");
		assertEquals(cold, Screen.all());
		Screen.tap("菜品分类");
		Screen.tap("菜品");
		Screen.tap("10004");
		assertTrue(Screen.all().contains("10001") && Screen.all().contains("30003"));
		((ViewGroup) top().findViewById(R.id.htlv2)).getChildAt(0).findViewById(R.id.zldetail).performClick();
		assertTrue(Screen.all().contains("微辣；少油；"));
	}

	@Test
	public void backOfficeReturnsToTheStartPageAndOpensQuickOrder() throws Exception {
		Screen.installSampleData();
		start();
		// Picture 1 of the start page opens the back office, and 回主界面 returns to the start page
		// with its 3 pictures.
		touch(1);
		assertTrue(top() instanceof BackActivity);
		Screen.tap("回主界面");
		assertTrue(top() instanceof BLECActivity);
		assertEquals(3, page().getChildCount());
		touch(1);
		Screen.tap("快速点菜");
		assertTrue(top() instanceof YDActivity);
		// 快速点菜 opens YDActivity on top of the start page, which is second from the end of
		// Screen.stack.
		assertTrue(Screen.stack.get(Screen.stack.size() - 2).get() instanceof BLECActivity);
	}
}
