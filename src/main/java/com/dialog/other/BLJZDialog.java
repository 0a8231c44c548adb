/*
 * Shows a popup with one table field and confirm and back buttons. On confirm, the field text is
 * written to App.TH, App.SEND_FUN_ID is set to 36 and BLSendDialog opens with the caller's
 * handler. The constructor wires all listeners. show() creates the PopupWindow that both buttons
 * dismiss, so it must be called before any button is pressed. Touching the field opens the picker
 * selected by App.getInputType_TH(), and every edit looks up a display name in App.listBFMC.
 */
package com.dialog.other;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class BLJZDialog {
	
	Context Con;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;
	MyDialog dialog;
	
	View contentView;
	public String modeStr;
	EditText etp;
	EditText etu;

	public BLJZDialog(Context context,Application app,Handler returnHandler) {
		this.Con = context;
		this.App = app;
		this.returnHandler = returnHandler;
		
		contentView = LayoutInflater.from(Con).inflate(R.layout.ct2_jz, null);
		
		final EditText jth = (EditText) contentView.findViewById(R.id.jzth);
		// With TYPE_NULL the system keyboard stays closed; the field is filled only by the picker
		// opened below.
		jth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			jth.setLayoutParams(Constant.layoutParams);
		}
		jth.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Read on each tap, so a changed input type applies immediately; other values
					// open no picker.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(Con,App,jth).show();
							break;
						case 2:
							new NumKeyboard(Con, jth).show(0, 167, 186);
						    break;
						case 3:
							new MyKeyBoard(Con, jth).Show();
							break;
					}
				}
				// Not consuming the event leaves normal EditText touch handling in place.
				return false;
			}
		});
		
		final TextView bfmc = (TextView) contentView.findViewById(R.id.bfmc);
		jth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = jth.getText().toString();
				if (!str.equals("")) {
					for (BFMC bfmc1 : (List<BFMC>) App.listBFMC) {
						
						String name = bfmc1.name;
						// Blank-named entries are skipped without clearing the label, so a list of
						// only blank names leaves stale text.
						if (name.trim().equals("")) {
							continue;
						}
						// Matches the first four characters, or the whole text if it is shorter:
						// "56789" compares "5678", and "5" compares "5". The loop stops at the
						// first match, and every non-match before it clears the label.
						if (bfmc1.id.equals(str.length() >3 ? str.substring(0, 4):str)) {
							bfmc.setText(name);
							break;
						} else {
							bfmc.setText("");
						}
					}
				} else {
					bfmc.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		Button mbFind = (Button) contentView.findViewById(R.id.jzsure);
		mbFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The text is saved first and the popup is closed, then the fixed function id 36
				// is set and the send dialog opens.
				App.TH = jth.getText().toString();
				mPopupWindow.dismiss();
				App.SEND_FUN_ID = 36;
				new BLSendDialog(Con,App,returnHandler).show();
			}
		});
		
		Button mbFindBack = (Button) contentView.findViewById(R.id.jzback);
		mbFindBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
	}

	public void show() {
			// Creates a new PopupWindow per call; the buttons dismiss whichever was created last.
			mPopupWindow = new PopupWindow(contentView, 1024,768);
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard); 
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
