/*
 * Builds an about screen from a string returned by WX.CCH(), App.CurrentVersion, an optional logo
 * image and up to three App.ltdInfo entries. It shows that screen in a full-size popup that closes
 * on any tap on the view. show() creates the popup the tap listener dismisses, so it must run
 * before the view can be tapped.
 */
package com.dialog.system;

import BL.WX;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.data.FileUtil;

import vo.MyDialog;

public class BLAboutDialog
{
	Context Con;
	Application App;
	Handler returnHandler;
	View v;

	PopupWindow mPopupWindow;
	public String modeStr;
	MyDialog md;
	EditText etp, etu;

	public BLAboutDialog(Context context, Application application, Handler returnHandler)
	{
		Con = context;
		App = application;
		this.returnHandler = returnHandler;

		v = LayoutInflater.from(Con).inflate(R.layout.set_aboutme, null);
		// CCH is sliced at fixed positions: characters 0–9, then 11–14, 16–17 and 19–20 for the
		// year, month and day, skipping 10, 15 and 18. It must hold at least 21 characters, or
		// substring throws StringIndexOutOfBoundsException.
		String CCH = WX.CCH();
		((TextView) v.findViewById(R.id.aboutmebh)).setText("编　　号：" + CCH.substring(0, 10));
		((TextView) v.findViewById(R.id.aboutmerq)).setText("出厂日期：" + CCH.substring(11, 15) + "年"
				+ CCH.substring(16, 18) + "月" + CCH.substring(19, 21) + "日");
		((TextView) v.findViewById(R.id.aboutmebb)).setText("");
		((TextView) v.findViewById(R.id.appname)).setText("BL-26无线电子菜谱V" + App.CurrentVersion);

		v.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});

		// Con must be an Activity for this cast. A null bitmap leaves the layout's own image in
		// place.
		Bitmap bb = FileUtil.decodeImage(Con, App.IMG_LOCAL_PATH, "LOGO.JPG", (Activity) Con, 0.0F, 0, 0);
		if (bb != null)
		{
			((ImageView) v.findViewById(R.id.img_ltd)).setBackgroundDrawable(new BitmapDrawable(bb));
		}

		TextView tv_ltdname = (TextView) v.findViewById(R.id.tv_ltdname);
		TextView tv_ltdnet = (TextView) v.findViewById(R.id.tv_ltdnet);
		TextView tv_ltdadd = (TextView) v.findViewById(R.id.tv_ltdadd);

		// Entries 0, 1 and 2 each fill one text view only if the list is long enough and the entry
		// is non-null. Otherwise the layout's text stays.
		if (App.ltdInfo.size() > 0)
		{
			if (App.ltdInfo.get(0) != null)
			{
				tv_ltdname.setText(App.ltdInfo.get(0));
			}
		}
		if (App.ltdInfo.size() > 1)
		{
			if (App.ltdInfo.get(1) != null)
			{
				tv_ltdnet.setText(App.ltdInfo.get(1));
			}
		}
		if (App.ltdInfo.size() > 2)
		{
			if (App.ltdInfo.get(2) != null)
			{
				tv_ltdadd.setText(App.ltdInfo.get(2));
			}
		}
	}

	public void show()
	{
		mPopupWindow = new PopupWindow(v, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
