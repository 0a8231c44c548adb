/*
 * Builds the same kind of popup form as BLZCDialog, but with one numeric quantity field, its own
 * layouts and ids ending in 1, and it sends with SEND_FUN_ID 32. The constructor chooses a layout
 * from App.S_CP and App.CurrentVersion and wires each field to a picker or on-screen keyboard.
 * Confirm copies the entries onto App, clears App.ZS, and releases the popup before opening
 * BLSendDialog. Call show() before the buttons can act, since it creates the window they dismiss.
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
import android.widget.Spinner;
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

public class BLZCWDialog {
	/**
	 * Set by show() and reset to null by confirm, so each later show() starts a fresh window.
	 */
	PopupWindow mPopupWindow;
	View view;
	Context context;
	Application App;
	Handler returnHandler;
	EditText etp, etu;
	EditText zcjsyg;
	Spinner tctag;
	MyDialog md;
	
	public String modeStr;
	
	public BLZCWDialog(Context context, final Application App, Handler returnHandler){
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		
		/* 初始化对话框内容 */
		if(App.S_CP==0){
			view = LayoutInflater.from(context).inflate(R.layout.ct2_zc1, null);    //2号窗体
		}else{
			if(App.CurrentVersion.equals("6.6"))
				view = LayoutInflater.from(context).inflate(R.layout.ct4_zc1, null);    //4号窗体
			else
				view = LayoutInflater.from(context).inflate(R.layout.ct3_zc1, null);    //3号窗体
			tctag = (Spinner)view.findViewById(R.id.tctag);
		}
		/* 引用控件 */
		final EditText zccp = (EditText)view.findViewById(R.id.zccp1);
		final TextView zcunit = (TextView)view.findViewById(R.id.zcunit1);
		final EditText zcth = (EditText)view.findViewById(R.id.zcth1);
		/* 初始化KTH输入框 */
		zcth.setText("");
		// TYPE_NULL blocks the system keyboard, so the touch listener below is the only input
		// path.
		zcth.setInputType(EditorInfo.TYPE_NULL);
		if(!App.initialized)
			zcth.setLayoutParams(Constant.layoutParams);
		zcth.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Mode 1 opens BLTHSelect, 2 a NumKeyboard, 3 MyKeyBoard; other values do
					// nothing. The NumKeyboard call differs only for the ct3 layout.
					switch(App.getInputType_TH()){
					case 1:
						BLTHSelect th = new BLTHSelect(context, App, zcth);
						th.show();
						break;
					case 2:
						NumKeyboard nk = new NumKeyboard(context, zcth);
						if(App.S_CP==0)
							nk.show(0, 62, 186);
						else{
							if(App.CurrentVersion.equals("6.6"))
								nk.show(0, 62, 186);
							else
								nk.show(0, 0, 186);
						}
						break;
					case 3:
						MyKeyBoard mkb = new MyKeyBoard(context, zcth);
				        mkb.Show();
						break;
					}
				}
				return false;
			}
		});
		final TextView bfmc = (TextView)view.findViewById(R.id.bfmc);
		zcth.addTextChangedListener(new TextWatcher(){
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
				// Uses the first four characters of the text when it is longer than three, e.g.
				// "56789" becomes "5678". Blank-named entries are skipped. The first id match sets
				// the label and returns, and each non-match clears it. With no non-blank entry at
				// all the label is left unchanged.
				String bfmcid = zcth.getText().toString();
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
		zcunit.setText("");
		/* 初始化菜品TextView */
		zccp.setText("");
		zccp.setInputType(EditorInfo.TYPE_NULL);
		zccp.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Clearing CPID and CPNAME first keeps a previous dish choice from leaking
					// into this pick.
					App.CPID = "";
					App.CPNAME = "";
					BLCPCX dq = new BLCPCX(context, App, "赠菜1", zccp, zcunit);
					if(App.S_CP!=0)
						dq.setSpinner(tctag);
					dq.show();
				}
				return false;
			}
		});
		final EditText zcsl = (EditText)view.findViewById(R.id.zcsl1);
		/* 初始化数量TextView */
		zcsl.setText("");
		zcsl.setInputType(EditorInfo.TYPE_NULL);
		zcsl.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					// The NumKeyboard position matches for S_CP 0 and version "6.6" and differs
					// for the ct3 layout.
					NumKeyboard nk = new NumKeyboard(context, zcsl);		/*  初始化数字键盘  */
					if(App.S_CP==0)
						nk.show(0, 162, 186);
					else{
						if(App.CurrentVersion.equals("6.6"))
							nk.show(0, 162, 186);
						else
							nk.show(0, 100, 186);
					}
				}
				return false;
			}});
		// zcjsyg is bound only for version "5.1"; confirm reads it under the same test, so
		// otherwise it is never touched while null.
		if(App.CurrentVersion.equals("5.1")){
			/* 5.1版本专用 */
			zcjsyg = (EditText)view.findViewById(R.id.zcjsyg);
			zcjsyg.setText("");
			zcjsyg.setInputType(EditorInfo.TYPE_NULL);
			zcjsyg.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						NumKeyboard nk = new NumKeyboard(context, zcjsyg);
						nk.show(0, 150, 206);
					}
					return false;
				}
			});
		}
		/* 初始化确定按钮 */
		Button zcsure = (Button)view.findViewById(R.id.zcsure1);
		zcsure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				App.KTH = zcth.getText().toString();
				App.SL = zcsl.getText().toString();
				// This form reads no value for App.ZS, so it is cleared rather than left from an
				// earlier entry.
				App.ZS = "";
				if(App.CurrentVersion.equals("5.1"))
					App.ZCJSYG = zcjsyg.getText().toString();
				mPopupWindow.dismiss();
				// Dropping the reference means a later show() builds a new window instead of
				// reusing the dismissed one.
				mPopupWindow = null;
				App.SEND_FUN_ID = 32;
				BLSendDialog sendDialog = new BLSendDialog(context, App, returnHandler);
				sendDialog.show();
			}});
		/* 初始化取消按钮 */
		Button zcback = (Button)view.findViewById(R.id.zcback1);
		zcback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}});
	}
	
	/**
	 * Creates a 1024x768 focusable popup around the constructor's view, centred vertically and
	 * raised 100 pixels.
	 */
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
