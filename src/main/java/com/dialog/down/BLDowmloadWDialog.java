/*
 * Shows a fixed-size popup where the user enters a server address and picks what to download, then
 * starts the download over Wi-Fi. The constructor builds every view and listener once, and show()
 * only displays the popup. Turning the toggle on saves the address into the settings list and the
 * settings file, sets the application's download flags and image server path, and checks the
 * choices. It then either turns Wi-Fi on behind an alert or signals the caller's handler. Each
 * dismissal switches Wi-Fi off.
 */
package com.dialog.down;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.DB;
import com.dialog.BLAlertDialog;


import vo.MyDialog;
import vo.NumKeyboard;
import vo.SET;

public class BLDowmloadWDialog {
	WifiManager WM;
	DB database;
	MyDialog dialog;
	Handler returnHandler;
    public String modeStr;
    public ToggleButton ddownB;
    public CheckBox cbData,cbImg;
    View popupView;
    Context context;
    Application App;
    PopupWindow mPopupWindow;
    private EditText editText;
	/**
	 * The handler gets message 2 when Wi-Fi is already usable, and is also passed to the alert
	 * shown while Wi-Fi is being turned on.
	 */
	public BLDowmloadWDialog(Context context,Application App,Handler returnHandler) {
		this.context=context;
		this.App=App;
		this.returnHandler=returnHandler;	
		database=new DB(this.context,App);
		
		WM = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		popupView=LayoutInflater.from(this.context).inflate(R.layout.wifidownload, null);
		
		String temp = null;
		// Takes the detail of the setting with id 12 as the stored server address; every id must
		// parse as an integer or this throws, and if no entry matches, temp stays null.
		for (SET s : App.GetSETList()) {
			switch (Integer.parseInt(s.id)) {
			case 12:
				temp=s.detail;
				break;
			}
		}
		cbData=(CheckBox)popupView.findViewById(R.id.checkBox1);
		cbImg=(CheckBox)popupView.findViewById(R.id.checkBox2);
		editText = (EditText) popupView.findViewById(R.id.serverpath);
		// With no input type the system keyboard does not open, so the address is typed only
		// through the numeric keyboard opened on click.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setText(temp);
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取数字键盘窗口对象
				NumKeyboard nk = new NumKeyboard(BLDowmloadWDialog.this.context, editText);
				nk.setMode(Constant.InputMap.get("IP"));
				nk.show(0, 120, 186);
			}
		});
		ddownB=(ToggleButton)popupView.findViewById(R.id.ddown);
		ddownB.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// 清除上次下载的文件信息
					BLDowmloadWDialog.this.App.HasDown.clear();
					BLDowmloadWDialog.this.App.HasDownF.clear();
					// The entered address is written back into setting 12 and the settings file is
					// saved before the checks below, so the address is kept even when the download
					// is refused.
					for (SET s : BLDowmloadWDialog.this.App.GetSETList()) {
						if (s.id.equals("12")) {
							s.detail=editText.getText().toString();
						}
					}
					database.WriteData("设置.txt");
					
					BLDowmloadWDialog.this.App.IMG_SERVER_PATH="http://"+editText.getText()+":6061/";
					BLDowmloadWDialog.this.App.isDD=false;
					BLDowmloadWDialog.this.App.isDI=false;
					if(cbData.isChecked()){
						BLDowmloadWDialog.this.App.isDD=true;
					}
					if(cbImg.isChecked()){
						BLDowmloadWDialog.this.App.isDI=true;
					}
					if(BLDowmloadWDialog.this.App.getCPShow()){
						BLDowmloadWDialog.this.App.isDownJY=true;
					}
					// Unchecking the toggle here calls this listener again with isChecked false,
					// which does nothing. Choosing images without data also needs both layout maps
					// to be loaded already.
					if(!(BLDowmloadWDialog.this.App.isDD)&&!(BLDowmloadWDialog.this.App.isDI)){
						Toast.makeText(BLDowmloadWDialog.this.context, "请勾选下载内容！", Toast.LENGTH_SHORT).show();
						ddownB.setChecked(false);
						return;
					}else if(BLDowmloadWDialog.this.App.isDI&&!(BLDowmloadWDialog.this.App.isDD)&&(BLDowmloadWDialog.this.App.mapLayout==null||BLDowmloadWDialog.this.App.mapLC==null)){
						Toast.makeText(BLDowmloadWDialog.this.context, "请下载布局文件！", Toast.LENGTH_SHORT).show();
						ddownB.setChecked(false);
						return;
					}
					// 首先验证无线网的状态
					if (WM.getWifiState() == WifiManager.WIFI_STATE_DISABLED
							|| WM.getWifiState() == WifiManager.WIFI_STATE_DISABLING
							|| WM.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
						// 打开无线网卡
						WM.setWifiEnabled(true);
       		            // Wi-Fi that is off, turning off or turning on is enabled, and the alert
       		            // takes over with the caller's handler. Any other state, such as enabled
       		            // or unknown, sends message 2 straight away.
       		            BLAlertDialog alertD = new BLAlertDialog(BLDowmloadWDialog.this.context,returnHandler);
			            alertD.show();
						
					}else{
						BLDowmloadWDialog.this.returnHandler.sendEmptyMessage(2);
					}
			
				}
			}
		});
		// 返回
		Button button=(Button) popupView.findViewById(R.id.dback);
		button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		// A single 1024 by 768 window is created here and reused by every call to show().
		mPopupWindow=new PopupWindow(popupView,1024,768);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Wi-Fi is switched off on every dismissal, whether or not a download was started.
				WM.setWifiEnabled(false);
			}
		});
	}
	
	public void show(){
        //显示PopupWindow  
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		// Focus plus a background drawable let the back key and touches outside the window close
		// it, which runs the dismiss listener that turns Wi-Fi off.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(popupView, Gravity.CENTER_VERTICAL, 0, -100);
	}
	
}
