/*
 * Builds a popup with two number fields. Each field has its own input picker and its own label,
 * which shows the matching App.listBFMC name as the text changes. byt drives the bfmc label and
 * App.YTH, and bbt drives bfmc1 and App.BTH. Confirming writes both values, sets App.SEND_FUN_ID
 * to 15 and opens BLSendDialog with the same context, App and handler. show() must be called after
 * construction, because it creates the PopupWindow that both buttons dismiss.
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

public class BLBTDialog {
	public String modeStr;
	EditText editTextP;
	EditText editTextU;
	MyDialog myDialog;
	Context context;
	View view;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;

	public BLBTDialog(final Context context, final Application App, Handler returnHandler) {
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		view = LayoutInflater.from(this.context).inflate(R.layout.ct_bt, null);
		final EditText byt = (EditText) this.view.findViewById(R.id.btyt);
		final EditText bbt = (EditText) this.view.findViewById(R.id.btbt);
		// TYPE_NULL keeps the system soft keyboard closed, so byt gets its text only from the
		// picker opened on touch.
		byt.setInputType(InputType.TYPE_NULL);
		// Until App is initialized, both fields use the shared Constant.layoutParams.
		if(!App.initialized){
			byt.setLayoutParams(Constant.layoutParams);
		}
		byt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					// 1: selection list, 2: numeric keyboard, 3: full keyboard
					int type = App.getInputType_TH();
					// Values other than 1, 2 or 3 open nothing for this field.
					switch(type){
						case 2:
							NumKeyboard mMyKeyboard=new NumKeyboard(context,byt);
							// The first field's numeric keyboard uses the "BTYT" mode, and the
							// second uses "BTBDT", each with its own show arguments.
							mMyKeyboard.setMode(Constant.InputMap.get("BTYT"));
							mMyKeyboard.show(0, 142, 186);
							break;
						case 1:
							new BLTHSelect(context, App, byt).show();
							break;
						case 3:
							
							new MyKeyBoard(context,byt).Show();
							break;
					}
				}
				// Returning false leaves the touch to the EditText's normal handling.
				return false;
			}
		});
		final TextView bfmc = (TextView) this.view.findViewById(R.id.bfmc);
		byt.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The full field text is read on each change, so the label follows the whole
				// current value.
				String txt = byt.getText().toString();
				if (!txt.equals("")) {// 跟进编号查询包发名称
					List<BFMC> listBFMC = App.listBFMC;
					for (BFMC thBFMC : listBFMC) {
						String name = thBFMC.name;
						// Blank-named entries are skipped. If the list is empty or all names are
						// blank, the label keeps what it showed before.
						if (!name.trim().equals("")) {
							// Only the first four characters are matched: "12345" is looked up as
							// "1234", and "12" only matches an id of exactly "12".
							if (txt.length() > 3) {
								txt = txt.substring(0, 4);
							}
							if (thBFMC.id.equals(txt)) {
								bfmc.setText(name);
								break;
							} else {
								// Non-matching entries clear the label, and the first match stops
								// the loop. A name stays only when an id equals the key.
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
		
		
		// bbt is set up in the same way as byt but has its own listeners, keyboard mode and label.
		bbt.setInputType(InputType.TYPE_NULL);
		if(!App.initialized){
			bbt.setLayoutParams(Constant.layoutParams);
		}
		bbt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					
					// The same 1/2/3 mapping as the first field applies, and other values open
					// nothing.
					int type = App.getInputType_TH();
					switch(type){
						case 2:
							NumKeyboard mMyKeyboard=new NumKeyboard(context,bbt);
							mMyKeyboard.setMode(Constant.InputMap.get("BTBDT"));
							mMyKeyboard.show(0, 204, 186);
							break;
						case 1:
							new BLTHSelect(context, App, bbt).show();
							break;
						case 3:
							
							new MyKeyBoard(context,bbt).Show();
							break;
					}
					
				}
				return false;
			}
		});
		final TextView bfmc1 = (TextView) this.view.findViewById(R.id.bfmc1);
		bbt.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This watcher reads only bbt and writes only bfmc1, so editing one field never
				// changes the other field's label.
				String txt = bbt.getText().toString();
				if (!txt.equals("")) {// 跟进编号查询包发名称
					List<BFMC> listBFMC = App.listBFMC;
					for (BFMC thBFMC : listBFMC) {
						String name = thBFMC.name;
						if (!name.trim().equals("")) {
							// The same four-character key rule applies: "56789" is matched as
							// "5678".
							if (txt.length() > 3) {
								txt = txt.substring(0, 4);
							}
							if (thBFMC.id.equals(txt)) {
								bfmc1.setText(name);
								break;
							} else {
								bfmc1.setText("");
							}
						}
					}
				} else {
					bfmc1.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		
		final Button sure = (Button) this.view.findViewById(R.id.btsure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are stored as full text, even when one is empty or matched no name;
				// the labels play no part in what is sent.
				App.YTH=byt.getText().toString();
				App.BTH=bbt.getText().toString();
				// mPopupWindow is set at this point, because the button exists only inside the
				// popup that show() made.
				mPopupWindow.dismiss();
				App.SEND_FUN_ID=15;
				new BLSendDialog(BLBTDialog.this.context,BLBTDialog.this.App,BLBTDialog.this.returnHandler).show();
			}
		});
		
		final Button back = (Button) this.view.findViewById(R.id.btback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {

		// Each call creates a new 1024 by 768 popup and replaces the one the buttons dismiss.
		mPopupWindow = new PopupWindow(this.view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// Placed at the left edge, centred vertically and lifted 100 pixels by the y offset.
		mPopupWindow.showAtLocation(this.view, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
