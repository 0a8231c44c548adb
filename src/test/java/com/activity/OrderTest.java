package com.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import vo.DCRec;

import static com.activity.Screen.menu;
import static com.activity.Screen.pause;
import static com.activity.Screen.reply;
import static com.activity.Screen.setting;
import static com.activity.Screen.tick;
import static com.activity.Screen.top;
import static com.activity.Screen.touch;
import static com.activity.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 发送 (fn 18), 打印整单备注 (34) and 打印点菜单 (36) against the host stand-in, logged in as 王芳
 * (the login is set here). Dishes come from YDActivity's 快速查询.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Static, so KitchenTest's setUp can fill it and the helpers here see the same application.
	 */
	static Application app;

	@Before
	public void setUp() throws Exception {
		app = Screen.backOfficeAsWangFang();
	}

	@After
	public void tearDown() throws Exception {
		Screen.stopHost();
	}

	static void click(int id) {
		view(id).performClick();
		// The 300 ms idle runs what the click posted before the next step looks at the screen.
		Screen.idle(300);
	}

	static void set(int id, String text) {
		((EditText) view(id)).setText(text);
		Screen.idle(100);
	}

	/** 快速点菜, then 快速查询 with the dishes or set meals of those ids ticked. */
	static void order(String... ids) throws Exception {
		pause();
		// Screen.pause() comes before each tap that opens a new screen.
		Screen.tap("快速点菜");
		pause();
		Screen.tap("快速查询");
		for (String id : ids)
			tick(id);
		click(R.id.cxok);
	}

	/** 发送 to a table picked from the table list, up to the confirmation. */
	static void send(String table) throws Exception {
		pause();
		Screen.tap("发送");
		touch(view(R.id.loginuser));
		Screen.tap(table);
		Screen.tap("发　送");
	}

	@Test
	public void sendsAnOrderWithASetMealTastesAndARemark() throws Exception {
		order("10002", "01");
		pause();
		Screen.tap("10002");
		tick("微辣");
		((EditText) view(R.id.xqetbz)).append("不要葱");
		pause();
		Screen.tap("保存");
		pause();
		Screen.tap("整单备注");
		tick("加急");
		click(R.id.cxok);
		send("101");
		// The dish count of 4 is 鱼香肉丝 plus the three members of set meal 01.
		assertTrue(Screen.all().contains("台号:101\n菜数:4\n总价:68元\n　确定发送?"));
		Screen.tap("确定");
		reply("点菜成功", "台号:101", "菜品:4道", "金额:68.00");
		Screen.tap("确定");
		// A successful send must empty the order list, clear the table and remark, close
		// YDActivity and leave the saved order file with one line.
		assertTrue(app.GetYDList().isEmpty());
		assertEquals("", app.TH + app.strZZDBZ);
		assertFalse(top() instanceof YDActivity);
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "已点菜品.txt");
		assertEquals(1, Files.readAllLines(f.toPath(), Charset.forName("GB2312")).size());

		Screen.launch(new Intent().setClassName("com.activity", "com.activity.BackActivity"));
		menu("其　　他", "打印点菜单");
		touch(view(R.id.dxfdth));
		Screen.tap("101");
		click(R.id.dxfdsure);
		// The slip must carry the dish's taste and remark, the set meal's rice line and the
		// whole-order remark.
		reply("点菜单 台号:101", "鱼香肉丝 微辣 不要葱", "宫保鸡丁", "1碗     2.00", "备注:加急");
	}

	@Test
	public void theGuestCountMustNotBeEmpty() throws Exception {
		// Setting 11 at 1 makes the guest count required, so the first send is refused until the
		// keypad enters 4.
		setting("11", "1");
		order("10001");
		send("101");
		Screen.waitFor("台号或人数不能为空!", 5000);
		Screen.tap("确定");
		touch(view(R.id.loginpass));
		Screen.tap("4");
		Screen.tap("确定");
		Screen.tap("发　送");
		assertTrue(Screen.all().contains("人数:4"));
		Screen.tap("确定");
		reply("点菜成功", "菜品:1道");
	}

	@Test
	public void anUnansweredOrderIsResentWithItsSerial() throws Exception {
		order("10001", "20001");
		Screen.stopHost();
		send("101");
		Screen.tap("确定");
		reply("主机超时无应答！", "重发", "放弃");
		// The serial is read after the first timeout. After 放弃 the unsent order blocks adding
		// dishes, and the successful resend must still carry the same serial.
		String serial = app.SEND_LSH_DC;
		Screen.tap("放弃");
		pause();
		Screen.tap("快速查询");
		Screen.waitFor("当前菜单未发送成功，不能添加菜品！", 5000);
		Screen.tap("确定");
		send("101");
		Screen.tap("确定");
		reply("主机超时无应答！");
		Screen.startHost();
		Screen.tap("重发");
		reply("点菜成功", "菜品:2道", "金额:40.00");
		assertEquals(serial, app.SEND_LSH_DC);
	}

	@Test
	public void printsTheWholeOrderRemark() throws Exception {
		menu("其　　他", "打印整单备注");
		touch(view(R.id.loginuser));
		Screen.tap("102");
		touch(view(R.id.btnyq));
		Screen.tap("D");
		Screen.tap("清空");
		tick("打包");
		tick("少盐");
		click(R.id.cxok);
		Screen.tap("发　送");
		reply("台号102", "整单备注已打印", "打包 少盐");
	}

	@Test
	public void orderTextKeepsTheColumnsAfterAChineseRemarkAndInASetMeal() {
		// The order holds table 101, 4 guests and a two-part remark, plus dish 10002 and dish
		// 10001 with tag 01.
		app.TH = "101";
		app.RS = "4";
		app.strZZDBZ = "加急;少放盐";
		app.AddCP("10002", "0002", "26.00", "  ", "00");
		app.AddCP("10001", "0001", "28.00", "01", "01");
		DCRec d = (DCRec) app.GetYDList().get(0);
		((List<String>) d.cpkw).set(0, "004");
		d.cpkwstr = "微辣;不要葱";
		d.jgtag = "1";
		String s = app.getSentStr(18);
		// Columns count GBK bytes, and each Chinese character takes two. In bytes 54 to 66, for
		// example, 004 fills 3 bytes and 不要葱 fills 6, leaving 3 spaces.
		assertEquals("101    |4   |901少放盐", cols(s, 0, 7) + "|" + cols(s, 7, 11) + "|" + cols(s, 11, 29).trim());
		assertEquals("10002|   2|004不要葱   |0|  |1|26.00", cols(s, 41, 46) + "|" + cols(s, 46, 50) + "|"
				+ cols(s, 54, 66) + "|" + cols(s, 72, 73) + "|" + cols(s, 73, 75) + "|"
				+ cols(s, 75, 76) + "|" + cols(s, 76, 82).replace("X", ""));
		assertEquals("10001|   1|0|01|0|28.00", cols(s, 82, 87) + "|" + cols(s, 87, 91) + "|"
				+ cols(s, 113, 114) + "|" + cols(s, 114, 116) + "|" + cols(s, 116, 117) + "|"
				+ cols(s, 117, 122));
	}

	/** The text at GBK columns [a, b). */
	static String cols(String s, int a, int b) {
		// The text is encoded once as GBK, and b-a bytes from a are decoded, so a bound that
		// splits a two-byte character would garble the result.
		byte[] g = s.getBytes(Charset.forName("GBK"));
		return new String(g, a, b - a, Charset.forName("GBK"));
	}
}
