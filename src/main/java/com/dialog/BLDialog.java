/*
 * Holds a context, the Application and a return Handler. Each call to show() creates a new 1024 by
 * 768 focusable popup around the view field and places it vertically centred, 100 pixels up.
 */
package com.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.activity.Application;
import com.activity.R;

import vo.MyDialog;

public class BLDialog {
	PopupWindow mPopupWindow;
	View view;
	Context context;
	MyDialog dialog;
	Application App;
	Handler returnHandler;
	public BLDialog(Context context,Application App,Handler returnHandler) {
		this.context=context;
		this.App=App;
		this.returnHandler=returnHandler;
	}
	public void show(){
		mPopupWindow = new PopupWindow(view,1024,768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
