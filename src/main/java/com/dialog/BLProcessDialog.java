/*
 * Shows a non-cancellable progress dialog and turns progress messages into completion signals for
 * the caller. A producer gets updatehandler through getpHandler() and posts messages whose bundle
 * carries "type", plus "status" and "total" when present. Each message either moves the bar or
 * dismisses the dialog and sends a numeric code to the caller's endHandler: 0 or 1 on completion,
 * and 3 to 5 for download status codes.
 */
package com.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activity.R;

import vo.MyDialog;

public class BLProcessDialog {
	MyDialog messageDialog;
	Handler endHandler;
	ProgressBar progressBar;
	TextView progressText;
	TextView titleText;
	int max;
	
	/**
	 * maxValue is both the bar's maximum and the exact total that counts as finished; eHandle
	 * receives the end codes.
	 */
	public BLProcessDialog(Context context,int maxValue,String title,Handler eHandle)
	{
		max=maxValue;
		endHandler=eHandle;
		messageDialog=new MyDialog(context,R.style.MyDialog1);
		messageDialog.setCanceledOnTouchOutside(false);
		View newView=LayoutInflater.from(context).inflate(R.layout.progress,null);
		TextView tip = (TextView) newView.findViewById(R.id.pxdh);
		tip.setText("");
		
		progressBar=(ProgressBar)newView.findViewById(R.id.progressBar1);
		progressBar.setProgress(0);
		progressBar.setMax(max);//设置最大进度
		
		progressText=(TextView)newView.findViewById(R.id.data);
		titleText=(TextView)newView.findViewById(R.id.title);
		titleText.setText(title);
		messageDialog.setContentView(newView);
		
	}
	//显示处理
	public void Show(){
		Window window=messageDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Moves the dialog 300 pixels vertically from the position its gravity gives it.
		lp.y = 300;
		window.setAttributes(lp);
		messageDialog.show();
	}
	//返回handler
	public Handler getpHandler() {
		return updatehandler;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * handleMessage runs on that thread.
	 */
	public Handler updatehandler = new Handler() {
		@Override
		
		public void handleMessage(Message msg) {
			String type=msg.getData().getString("type");
			
			// Messages without a "type" key are ignored entirely.
			if(type!=null)
			{
					if(type.equals("download"))
					{
						int status=msg.getData().getInt("status");
						// Download status 2, 3 and 4 end the dialog at once and map to end codes
						// 3, 4 and 5; for example, status 3 dismisses and sends 4.
						if(status==2)
						{
							messageDialog.dismiss();
							endHandler.sendEmptyMessageDelayed(3, 0);
							return;
						}
						else if(status==3)
						{
							messageDialog.dismiss();
							endHandler.sendEmptyMessageDelayed(4, 0);
							return;
						}
						else if(status==4){
							messageDialog.dismiss();
							endHandler.sendEmptyMessageDelayed(5, 0);
							return;
						}
						// A missing "total" reads as 0.
						int dataReceived=msg.getData().getInt("total");
						Log.v("asdf",String.valueOf(dataReceived));
						progressBar.setProgress(dataReceived);
						progressText.setText(dataReceived+"/"+max);
						// Completion needs exact equality: with max 50, a total of 50 finishes,
						// but a total of 51 only updates the bar.
						if(dataReceived==max)
						{
							messageDialog.dismiss();
							Log.v("total",String.valueOf(dataReceived));
						
							endHandler.sendEmptyMessageDelayed(0, 0);
						
								
						}
					}
					else{
						int dataReceived=msg.getData().getInt("total");
						progressBar.setProgress(dataReceived);
						progressText.setText(dataReceived+"/"+max);
						if(dataReceived==max)
						{
						
							// Non-download types signal 1, and do so before dismissing.
							endHandler.sendEmptyMessageDelayed(1, 0);
						
							messageDialog.dismiss();
								
						}
					}
			}
	}	
	};
}
