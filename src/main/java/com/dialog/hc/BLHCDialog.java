/*
 * Builds a popup form with a table field, a product field and confirm and back buttons, then hands
 * the table text to BLSendDialog. The constructor inflates the layout and wires every listener.
 * show() creates the PopupWindow that both button handlers dismiss, so show() must run before
 * either button can be used. Touching the table field opens the picker chosen by
 * App.getInputType_TH(), and each edit looks up a display name in App.listBFMC. Confirm stores the
 * table text in App.KTH, sets App.SEND_FUN_ID to 19 and opens BLSendDialog with the caller's
 * handler.
 */
package com.dialog.hc;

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
import vo.BLCPCX;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

public class BLHCDialog {
	
	Context Con;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;
	MyDialog dialog;
	
	View contentView;
	public String modeStr;
	EditText etp;
	EditText etu;

	public BLHCDialog(Context context,Application app,Handler returnHandler) {
		this.Con = context;
		this.App = app;
		this.returnHandler = returnHandler;
		
		// Inflated without a parent; the view is attached only through the PopupWindow created in
		// show().
		contentView = LayoutInflater.from(Con).inflate(R.layout.ct1_hc, null);
		
		final EditText hcp = (EditText) contentView.findViewById(R.id.hccp);
		final EditText hth = (EditText) contentView.findViewById(R.id.hcth);
		hth.setText("");
		hcp.setText("");
		
		// TYPE_NULL keeps the system soft keyboard from opening, so text arrives only through the
		// pickers opened on touch.
		hth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			hth.setLayoutParams(Constant.layoutParams);
		}
		hth.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// The input type is read on every touch, so a change takes effect on the next
					// tap; any value other than 1, 2 or 3 opens nothing.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(Con,App,hth).show();
							break;
						case 2:
							NumKeyboard nk = new NumKeyboard(Con, hth);
							nk.setMode(Constant.InputMap.get("BTBDT"));
							nk.show(0, 142, 186);
						    break;
						case 3:
							new MyKeyBoard(Con, hth).Show();
							break;
					}
				}
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// after the picker opens.
				return false;
			}
		});
		
		final TextView bfmc = (TextView) contentView.findViewById(R.id.bfmc);
		hth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = hth.getText().toString();
				if (!str.equals("")) {
					for (BFMC bfmc1 : (List<BFMC>) App.listBFMC) {
						
						String name = bfmc1.name;
						if (name.trim().equals("")) {
							continue;
						}
						// Compares at most the first four characters: "12345" is matched as
						// "1234", while "12" is matched as "12". A non-match clears the label, and
						// the first match sets it and ends the loop. Entries with blank names are
						// skipped without touching the label, so if every entry is skipped the old
						// label stays.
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
	
		hcp.setInputType(InputType.TYPE_NULL);
		hcp.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Both shared product values are reset to empty each time before BLCPCX opens
					// on hcp.
					App.CPID = "";
					App.CPNAME = "";
					BLCPCX cp = new BLCPCX(Con,App,"划菜",hcp, null);
					cp.show();
				}
				return false;
			}
		});

		Button mbFind = (Button) contentView.findViewById(R.id.hcsure);
		mbFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Only the table field is read; hcp's text is not stored here. The popup is
				// dismissed before BLSendDialog is shown.
				App.KTH = hth.getText().toString();
				mPopupWindow.dismiss();
				App.SEND_FUN_ID = 19;
				new BLSendDialog(Con,App,returnHandler).show();
			}
		});
		
		Button mbFindBack = (Button) contentView.findViewById(R.id.hcback);
		mbFindBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
	}

	public void show() {
			// Each call creates a new PopupWindow and overwrites the field, so the buttons dismiss
			// only the most recently shown one.
			mPopupWindow = new PopupWindow(contentView, 1024,768);
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard); 
			mPopupWindow.setFocusable(true);
			// Setting a background together with setFocusable(true) lets outside touches and Back
			// dismiss the popup on older Android versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
