/*
 * Builds a popup form with a KTH field, a dish picker, a unit label and two numeric fields, then
 * passes the entries to BLSendDialog with SEND_FUN_ID 32. The constructor picks one of three
 * layouts from App.S_CP and App.CurrentVersion and wires every field. show() must then create the
 * PopupWindow that both buttons dismiss. Each field opens its own picker or on-screen keyboard on
 * touch-down, and values travel through the shared App object, which the pickers and the send
 * dialog also receive.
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

public class BLZCDialog {
	/**
	 * Null until show() runs; the buttons dismiss through it, and they can only be pressed once
	 * show() has put the view on screen.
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
	
	public BLZCDialog(Context context, final Application App, Handler returnHandler){
		this.context = context;
		this.App = App;
		this.returnHandler = returnHandler;
		
		/* 初始化对话框内容 */
		if(App.S_CP==0){
			view = LayoutInflater.from(context).inflate(R.layout.ct2_zc, null);    //2号窗体
		}else{
			if(App.CurrentVersion.equals("6.6"))
				view = LayoutInflater.from(context).inflate(R.layout.ct4_zc, null);    //4号窗体
			else
				view = LayoutInflater.from(context).inflate(R.layout.ct3_zc, null);    //3号窗体
			tctag = (Spinner)view.findViewById(R.id.tctag);
		}
		/* 引用控件 */
		final EditText zccp = (EditText)view.findViewById(R.id.zccp);
		final TextView zcunit = (TextView)view.findViewById(R.id.zcunit);
		final EditText zcth = (EditText)view.findViewById(R.id.zcth);
		/* 初始化KTH输入框 */
		zcth.setText("");
		// TYPE_NULL keeps the system soft keyboard from opening, so input comes only from the
		// pickers started in the touch listener.
		zcth.setInputType(EditorInfo.TYPE_NULL);
		if(!App.initialized)
			zcth.setLayoutParams(Constant.layoutParams);
		
		zcth.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Mode 1 opens BLTHSelect, 2 a NumKeyboard, 3 MyKeyBoard, and any other value
					// opens nothing. The NumKeyboard call differs only for the ct3 layout.
					switch(App.getInputType_TH()){
					case 1:
						BLTHSelect th = new BLTHSelect(context, App, zcth);
						th.show();
						break;
					case 2:
						NumKeyboard nk = new NumKeyboard(context, zcth);
						if(App.S_CP==0)
							nk.show(0, 42, 186);
						else{
							if(App.CurrentVersion.equals("6.6"))
								nk.show(0, 42, 186);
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
				// Returning false leaves the touch unconsumed, so the field still gets its normal
				// handling.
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
				// Matches the first four characters of the KTH text against BFMC ids: "12345" is
				// looked up as "1234", while "12" is looked up whole. Entries with a blank name
				// are skipped. A match sets the label and stops the loop, and each non-matching
				// entry clears the label, so with no match it ends empty. If no entry has a
				// non-blank name, the label keeps its old text.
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
					// CPID and CPNAME are cleared before every pick, so an earlier dish is not
					// carried into this one.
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
		final EditText zcsl = (EditText)view.findViewById(R.id.zcsl);
		/* 初始化数量TextView */
		zcsl.setText("");
		zcsl.setInputType(EditorInfo.TYPE_NULL);
		zcsl.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					NumKeyboard nk = new NumKeyboard(context, zcsl);
					if(App.S_CP==0)
						nk.show(0, 142, 186);
					else{
						if(App.CurrentVersion.equals("6.6"))
							nk.show(0, 142, 186);
						else
							nk.show(0, 100, 186);
					}
				}
				return false;
			}});
		final EditText zczs = (EditText)view.findViewById(R.id.zczs);
		/* 初始化总数TextView */
		zczs.setText("");
		zczs.setInputType(EditorInfo.TYPE_NULL);
		zczs.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					NumKeyboard nk = new NumKeyboard(context, zczs);
					if(App.S_CP==0)
						nk.show(0, 204, 186);
					else{
						if(App.CurrentVersion.equals("6.6"))
							nk.show(0, 204, 186);
						else
							nk.show(0, 142, 186);
					}
				}
				return false;
			}});
		// zcjsyg exists only for version "5.1" and stays null otherwise; the confirm handler reads
		// it under the same check.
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
						nk.show(0, 204, 186);
					}
					return false;
				}
			});
		}
		/* 初始化确定按钮 */
		Button zcsure = (Button)view.findViewById(R.id.zcsure);
		zcsure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The entries are stored on App before the send dialog is built with that same
				// App.
				App.KTH = zcth.getText().toString();
				App.SL = zcsl.getText().toString();
				App.ZS = zczs.getText().toString();
				if(App.CurrentVersion.equals("5.1"))
					App.ZCJSYG = zcjsyg.getText().toString();
				mPopupWindow.dismiss();
				App.SEND_FUN_ID = 32;
				BLSendDialog sendDialog = new BLSendDialog(context, App, returnHandler);
				sendDialog.show();
			}});
		/* 初始化取消按钮 */
		Button zcback = (Button)view.findViewById(R.id.zcback);
		zcback.setOnClickListener(new OnClickListener(){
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
		// Centred vertically, then shifted 100 pixels up.
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
