/*
 * Decodes stored images one by one on a background thread and posts a "process" message with the
 * running count after each item. With tag 0 the items are CLayout entries, and only those of type
 * "V" are decoded, at their own width and height. With any other tag, each name in lst, less
 * "TP/", is decoded at 300 by 200. One bitmap is held at a time, and the previous one is recycled
 * before the next is decoded.
 */
package com.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.activity.Application;
import com.activity.Constant;
import com.data.FileUtil;

import java.util.List;

import vo.CLayout;

public class BLImageProcessThread extends Thread {
	 
		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;

		List<Object> list;
		Context Con;
		Application App;
		Handler mHandler;
		Bitmap bitmap;
		/**
		 * This field is volatile, so a setState call from another thread is seen by the loop,
		 * which then stops after the current item.
		 */
		volatile int mState;
		int total,tag = 0;
		List<String> lst;
		
		public BLImageProcessThread(List<Object> list, Context context, Application application, Handler handler) {
			this.mHandler = handler;
			this.App = application;
			this.Con = context;
			this.list = list;	
			tag = 0;
		}
		public BLImageProcessThread(List<String> lst, Context context, Application application, Handler handler,int tag) {
			this.mHandler = handler;
			this.App = application;
			this.Con = context;
			this.lst = lst;	
			this.tag = tag;
		}

     @Override
		public void run() {
     
    	 if (tag == 0) {
 
    	 mState = STATE_RUNNING;
         total = 0;
		 System.gc();
			while (mState == STATE_RUNNING) {
				System.gc();
				try {
					// The break at the end makes this loop run at most once per entry, so it acts
					// as an if.
					while (((CLayout)list.get(total)).type.equals("V")) {
						int width,height;
						// width and height are text and must hold decimal integers, or
						// Integer.valueOf throws.
						width=Integer.valueOf(((CLayout)list.get(total)).width);
						height=Integer.valueOf(((CLayout)list.get(total)).height);
					
						try {
						if(bitmap!=null && !bitmap.isRecycled()){
						bitmap.recycle();
						bitmap = null;
						}
						bitmap = FileUtil.decodeImageFile(Con, App.IMG_LOCAL_PATH, ((CLayout)list.get(total)).image, 0.25f, width, height);
						}
			            catch (OutOfMemoryError e) {
			            	// An image too large to decode leaves bitmap null and shows a message,
			            	// and the item is still counted.
			            	System.gc();
			            	Constant.ShowMessage(Con, "提示", "图片超大,系统无法加载," +
            						"\n请将图片更改为1024×768分辨率或更小分辨率的图片!", 2);
		    			}
						break;
					}
					Thread.sleep(1);//===线程过程等待方法
				}
				catch (InterruptedException e) {
					Log.e("ERROR", "Thread Interrupted");
				}
				
				total ++;
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", total);
				b.putString("type", "process");
				msg.setData(b);
				mHandler.sendMessage(msg); 
				// total is one past the last handled position, so the loop ends once it reaches
				// the list size: for three entries, the third message carries 3 and then the loop
				// stops.
				if (total > list.size() -1) {
					break;
				}
				System.gc();
			}		
			System.gc();
    	 }else {
    		 
    		 mState = STATE_RUNNING;
    		 total = 0;
    		 System.gc();
    		 while (mState == STATE_RUNNING) {
    			 System.gc();
    			 try {
    					 try {
    						 if(bitmap!=null && !bitmap.isRecycled()){
    							 bitmap.recycle();
    							 bitmap = null;
    						 }
    						 bitmap = FileUtil.decodeImageFile(Con, App.IMG_LOCAL_PATH, lst.get(total).replace("TP/", ""), 0.25f, 300, 200);
    					 }
    					 catch (OutOfMemoryError e) {
    						 System.gc();
    						 Constant.ShowMessage(Con, "提示", "图片超大,系统无法加载," +
    								 "\n请将图片更改为1024×768分辨率或更小分辨率的图片!", 2);
    					 }
    				 Thread.sleep(1);//===线程过程等待方法
    			 }
    			 catch (InterruptedException e) {
    				 Log.e("ERROR", "Thread Interrupted");
    			 }
    			 
    			 total ++;
    			 Message msg = mHandler.obtainMessage();
    			 Bundle b = new Bundle();
    			 b.putInt("total", total);
    			 b.putString("type", "process");
    			 msg.setData(b);
    			 mHandler.sendMessage(msg); 
    			 if (total > lst.size() -1) {
    				 break;
    			 }
    			 System.gc();
    		 }		
    		 System.gc();
    		 
    	 }
			
		}

		public void setState(int state) {
			mState = state;
		}
			
}
