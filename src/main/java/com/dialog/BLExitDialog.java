/*
 * Shows a password dialog: a correct code sends the device to the home screen and finishes the
 * hosting activity, while a wrong code closes the dialog and shows an error message. The field
 * takes input only from the app's NumKeyboard.
 */
package com.dialog;

import BL.WX;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;

import com.activity.Constant;
import com.activity.R;

import vo.MyDialog;
import vo.NumKeyboard;

public class BLExitDialog {
	MyDialog md;
	/**
	 * Time the keypad last opened, used to ignore touches within one second.
	 */
	private long firstTouch = 0;
	View v;
	public BLExitDialog(final Context Con) {
		v = LayoutInflater.from(Con).inflate(R.layout.exit, null);
		md = new MyDialog(Con,R.style.MyDialog1);
		md.setContentView(v);
		final EditText et = (EditText) v.findViewById(R.id.exitmm);
		// TYPE_NULL keeps the system soft keyboard closed so the custom keypad is the only input.
		et.setInputType(InputType.TYPE_NULL);
		et.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Touches at 0 ms and 600 ms open one keypad, and a touch at 1200 ms opens
					// another. Returning false lets the field still handle the touch.
					if((System.currentTimeMillis()-firstTouch) >= 1000){
					
						firstTouch = System.currentTimeMillis();
						NumKeyboard ss = new NumKeyboard(Con,et);
						ss.setMode(Constant.InputMap.get("WXXD"));
						ss.show(0, 179, 186);
					}
				}
				return false;
			}
		});
		Button btok = (Button) v.findViewById(R.id.btnok);
		btok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a result of 1 counts as a match; Con must be an Activity for the casts
				// below.
				if(WX.ChkPass(et.getText().toString()) == 1){
					Intent startMain = new Intent();
					startMain.setAction(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_MONKEY);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.addCategory(Intent.CATEGORY_DEFAULT);
					md.dismiss();
					((Activity) Con).startActivity(startMain);
					((Activity) Con).finish();
				}else{
					md.dismiss();
					Constant.ShowMessage(Con, "返回信息", "密码错误!", 1);
				}
			}
		});
		Button btcancle = (Button) v.findViewById(R.id.btncancle);
		btcancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
	}
	public void show(){
		md.show();
	}
}
