package com.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import static com.activity.Screen.keys;
import static com.activity.Screen.menu;
import static com.activity.Screen.pause;
import static com.activity.Screen.reply;
import static com.activity.Screen.touch;
import static com.activity.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 餐台操作, 餐台查询 and 账单查询 against the host stand-in, logged in as 王芳 (the login is set here). */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

	@Before
	public void setUp() throws Exception {
		Screen.backOfficeAsWangFang();
	}

	@After
	public void tearDown() throws Exception {
		Screen.stopHost();
	}

	/** Confirms the dialog and waits for the host's reply to show all of want. */
	static void send(String button, String... want) {
		Screen.tap(button);
		reply(want);
	}

	static void open(String th, String krs, String fwy) throws Exception {
		menu("餐台操作", "开台");
		touch(view(R.id.ktth));
		Screen.tap(th);
		touch(view(R.id.ktkrs));
		keys(krs);
		touch(view(R.id.ktfwy));
		keys(fwy);
	}

	/** The sequence (no order on the tables: that is fn 18's part). */
	@Test
	public void tableSequence() throws Exception {
		open("101", "4", "1001");
		send("确定", "开台成功", "101 大厅一号", "4人 服务员:王芳");
		Screen.tap("返回");
		open("102", "2", "1002");
		send("确定", "开台成功", "2人 服务员:李强");
		Screen.tap("返回");

		menu("餐台操作", "换台");
		touch(view(R.id.htyt));
		Screen.tap("101");
		touch(view(R.id.htxt));
		Screen.tap("103");
		send("确定", "换台成功", "101 换到 103");
		Screen.tap("确定");
		menu("餐台操作", "并台");
		touch(view(R.id.btyt));
		Screen.tap("102");
		touch(view(R.id.btbt));
		Screen.tap("103");
		send("确定", "并台成功", "102 并入 103", "6人 服务员:王芳");
		Screen.tap("确定");

		menu("餐台查询", "空闲餐台汇总");
		Screen.waitFor("空闲餐台汇总 共5张", 15000);
		assertTrue(Screen.all().contains("大厅(1) 2张: 101 102"));
		Screen.tap("确定");
		menu("餐台查询", "按类别查空闲");
		touch(view(R.id.lbkx));
		keys("2");
		send("确定", "包房(2) 空闲2张", "201 牡丹厅", "202 芙蓉厅");
		Screen.tap("确定");
		menu("餐台查询", "按台号查空闲");
		touch(view(R.id.thkx));
		Screen.tap("103");
		send("确定", "已开台 6人", "服务员:王芳");
		Screen.tap("确定");
		menu("餐台查询", "全部预订信息");
		Screen.waitFor("全部预订 共5条", 15000);
		assertTrue(Screen.all().contains("103 19:30 3人 已开台"));
		send("下一页", "周先生 13500000005");
		send("上一页", "全部预订 共5条");
		Screen.tap("确定");
		menu("餐台查询", "按台号查预订");
		touch(view(R.id.thyd));
		Screen.tap("102");
		send("确定", "102 大厅二号 预订1条", "19:00 4人", "李女士 13900000002");
		Screen.tap("确定");

		pause();
		Screen.tap("账单查询");
		touch(view(R.id.zdcxth));
		Screen.tap("103");
		send("确定", "103 大厅三号 账单", "合计: 0.00");
		Screen.tap("确定");

		menu("餐台操作", "改台头");
		touch(view(R.id.gtth));
		Screen.tap("103");
		touch(view(R.id.gtkrs));
		keys("5");
		touch(view(R.id.gtfwy));
		keys("1002");
		send("确定", "改台头成功", "5人 服务员:李强");
		Screen.tap("确定");
		menu("餐台操作", "撤台");
		touch(view(R.id.ctth));
		Screen.tap("103");
		send("确定", "撤台成功");
	}

	/**
	 * 开台's 进入点菜 opens the ordering screen with the table and guest count set for the order. The
	 * reply, in Chinese over four rows (a long name), shows every row.
	 */
	@Test
	public void openTableLeadsToOrdering() throws Exception {
		File data = Screen.copyHostData();
		Files.write(new File(data, "HOST/waiters.txt").toPath(), "1003,3333,阿依古丽买买提江\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		try {
			Screen.startHost();
		} finally {
			System.clearProperty("host.data");
		}
		open("201", "6", "1003");
		send("确定", "开台成功", "201 牡丹厅", "6人 服务员:阿依古丽", "买买提江");
		Screen.tap("进入点菜");
		Screen.waitFor("已点菜品", 5000);
		assertTrue(Screen.top() instanceof DCActivity);
		Application app = (Application) RuntimeEnvironment.getApplication();
		assertEquals("201", app.TH);
		assertEquals("6", app.RS);
	}
}
