/*
 * Sends one request to a host over a port opened through the shared Application object and shows
 * the reply in dialogs. show() clears App.SendBack, startThread() opens the port and starts a
 * SendThread, and a ProgressThread polls App.SendBack every 100 ms and posts a tick count to the
 * handler. When the count reaches totaltime, the handler closes the progress dialog and branches
 * on App.SEND_FUN_ID. An empty or "F" reply gets a resend prompt; any other reply is shown through
 * ShowMessage or ShowMessage1. The paging buttons in ShowMessage1 change num and App.SEND_FUN_ID
 * and then call show() again, so each page is a fresh request; results reach the caller as
 * returnHandler messages 0, 1 and 3.
 */
package com.dialog;

import BL.SendThread;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;

import vo.MyDialog;

public class BLSendDialog {
	Context Con;
	Application App;
	/**
	 * The progress dialog is built once in the constructor and reused by every show(). ShowMessage
	 * and ShowMessage1 each create their own local dialog under the same name.
	 */
	MyDialog md;
	/**
	 * Receives empty messages 0, 1 and 3 from this class; their meaning is left to the caller.
	 */
	Handler returnHandler;
	ProgressBar pb;// 进度条控件
	TextView xdh;
	TextView tvp;

	/**
	 * Last tick count received by the handler. ProgressThread keeps its own separate count and
	 * sends it in each message.
	 */
	int total;
	boolean isEnd=false;//是否已到最后一页
	/**
	 * Page number shown by ShowMessage1. The handler sets it to 1 for a new result, and only the
	 * paging buttons change it after that.
	 */
	int num;//当前页码
	/**
	 * Holds the reply text of the last request, or the timeout text. The OK buttons compare it
	 * against the timeout text to decide whether to send anything.
	 */
	String StrJgd;//返回结果
	/**
	 * Set to 400 by the constructor. At 100 ms per empty poll, the wait ends after about 40 s
	 * without a reply, and reaching this value is what makes the handler finish the request.
	 */
	int totaltime=0;// 达到该进度后，进度条消失

	/**
	 * 按字节截取字符串,一个汉字算两个字节
	 * @param str 要截取的字符串
	 * @param startByte 开始截取位置
	 * @param endByte 结束截取位置
	 * @return 截取后的字符串
	 */
	public static String subStringByByte(String str,int startByte,int endByte){
	    // A negative start throws with the start as the index. A start above the end throws with
	    // the negative gap, so 5..3 reports -2.
	    if(startByte<0){
	        throw new StringIndexOutOfBoundsException(startByte);
	    }
	    if(startByte>endByte){
	        throw new StringIndexOutOfBoundsException(endByte-startByte);
	    }
	    if(startByte==endByte){
	        return "";
	    }
	      int temp=0;
	      String result_value="";
	      // The loop stops once the running byte count reaches endByte or the string runs out, so
	      // an endByte past the end returns the rest of the string. A two-byte char that starts
	      // one byte before endByte is still kept: "a中" with 0..2 gives "a中", which is three
	      // bytes.
	      for(int i=0;temp<endByte;i++){
	         if(i>=str.length()){
		           break;
		    }
          char ch=str.charAt(i);
	      // Only chars from 0x20 to 0x7F count as one byte; every other char, control chars
	      // included, counts two. A char is kept when it starts at or after startByte, so
	      // "ab中c" with 1..4 gives "b中", and a char that crosses startByte stays in the slice
	      // before: "a中" with 2..4 gives "".
	      if(temp>=startByte){
	    	  result_value+=ch;
	      }
	      temp+=('\u001f' < ch && ch < '\u0080')?1:2;//如果是半角则在此处加1，全脚则加2
	    }
	    return result_value;
	}

//	显示提示信息对话框1
	public void ShowMessage(Context con1,String strTitle, String strMsg, int number) {
		// Each call makes a new local dialog, so the buttons below dismiss only this message and
		// not the progress dialog in the field. number picks the layout: 1 and 3 show the reply in
		// 20-byte rows, 2 shows plain text, 4 offers resend or give up, and 5 offers going on to
		// ordering or going back. Any other value builds nothing and shows nothing.
		final MyDialog md = new MyDialog(con1, R.style.MyDialog);
		if(number==1){
			View view = LayoutInflater.from(con1).inflate(R.layout.logintip, null);
			((TextView) view.findViewById(R.id.ltit))
			.setText(strTitle);
			LinearLayout ll = (LinearLayout) view
			.findViewById(R.id.lltext);
			ll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int m = 0;//上一段起始字节位置
			int n = 0;//上一段结束字节位置
			int len=Constant.getWordCount(strMsg);
			int j = 0;
			// The test on m..n checks the chunk added on the previous pass, because n moves 20
			// bytes ahead after each row. On the first pass m and n are both 0, so the tested text
			// is "". When Constant.FindEndStr accepts the chunk, a "//" row closes the list;
			// otherwise the next 20 bytes are added with "***" and the row index.
			while(m<len){
				if(Constant.FindEndStr(subStringByByte(strMsg, m, n))){
					TextView titleview = new TextView(con1);
					titleview.setText("//");
					if (j % 2 == 1) {
						titleview.setBackgroundColor(Color.GRAY);
					}
					titleview.setTextSize(20);
					titleview.setTextColor(Color.BLACK);
					titleview.setLayoutParams(lp);
					// Every row shares this one lp object, so the 20-pixel left margin applies to
					// all of them.
					lp.setMargins(20, 0, 0, 0);//左边距
					ll.addView(titleview);
					break;
				}else{
					TextView tv = new TextView(con1);
					tv.setText(subStringByByte(strMsg, n, n+20)+"***"+j);
					if (j % 2 == 1) {
						tv.setBackgroundColor(Color.GRAY);
					}
					tv.setTextSize(20);
					tv.setTextColor(Color.BLACK);
					tv.setLayoutParams(lp);
					lp.setMargins(20, 0, 0, 0);//左边距
					ll.addView(tv);
					j++;
				}
				m=n;
				n=n+20;
			}
			Button okButton = (Button) view
			.findViewById(R.id.btnlogintip);
			// Unless the reply is the timeout text, function 18 clears SendFailed. Only for a
			// reply starting with "点菜成功" does it then zero App.SEND_LSH_DC, blank TH, RS, the
			// remark strings and listYD, and send 1. Any other function sends 1 right away.
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();
					if(!StrJgd.equals("主机超时无应答！")){
						  if(App.SEND_FUN_ID==18){
							  App.SendFailed=false;
								if(StrJgd.startsWith("点菜成功")){
										 App.SEND_LSH_DC="00000000";
										 App.TH="";
										 App.RS="";
											// BZC and XS are blanked as well, but only when
											// App.S_CP is 1 and App.CurrentVersion is "5.1".
											if(App.S_CP==1&&App.CurrentVersion.equals("5.1")){
											 App.BZC="";
											 App.XS="";
									    }
											App.strZDBZ1="";
											App.strZDBZ="";
											App.strZZDBZ="";
											App.listYD.clear();
											returnHandler.sendEmptyMessage(1);
								  }
						  }else{
							  returnHandler.sendEmptyMessage(1);
						  }
					}
				}
			});
			((ScrollView) view.findViewById(R.id.lsv)).setLayoutParams(new LinearLayout.LayoutParams(380, (j)*23+110));
			((LinearLayout)view.findViewById(R.id.llogin)).setLayoutParams(new LinearLayout.LayoutParams(400, (j)*23+270));
			md.setContentView(view);
			md.show();
		}else if(number==2){
			View view = LayoutInflater.from(con1).inflate(R.layout.logintip, null);
//			显示信息
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.lltext);
			((TextView) view.findViewById(R.id.ltit)).setText(strTitle);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 创建一个TextView
			TextView tv = new TextView(con1);
			tv.setText(strMsg);
			tv.setTextSize(20);
			tv.setTextColor(Color.BLACK);
			tv.setLayoutParams(lp);
			lp.setMargins(0, 20, 0, 0);// 左上右下
			lp.gravity = Gravity.CENTER;
			ll.addView(tv);
//			确定按钮
			Button okButton = (Button) view.findViewById(R.id.btnlogintip);
			// OK only closes this message and sends nothing to returnHandler.
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();

				}
			});
			
			md.setContentView(view);
			md.show();
		}else if(number==3){
//			显示信息
			View view = LayoutInflater.from(con1).inflate(R.layout.logintip1, null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.lltext);
			ll.setOrientation(LinearLayout.VERTICAL);
			((TextView) view.findViewById(R.id.ltit)).setText(strTitle);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int m = 0;
			// Row m covers bytes m*20 to (m+1)*20, and rows continue while m*20 is below
			// Constant.getWordCount(strMsg). A count of 45 gives rows starting at 0, 20 and 40.
			try{
				//每20字节一行显示所有内容
				 for (; m*20 < Constant.getWordCount(strMsg); m++) {
					 TextView tv = new TextView(con1);
					 tv.setText(subStringByByte(strMsg, m*20, (m+1)*20));
					 if (m % 2 == 1) {
						 tv.setBackgroundColor(Color.GRAY);
					 }
					 tv.setTextSize(20);
					 tv.setTextColor(Color.BLACK);
					 tv.setLayoutParams(lp);
					 lp.setMargins(20, 0, 0, 0);// 左上右下
					 ll.addView(tv);
				 }
			}catch(StringIndexOutOfBoundsException strException){
				// A StringIndexOutOfBoundsException from subStringByByte ends the rows early; the
				// rows built so far stay and m is logged.
				Log.v("i!=", ""+m);
			}
//			确定按钮
			Button okButton = (Button) view.findViewById(R.id.btnlogintip);
			// Works like the OK button of type 1, except that BZC, XS and strZDBZ1 are left as
			// they are.
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();
					if(!StrJgd.equals("主机超时无应答！")){
					  if(App.SEND_FUN_ID==18){
						  App.SendFailed=false;
							if(StrJgd.startsWith("点菜成功")){
									 App.SEND_LSH_DC="00000000";
									 App.TH="";
									 App.RS="";
									 App.strZDBZ="";
										App.strZZDBZ="";
										App.listYD.clear();
										returnHandler.sendEmptyMessage(1);
							  }
					  }else{
						  returnHandler.sendEmptyMessage(1);
					  }
					}
				}
			});
			
			md.setContentView(view);
			md.show();
		}

		else if (number == 4) {
			View view = LayoutInflater.from(Con).inflate(R.layout.logintip2, null);

			((TextView) view.findViewById(R.id.tvtip2))
			.setText(strTitle);
			TextView tv = (TextView) view.findViewById(R.id.logintiptv);
			tv.setText(strMsg);
			Button btn = (Button) view.findViewById(R.id.btnlogintip);
			btn.setText("重发");
			// Resend clears App.SendBack and calls show(), which reopens the port and shows the
			// progress dialog again with the same App.SEND_FUN_ID. It then closes this prompt.
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					//重发按钮
					App.SendBack="";
					show();
					md.dismiss();
				}
			});
			Button btn1 = (Button) view.findViewById(R.id.btnlogintip1);
			btn1.setText("放弃");
			btn1.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					//放弃按钮
					md.dismiss();
				}
			});	
			md.setContentView(view);
			md.show();
		} else if (number == 5) {
			View view = LayoutInflater.from(Con).inflate(R.layout.logintip3, null);
//			显示信息
			LinearLayout ll = (LinearLayout) view
			.findViewById(R.id.lltext);
			ll.setOrientation(LinearLayout.VERTICAL);
			((TextView) view.findViewById(R.id.ltit))
			.setText(strTitle);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Builds the same 20-byte rows as type 3, but an index error is ignored without
			// logging.
			try{
				//每20字节一行显示所有内容
				 for (int m = 0; m*20 < Constant.getWordCount(strMsg); m++) {
					 TextView tv = new TextView(Con);
					 tv.setText(subStringByByte(strMsg, m*20, (m+1)*20));
					 if (m % 2 == 1) {
						 tv.setBackgroundColor(Color.GRAY);
					 }
					 tv.setTextSize(20);
					 tv.setTextColor(Color.BLACK);
					 tv.setLayoutParams(lp);
					 lp.setMargins(20, 0, 0, 0);// 左上右下
					 ll.addView(tv);
				 }
			}catch(StringIndexOutOfBoundsException strException){
			}
			Button btn = (Button) view.findViewById(R.id.btnlogintip);
			btn.setText("进入点菜");
			// Going on to ordering sends 1 to returnHandler; the back button below only closes the
			// dialog.
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();
					returnHandler.sendEmptyMessage(1);				
				}
			});
			Button btn1 = (Button) view.findViewById(R.id.btnlogintip1);
			btn1.setText("返回");
			btn1.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();
				}
			});			
			md.setContentView(view);
			md.show();
			
		}
	}
//	显示提示信息对话框2
	public void ShowMessage1(Context Con2,String strTitle, String strMsg, int number) {
		// Shows one page of a paged reply. Up to ten 20-byte rows are visible, and later rows are
		// added but hidden. Only number 1 builds anything, and its buttons fetch other pages from
		// the host through show().
		final MyDialog md = new MyDialog(Con2, R.style.MyDialog);
		if(number==1){
			View view = LayoutInflater.from(Con2).inflate(R.layout.re_message, null);
			((TextView) view.findViewById(R.id.ltit))
			.setText(strTitle);
			LinearLayout ll = (LinearLayout) view
			.findViewById(R.id.lltext);
			ll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp;
			RelativeLayout.LayoutParams rl;
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rl=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int m = 0;//上一段起始字节位置
			int n = 0;//上一段结束字节位置
			int len=Constant.getWordCount(strMsg);
			int j = 0;
			isEnd=false;
			while(m<len){
				// As in ShowMessage, the end test checks the chunk added on the previous pass. A
				// match adds only a hidden empty view.
				if(Constant.FindEndStr(subStringByByte(strMsg, m, n))){
					TextView titleview = new TextView(Con2);
					titleview.setText("");
					// isEnd marks the page shown as the last one. Each page shown clears it first.
					isEnd=true;
					titleview.setTextSize(24);
					titleview.setTextColor(Color.BLACK);
					titleview.setLayoutParams(lp);
					lp.setMargins(0, 0, 0, 0);
					titleview.setVisibility(View.GONE);
					ll.addView(titleview);
					break;
				}else{
					TextView tv = new TextView(Con2);
					tv.setText(subStringByByte(strMsg, n, n+20));
					if (j % 2 == 1) {
						tv.setBackgroundColor(Color.GRAY);
					}
					tv.setTextSize(24);
					tv.setTextColor(Color.BLACK);
					tv.setLayoutParams(lp);
					lp.setMargins(0, 0, 0, 0);
					// Rows with index 10 and above are GONE, so one page shows at most 200 bytes
					// of text.
					if(j>9){
						tv.setVisibility(View.GONE);
					}
					ll.addView(tv);
					j++;
				}
				m=n;
				n=n+20;
			}
			TextView pagetv = (TextView) view.findViewById(R.id.tvpage);
			pagetv.setText("第"+num+"页");
			pagetv.setTextSize(20);// 文字大小
			pagetv.setTextColor(Color.BLACK);
			// On the last page the page label is made INVISIBLE, so it keeps its space in the
			// layout.
			if(isEnd){
				pagetv.setVisibility(View.INVISIBLE);
			}

//			上一页按钮
			Button sButton = (Button) view.findViewById(R.id.btnsyy);
			if(num==1){
				sButton.setVisibility(View.INVISIBLE);
			}
			sButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Previous lowers num only while it is above 1 and clears isEnd. The request
					// is always sent again with function 3 and the current num.
					if(num>1){
						num--;
						isEnd=false;
					}
					md.dismiss();
					App.SEND_FUN_ID=3;
					show();
				}
			});
//			下一页按钮
			final Button xButton = (Button) view.findViewById(R.id.btnxyy);
			if(isEnd){
				xButton.setVisibility(View.INVISIBLE);
			}
			xButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Next raises num only while isEnd is false and always resends with function
					// 4. On the last page this button is already hidden.
					if(!isEnd){
						num++;
					}else{
						xButton.setVisibility(View.INVISIBLE);
					}
					md.dismiss();
					App.SEND_FUN_ID=4;
					show();
				}
			});
//			确定按钮
			Button okButton = (Button) view.findViewById(R.id.btnlogintip);
			// Unlike ShowMessage, this OK sends nothing for functions other than 18. For 18 it
			// sends 1 only after a "点菜成功" reply.
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					md.dismiss();
					if(!StrJgd.equals("主机超时无应答！")){
					  if(App.SEND_FUN_ID==18){
						  App.SendFailed=false;
							if(StrJgd.startsWith("点菜成功")){
									 App.SEND_LSH_DC="00000000";
									 App.TH="";
									 App.RS="";
									 if(App.S_CP==1&&App.CurrentVersion.equals("5.1")){
									 App.BZC="";
									 App.XS="";
										}
									 App.strZDBZ1="";
									App.strZDBZ="";
										App.strZZDBZ="";
										App.listYD.clear();
										returnHandler.sendEmptyMessage(1);
							  }
					  }
					}
						
				}
			});
			
			md.setContentView(view);
			md.show();
		}
	}

	/**
	 * Builds the progress dialog once, with a bar from 0 to totaltime and a channel label. The
	 * dialog ignores touches outside it and the back key. It stays hidden until show().
	 */
	public BLSendDialog(Context con, Application app,
			final Handler rHandler) {
		this.returnHandler = rHandler;
		this.Con = con;
		this.App = app;
			total=0;
			totaltime=400;				

				View view = LayoutInflater.from(Con).inflate(
						R.layout.progress, null);				
				pb = (ProgressBar) view.findViewById(R.id.progressBar1);// 通过view找到ProgressBar控件
				pb.setMax(totaltime);// 设置进度条的最大值
				tvp = (TextView) view.findViewById(R.id.data);

				tvp.setText("");
				xdh = (TextView) view.findViewById(R.id.pxdh);// 通过view找到TextView控件
				md = new MyDialog(Con, R.style.MyDialog1);				
				md.setCanceledOnTouchOutside(false);// 设置不能取消对话框
				md.setCancelable(false);// 设置手机上的返回键不能用
				md.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				md.setContentView(view);
			
			App.getCurrentXdh();
			this.xdh.setText("当前信道号:"+Application.CurrentXdh);

	}

	// 线程方法
	private class ProgressThread extends Thread {

		Handler mHandler;// 定义一个Handler对象
		/**
		 * This count is separate from the outer total. It goes up by one per idle 100 ms poll and
		 * is sent to the handler in a Bundle under "total".
		 */
		int total;
		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		int mState;// 定义一个变量

		ProgressThread(Handler h) {// 该进度条的构造函数
			mHandler = h;
			total = 0;// 进度总数初始为0
		}

		/**
		 * Loops until the count equals totaltime. When App.IsDxd() is true, an "F" reply moves to
		 * the next channel, reopens the port and starts a new SendThread, while any other
		 * non-empty reply ends the wait. When it is false, any non-empty reply ends the wait at
		 * once, "F" included. Every pass posts the count, so the handler always receives the final
		 * totaltime value.
		 */
		public void run() {
			mState = STATE_RUNNING;
			while (mState == STATE_RUNNING) {
				if(App.IsDxd()){
					
					try {
						if (!App.SendBack.equals("")) {
							if (App.SendBack.equals("F")) {
								// 发送失败，切换到下一个信道重发
								App.SendBack = "";
								
								App.CurrentXdhId=App.CurrentXdhId+1;
								App.getCurrentXdh();

								// A channel retry adds one tick without sleeping, so repeated "F"
								// replies also run the count down to totaltime.
								total=total+1;

								int m=App.openPort(App.getOpenStr());
								// If the port cannot be opened, the wait ends as with no answer.
								if (m==-1){
									total=totaltime;
								}else{
									SendThread st=new SendThread(App);

									st.start();
								}
							} else {
								// 接收完毕进度条完成
								total = totaltime;
							}
						} else {
							// 暂停100毫秒0.1秒
							Thread.sleep(100);

							total = total + 1;
						}

					} catch (InterruptedException e) {
						// An interrupt skips that pass's increment, but the count is still posted.
						Log.e("ERROR", "Thread Interrupted");
					}
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();// 创建一个Bundle对象
					b.putInt("total", total);// 存值
					msg.setData(b);
					mHandler.sendMessage(msg);// 发送当前进度
					if (total == totaltime) {
						mState = STATE_DONE;
					}				
				}else{
					try {
						if (!App.SendBack.equals("")) {
							// 接收完毕进度条完成
							Log.v("收到", "回复"+App.SendBack);
							total = totaltime;
							mState = STATE_DONE;
						} else {
							// 暂停100毫秒0.1秒
							Thread.sleep(100);
							total = total + 1;
						}

					} catch (InterruptedException e) {
						Log.e("ERROR", "Thread Interrupted");
					}
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();// 创建一个Bundle对象
					b.putInt("total", total);// 存值
					msg.setData(b);
					mHandler.sendMessage(msg);// 发送当前进度
					if (total == totaltime) {
						mState = STATE_DONE;
					}
				}
								
			}
		}
	}

	/**
	 * Built with the default Handler constructor, so it runs on the thread that creates this
	 * object. Every tick updates the bar and the channel label; only the tick equal to totaltime
	 * closes the progress dialog and branches on App.SEND_FUN_ID.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			total = msg.getData().getInt("total");// 通过msg获取数据
			pb.setProgress(total);// 设置进度条上的进度总数
			xdh.setText("当前信道号:"+Application.CurrentXdh);
			if (total == totaltime) {
				md.dismiss();
				if(App.SEND_FUN_ID==29){
					Log.v("返回信息", "="+App.SendBack);
					// An empty or "F" reply counts as no answer. If a logout is pending, the user
					// fields are cleared. Otherwise a reply starting with "1" sets CurrentUser to
					// the rest with spaces removed, so "1 A B" gives "AB".
					if (!App.SendBack.equals("F")&& !App.SendBack.equals("")) {	
							String message="";
						if (App.IsLoginOff) {
							App.IsLoginOff = false;
							message="注销成功！";
							App.CurrentUser = "";
							App.UserId="";
							App.UserPass="";

						} else if(App.SendBack.substring(0, 1).equals("1")){
							message=" 你好！"+App.SendBack.substring(1,App.SendBack.length()).replace(" ","")+"\n祝你工作愉快!!";
							App.CurrentUser=App.SendBack.substring(1,App.SendBack.length()).replace(" ","").trim();
						}else{
							message=App.SendBack;
						}
						App.SEND_LSH="";
						Constant.ShowMessage(Con,"返回信息",message,2);
					} else {
						App.SEND_LSH="";
						ShowMessage(Con,"返回信息", "主机超时无应答！",4);
					}					
					// returnHandler gets 0 after either outcome.
					returnHandler.sendEmptyMessage(0);
				}else if(App.SEND_FUN_ID==3||App.SEND_FUN_ID==4){
						// Functions 3 and 4 are the ones set by the paging buttons, so num is kept
						// here. Function 18 and the default branch reset it to 1.
						StrJgd=App.SendBack;
						if(StrJgd.equals("")||StrJgd.equals("F")){
							StrJgd="主机超时无应答！";
							ShowMessage(Con,"返回信息", StrJgd,4);
						}else{
							Log.v("点菜回复",StrJgd);
							ShowMessage1(Con,"返回信息",StrJgd,1);
						}
				}else if(App.SEND_FUN_ID==18){
						StrJgd=App.SendBack;
						if(StrJgd.equals("")||StrJgd.equals("F")){
							StrJgd="主机超时无应答！";
							// SendFailed stays true until an OK button clears it for function 18.
							App.SendFailed=true;
							ShowMessage(Con,"返回信息", StrJgd,4);
						}else{						 
							Log.v("点菜回复",StrJgd);
									num=1;
									ShowMessage1(Con,"返回信息",StrJgd,1);
						}
							// Message 3 goes out for function 18 whatever the reply. This is in
							// addition to the 3 sent when the port opened.
							returnHandler.sendEmptyMessage(3);

				}else if(App.SEND_FUN_ID==13){
					App.SEND_LSH="";
						StrJgd=App.SendBack;						
						if(StrJgd.equals("")||StrJgd.equals("F")){
							StrJgd="主机超时无应答！";
							ShowMessage(Con,"返回信息", StrJgd,4);
						}else{
							// Both lengths use type 5, so replies over 400 chars are shown the
							// same way.
							if(StrJgd.length()>400){
								ShowMessage(Con,"返回信息", StrJgd,5);
								
							}else{
								ShowMessage(Con,"返回信息", StrJgd,5);
							}
						}


				 }else{
						// Every other function clears App.SEND_LSH and shows a new result starting
						// at page 1.
						App.SEND_LSH="";
						StrJgd=App.SendBack;
						if(StrJgd.equals("")||StrJgd.equals("F")){
							StrJgd="主机超时无应答！";
							ShowMessage(Con,"返回信息", StrJgd,4);
						}else{						 
								num=1;
								ShowMessage1(Con,"返回信息",StrJgd,1);
						}
				}
			}// if
		}// handleMessage
	};// handler

	/**
	 * SendBack must be cleared before startThread, because startThread may set it to "F" on a port
	 * failure. Clearing it afterwards would lose that value, and a stale reply left in place would
	 * end the new wait at once.
	 */
	public void show() {	
			  App.SendBack="";			
	              startThread();					
                  md.show();
	}

	public void startThread() {
		pb.setProgress(0);
		total = 0;
					int m=App.openPort(App.getOpenStr());
					// When openPort returns -1, no send thread is started and the reply counts as
					// "F".
					if (m!=-1){
						SendThread st=new SendThread(App);
						st.start();
						// returnHandler gets 3 as soon as the send thread starts.
						returnHandler.sendEmptyMessage(3);
					}else{						
						App.SendBack="F";
					}
		// ProgressThread starts even when the port failed. With App.IsDxd() false, it ends on its
		// first pass on the "F"; with it true, it tries the next channel.
		new ProgressThread(handler).start();
	}

}
