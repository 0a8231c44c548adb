/*
 * Builds a popup that takes one number, shows the matching App.listBFMC name beside it while the
 * number is entered, and passes the number on to BLSendDialog. The constructor only wires the
 * view, and show() has to be called afterwards, since it creates the PopupWindow that both buttons
 * dismiss. The touch listener opens whichever picker App.getInputType_TH() names. Confirming
 * stores the text in App.CXTH, sets App.SEND_FUN_ID to 10 and opens the send dialog on the same
 * App.
 */
package com.dialog.ctcx;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.dialog.BLSendDialog;

import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

public class BLYDCXDialog {
	public String modeStr;
	EditText editTextP;
	EditText editTextU;
	MyDialog myDialog;
	Context context;
	View view;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;

	public BLYDCXDialog(final Context context, final Application App, Handler returnHandler) {
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		view = LayoutInflater.from(this.context).inflate(R.layout.ct_thyd, null);
		final EditText ydth = (EditText) this.view.findViewById(R.id.thyd);
		// TYPE_NULL stops the system soft keyboard, so the only way text reaches the field is the
		// picker opened on touch.
		ydth.setInputType(InputType.TYPE_NULL);
		// Before App is initialized, the shared Constant.layoutParams replaces the field's layout
		// size.
		if(!App.initialized){
			ydth.setLayoutParams(Constant.layoutParams);
		}
		
		ydth.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					// 1: selection list, 2: numeric keyboard, 3: full keyboard
					int type = App.getInputType_TH();
					// Values other than 1, 2 or 3 open no picker at all.
					switch(type){
						case 2:
							
							NumKeyboard mMyKeyboard=new NumKeyboard(context,ydth);
							mMyKeyboard.setMode(Constant.InputMap.get("BTBDT"));
							mMyKeyboard.show(0, 166, 186);
							break;
						case 1:
							new BLTHSelect(context, App, ydth).show();
							break;
						case 3:
							
							new MyKeyBoard(context,ydth).Show();
							break;
					}
				}
				// Returning false does not consume the touch, so the field still handles it
				// normally.
				return false;
			}
		});
		
		// 编号文本框联动
		final TextView bfmc = (TextView) this.view.findViewById(R.id.bfmc);
		ydth.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The field's full current text is read, not the changed part passed in as s.
				String txt = ydth.getText().toString();
				if (!txt.equals("")) {// 跟进编号查询包发名称
					List<BFMC> listBFMC = App.listBFMC;
					for (BFMC thBFMC : listBFMC) {
						String name = thBFMC.name;
						// Blank-named entries are ignored. With an empty list, or only blank
						// names, the label is left unchanged.
						if (!name.trim().equals("")) {
							// Only a four-character prefix is matched: "98765" becomes "9876",
							// while "98" is compared as is.
							if (txt.length() > 3) {
								txt = txt.substring(0, 4);
							}
							if (thBFMC.id.equals(txt)) {
								bfmc.setText(name);
								break;
							} else {
								// Each non-match clears the label, and a match ends the loop. A
								// name therefore remains only if some id equals the key.
								bfmc.setText("");
							}
						}
					}
				} else {
					bfmc.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		final Button sure = (Button) this.view.findViewById(R.id.thydsure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The untruncated text goes into CXTH.
				App.CXTH=ydth.getText().toString();
				// mPopupWindow exists by now, because this button is only visible inside the popup
				// created by show().
				mPopupWindow.dismiss();
				App.SEND_FUN_ID=10;
				// The same context, App and returnHandler are handed on, so the send dialog shares
				// the App that holds CXTH and SEND_FUN_ID.
				new BLSendDialog(BLYDCXDialog.this.context,BLYDCXDialog.this.App,BLYDCXDialog.this.returnHandler).show();
			}
		});
		
		final Button back = (Button) this.view.findViewById(R.id.thydback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {

		// Every call creates a fresh 1024 by 768 popup and overwrites the field.
		mPopupWindow = new PopupWindow(this.view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// Shown at the left edge, vertically centred and moved 100 pixels up by the negative y
		// offset.
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
