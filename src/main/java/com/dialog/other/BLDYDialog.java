/*
 * Shows a titled popup with one table field and confirm and back buttons. On confirm, the field
 * text goes to App.TH, and the caller's title picks App.SEND_FUN_ID before BLSendDialog opens. The
 * constructor wires the listeners, and show() creates the PopupWindow that both buttons dismiss,
 * so show() must come first. Touching the field opens the picker given by App.getInputType_TH(),
 * and each edit shows the App.listBFMC name whose id matches the field's first four characters.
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

public class BLDYDialog {
	
	Context Con;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;
	MyDialog dialog;
	
	View contentView;
	TextView logintitle;
	public String modeStr;
	EditText etp;
	EditText etu;

	public BLDYDialog(Context context,Application app,Handler returnHandler, final String title) {
		this.Con = context;
		this.App = app;
		this.returnHandler = returnHandler;
		
		contentView = LayoutInflater.from(Con).inflate(R.layout.ct2_dxfd, null);
		
		logintitle = (TextView) contentView.findViewById(R.id.logintitle);
		// The same title string is shown in the header and is kept for the confirm handler, which
		// branches on it.
		logintitle.setText(title);

		final EditText dth = (EditText) contentView.findViewById(R.id.dxfdth);
		// TYPE_NULL suppresses the system keyboard; text comes only from the picker chosen on
		// touch.
		dth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			dth.setLayoutParams(Constant.layoutParams);
		}
		dth.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// The input type is re-read at every tap; values outside 1 to 3 open nothing.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(Con,App,dth).show();
							break;
						case 2:
							// The numeric keyboard is shown without a mode being set on it.
							new NumKeyboard(Con, dth).show(0, 167, 186);
						    break;
						case 3:
							new MyKeyBoard(Con, dth).Show();
							break;
					}
				}
				// Returning false lets the EditText still process the touch itself.
				return false;
			}
		});
		
		final TextView bfmc = (TextView) contentView.findViewById(R.id.bfmc);
		dth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = dth.getText().toString();
				if (!str.equals("")) {
					for (BFMC bfmc1 : (List<BFMC>) App.listBFMC) {
						
						String name = bfmc1.name;
						if (name.trim().equals("")) {
							continue;
						}
						// Only the first four characters take part: "0123x" looks up "0123", and
						// "01" looks up "01". Each non-match clears the label, and a match sets it
						// and stops. Blank-named entries are skipped, so if all entries are blank
						// the label keeps its previous text.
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
		
		Button mbFind = (Button) contentView.findViewById(R.id.dxfdsure);
		mbFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The field is stored before the popup is dismissed, so the value is in App.TH by
				// the time BLSendDialog is built.
				App.TH = dth.getText().toString();
				mPopupWindow.dismiss();
				// Exact string comparison: the first title gives 36, the second gives 23, and any
				// other title, including a near match with extra spaces, falls through to 38.
				if (title.equals("打印点菜单")) {
					App.SEND_FUN_ID = 36;
				} else if (title.equals("打印预结单")) {
					App.SEND_FUN_ID = 23;
				} else {
					App.SEND_FUN_ID = 38;
				}
				new BLSendDialog(Con,App,returnHandler).show();
			}
		});
		
		Button mbFindBack = (Button) contentView.findViewById(R.id.dxfdback);
		mbFindBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
	}

	public void show() {
			// A fresh PopupWindow is made on each call and replaces the field the button handlers
			// dismiss.
			mPopupWindow = new PopupWindow(contentView, 1024,768);
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard); 
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
