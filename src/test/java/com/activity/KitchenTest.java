package com.activity;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import vo.SET;

import static com.activity.OrderTest.click;
import static com.activity.OrderTest.other;
import static com.activity.OrderTest.pause;
import static com.activity.OrderTest.reply;
import static com.activity.OrderTest.set;
import static com.activity.OrderTest.tick;
import static com.activity.OrderTest.touch;
import static com.activity.Screen.keys;
import static org.junit.Assert.assertTrue;

/**
 * 退菜 (fn 21), 催起菜 (22, 39, 24) and 临时菜 (20) on table 101, which has an order sent through
 * fn 18: 宫保鸡丁, 商务套餐 (宫保鸡丁, 拍黄瓜, 米饭) and 麻婆豆腐, all 等叫.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

	@Before
	public void setUp() throws Exception {
		new OrderTest().setUp();
		OrderTest.order("10001", "01", "10005");
		Screen.tap("整单即起");
		OrderTest.send("101");
		Screen.tap("确定");
		reply("点菜成功", "菜品:5道");
		Screen.tap("确定");
		Screen.launch(new Intent().setClassName("com.activity", "com.activity.BackActivity"));
	}

	@After
	public void tearDown() throws Exception {
		Screen.stopHost();
	}

	static void menu(String entry, String item) throws Exception {
		pause();
		Screen.tap(entry);
		pause();
		Screen.tap(item);
	}

	@Test
	public void returnsNoMoreThanWasOrderedWithReasons() throws Exception {
		pause();
		Screen.tap("退　　菜");
		touch(R.id.tcth1);
		Screen.tap("101");
		touch(R.id.tccp1);
		Screen.tap("10001");
		touch(R.id.tcsl1);
		keys("3");
		click(R.id.tcsure1);
		reply("退菜失败", "宫保鸡丁只点了2份");
		Screen.tap("确定");

		pause();
		Screen.tap("退　　菜");
		touch(R.id.tcth1);
		Screen.tap("101");
		touch(R.id.tccp1);
		Screen.tap("10001");
		touch(R.id.tcsl1);
		keys("2");
		touch(R.id.tcyy1);
		tick("01");
		tick("03");
		click(R.id.tcyyok);
		assertTrue(Screen.all().contains("上菜太慢;点错菜品;"));
		click(R.id.tcsure1);
		reply("退菜成功", "台号:101", "宫保鸡丁 2份", "原因:上菜太慢 点错菜");
		Screen.tap("确定");

		pause();
		Screen.tap("账单查询");
		touch(R.id.zdcxth);
		Screen.tap("101");
		click(R.id.zdcxsure);
		reply("101 大厅一号 账单", "拍黄瓜", "麻婆豆腐", "合计: 32.00");
		assertTrue(!Screen.all().contains("宫保鸡丁"));
	}

	@Test
	public void returnsOneUnitOfADishWithSettingNineAtOne() throws Exception {
		for (SET s : (List<SET>) (List) OrderTest.app.GetSETList())
			if (s.id.equals("09"))
				s.detail = "1";
		pause();
		Screen.tap("退　　菜");
		touch(R.id.tcth);
		Screen.tap("101");
		touch(R.id.tccp);
		Screen.tap("10005");
		((Spinner) OrderTest.view(R.id.tctag)).setSelection(1);
		Screen.idle(300);
		touch(R.id.tcsl);
		keys("1");
		click(R.id.tcsure);
		reply("退菜失败", "台号101没有点", "麻婆豆腐(半份)");
		Screen.tap("确定");

		pause();
		Screen.tap("退　　菜");
		touch(R.id.tcth);
		Screen.tap("101");
		touch(R.id.tccp);
		Screen.tap("10005");
		touch(R.id.tcsl);
		keys("1");
		click(R.id.tcsure);
		reply("退菜成功", "麻婆豆腐 1份");
	}

	@Test
	public void callsUpTheHeldDishes() throws Exception {
		menu("催  起  菜", "按菜品催起");
		touch(R.id.cpccth);
		Screen.tap("101");
		touch(R.id.cpcccl);
		Screen.tap("30001");
		click(R.id.cpccsure);
		reply("催起成功 台号:101", "米饭 1碗");
		Screen.tap("确定");

		menu("催  起  菜", "按菜类催起");
		touch(R.id.clccth);
		Screen.tap("101");
		touch(R.id.clcccl);
		tick("20");
		tick("30");
		click(R.id.cxok);
		click(R.id.clccsure);
		reply("催起成功 台号:101", "拍黄瓜 1份");
		assertTrue(Screen.all().indexOf("米饭") < 0);
		Screen.tap("确定");

		menu("催  起  菜", "整桌催起");
		touch(R.id.zzccth);
		Screen.tap("101");
		click(R.id.zzccsure);
		reply("催起成功 台号:101", "宫保鸡丁 1份", "麻婆豆腐 1份");
		Screen.tap("确定");

		menu("催  起  菜", "整桌催起");
		touch(R.id.zzccth);
		Screen.tap("101");
		click(R.id.zzccsure);
		reply("没有等叫的菜品", "台号101");
	}

	@Test
	public void addsAnOffMenuDish() throws Exception {
		other("临时菜");
		touch(R.id.lscth);
		Screen.tap("101");
		touch(R.id.lscid);
		keys("90001");
		set(R.id.lscname, "长寿面");
		set(R.id.lscunit, "碗");
		touch(R.id.lscjg);
		keys("15");
		touch(R.id.lscsl);
		keys("2");
		((Spinner) OrderTest.view(R.id.lsctag)).setSelection(1);
		Screen.idle(300);
		Screen.tap("查询");
		tick("清蒸");
		tick("加蒜");
		click(R.id.cxok);
		click(R.id.lscsure);
		reply("临时菜成功", "台号:101", "长寿面 2碗", "金额:30.00");
		Screen.tap("确定");

		other("打印点菜单");
		touch(R.id.dxfdth);
		Screen.tap("101");
		click(R.id.dxfdsure);
		reply("点菜单 台号:101");
		Screen.tap("下一页");
		reply("长寿面 清蒸 加蒜", "2碗     30.00");
	}
}
