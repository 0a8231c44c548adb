/*
 * Shows a 1024 by 768 popup for a table number and a dish, then sends the request through
 * BLSendDialog with App.SEND_FUN_ID set to 24. Building the dialog clears App.CPID and App.CPNAME
 * and empties both fields, so no earlier choice carries over. The dish field hands selection to
 * BLCPCX, and on confirm only the table number is copied, into App.KTH. show() must run before
 * either button is pressed, as it creates mPopupWindow.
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
import com.dialog.BLSendDialog;

import java.util.List;

import vo.BFMC;
import vo.BLCPCX;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

@SuppressLint("InflateParams")
public class BLCCCPDialog {
	PopupWindow mPopupWindow;
	MyDialog myDialog;
	Context context;
	Application App;
	Handler returnHandler;

	android.view.View view;
	EditText pointEdit, unitEdit;
	public String modeStr;

	public BLCCCPDialog(Context context, final Application application,final Handler handler) {
		this.context = context;
		App = application;
		returnHandler = handler;

		/** 获取LayoutInflater对象 */
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		view = layoutInflater.inflate(R.layout.ct1_cpcc, null);

		App.CPID = "";
		App.CPNAME = "";

		final EditText cpcth = (EditText) view.findViewById(R.id.cpccth);
		cpcth.setText("");
		// With TYPE_NULL no soft keyboard opens; the field is filled by the pickers below instead.
		cpcth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			cpcth.setLayoutParams(Constant.layoutParams);
		}
		cpcth.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 1 opens BLTHSelect, 2 a NumKeyboard at a fixed offset, 3 a MyKeyBoard; other
					// values open nothing. Returning false lets the EditText still handle the
					// touch.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(BLCCCPDialog.this.context,
									BLCCCPDialog.this.App, cpcth).show();
							break;
						case 2:
							new NumKeyboard(BLCCCPDialog.this.context,
									cpcth).show(Gravity.NO_GRAVITY, 142, 186);
							break;
						case 3:
							new MyKeyBoard(BLCCCPDialog.this.context,
									cpcth).Show();
							break;
					}
				}
				return false;
			}
		});

		final TextView bfmc = (TextView) view.findViewById(R.id.bfmc);
		cpcth.addTextChangedListener(new TextWatcher() {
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
				String th = cpcth.getText().toString();
				if (!th.equals("")) {
					// Match the table number's first four characters against the known section names
					for (BFMC bfmc2 : (List<BFMC>) App.listBFMC) {
						String name = bfmc2.name;
						if (!name.trim().equals("")) {
							// Key example: "8801x" is cut to "8801", while "88" is compared whole;
							// the first named entry with that id sets the label and stops the
							// loop.
							if (bfmc2.id.equals(th.length() > 3 ? th.substring(
									0, 4) : th)) {
								bfmc.setText(name);
								break;
							}
							// Reached for each named entry that misses, so the label is blank
							// unless some later entry matches.
							bfmc.setText("");
						}
					}
				} else {
					bfmc.setText("");
				}
			}
		});

		final EditText cpccl = (EditText) view.findViewById(R.id.cpcccl);
		cpccl.setText("");
		cpccl.setInputType(InputType.TYPE_NULL);
		cpccl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The stored dish is cleared on every press, before BLCPCX opens, so each
					// selection starts from empty values.
					App.CPID = "";
					App.CPNAME = "";
					// BLCPCX receives a fixed title, the dish field and null as its last argument.
					new BLCPCX(BLCCCPDialog.this.context,
							BLCCCPDialog.this.App, "菜品催起", cpccl,null).show();
				}
				return false;
			}
		});

		Button cpccsure = (Button) view.findViewById(R.id.cpccsure);
		cpccsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the table number is read here; the dish field's text is not copied, and
				// App.SEND_FUN_ID is set before BLSendDialog is built from the context, App and
				// handler.
				App.KTH = cpcth.getText().toString();
				mPopupWindow.dismiss();

				App.SEND_FUN_ID = 24;
				new BLSendDialog(BLCCCPDialog.this.context,
						BLCCCPDialog.this.App, returnHandler).show();
			}
		});

		Button cpccback = (Button) view.findViewById(R.id.cpccback);
		cpccback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {
		mPopupWindow = new PopupWindow(view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
