/*
 * Runs the back office's kitchen functions on table 101 after setUp has sent the order described
 * above and then opened BackActivity. Each test fills a dialog through the keypads, tick lists and
 * fields of the helpers from OrderTest and Screen. It then checks the host's reply line by line
 * with reply(). tearDown stops the host that the setup's send relied on.
 */
package com.activity;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.activity.OrderTest.click;
import static com.activity.OrderTest.set;
import static com.activity.Screen.keys;
import static com.activity.Screen.menu;
import static com.activity.Screen.pause;
import static com.activity.Screen.reply;
import static com.activity.Screen.tick;
import static com.activity.Screen.touch;
import static com.activity.Screen.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 退菜 (fn 21), 催起菜 (22, 39, 24) and 临时菜 (20) on table 101, which has an order sent through
 * fn 18: 宫保鸡丁, 商务套餐 (宫保鸡丁, 拍黄瓜, 米饭) and 麻婆豆腐, all 等叫.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

	@Before
	public void setUp() throws Exception {
		// The application goes into OrderTest's static field, so the order and send helpers there
		// work on the same data.
		OrderTest.app = Screen.backOfficeAsWangFang();
		OrderTest.order("10001", "01", "10005");
		Screen.tap("整单即起");
		OrderTest.send("101");
		Screen.tap("确定");
		// Two dishes plus the three members of set meal 01 make the 5 dishes of the reply.
		reply("点菜成功", "菜品:5道");
		Screen.tap("确定");
		// BackActivity is started by explicit class name once the order is confirmed.
		Screen.launch(new Intent().setClassName("com.activity", "com.activity.BackActivity"));
	}

	@After
	public void tearDown() throws Exception {
		Screen.stopHost();
	}

	/** 退菜 on table 101 with that dish, in the dialog whose table and dish fields are th and cp. */
	static void giveBack(int th, int cp, String dish) throws Exception {
		// th and cp are the ids of the table and dish fields, which differ between the two return
		// dialogs (tcth1 and tccp1, tcth and tccp), so each caller passes the ids of the dialog it
		// expects.
		pause();
		Screen.tap("退　　菜");
		touch(view(th));
		Screen.tap("101");
		touch(view(cp));
		Screen.tap(dish);
	}

	@Test
	public void returnsWithReasons() throws Exception {
		giveBack(R.id.tcth1, R.id.tccp1, "10001");
		// Returns 2 units with reasons 01 and 03; the reason field must show both names, each
		// followed by ';'.
		touch(view(R.id.tcsl1));
		keys("2");
		touch(view(R.id.tcyy1));
		tick("01");
		tick("03");
		click(R.id.tcyyok);
		assertTrue(Screen.all().contains("上菜太慢;点错菜品;"));
		click(R.id.tcsure1);
		reply("退菜成功", "台号:101", "宫保鸡丁 2份", "原因:上菜太慢 点错菜");
	}

	@Test
	public void returnsOneUnitOfADishWithSettingNineAtOne() throws Exception {
		// Setting 09 is set to 1. Spinner item 1 then asks for the half portion, which table 101
		// never ordered, so the host refuses; the retry with the default unit returns one portion.
		Screen.setting("09", "1");
		giveBack(R.id.tcth, R.id.tccp, "10005");
		((Spinner) view(R.id.tctag)).setSelection(1);
		Screen.idle(300);
		touch(view(R.id.tcsl));
		keys("1");
		click(R.id.tcsure);
		reply("退菜失败", "台号101没有点", "麻婆豆腐(半份)");
		Screen.tap("确定");

		giveBack(R.id.tcth, R.id.tccp, "10005");
		touch(view(R.id.tcsl));
		keys("1");
		click(R.id.tcsure);
		reply("退菜成功", "麻婆豆腐 1份");
	}

	@Test
	public void callsUpTheHeldDishes() throws Exception {
		// The dish search field is filled twice, a short code and then a longer one, and 30001
		// must still be listed to be tapped; the reply calls up 米饭.
		menu("催  起  菜", "按菜品催起");
		touch(view(R.id.cpccth));
		Screen.tap("101");
		touch(view(R.id.cpcccl));
		set(R.id.cxet, "MF");
		set(R.id.cxet, "MFABCDE");
		Screen.tap("30001");
		click(R.id.cpccsure);
		reply("催起成功 台号:101", "米饭 1碗");
		Screen.tap("确定");

		menu("催  起  菜", "按菜类催起");
		touch(view(R.id.clccth));
		Screen.tap("101");
		touch(view(R.id.clcccl));
		// Categories 20 and 30 are ticked, and the reply must name 拍黄瓜 but not 米饭.
		tick("20");
		tick("30");
		click(R.id.cxok);
		click(R.id.clccsure);
		reply("催起成功 台号:101", "拍黄瓜 1份");
		assertFalse(Screen.all().contains("米饭"));
		Screen.tap("确定");

		// The whole-table call must name the two remaining dishes, 宫保鸡丁 and 麻婆豆腐.
		menu("催  起  菜", "整桌催起");
		touch(view(R.id.zzccth));
		Screen.tap("101");
		click(R.id.zzccsure);
		reply("催起成功 台号:101", "宫保鸡丁 1份", "麻婆豆腐 1份");
	}

	@Test
	public void addsAnOffMenuDish() throws Exception {
		menu("其　　他", "临时菜");
		touch(view(R.id.lscth));
		Screen.tap("101");
		touch(view(R.id.lscid));
		keys("90001");
		set(R.id.lscname, "长寿面");
		set(R.id.lscunit, "碗");
		touch(view(R.id.lscjg));
		// 2 bowls at 15 each must come back as 金额:30.00.
		keys("15");
		touch(view(R.id.lscsl));
		keys("2");
		((Spinner) view(R.id.lsctag)).setSelection(1);
		Screen.idle(300);
		Screen.tap("查询");
		tick("清蒸");
		tick("加蒜");
		click(R.id.cxok);
		click(R.id.lscsure);
		reply("临时菜成功", "台号:101", "长寿面 2碗", "金额:30.00");
	}
}
