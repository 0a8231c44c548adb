/*
 * Builds a popup that collects one number, shows the matching name from App.listBFMC beside it as
 * the number is entered, and hands the number to BLSendDialog. The constructor inflates the layout
 * and wires every listener, and show() must then be called, because it creates the PopupWindow
 * that both buttons dismiss. Text reaches the field only through the picker that
 * App.getInputType_TH() selects on touch. Confirming writes the text to App.CXTH and sets
 * App.SEND_FUN_ID to 8 before the send dialog opens.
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

public class BLCTCX1Dialog {
	public String modeStr;
	EditText editTextP;
	EditText editTextU;
	MyDialog myDialog;
	Context context;
	View view;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;

	public BLCTCX1Dialog(final Context context, final Application App, Handler returnHandler) {
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		view = LayoutInflater.from(this.context).inflate(R.layout.ct_thkx, null);
		final EditText kxth = (EditText) this.view.findViewById(R.id.thkx);
		// TYPE_NULL keeps the system soft keyboard from opening, so text arrives only through the
		// picker opened by the touch listener below.
		kxth.setInputType(InputType.TYPE_NULL);
		// Until App is initialized, the field takes the shared Constant.layoutParams in place of
		// the size given in the layout.
		if(!App.initialized){
			kxth.setLayoutParams(Constant.layoutParams);
		}
		
		kxth.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					// 1: selection list, 2: numeric keyboard, 3: full keyboard
					int type = App.getInputType_TH();
					// A type other than 1, 2 or 3 opens nothing, so touching the field then has no
					// way to change its text.
					switch(type){
						case 2:
							NumKeyboard mMyKeyboard=new NumKeyboard(context,kxth);
							mMyKeyboard.setMode(Constant.InputMap.get("BTBDT"));
							mMyKeyboard.show(0, 166, 186);
							break;
						case 1:
							new BLTHSelect(context, App, kxth).show();
							break;
						case 3:
							new MyKeyBoard(context,kxth).Show();
							break;
					}
				}
				// Returning false leaves the touch unconsumed, so the EditText still runs its
				// usual touch handling after the picker is opened.
				return false;
			}
		});
		
		// 编号文本框联动
		final TextView bfmc = (TextView) this.view.findViewById(R.id.bfmc);
		kxth.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole field is read rather than the changed slice, so the label follows the
				// current text and not the last edit.
				String txt = kxth.getText().toString();
				if (!txt.equals("")) {// 跟进编号查询包发名称
					List<BFMC> listBFMC = App.listBFMC;
					for (BFMC thBFMC : listBFMC) {
						String name = thBFMC.name;
						// Entries with a blank name neither set nor clear the label. If the list
						// is empty or every name is blank, the label keeps its previous text.
						if (!name.trim().equals("")) {
							// Only the first four characters are matched: "123456" is compared as
							// "1234". Shorter input is compared whole, so "12" matches only an id
							// equal to "12".
							if (txt.length() > 3) {
								txt = txt.substring(0, 4);
							}
							if (thBFMC.id.equals(txt)) {
								bfmc.setText(name);
								break;
							} else {
								// Every non-matching entry clears the label, and the loop stops at
								// the first match. The label ends up showing a name only when some
								// id equals the key.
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
		
		final Button sure = (Button) this.view.findViewById(R.id.thkxsure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full text is stored, not the four-character key used for the label.
				App.CXTH=kxth.getText().toString();
				// mPopupWindow is assigned only in show(). The buttons can only be reached inside
				// that popup, so the field is set by the time this runs.
				mPopupWindow.dismiss();
				App.SEND_FUN_ID=8;
				// The send dialog gets the same context, App and returnHandler, so CXTH and
				// SEND_FUN_ID travel to it on that shared App.
				new BLSendDialog(BLCTCX1Dialog.this.context,BLCTCX1Dialog.this.App,BLCTCX1Dialog.this.returnHandler).show();
			}
		});
		
		final Button back = (Button) this.view.findViewById(R.id.thkxback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {

		// Each call builds a new 1024 by 768 popup and replaces the one the buttons dismiss.
		mPopupWindow = new PopupWindow(this.view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// With only CENTER_VERTICAL, the popup sits at the left edge, centred vertically, and the
		// y offset of -100 lifts it 100 pixels.
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
