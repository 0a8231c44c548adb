/*
 * Shows a test popup for a serial-port check. The constructor shows the slope, push number and
 * point type taken from SET entries "02", "03" and "04". Turning the toggle on opens the port and
 * starts a TestThread that posts results to handler. Each result appends X, O or F and updates an
 * error rate. Reset clears the counters, while back or dismissal interrupts the thread and
 * unchecks the toggle.
 */
package com.dialog.system;

import BL.TestThread;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;


import vo.MyDialog;
import vo.SET;

public class BLTestDialog {
	PopupWindow mPopupWindow;
	View v;
	Context Con;
	Application App;
	MyDialog md;
	EditText etu, etp;
	Handler returnHandler;
	public String modeStr;
	private TextView ttv;
	private TextView wmltv;
	TestThread st;
	/**
	 * Running counts: IntSjb counts all results, IntZqb state 1, IntCwb state 0 and IntCsb state
	 * 2. IntSl counts symbols in the current text and is reset on its own.
	 */
	private int IntSjb = 0;
	private int IntZqb = 0;
	private int IntCwb = 0;
	private int IntCsb = 0;
	private int IntSl = 0;

	public BLTestDialog(final Context C, Application A, Handler h) {
		Con = C;
		App = A;
		returnHandler = h;
		v = LayoutInflater.from(Con).inflate(R.layout.set_txtest, null);
		ttv = (TextView) v.findViewById(R.id.testtv);
		wmltv = (TextView) v.findViewById(R.id.twml);
		String xdhStr = "", tjhStr = "", puoint = "";
		// Ids are matched as exact two-digit strings. Any missing entry leaves its string empty.
		for (SET s : App.GetSETList()) {
			if (s.id.equals("02"))// 取当前斜度
			{
				xdhStr = s.detail;
			} else if (s.id.equals("03"))// 取当前推进号
			{
				tjhStr = s.detail;
			} else if (s.id.equals("04")) {
				puoint = s.detail;
			}
		}

		// 斜度
		Application.CurrentXdh = Integer.valueOf(xdhStr.substring(0, 1));

		TextView txtxd = (TextView) v.findViewById(R.id.txd);
		txtxd.setText(Application.CurrentXdh + "");
		// 推进号
		TextView txttjh = (TextView) v.findViewById(R.id.tjh);
		txttjh.setText(tjhStr);
		// 取电针数
		TextView txtpoint = (TextView) v.findViewById(R.id.tpoint);
		// Only "1" shows 新; every other value, including a missing entry, shows 旧.
		if (puoint.equals("1")) {
			txtpoint.setText("新");
		} else {
			txtpoint.setText("旧");
		}
		// 开始测试按钮，test;
		final ToggleButton testok = (ToggleButton) v.findViewById(R.id.test);
		testok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked = true switch状态为开启
				if (isChecked) {
					startThread();
				} else {
					// Interrupt only asks the thread to stop. The port is closed whether or not a
					// thread exists.
					if (st != null) {
						st.interrupt();
					}
					App.closePort();
				}
			}
		});
		Button retestbtn = (Button) v.findViewById(R.id.retest);
		retestbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wmltv.setText("0%");
				// Clears the counters and text but leaves a running thread going, so counting
				// restarts from zero.
				IntSjb = 0;
				IntZqb = 0;
				IntCwb = 0;
				IntCsb = 0;
				IntSl = 0;
				ttv.setText("");
			}
		});
		Button testback = (Button) v.findViewById(R.id.testback);
		testback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (st != null) {
					st.interrupt();

				}
				wmltv.setText("0");
				ttv.setText("");
				// If the toggle was on, this fires its listener, which interrupts again and closes
				// the port. dismiss() then runs the onDismiss cleanup below as well.
				testok.setChecked(false);
				mPopupWindow.dismiss();
			}
		});
		// Created once here, unlike the settings popup, so show() reuses the same window and this
		// dismiss listener.
		mPopupWindow = new PopupWindow(v, 1024, 768);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (st!=null) {
					st.interrupt();
				}
				wmltv.setText("0");
				ttv.setText("");
				testok.setChecked(false);
				mPopupWindow.dismiss();
			}
		});

	}

	public void show() {
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -100);
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the constructing thread's
	 * Looper and all counter updates run on that thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.getData().getInt("state")) {
			case 0:
				IntCwb++;
				IntSjb++;
				IntSl++;
				ttv.append("X");
				break;
			case 1:
				IntZqb++;
				IntSjb++;
				IntSl++;
				ttv.append("O");
				break;
			case 2:
				IntCsb++;
				IntSjb++;
				IntSl++;
				ttv.append("F");
				break;
			}
			// On the 271st symbol, the text and IntSl are cleared. The other counters continue, so
			// the rate still covers the whole run.
			if (IntSl > 270) {
				IntSl = 0;
				ttv.setText("");
			}
			// Example: 3 X, 1 F and 6 O give (3+1)*100/10 = 40. A state other than 0 to 2 changes
			// no counter. If no result has arrived yet, IntSjb is 0 and the float division gives
			// NaN.
			double wml = (IntCwb + IntCsb) * 100f / IntSjb * 1f;
			wmltv.setText(Constant.df1.format(wml) + "%");
		}
	};

	public void startThread() {
		// 打开端口
		if (App.openPort(App.getOpenStr()) != -1) {
			// 开始串口线程读取数据
			st = new TestThread(App, handler);
			st.start();
		}
	}
}
