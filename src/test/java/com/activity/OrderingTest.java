/*
 * Exercises the ordering screens on sample data that start() installs with chosen settings before
 * launching BLECActivity. Dish tiles sit in DCActivity's details flipper, where badges show the
 * counts and the lldcbtn row shows the buttons. The ordered list is YDActivity's llydlist, and the
 * saved order is 已点菜品.txt, which DB.ReadData(22) reads back. A restart is simulated by clearing
 * IsEnter and the Application's order fields and then relaunching BLECActivity, so only the files
 * carry the order over. Helpers find views by text, tag or id and simulate taps, flings and
 * drawing.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import com.data.DB;

import vo.DCRec;

import static com.activity.Screen.back;
import static com.activity.Screen.newest;
import static com.activity.Screen.pause;
import static com.activity.Screen.setting;
import static com.activity.Screen.tick;
import static com.activity.Screen.top;
import static com.activity.Screen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ordering screens on the sample restaurant, as a download leaves it: 点菜, 已点菜品, 菜品详情 and the saved order. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	/**
	 * The app's table and settings files are read and written in this charset.
	 */
	static final Charset GB = Charset.forName("GB2312");

	@Test
	public void menuPagesDishPopupSetMealAndOrderButton() throws Exception {
		start("0", "0", "1", true);
		orderItem();
		Screen.tap("已点菜品");
		assertTrue(Screen.all().contains("当前菜品列表无菜品!"));
		Screen.tap("确定");
		Screen.tap("热菜");
		// The 热菜 category spans two pages: 下一页 moves to page 2, and the fling must bring page 1
		// back.
		assertTrue(Screen.all().contains("第1/2页"));
		Screen.tap("下一页");
		assertTrue(Screen.all().contains("第2/2页"));
		fling();
		assertTrue(Screen.all().contains("第1/2页"));
		tile("宫保鸡丁");
		// The popup starts this dish at 0, so two ＋ give 2; draw() renders the popup before 确定,
		// and the badge must show 2.
		Screen.tap("＋");
		Screen.tap("＋");
		draw();
		Screen.tap("确定");
		assertEquals("2", badge("10001"));
		assertEquals("[已点菜品, 首　页, 1, 上一页, 下一页]", buttons());
		// Back closes the picture popup and the tiles take taps again.
		tile("鱼香肉丝");
		back();
		tile("鱼香肉丝");
		assertTrue(Screen.all().contains("[鱼香肉丝          , 26元, －, ＋, 确定]"));
		Screen.tap("确定");

		Screen.tap("套餐");
		tile("商务套餐");
		// The picture beside 10001 in the set meal opens a swap, and 鱼香肉丝 replaces 宫保鸡丁 among its
		// members.
		rowButton("10001\t宫保鸡丁").performClick();
		tick("10002\t鱼香肉丝");
		Screen.tap("确定");
		pause();
		assertTrue(Screen.all().contains("[商务套餐, 40.0元/份, 10002\t鱼香肉丝          , 1份, 20001\t拍黄瓜            , 1份, 30001\t米饭              , 1碗, 确定, 取消]"));
		Screen.tap("确定");
		assertEquals("1", badge("01"));
		assertEquals("[已点菜品, 首　页, 4, 上一页, 下一页]", buttons());
		Screen.tap("已点菜品");
		// Four dish lines, 2 × 28 for 宫保鸡丁 plus 40 for the set meal, give 96.
		assertTrue(Screen.all().contains("菜数:4, 总价:96元"));
	}

	@Test
	public void automaticGridConfirmAndInstantAddAndWaiterEntry() throws Exception {
		start("1", "0", "0", false);
		// Without a back-office item on the e-menu the ordering screen opens at start.
		Screen.tap("热菜");
		tile("宫保鸡丁");
		// Back leaves the confirm dialog up: it wants 确定 or 取消.
		back();
		assertTrue(Screen.all().contains("确定要点选宫保鸡丁吗？"));
		Screen.tap("确定");
		assertEquals("1", badge("10001"));
		setting("06", "2");
		tile("鱼香肉丝");
		assertEquals("鱼香肉丝          已加入菜单", ShadowToast.getTextOfLatestToast());
		assertEquals("[已点菜品, 服务员入口, 2, 上一页, 下一页]", buttons());
		// A saved order of 50 dishes, the most it takes, read back as a start does.
		File yd = new File(RuntimeEnvironment.getApplication().getFilesDir(), "已点菜品.txt");
		List<String> lines = Files.readAllLines(yd.toPath(), GB);
		while (lines.size() < 51)
			lines.add(lines.get(1));
		Files.write(yd.toPath(), lines, GB);
		Application app = (Application) RuntimeEnvironment.getApplication();
		new DB(app, app).ReadData(22);
		tile("宫保鸡丁");
		assertTrue(Screen.all().contains("[提示, 点菜数量已超过最大限, 度！, 确定]"));
		Screen.tap("确定");
		Screen.tap("服务员入口");
		assertTrue(Screen.all().contains("[尚未登录, 快速点菜, 餐台操作"));
		// Back on the e-menu, which has no back-office item, the ordering screen opens once.
		Screen.tap("回主界面");
		assertTrue(top() instanceof DCActivity);
		assertTrue(Screen.stack.get(Screen.stack.size() - 2).get() instanceof BLECActivity);
	}

	@Test
	public void orderedListStatusesExchangeDeleteSearchAndRemark() throws Exception {
		start("0", "0", "1", true);
		orderItem();
		Screen.tap("热菜");
		tile("宫保鸡丁");
		Screen.tap("＋");
		Screen.tap("确定");
		Screen.tap("已点菜品");
		Screen.tap("快速查询");
		edit("01");
		tick("商务套餐");
		// Ticking and unticking 宫保鸡丁 leaves the set meal's 宫保鸡丁.
		tick("宫保鸡丁");
		tick("宫保鸡丁");
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:4, 总价:70元, 整单即起"));

		// Toggling row 0 must write through at once, since a fresh read of the file gives zttag 1.
		// 整单即起 then switches every row, including row 3, to 等叫.
		row(0).findViewById(R.id.cpstatu).performClick();
		Screen.idle(300);
		assertEquals("等叫", ((TextView) row(0).findViewById(R.id.cpstatus)).getText());
		Application app = (Application) RuntimeEnvironment.getApplication();
		new DB(app, app).ReadData(22);
		assertEquals("1", ((DCRec) app.GetYDList().get(0)).zttag);
		Screen.tap("整单即起");
		assertTrue(Screen.all().contains("整单等叫"));
		assertEquals("等叫", ((TextView) row(3).findViewById(R.id.cpstatus)).getText());

		// Row 1 is the set meal's first member; swapping it shows the new member with a T prefix,
		// and deleting it removes the whole set meal, leaving one dish at 28.
		row(1).findViewById(R.id.cpex).performClick();
		tick("10002\t鱼香肉丝");
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:4, 总价:68元"));
		assertTrue(Screen.all().contains("10002, T鱼香肉丝"));
		row(1).findViewById(R.id.cpdel).performClick();
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:1, 总价:28元"));

		pause();
		Screen.tap("整单备注");
		back();
		tick("加急");
		tick("打包");
		Screen.tap("确定");
		// The ticked remarks are joined, each followed by ';'.
		assertTrue(Screen.all().contains("整单备注, 加急;打包;, 发送"));

		Screen.tap("10001");
		assertTrue(Screen.all().contains("[宫保鸡丁          , 价格：28.0元"));
		pause();
		Screen.tap("取消");
		pause();
		// The ydgly field opens the waiter login, and yddel with 确定 clears the whole order.
		touch(top().findViewById(R.id.ydgly));
		assertTrue(Screen.all().contains("[服务员登录, 工号："));
		Screen.tap("取　消");
		pause();
		top().findViewById(R.id.yddel).performClick();
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:0, 总价:0元"));
	}

	@Test
	public void aDeleteTakesItsOwnDishOrSetMealOnly() throws Exception {
		Screen.installSampleData();
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// 家庭套餐 comes with rice as 商务套餐 does, and the menu has a T-bone steak.
		Files.write(new File(files, "套餐内容表.txt").toPath(), "0230001        1     2.00碗  105\n".getBytes(GB), StandardOpenOption.APPEND);
		Files.write(new File(files, "菜品表.txt").toPath(), ("1000610T骨牛排              38.00" + " ".repeat(24) + "份" + " ".repeat(44) + "TGNP\n").getBytes(GB), StandardOpenOption.APPEND);
		Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		Screen.idle(500);
		touch(((ViewGroup) top().findViewById(R.id.lclayout)).getChildAt(1));
		Screen.tap("快速点菜");
		Screen.tap("快速查询");
		edit("套餐");
		tick("商务套餐");
		tick("家庭套餐");
		edit("T骨");
		tick("T骨牛排");
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:9"));

		row(8).findViewById(R.id.cpdel).performClick();
		// T骨牛排 starts with T as set members show, yet deleting it must take only that line, 9 to
		// 8.
		assertTrue(Screen.all().contains("确定要删除T骨牛排"));
		Screen.tap("确定");
		assertTrue(Screen.all().contains("菜数:8"));
		pause();
		row(0).findViewById(R.id.cpdel).performClick();
		// Deleting row 0 removes its set meal's lines, 8 to 5, while the other set meal's T米饭
		// stays.
		Screen.tap("确定");
		String yd = Screen.all();
		assertTrue(yd, yd.contains("菜数:5") && yd.contains("30001, T米饭"));
	}

	@Test
	public void aSavedDishThatTheMenuNoLongerListsStillShows() throws Exception {
		start("2", "0", "1", true);
		orderItem();
		Screen.tap("热菜");
		tile("鱼香肉丝");
		// The dish table loses 鱼香肉丝 while the order stays saved, then a restart.
		File dishes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "菜品表.txt");
		List<String> lines = Files.readAllLines(dishes.toPath(), GB);
		// Every row of 10002 is removed from the dish table, while the saved order still holds it.
		lines.removeIf(l -> l.startsWith("10002"));
		Files.write(dishes.toPath(), lines, GB);
		Application app = (Application) RuntimeEnvironment.getApplication();
		app.IsEnter = false;
		app.GetYDList().clear();
		Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		Screen.idle(500);
		orderItem();
		Screen.tap("已点菜品");
		// A saved dish the menu no longer lists must still show, with the name 无, quantity 1 and
		// price 26.
		assertTrue(Screen.all().contains("10002, 无, 1, 26"));
	}

	@Test
	public void dishDetailsQuantityCountUnitTastesRemarkAndStatus() throws Exception {
		// Setting 09 at 1 adds the 只数 counter to the dish details.
		start("2", "1", "1", true);
		orderItem();
		Screen.tap("热菜");
		tile("宫保鸡丁");
		Screen.tap("已点菜品");
		Screen.tap("10001");
		touch(top().findViewById(R.id.sladd));
		touch(top().findViewById(R.id.zsadd));
		// Quantity 2 at 28 gives 56; then 3 half portions at 15 give 45.
		assertTrue(Screen.all().contains("价格：56.00元, 数量：, 2, 份, 28.00/份, 15.00/半份, 只数：, 1"));
		touch(top().findViewById(R.id.slnum));
		Screen.tap("3");
		Screen.tap("确定");
		Screen.tap("15.00/半份");
		assertTrue(Screen.all().contains("价格：45.0元, 数量：, 3, 半份"));

		tick("微辣");
		Screen.tap("做法");
		Screen.tap("J");
		Screen.tap("S");
		Screen.tap("确定");
		// The keypad letters J and S filter the cooking methods down to 加蒜.
		assertTrue(Screen.all().contains("[查询做法, JS, 加蒜, JS, 确定, 取消]"));
		tick("加蒜");
		Screen.tap("确定");
		Screen.tap("口味");
		back();
		tick("不要辣");
		Screen.tap("确定");
		((EditText) top().findViewById(R.id.xqetbz)).append("少放葱");
		Screen.tap("等叫");
		pause();
		Screen.tap("保存");
		assertTrue(Screen.all().contains("10001, 宫保鸡丁          , 3半份, 15, 等叫, 微辣;加蒜;不要辣;少放葱, 整单备注"));
		assertTrue(Screen.all().contains("总价:45元"));

		// Back on the keypad takes what its 确定 takes: a lone point is no quantity, so 1.
		Screen.tap("10001");
		touch(top().findViewById(R.id.slnum));
		Screen.tap(".");
		back();
		pause();
		Screen.tap("保存");
		assertTrue(Screen.all().contains("10001, 宫保鸡丁          , 1半份, 15"));
	}

	@Test
	public void theOrderIsReadBackAtTheNextStart() throws Exception {
		start("0", "0", "1", true);
		orderItem();
		Screen.tap("热菜");
		tile("宫保鸡丁");
		Screen.tap("＋");
		Screen.tap("＋");
		Screen.tap("确定");
		tile("鱼香肉丝");
		Screen.tap("＋");
		Screen.tap("确定");
		Screen.tap("套餐");
		tile("商务套餐");
		Screen.tap("确定");
		Application app = (Application) RuntimeEnvironment.getApplication();
		// What 开台's 进入点菜 leaves.
		app.TH = "101";
		app.RS = "4";
		Screen.tap("已点菜品");
		Screen.tap("宫保鸡丁          ");
		tick("微辣");
		Screen.tap("等叫");
		Screen.tap("保存");
		pause();
		((EditText) top().findViewById(R.id.ydetzdbz)).setText("加急;");
		Screen.tap("返回");
		// The picture popup changes the quantity and keeps the tastes and status; its − takes a
		// dish off, and that must reach the file too.
		Screen.tap("热菜");
		tile("宫保鸡丁");
		// The popup opens at the dish's current 2, so one ＋ gives 3; 鱼香肉丝 opens at 1, and − takes
		// it off the order.
		Screen.tap("＋");
		Screen.tap("确定");
		tile("鱼香肉丝");
		Screen.tap("－");
		Screen.tap("确定");

		// A restart: the process's memory is gone, the files stay.
		app.IsEnter = false;
		app.GetYDList().clear();
		app.TH = app.RS = app.strZZDBZ = "";
		Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		Screen.idle(500);
		orderItem();
		assertEquals("1", badge("01"));
		Screen.tap("已点菜品");
		String yd = Screen.all();
		// After the restart 宫保鸡丁 must keep quantity 3, its status and its taste, and 鱼香肉丝 must be
		// gone.
		assertTrue(yd, yd.contains("[台号:101, 菜数:4, 总价:126元"));
		assertEquals("4", app.RS.trim());
		assertTrue(yd, yd.contains("10001, 宫保鸡丁          , 3份, 28, 等叫, 微辣;, 10001, T宫保鸡丁"));
		assertFalse(yd, yd.contains("鱼香肉丝"));
		assertTrue(yd, yd.contains("整单备注, 加急;, 发送"));
		Screen.tap("宫保鸡丁          ");
		// The 微辣 row's check box must be ticked again, so the taste came back from the file.
		assertTrue(((CompoundButton) ((View) newest("微辣").getParent()).findViewById(R.id.cxitemcb)).isChecked());
	}

	@Test
	public void withoutTemplateTheStandardMenuGoesBack() throws Exception {
		start("0", "0", "0", true);
		Application app = (Application) RuntimeEnvironment.getApplication();
		// The simple menu needs no template: layout.txt is empty, and a start loads that.
		Files.write(new File(app.getFilesDir(), "layout.txt").toPath(), new byte[0]);
		app.IsEnter = false;
		Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		Screen.idle(500);
		// 一般设置's 菜谱方式 标准, then the ordering picture.
		setting("15", "1");
		orderItem();
		assertTrue(top() instanceof BLECActivity);
	}

	/** Sample data as a download leaves it, with these settings (06 add mode, 09 只数, 15 grid), then the launcher. */
	static void start(String s06, String s09, String s15, boolean backOfficeItem) throws Exception {
		Screen.installSampleData();
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// One line per setting, a two-digit key then its value, for keys 01 to 15; the three
		// arguments fill keys 06, 09 and 15.
		String set = "0110\n020\n03001\n041\n050\n06" + s06 + "\n070\n080\n09" + s09 + "\n100\n110\n12192.168.0.12\n130\n140\n15" + s15 + "\n";
		Files.write(new File(files, "设置.txt").toPath(), set.getBytes(GB));
		// the button rows name no picture, as updateCView draws its own buttons
		File layout = new File(files, "layout.txt");
		List<String> rows = Files.readAllLines(layout.toPath(), GB);
		rows.replaceAll(r -> r.startsWith("002C") ? r.substring(0, 28) : r);
		Files.write(layout.toPath(), rows, GB);
		// Removing the process.txt lines that start with T000011 takes the back-office item off
		// the e-menu.
		if (!backOfficeItem) {
			File p = new File(files, "process.txt");
			List<String> lines = Files.readAllLines(p.toPath(), GB);
			lines.removeIf(l -> l.startsWith("T000011"));
			Files.write(p.toPath(), lines, GB);
		}
		Screen.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.activity", "com.activity.BLECActivity"));
		Screen.idle(500);
	}

	/** The e-menu's first picture, the ordering item. */
	static void orderItem() {
		touch(((ViewGroup) top().findViewById(R.id.lclayout)).getChildAt(0));
	}

	/** Taps a dish tile by its name (its picture takes the tap). */
	static void tile(String name) throws Exception {
		pause();
		// findText returns the view that holds the name, and the walk climbs its parents to the
		// first view that has a click listener.
		View v = Screen.findText(top().findViewById(R.id.details), name);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		Screen.idle(300);
	}

	static String badge(String id) {
		ViewFlipper f = (ViewFlipper) top().findViewById(R.id.details);
		// The badge is the view whose tag is the dish or set meal id on the flipper's current
		// page; a hidden badge reads as an empty string.
		TextView t = (TextView) f.getCurrentView().findViewWithTag(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	static String buttons() {
		return Screen.texts(top().findViewById(R.id.lldcbtn)).toString();
	}

	static View row(int i) {
		// The ListView is llydlist's first child, and getChildAt counts only the rows laid out on
		// screen.
		ListView lv = (ListView) ((ViewGroup) top().findViewById(R.id.llydlist)).getChildAt(0);
		return lv.getChildAt(i);
	}

	/** The tappable picture in the row showing text. */
	static View rowButton(String text) {
		ViewGroup row = (ViewGroup) newest(text).getParent();
		// The first ImageView with a click listener in the row of the newest view showing text is
		// returned, or null when there is none.
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof ImageView && row.getChildAt(i).hasOnClickListeners())
				return row.getChildAt(i);
		return null;
	}

	/** Types into the newest window's text field. */
	static void edit(String text) {
		List<View> ws = Screen.windows();
		((EditText) firstEdit(ws.get(ws.size() - 1))).setText(text);
		Screen.idle(300);
	}

	static View firstEdit(View v) {
		// Searches depth-first in child order and returns the first EditText, or null when the
		// subtree has none.
		if (v instanceof EditText)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = firstEdit(((ViewGroup) v).getChildAt(i));
				if (f != null)
					return f;
			}
		return null;
	}

	static void fling() {
		long t = SystemClock.uptimeMillis();
		Activity a = top();
		// A horizontal drag at y 400 goes from x 700 to 200 over 40 ms, delivered to the activity
		// on top.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 400, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 450, 400, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 400, 0));
		Screen.idle(300);
	}

	/** Draws the newest window, as the screen would after a change. */
	static void draw() {
		List<View> ws = Screen.windows();
		View w = ws.get(ws.size() - 1);
		// Draws the newest window into a bitmap of its own size.
		w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
