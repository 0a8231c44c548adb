/*
 * Shows the signed-in user's name and id with a log-off button and a cancel button. Log-off marks
 * the shared Application as logging off, sets function id 29, clears the stored user id and
 * password, and then swaps this dialog for a BLSendDialog that receives the same return handler.
 * Cancel only closes the dialog.
 */
package com.dialog.system;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.dialog.BLSendDialog;

import vo.MyDialog;

public class BLLoginAlertDialog {
	MyDialog md;
	Handler returnHandler;

	public BLLoginAlertDialog(final Context Con, final Application App,
			Handler h) {
		returnHandler = h;
		md = new MyDialog(Con, R.style.MyDialog);
		View v = LayoutInflater.from(Con).inflate(R.layout.logintip2, null);
		TextView loginTiptv = (TextView) v.findViewById(R.id.logintiptv);
		// Reads the name and id before the click handlers run, so they show the values from when
		// the dialog was built.
		loginTiptv.setText("当前用户：" + App.CurrentUser + "　工　号：" + App.UserId);

		Button logoff = (Button) v.findViewById(R.id.btnlogintip);
		logoff.setText("注销");
		logoff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击注销后执行的操作
				App.IsLoginOff = true;
				// All four App fields are written before BLSendDialog is constructed and shown.
				App.SEND_FUN_ID = 29;
				App.UserId = "";
				App.UserPass = "";
				BLSendDialog ld = new BLSendDialog(Con, App, returnHandler);
				md.dismiss();
				ld.show();
			}
		});
		Button cancel = (Button) v.findViewById(R.id.btnlogintip1);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击取消后执行的操作

				md.dismiss();
			}
		});

		md.setContentView(v);
	}

	public void show() {
		md.show();
	}
}
