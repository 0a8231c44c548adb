/*
 * Builds a popup form with a KTH field, a dish picker and two numeric fields, then passes the
 * entries to BLSendDialog with SEND_FUN_ID 31. Unlike the other forms, it always inflates the
 * single ct2_zlqr layout and has no spinner. The constructor wires each field to a picker or
 * on-screen keyboard, and show() must then create the window that both buttons dismiss. Values
 * move through the shared App object.
 */
package com.dialog.other;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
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

public class BLZLQRDialog {
	/**
	 * Null until show() runs; confirm and cancel both dismiss through it.
	 */
	PopupWindow mPopupWindow;
	View view;
	Context context;
	Application App;
	Handler returnHandler;
	EditText etp, etu;
	MyDialog md;
	
	public String modeStr;
	
	public BLZLQRDialog(Context context, final Application App, Handler returnHandler){
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		
		/* 初始化对话框内容 */
		view = LayoutInflater.from(context).inflate(R.layout.ct2_zlqr, null);    //2号窗体
		// CPID and CPNAME are cleared as soon as the form is built, and again before each dish
		// pick, so no earlier selection carries over.
		App.CPID = "";
		App.CPNAME = "";
		/* 引用控件 */
		final EditText zlth = (EditText)view.findViewById(R.id.zlqrth);
		/* 初始化KTH输入框 */
		zlth.setText("");
		// TYPE_NULL blocks the system keyboard; input arrives only through the listener below.
		zlth.setInputType(EditorInfo.TYPE_NULL);
		if(!App.initialized)
			zlth.setLayoutParams(Constant.layoutParams);
		zlth.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Mode 1 opens BLTHSelect, 3 MyKeyBoard, and any other value nothing. Mode 2
					// sets the keyboard's mode from Constant.InputMap under the key "BTYT" before
					// showing it.
					switch(App.getInputType_TH()){
					case 1:	
						BLTHSelect th = new BLTHSelect(context, App, zlth);
						th.show();
						break;
					case 2:
						NumKeyboard nk = new NumKeyboard(context, zlth);
						nk.setMode(Constant.InputMap.get("BTYT"));
						nk.show(0, 42, 186);
						break;
					case 3:	
						MyKeyBoard mkb = new MyKeyBoard(context, zlth);
				        mkb.Show();
						break;
					}
				}
				return false;
			}
		});
		final TextView bfmc = (TextView)view.findViewById(R.id.bfmc);
		zlth.addTextChangedListener(new TextWatcher(){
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
				// The first four characters of longer text are the lookup key, e.g. "98765"
				// becomes "9876". Entries with blank names are skipped. A matching id sets the
				// label and stops the loop, and each non-match clears it. The label keeps its text
				// only when no entry has a non-blank name.
				String bfmcid = zlth.getText().toString();
				if(!bfmcid.equals("")){
					/* 更改部分名称 */
					for(BFMC tempBfmc : (List<BFMC>) App.listBFMC){
						String bfinfo = tempBfmc.name;
						if(!bfinfo.trim().equals("")){
							if(tempBfmc.id.equals(bfmcid.length()>3?bfmcid.substring(0, 4):bfmcid)){
								bfmc.setText(bfinfo);
								return;
							}
							bfmc.setText("");
						}
					}
				}else
					bfmc.setText("");
			}});
		/* 初始化菜品TextView */
		final EditText zlcp = (EditText)view.findViewById(R.id.zlqrcp);
		zlcp.setText("");
		zlcp.setInputType(EditorInfo.TYPE_NULL);
		zlcp.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					App.CPID = "";
					App.CPNAME = "";
					// null is passed where the other forms give a unit label, since this layout
					// shows no unit.
					BLCPCX dq = new BLCPCX(context, App, "重量确认", zlcp, null);
					dq.show();
				}
				return false;
			}
		});
		/* 初始化流水TextView */
		final EditText zlls = (EditText)view.findViewById(R.id.zlqrls);
		zlls.setText("");
		zlls.setInputType(EditorInfo.TYPE_NULL);
		zlls.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN)
					(new NumKeyboard(context, zlls)).show(0, 142, 186);
				// Returning false lets the field keep its normal touch handling.
				return false;
			}});
		/* 初始化重量TextView */
		final EditText zlzl = (EditText)view.findViewById(R.id.zlqrzl);
		zlzl.setText("");
		zlzl.setInputType(EditorInfo.TYPE_NULL);
		zlzl.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN)
					(new NumKeyboard(context, zlzl)).show(0, 204, 186);
				return false;
			}});
		/* 初始化确定按钮 */
		Button zlsure = (Button)view.findViewById(R.id.zlqrsure);
		zlsure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The three entries are stored on App before the send dialog is built with that
				// same App.
				App.KTH = zlth.getText().toString();
				App.ZLLS = zlls.getText().toString();
				App.ZL = zlzl.getText().toString();
				mPopupWindow.dismiss();
				App.SEND_FUN_ID = 31;
				BLSendDialog sendDialog = new BLSendDialog(context, App, returnHandler);
				sendDialog.show();
			}});
		/* 初始化取消按钮 */
		Button zlback = (Button)view.findViewById(R.id.zlqrback);
		zlback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}});
	}
	
	public void show(){
		/* 初始化弹窗对象 */
		mPopupWindow = new PopupWindow(view, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);	/*  设置动画  */
		mPopupWindow.setFocusable(true);								/*  设置弹窗可获得焦点  */
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());		/*  设置透明背景  */
		mPopupWindow.update();	/*  更新位置信息  */
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
