/*
 * Counts App.TIME up by one each second until it reaches App.VideoTime read as an integer, then
 * sends empty message 5 to the handler, unless the sleep was interrupted.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.activity.Application;

//===计时线程(本类)===
public class BLTimeThread  extends Thread {
	public Application App;
	public Context Con;
	public Handler mHandler;
	
	private boolean isStopped;
	
	public BLTimeThread(Context context, Application application, Handler handler) {
		this.mHandler = handler;
		this.App = application;
		this.Con = context;

		this.isStopped = false;
	}


	@Override
	public void run() {
		// 当线程没有被中断的时候循环计时
		while (!Thread.currentThread().isInterrupted()) {
			// 计数该广告应播的秒数
			while (App.TIME < Integer.valueOf(App.VideoTime)) {
				try {
					// 播放时间+1
					App.TIME = App.TIME + 1;
					
					Log.v("time", ""+App.TIME);
					// 间隔1秒
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					Log.e("ERROR", "Thread Interrupted");
					
					isStopped = true;
					break;
				}
			}
			if (!isStopped) {
				mHandler.sendEmptyMessage(5);
			}
			// Interrupting itself ends the outer loop, so the count runs only once per thread.
			Thread.currentThread().interrupt();
		}	
	}
}
