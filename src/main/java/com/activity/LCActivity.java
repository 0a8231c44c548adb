/*
 * Secondary page screen that draws the page named by the gid extra, with 00001 as its parent, and
 * handles taps from the generated page through handler. A tap on syj.png steps back to
 * App.ParentPageId, or finishes when that parent is the root 00001. hsy.png always finishes, and
 * any other id is drawn in place unless it is 00001, which also finishes.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.data.WidgetFactory;

public class LCActivity extends Activity {
	
	private FrameLayout lcLayout;
	private String Gid;
	
	private Application App;
	private WidgetFactory WF;
	
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String gotoid = msg.getData().getString("gotoid");
			if (gotoid.equals("syj.png")) {
				if (!App.ParentPageId.equals("00001")) {
					WF.updateLCView(lcLayout, App.ParentPageId, "00001",
							handler);
				} else {
					finish();
				}
			} else if (gotoid.equals("hsy.png")) {
				finish();
			} else {
				if (!gotoid.equals("00001")) {
					WF.updateLCView(lcLayout, gotoid, "00001", handler);
				} else {
					finish();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc);

		// 应用程序对象
		App = ((Application) getApplication());
	
		// 新建工作工厂由此工厂来产生所有控件
		WF = new WidgetFactory(this, App);

		// 第一层动态控件放置容器
		lcLayout = (FrameLayout) this.findViewById(R.id.lclayout);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// This expects the gid extra that BLECActivity puts on every Intent it sends to this
		// screen.
		Gid = bundle.get("gid").toString();
		
		WF.updateLCView(lcLayout, Gid, "00001", handler);
		
	}
}
