/*
 * Builds a popup with one numeric field. Confirming stores the field's text in App.CTLB, sets
 * App.SEND_FUN_ID to 7 and opens BLSendDialog with the same context, App and handler. The
 * constructor wires the listeners, and show() must follow it, because show() creates the
 * PopupWindow that both buttons dismiss.
 */
package com.dialog.ctcx;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.activity.Application;
import com.activity.R;
import com.dialog.BLSendDialog;

import vo.MyDialog;
import vo.NumKeyboard;

public class BLCTCXDialog {
	public String modeStr;
	EditText editTextP;
	EditText editTextU;
	MyDialog myDialog;
	Context context;
	View view;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;

	public BLCTCXDialog(final Context context, final Application App, Handler returnHandler) {
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		view = LayoutInflater.from(this.context).inflate(R.layout.ct_lbkx, null);
		
		final EditText lkx = (EditText)view.findViewById(R.id.lbkx);
		// TYPE_NULL blocks the system soft keyboard. Each press instead opens a new NumKeyboard on
		// the field, with no mode set and without consulting App's input-type setting.
		lkx.setInputType(InputType.TYPE_NULL);
		lkx.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					new NumKeyboard(context,lkx).show(0, 166, 186);
				}
				// Returning false leaves the touch to the EditText's own handling.
				return false;
			}
		});
		
		final Button sure = (Button) this.view.findViewById(R.id.lbkxsure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is stored exactly as entered, so an empty field gives an empty CTLB.
				App.CTLB=lkx.getText().toString();
				mPopupWindow.dismiss();
				App.SEND_FUN_ID=7;
				new BLSendDialog(BLCTCXDialog.this.context,BLCTCXDialog.this.App,BLCTCXDialog.this.returnHandler).show();
			}
		});
		
		final Button back = (Button) this.view.findViewById(R.id.lbkxback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {

		// Each call makes a new focusable 1024 by 768 popup. It is shown at the left edge, centred
		// vertically and raised 100 pixels.
		mPopupWindow = new PopupWindow(this.view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
