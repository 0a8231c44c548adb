/*
 * Shows a login dialog whose two fields take input only from an on-screen NumKeyboard. Show()
 * opens the dialog together with a user-id keyboard. autoHandler chains from the user keyboard to
 * a password keyboard until the password field has been touched. passHandler keeps the last
 * password string it receives. Login copies the user id and that stored password into the shared
 * Application, sets function id 29, and hands control to a BLSendDialog.
 */
package com.dialog.system;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.dialog.BLSendDialog;

import vo.MyDialog;
import vo.NumKeyboard;

public class BLLoginDialog {
	Context Con;
	Application App;
	MyDialog md;
	EditText etu, etp;
	Handler returnHandler;
	public String modeStr;
	/*
	 * 哨兵变量，防止键盘不停地等待重影
	 */
	boolean tag = false;
	private String password = "";

	public BLLoginDialog(final Context C, Application A, Handler h) {
		returnHandler = h;
		Con = C;
		App = A;
		md = new MyDialog(Con, R.style.MyDialog1);
		View v = LayoutInflater.from(Con).inflate(R.layout.login, null);

		// 用户名
		etu = (EditText) v.findViewById(R.id.loginuser);
		// TYPE_NULL keeps the system soft keyboard from appearing, so text arrives only through
		// NumKeyboard.
		etu.setInputType(InputType.TYPE_NULL);
		etu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					NumKeyboard nu = new NumKeyboard(Con, etu, autoHandler,
							Constant.InputMap.get("USER_ID"));
					nu.setMode(Constant.InputMap.get("USER_ID"));
					nu.show(0, 142, 186);
				}
				// Returning false lets the EditText also handle the touch, for example to take
				// focus.
				return false;
			}
		});
		// 密码
		etp = (EditText) v.findViewById(R.id.loginpass);
		etp.setInputType(InputType.TYPE_NULL);
		etp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Set before the keyboard opens, so a chained message to autoHandler is
					// ignored from here on.
					tag = true;// 阻塞
					NumKeyboard nu = new NumKeyboard(Con, etp, autoHandler,
							Constant.InputMap.get("USER_PASS"));
					nu.setMode(Constant.InputMap.get("USER_PASS"));
					nu.setHandler(passHandler);
					nu.show(0, 200, 186);
				}
				return false;
			}

		});
		// 登陆
		Button b = (Button) v.findViewById(R.id.btnlogin);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				App.UserId = etu.getText().toString();
				// The password comes from the last passHandler message, not from the field text.
				// It is empty until such a message arrives.
				App.UserPass = password;
				App.SEND_FUN_ID = 29;
				BLSendDialog ld = new BLSendDialog(Con, App, returnHandler);
				md.dismiss();
				ld.show();
			}
		});
		// 取消
		Button c = (Button) v.findViewById(R.id.btncan);
		c.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.setContentView(v);
		Window dialogWindow = md.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Moves the dialog 15 pixels up from its default gravity position.
		p.y = -15;
		dialogWindow.setAttributes(p);
	}

	/**
	 * Passed to the user-id keyboards. A message with what == 0 opens a mode-2 password keyboard
	 * wired to passHandler, but only while tag is still false. Any other what value is ignored.
	 */
	public Handler autoHandler = new Handler() {
		public void handleMessage(Message m) {
			if (!tag) {
				switch (m.what) {
				case 0:
					NumKeyboard nu = new NumKeyboard(Con, etp, passHandler, 2);
					nu.setMode(2);
					nu.setHandler(passHandler);
					nu.show(0, 200, 186);
					break;
				default:
					break;
				}
			}
		}
	};
	public Handler passHandler = new Handler() {
		public void handleMessage(Message m) {
			// Each message replaces the stored password. A bundle with no "modestring" entry sets
			// it to null.
			password = m.getData().getString("modestring");
		}
	};

	public void Show() {
		md.show();
		// Opens the user-id keyboard at once, so the user can type without touching the field
		// first.
		new NumKeyboard(Con, etu, autoHandler, 1).show(0, 142, 186);
	}
}
