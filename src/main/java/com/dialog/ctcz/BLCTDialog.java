/*
 * Builds a popup that collects one number, shows the App.listBFMC name whose id matches it, and
 * sends the number on through BLSendDialog. The constructor wires the field and buttons, and
 * show() must follow, because it creates the PopupWindow that the buttons dismiss. The field is
 * filled only by the picker that App.getInputType_TH() selects on touch. Confirming writes the
 * text to App.CTH, sets App.SEND_FUN_ID to 16 and opens the send dialog on the same App.
 */
package com.dialog.ctcz;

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

public class BLCTDialog {
	public String modeStr;
	EditText editTextP;
	EditText editTextU;
	MyDialog myDialog;
	Context context;
	View view;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;

	public BLCTDialog(final Context context, final Application App, Handler returnHandler) {
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		view = LayoutInflater.from(this.context).inflate(R.layout.ct_ct, null);
		final EditText ctth = (EditText) this.view.findViewById(R.id.ctth);
		// TYPE_NULL prevents the system soft keyboard from opening, so text comes only from the
		// picker opened on touch.
		ctth.setInputType(InputType.TYPE_NULL);
		// Until App is initialized, Constant.layoutParams replaces the field's layout size.
		if(!App.initialized){
			ctth.setLayoutParams(Constant.layoutParams);
		}
		ctth.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					// 1: selection list, 2: numeric keyboard, 3: full keyboard
					int type = App.getInputType_TH();
					// Any value other than 1, 2 or 3 leaves the touch without a picker.
					switch(type){
						case 2:
							
							NumKeyboard mMyKeyboard=new NumKeyboard(context,ctth);
							// The numeric keyboard here uses the "CTTH" mode from
							// Constant.InputMap.
							mMyKeyboard.setMode(Constant.InputMap.get("CTTH"));
							mMyKeyboard.show(0, 167, 186);
							break;
						case 1:
							new BLTHSelect(context, App, ctth).show();
							break;
						case 3:
							
							new MyKeyBoard(context,ctth).Show();
							break;
					}
				}
				// Returning false lets the EditText still process the touch itself.
				return false;
			}
		});
		final TextView bfmc = (TextView) this.view.findViewById(R.id.bfmc);
		ctth.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String txt = ctth.getText().toString();
				if (!txt.equals("")) {// 跟进编号查询包发名称
					List<BFMC> listBFMC = App.listBFMC;
					for (BFMC thBFMC : listBFMC) {
						String name = thBFMC.name;
						// Blank names are skipped, so an empty list, or one with only blank names,
						// leaves the label unchanged.
						if (!name.trim().equals("")) {
							// Only a four-character prefix is compared: "43210" is looked up as
							// "4321", and "43" only matches an id of exactly "43".
							if (txt.length() > 3) {
								txt = txt.substring(0, 4);
							}
							if (thBFMC.id.equals(txt)) {
								bfmc.setText(name);
								break;
							} else {
								// Each non-match clears the label, and the first match breaks out,
								// so a name stays only when an id equals the key.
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
		
		
		final Button sure = (Button) this.view.findViewById(R.id.ctsure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CTH receives the full untruncated text.
				App.CTH=ctth.getText().toString();
				// The popup exists here, because this button is shown only inside the window
				// created by show().
				mPopupWindow.dismiss();
				App.SEND_FUN_ID=16;
				// The same App is passed along, so CTH and SEND_FUN_ID reach the send dialog
				// through it.
				new BLSendDialog(BLCTDialog.this.context,BLCTDialog.this.App,BLCTDialog.this.returnHandler).show();
			}
		});
		
		final Button back = (Button) this.view.findViewById(R.id.ctback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {

		// A new 1024 by 768 popup is built on every call and replaces the field.
		mPopupWindow = new PopupWindow(this.view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// With CENTER_VERTICAL alone, the popup sits at the left edge, vertically centred and 100
		// pixels higher.
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
