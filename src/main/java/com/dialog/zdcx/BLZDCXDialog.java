/*
 * Shows a full-screen popup where a number is typed through a custom input, with the matching name
 * from App.listBFMC shown beside it as the text changes. Confirming stores the number in App.CTH,
 * sets App.SEND_FUN_ID to 26 and opens a BLSendDialog that reports to the handler given here. The
 * constructor wires the views once, and show() creates the PopupWindow that both buttons dismiss,
 * so show() must run before either button is pressed.
 */
package com.dialog.zdcx;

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

public class BLZDCXDialog {

	Context Con;//===显示上下文句柄(本类)
	Application App;
	Handler returnHandler;
	PopupWindow mPopupWindow;
	PopupWindow mmPopupWindow;
	EditText etUnit,etPrice;
	MyDialog myDialog;
	View rootView;
	public String modeStr;
	
	public BLZDCXDialog(Context context, Application application,Handler handler) {
		Con = context;
		this.App = application;
		this.returnHandler = handler;
		rootView = LayoutInflater.from(Con).inflate(R.layout.ct1_zdcx, null);
		
		//===屏蔽系统软键盘，按设置弹出自定义输入
		  EditText zth = (EditText) rootView.findViewById(R.id.zdcxth);
		  zth.setInputType(InputType.TYPE_NULL);
		  if (!App.initialized)
			zth.setLayoutParams(Constant.layoutParams);
	    zth.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					// Only ACTION_DOWN opens an input, so one touch opens one;
					// App.getInputType_TH() picks which of the three, and any other value opens
					// nothing.
					switch (App.getInputType_TH()) {
					case 1:
						BLTHSelect thselect = new BLTHSelect(Con, App, zth);
						thselect.show();
						break;
					case 2:
						NumKeyboard nk = new NumKeyboard(Con, zth);
						nk.show(0, 167, 186);
						break;
					case 3:
						MyKeyBoard mkb = new MyKeyBoard(Con, zth);
						mkb.Show();
						break;
					}
				}
				// Returning false lets the EditText also handle the touch itself.
				return false;
			}
		});
	    
	    TextView bfmc=(TextView)rootView.findViewById(R.id.bfmc);
	    zth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String th=zth.getText().toString();
				if(!th.equals(""))
				{
					for(BFMC bfm:(List<BFMC>)App.listBFMC)
					{
						String bfmid=bfm.id;
						String bfmname=bfm.name;
						if(!bfmname.trim().equals(""))
						{
							// The key is the first four characters, or the whole text when
							// shorter: "12345" is looked up as "1234", and "12" as "12". Entries
							// with blank names are skipped. Each other entry that does not match
							// clears the label, and the first match sets it and stops the search,
							// so the label stays empty when nothing matches.
							if(bfmid.equals(th.length()>3?th.substring(0, 4):th))
							{
								bfmc.setText(bfmname);
								return;
							}
							else
							{
								bfmc.setText("");
							}
						}
					}
				}
				else
				{
					bfmc.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	    
		Button sureBut = (Button) rootView.findViewById(R.id.zdcxsure);
		sureBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.CTH = zth.getText().toString();
				// The popup is closed first, so the send dialog opens in its place.
				mPopupWindow.dismiss();
				App.SEND_FUN_ID =26;
				
				BLSendDialog sendDialog = new BLSendDialog(Con, App, returnHandler);
				sendDialog.show();
			}
		});
		Button backBut = (Button) rootView.findViewById(R.id.zdcxback);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	
		//===显示选择框
		public void show() {
			// 创建popwindow对象
			mPopupWindow = new PopupWindow(rootView, 1024, 768);
			// 设置动画
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
			// 设置焦点
			mPopupWindow.setFocusable(true);
			// 设置背景
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			// 显示在指定的位置
			mPopupWindow.showAtLocation(rootView, Gravity.CENTER_VERTICAL, 0, -100);
		}
	
}
