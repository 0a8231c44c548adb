/*
 * Builds a send popup that collects a table number, and optionally a guest count and two extra
 * values, then hands off to BLSendDialog. The constructor reads settings from Application to
 * choose a layout and wires custom keyboards to each field. The send button checks the input,
 * writes it back into Application fields and notifies the caller's Handler with message 0. It then
 * either asks for confirmation first or opens BLSendDialog directly. show() must be called to
 * display the popup.
 */
package com.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;

import java.util.Iterator;
import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;
import vo.SET;

public class BLCPSendDialog{
	private Context context;
	private Handler mHandler;
	private View view;
	private PopupWindow mPopupWindow;
	private Application App;
	private EditText tableNoInput;
	EditText bzcInput=null;EditText xsInput=null;
	/**
	 * Holds the detail of the SET entry with id "11"; any value other than "0" (including the
	 * empty default when no such entry exists) means the guest-count field is shown and required.
	 */
	String is_show_rs="";
	MyDialog dialog;
	public BLCPSendDialog(Context context,Application App,Handler returnHandler,String sumprice){
		mHandler=returnHandler;
		this.context=context;
	    this.App=App;
	    Iterator it=App.GetSETList().iterator();
	    while(it.hasNext()){
	    	SET set=(SET) it.next();
	    	if(set.id.equals("11")){
	    		is_show_rs=set.detail;
	    	}
	    }
	    // Versions 6.01 and 6.02 always hide the guest count, overriding the setting read above.
	    if(App.CurrentVersion.equals("6.01")||App.CurrentVersion.equals("6.02")){
	    	is_show_rs="0";
	    }
		// Four layouts: the "n" variants omit the guest count, and the "1" variants are used only
		// on version 5.1, which also carries the sendbzc and sendxs fields.
		if(!is_show_rs.equals("0")){
			if(!App.CurrentVersion.equals("5.1"))view=LayoutInflater.from(context).inflate(R.layout.cpsend, null);
			else view=LayoutInflater.from(context).inflate(R.layout.cpsend1, null);
		}else{
			if(!App.CurrentVersion.equals("5.1"))view=LayoutInflater.from(context).inflate(R.layout.cpsendn,null);
			else view=LayoutInflater.from(context).inflate(R.layout.cpsendn1,null);
		}
	    dialog=new MyDialog(context, R.style.MyDialog1);
		TextView tv=(TextView) view.findViewById(R.id.loginusertv);
		tv.setText("台号");
		final TextView atvrs=(TextView) view.findViewById(R.id.loginpasstv);	
		atvrs.setText("人数");
		TextView atv=(TextView) view.findViewById(R.id.logintitle);
		atv.setText("请输入");
		tableNoInput=(EditText) view.findViewById(R.id.loginuser);
		tableNoInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		// TYPE_NULL suppresses the system soft keyboard, so text arrives only through the pickers
		// opened in the touch listener below.
		tableNoInput.setInputType(InputType.TYPE_NULL);
		tableNoInput.setText(App.TH);
		if(!App.initialized){
			tableNoInput.setLayoutParams(Constant.layoutParams);
		}
		tableNoInput.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					// The configured input type picks the editor: 1 opens a table selector, 2 a
					// numeric keyboard in HTYT mode, 3 a full keyboard; any other value opens
					// nothing.
					switch(BLCPSendDialog.this.App.getInputType_TH()){
					case 1:
						BLTHSelect qth=new BLTHSelect(context,BLCPSendDialog.this.App,tableNoInput);
						qth.show();
					break;
					case 2:
						NumKeyboard numkeyboard=new NumKeyboard(context,tableNoInput);
						numkeyboard.setMode(Constant.InputMap.get("HTYT"));
						// The keyboard's vertical offset follows the layout chosen in the
						// constructor, because the field sits at a different height in each.
						if(!is_show_rs.equals("0")){
							if(!BLCPSendDialog.this.App.CurrentVersion.equals("5.1"))numkeyboard.show(0, 142, 186);	
							else numkeyboard.show(0, 40, 186);
						}else{
							if(!BLCPSendDialog.this.App.CurrentVersion.equals("5.1"))numkeyboard.show(0, 165, 186);
							else numkeyboard.show(0, 40,186);
						}
					break;
					case 3:
						MyKeyBoard keyboard=new MyKeyBoard(context, tableNoInput);
						keyboard.Show();
					break;
					}
				}
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});
		
        final TextView bfmc=(TextView) view.findViewById(R.id.bfmc);
        tableNoInput.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// show the area name matching the first four characters of the table number
				String bh=tableNoInput.getText().toString();
				if(bh.equals("")){
					bfmc.setText("");return;
				}
				// The first four characters are the area key; for example "A0123" looks up "A012",
				// while a shorter entry such as "12" is used whole.
				String h=bh.length()>3?bh.substring(0, 4):bh;
				Iterator<BFMC> it=((List<BFMC>)BLCPSendDialog.this.App.listBFMC).iterator();
				while(it.hasNext()){
					BFMC bfmc1=it.next();
					String name=bfmc1.name;
					if(name.trim().equals(""))continue;
					// A match shows the name and stops the scan; each non-matching entry clears
					// the label, so no match leaves it empty. Entries with a blank name are
					// skipped.
					if(bfmc1.id.equals(h)){
					  bfmc.setText(name);
					  return;
					}else bfmc.setText("");
				}				
			}
        	
        });
		final EditText etrs=(EditText) view.findViewById(R.id.loginpass);
		etrs.setInputType(InputType.TYPE_NULL);
		etrs.setText(App.RS);
		etrs.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					NumKeyboard numkeyboard=new NumKeyboard(context,etrs);
					numkeyboard.setMode(Constant.InputMap.get("KRS"));
					if(!BLCPSendDialog.this.App.CurrentVersion.equals("5.1"))numkeyboard.show(0, 200, 186);
					else numkeyboard.show(0, 90, 186);
				}
				return false;
			}
		});
		// bzcInput and xsInput are only looked up on version 5.1 and stay null on every other
		// version.
		if(App.CurrentVersion.equals("5.1")){
			bzcInput=(EditText)view.findViewById(R.id.sendbzc);
			bzcInput.setInputType(InputType.TYPE_NULL);
			bzcInput.setText(App.BZC);
			bzcInput.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent arg1) {
					if(arg1.getAction()==MotionEvent.ACTION_DOWN){
						NumKeyboard numkeyboard=new NumKeyboard(context,bzcInput);
						numkeyboard.setMode(Constant.InputMap.get("BZC"));
						if(!is_show_rs.equals("0")){
							numkeyboard.show(0, 140, 186);
						}
						else{
							numkeyboard.show(0, 90, 186);
						}
					}
					return false;
				}
			});
			xsInput=(EditText) view.findViewById(R.id.sendxs);
			xsInput.setInputType(InputType.TYPE_NULL);
			xsInput.setText(App.XS);
			xsInput.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent arg1) {
					if(arg1.getAction()==MotionEvent.ACTION_DOWN){
						NumKeyboard numkeyboard=new NumKeyboard(context,xsInput);
						numkeyboard.setMode(Constant.InputMap.get("XS"));
						if(!is_show_rs.equals("0")){
							numkeyboard.show(0, 220, 186);
						}
						else{
							numkeyboard.show(0, 140, 186);
						}
					}
					return false;
				}
			});
		}
		Button loginbtn=(Button) view.findViewById(R.id.btnlogin);
		loginbtn.setText("发　送");
		loginbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The guest count is required only when is_show_rs is not "0"; for example, an
				// empty count with is_show_rs "1" shows the error and nothing is saved.
				if(tableNoInput.getText().toString().trim().equals("")||(!is_show_rs.equals("0")&&etrs.getText().toString().equals(""))){
					Constant.ShowMessage(context, "提示", "台号或人数不能为空!", 2);return;
				}
				BLCPSendDialog.this.App.TH=tableNoInput.getText().toString();
				BLCPSendDialog.this.App.RS=etrs.getText().toString();
				// The version 5.1 check matters because bzcInput and xsInput are null on other
				// versions.
				if(BLCPSendDialog.this.App.S_CP==1&&BLCPSendDialog.this.App.CurrentVersion.equals("5.1")){
					BLCPSendDialog.this.App.BZC=bzcInput.getText().toString();
					BLCPSendDialog.this.App.XS=xsInput.getText().toString();
				}
				// The caller is notified before any confirmation, so Application already holds the
				// new table and count even if the user then cancels.
				mHandler.sendEmptyMessage(0);
				dialog.dismiss();
				if(BLCPSendDialog.this.App.getFSDC()){
					View xview=LayoutInflater.from(context).inflate(R.layout.yd_sendlayout, null);
					final MyDialog md=new MyDialog(context, R.style.MyDialog);
					TextView xmc=(TextView) xview.findViewById(R.id.logintiptv);
					// The text always has the table number and the number of items from
					// GetYDList(); the guest count appears only when S_RS is non-zero and
					// isShowRS() is true, and the total price only when isShowZJE() is true.
					if(!BLCPSendDialog.this.App.isShowZJE()){
						if(BLCPSendDialog.this.App.S_RS==0)xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n\n　确定发送?");
						else{
							if(!BLCPSendDialog.this.App.isShowRS())xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n\n　确定发送?");
							else xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"人数:"+BLCPSendDialog.this.App.RS+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n\n　确定发送?");
						}
					}
					else {
						if(BLCPSendDialog.this.App.S_RS==0)xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n"+"总价:"+sumprice+"元\n　确定发送?");
						else{
							if(!BLCPSendDialog.this.App.isShowRS())xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n"+"总价:"+sumprice+"元\n　确定发送?");
							else xmc.setText("台号:"+BLCPSendDialog.this.App.TH+"\n"+"人数:"+BLCPSendDialog.this.App.RS+"\n"+"菜数:"+BLCPSendDialog.this.App.GetYDList().size()+"\n"+"总价:"+sumprice+"元\n　确定发送?");
						}
					}
					Button loginbtn_tip=(Button) xview.findViewById(R.id.btnlogintip);
					loginbtn_tip.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Confirming sets SEND_FUN_ID to 18 and closes both the popup and the
							// confirmation before BLSendDialog appears.
							BLCPSendDialog.this.App.SEND_FUN_ID=18;
							BLSendDialog sendDialog=new BLSendDialog(context,BLCPSendDialog.this.App,mHandler);
							mPopupWindow.dismiss();md.dismiss();
							sendDialog.show();							
						}
					});
					Button canbtn_tip=(Button) xview.findViewById(R.id.btnlogintip1);
					canbtn_tip.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Cancelling the confirmation closes only it; the send popup stays
							// open.
							md.dismiss();
						}
					});
					md.setContentView(xview);md.show();
				}else{
				// Without the confirmation setting, the same hand-off to BLSendDialog happens at
				// once.
				BLCPSendDialog.this.App.SEND_FUN_ID=18;
				BLSendDialog sendDialog=new BLSendDialog(context,BLCPSendDialog.this.App,mHandler);
				mPopupWindow.dismiss();
				sendDialog.show();
				}
			}
		});
		Button canbtn=(Button) view.findViewById(R.id.btncan);
		canbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// The extra height on version 5.1 makes room for the two additional fields.
		if(App.CurrentVersion.equals("5.1")) mPopupWindow = new PopupWindow(view,400,370);
		else mPopupWindow = new PopupWindow(view,400,270);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		// With a background drawable set, the focusable popup can be dismissed by a touch outside
		// it or by the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y =-15; //设置Y轴的位置;
        dialogWindow.setAttributes(lp);
	}
	public void show() {
		// The popup is centred vertically and shifted up by 65 pixels on version 5.1, or by 15
		// pixels otherwise.
		if(App.CurrentVersion.equals("5.1"))mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -65);
		else mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -15);
	}
}
