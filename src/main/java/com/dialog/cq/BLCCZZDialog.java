/*
 * Shows a 1024 by 768 popup holding only a table number, which confirm writes to App.TH before
 * setting App.SEND_FUN_ID to 22 and opening BLSendDialog. Unlike the dish and value forms, no
 * second field is read, and the number goes into App.TH rather than App.KTH. show() must be called
 * before either button is used, because only it creates mPopupWindow.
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
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

@SuppressLint("InflateParams")
public class BLCCZZDialog {
	PopupWindow mPopupWindow;
	MyDialog myDialog;
	Context context;
	Application App;
	Handler returnHandler;

	android.view.View view;
	EditText pointEdit, unitEdit;
	public String modeStr;

	public BLCCZZDialog(Context context, Application application, Handler handler) {
		this.context = context;
		App = application;
		returnHandler = handler;

		/** 获取LayoutInflater对象 */
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		view = layoutInflater.inflate(R.layout.ct1_zzcc, null);

		final EditText zzcth = (EditText) view.findViewById(R.id.zzccth);
		// TYPE_NULL stops the soft keyboard, so entry comes from the picker chosen on touch.
		zzcth.setInputType(InputType.TYPE_NULL);
		if (!App.initialized) {
			zzcth.setLayoutParams(Constant.layoutParams);
		}
		zzcth.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 1 opens BLTHSelect, 2 a NumKeyboard at a fixed offset that differs from the
					// other forms, 3 a MyKeyBoard; other values open nothing.
					switch (App.getInputType_TH()) {
					case 1:
						new BLTHSelect(BLCCZZDialog.this.context,
								BLCCZZDialog.this.App, zzcth).show();
						break;
					case 2:
						new NumKeyboard(BLCCZZDialog.this.context,
								zzcth).show(Gravity.NO_GRAVITY, 167, 186);
						break;
					case 3:
						new MyKeyBoard(BLCCZZDialog.this.context, zzcth).Show();
						break;
					}
				}
				// Returning false keeps the touch unconsumed so the field's normal handling still
				// runs.
				return false;
			}
		});

		final TextView bfmc = (TextView) view.findViewById(R.id.bfmc);
		zzcth.addTextChangedListener(new TextWatcher() {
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
				String th = zzcth.getText().toString();
				if (!th.equals("")) {
					// Match the table number's first four characters against the known section names
					for (BFMC bfmc2 : (List<BFMC>) App.listBFMC) {
						String name = bfmc2.name;
						if (!name.trim().equals("")) {
							// Text longer than three characters is cut to its first four, so
							// "12345" compares as "1234"; shorter text, like "123", is compared
							// whole.
							if (bfmc2.id.equals(th.length() > 3 ? th.substring(
									0, 4) : th)) {
								bfmc.setText(name);
								break;
							}
							// Each named entry that misses clears the label, and blank-named
							// entries are skipped, so it ends blank unless a later entry matches.
							bfmc.setText("");
						}
					}
				} else {
					bfmc.setText("");
				}
			}
		});

		Button cpccsure = (Button) view.findViewById(R.id.zzccsure);
		cpccsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				App.TH = zzcth.getText().toString();
				// Dismissed before BLSendDialog opens; the send dialog is given only the context,
				// App and handler, so App.TH must already hold the number.
				mPopupWindow.dismiss();

				App.SEND_FUN_ID = 22;
				new BLSendDialog(BLCCZZDialog.this.context,
						BLCCZZDialog.this.App, returnHandler).show();
			}
		});

		Button cpccback = (Button) view.findViewById(R.id.zzccback);
		cpccback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public void show() {
		// A new window is built on each call, focusable, vertically centred and raised 100 pixels.
		mPopupWindow = new PopupWindow(view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
