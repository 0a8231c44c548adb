/*
 * Shows a 1024 by 768 popup where the user enters a table number and a second value, then passes
 * them on through BLSendDialog. The constructor wires all listeners, and show() must run before
 * either button is pressed because it alone creates mPopupWindow. Confirm copies both fields into
 * App and sets App.SEND_FUN_ID to 39, so the request travels through that shared Application
 * state.
 */
package com.dialog.cq;

import android.annotation.SuppressLint;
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
import com.dialog.BLCLDialog;
import com.dialog.BLSendDialog;

import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class BLCCCLDialog {
	PopupWindow mPopupWindow;
	MyDialog myDialog;
	Context context;
	Application App;
	Handler returnHandler;

	android.view.View view;
	EditText pointEdit, unitEdit;
	public String modeStr;
	public EditText clccl;

	public TextView clccname;

	public BLCCCLDialog(Context context, Application application,
						Handler handler) {
		this.context = context;
		App = application;
		returnHandler = handler;

		/** 获取LayoutInflater对象 */
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		view = layoutInflater.inflate(R.layout.ct1_clcc, null);

		clccname = (TextView) view.findViewById(R.id.clccname);

		final EditText clcth = (EditText) view.findViewById(R.id.clccth);
		// TYPE_NULL keeps the system soft keyboard closed; the text comes from the picker opened
		// in the touch listener below.
		clcth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			clcth.setLayoutParams(Constant.layoutParams);
		}
		clcth.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// App.getInputType_TH() picks the input: 1 opens BLTHSelect, 2 a NumKeyboard
					// at a fixed offset, 3 a MyKeyBoard; any other value opens nothing.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(BLCCCLDialog.this.context,
									BLCCCLDialog.this.App, clcth).show();
							break;
						case 2:
							new NumKeyboard(BLCCCLDialog.this.context,
									clcth).show(Gravity.NO_GRAVITY, 142, 186);
							break;
						case 3:
							new MyKeyBoard(BLCCCLDialog.this.context,
									clcth).Show();
							break;
					}
				}
				return false;
			}
		});

		final TextView bfmc = (TextView) view.findViewById(R.id.bfmc);
		clcth.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String th = clcth.getText().toString();
				if (!th.equals("")) {
					// Match the table number's first four characters against the known section names
					for (BFMC bfmc2 : (List<BFMC>) App.listBFMC) {
						String name = bfmc2.name;
						if (!name.trim().equals("")) {
							// The key is the first four characters, or the whole text when
							// shorter: "123456" looks up id "1234", while "12" looks up "12". A
							// named entry that does not match clears the label, while blank-named
							// entries are skipped and leave it alone.
							if (bfmc2.id.equals(th.length() > 3 ? th.substring(
									0, 4) : th)) {
								bfmc.setText(name);
								break;
							}
							bfmc.setText("");
						}
					}
				} else {
					bfmc.setText("");
				}
			}
		});

		clccl = (EditText) view.findViewById(R.id.clcccl);
		clccl.setInputType(InputType.TYPE_NULL);
		clccl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each press builds a new BLCLDialog holding this dialog's return handler, the
					// value field and the clccname label.
					new BLCLDialog(BLCCCLDialog.this.context,
							BLCCCLDialog.this.App, returnHandler, clccl,
							clccname).show();
				}
				return false;
			}
		});

		Button clccsure = (Button) view.findViewById(R.id.clccsure);
		clccsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values must be in App before BLSendDialog is built, since it receives only
				// the context, App and handler.
				App.KTH = clcth.getText().toString();
				App.CCCL = clccl.getText().toString();
				mPopupWindow.dismiss();

				App.SEND_FUN_ID = 39;
				new BLSendDialog(BLCCCLDialog.this.context,
						BLCCCLDialog.this.App, returnHandler).show();
			}
		});

		Button clccback = (Button) view.findViewById(R.id.clccback);
		clccback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {
		// Each call makes a new window; it is focusable with a background drawable set, and
		// appears vertically centred and lifted 100 pixels.
		mPopupWindow = new PopupWindow(view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
