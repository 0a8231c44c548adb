/*
 * Shows a modal waiting message while a background thread watches the Wi-Fi state. Once Wi-Fi is
 * enabled, the thread waits 12 seconds, closes the dialog and sends message 2 to the caller's
 * handler.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.R;

import vo.MyDialog;

public class BLAlertDialog
{
	MyDialog	dialog;
	WaitThread	waitThread;
	Handler		replyHandler;

	@SuppressLint("HandlerLeak")
	Handler		messageHandler	= new Handler() {

		@Override
		public void handleMessage( Message msg )
		{
			switch (msg.what)
			{
			case 0:
				dialog.dismiss();
				break;
			}
		}

	};

	public BLAlertDialog(Context context,Handler r)
	{
		waitThread = new WaitThread(context);
		dialog=new MyDialog(context, R.style.MyDialog);
		replyHandler=r;
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.logintip2, null);
		TextView logintiptv=(TextView)view.findViewById(R.id.logintiptv);
		logintiptv.setText("\n\nWIFI打开中，请稍候...");
		Button btn=(Button)view.findViewById(R.id.btnlogintip);
		Button btn1=(Button)view.findViewById(R.id.btnlogintip1);
		btn.setVisibility(View.GONE);
		btn1.setVisibility(View.GONE);
		dialog.setContentView(view);
	}
	
	public void show()
	{
		dialog.show();
		// A Thread can be started only once, so calling show a second time throws
		// IllegalThreadStateException.
		waitThread.start();
	}

	class WaitThread extends Thread
	{
		WifiManager	wifiManager;

		public WaitThread( Context context )
		{
			wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}

		@Override
		public void run()
		{
			// Polls the state without sleeping until Wi-Fi is enabled; the self-interrupt after
			// the two messages ends the loop.
			while ( !Thread.currentThread().isInterrupted() ) {
				if ( wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ) {
					try {
						sleep(12000);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					messageHandler.sendEmptyMessage(0);
					//WIFI打开
					replyHandler.sendEmptyMessage(2);
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
