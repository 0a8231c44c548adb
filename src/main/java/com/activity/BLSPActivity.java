/*
 * Drives a device test screen with three jobs that share one port held by the Application: a
 * function test, a data download and a continuous data test. Each job first builds an open string
 * in CreateOpenStr, which also fixes the channel list and whether several channels are tried. It
 * then opens the port and starts a worker thread that calls WX and posts results back through
 * runOnUiThread. The function test pairs its sender with a ten-second timer, and on each "F"
 * result it moves to the next channel while that timer runs. Downloaded records are appended to
 * app files picked by their first character; the data test tallies results until it is switched
 * off.
 */
package com.activity;

import BL.WX;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BLSPActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds the port; each job opens it with openPort and ends its session with closePort.
	 */
	protected Application App;
	private WifiManager WM;
	private AudioManager AM;
	
	private Button BtnGj,BtnYl,BtnSz,BtnZjm,BtnGncs;
	private ProgressBar PBJd;
	private EditText ETGnh,ETJh,ETXd;
	private RadioButton RBPd;
	private ToggleButton TBJh,TBWIFI,TBLb,TBSjxz,TBTxcs;
	private Button BtnPb,BtnPmcs;
	private TextView TVCch,TVXx,TVXd;
	private SeekBar SBYl;
	/**
	 * StrBuffXd holds the channel text, one channel per character; StrGn is the test payload,
	 * StrJg the sender's result and StrLs the last worker result, read later by the posted UI
	 * runnables.
	 */
	private String StrBuffXd,StrGn,StrJg,StrLs;
	private Button BtnWml;
	private DownThread DTXz;//数据下载线程
	private TestThread TTcs;//数据测试线程
	private TimeThread TTSj;//计时线程
	private SendThread STGn;//测试功能的线程
	private boolean IsDxd,IsF,IsJh;//是否是多信道,是否开始计时,是否截获按键
	private int IntXylx,IntDqxd,IntSj,IntDqyl,IntZdyl;//协议号,当前线程信道号,计数器,当前音量,最大音量
	private int IntSjb=0,IntZqb=0,IntCwb=0,IntCsb=0,IntSl=0;//接收到,正确,错误,超时 的个数
	/**
	 * Rebuilt on every CreateOpenStr call.
	 */
	private StringBuilder SBDkck;
	private OutputStream OS = null;
	private OutputStreamWriter OSW = null;
	private Map<String,String>MapWj;//通信协议号对应的文件名
	/**
	 * Key of the last record written during a download: records with the same key append to one
	 * file, and a change of key deletes the new key's file first.
	 */
	private String StrWj = "";
	
	//计时,进度条
	public class TimeThread extends Thread{
		@Override
		public void run() {

			// Ticks about once a second; IsF stays false until the first sleep ends, so the first
			// pass does not count and progress reaches 100 (IntSj*10 with IntSj at 10) after ten
			// counted ticks.
			while (!Thread.currentThread().isInterrupted()) {
				if(IsF){
					IntSj++;
				};

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PBJd.setProgress(IntSj*10);
						// At ten ticks the timer stops itself and clears TTSj; SendThread's
						// handler reads a null TTSj as the signal to try no more channels.
						if(IntSj==10){
							if(TTSj!=null){
								TTSj.interrupt();
								TTSj = null;
							}
						}
					}
				});
				try {
					Thread.sleep(1000);
					IsF = true;
				} catch (InterruptedException e) {
					// Restores the flag cleared by sleep so the loop condition ends the thread.
					Thread.currentThread().interrupt();
				}

			}
		}
	};
	//功能测试
	class SendThread extends Thread{
		@Override
		public void run() {
			// Makes one attempt only; a retry on another channel comes from a new SendThread
			// started by StartSentInfo.
			if (!Thread.currentThread().isInterrupted()) {
				SimpleDateFormat ls = new SimpleDateFormat("HH:mm:ss");//设置 时时间格式
				String lssj = ls.format(new Date(System.currentTimeMillis()));//转换 时时间格式
				if(IsDxd){
					StrJg =WX.Func(IntXylx,StrGn, 1, 1,lssj);//时时间,传过去
				}else{
					StrJg =WX.Func(IntXylx,StrGn, 2, 10,lssj);//时时间,传过去
				}
				// The port is closed as soon as the call returns, before the result is shown, so
				// any retry must reopen it through StartSentInfo.
				App.closePort();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(IsDxd){
							TVXx.setTextSize(30);
							// "F" marks no answer on the current channel; the index then advances
							// and wraps, so with channels "123" and IntDqxd at 2 it returns to 0.
							if (StrJg.equals("F")) {
								StrJg = StrBuffXd.substring(IntDqxd,IntDqxd+1)+"信道主机超时无应答";
								if(IntDqxd<StrBuffXd.length()-1){
									IntDqxd++;
								}else{
									IntDqxd = 0;
								}
								
								// While the timer runs, the next channel is tried at once, and
								// StartSentInfo reads the already advanced IntDqxd to build the
								// new open string; once the timer has stopped, the test ends and
								// the button is enabled again.
								if(TTSj!=null){
									StartSentInfo();
									TVXx.append(StrJg);
									TVXx.append("\n");
								}else{
									if(STGn!=null){
										STGn.interrupt();
										STGn = null;
									}
									TVXx.append(StrJg);
									PBJd.setProgress(0);
									BtnGncs.setEnabled(true);
								}

								TVXd.setText("当前信道号:"+ StrBuffXd.substring(IntDqxd, (IntDqxd+1)));
							} else{
								// Any other result ends a multi-channel test on the first channel
								// that answered: IsDxd is cleared and both threads stop.
								PBJd.setProgress(0);
								TVXx.append(StrJg);
								IsDxd = false;
								if(TTSj!=null){
									TTSj.interrupt();
									TTSj = null;
								}
								if(STGn!=null){
									STGn.interrupt();
									STGn=null;
								}
								BtnGncs.setEnabled(true);
							}
						}else{
							// With one channel there is no retry: the result or the timeout
							// message replaces the log and both threads stop.
							TVXx.setTextSize(30);
							if (StrJg.equals("F")) {
								StrJg = StrBuffXd.substring(IntDqxd,(IntDqxd+1))+"号信道主机超时无应答";
							}
							PBJd.setProgress(0);
							TVXx.setText(StrJg);
							if(TTSj!=null){
								TTSj.interrupt();
								TTSj = null;
							}
							if(STGn!=null){
								STGn.interrupt();
								STGn=null;
							}
							BtnGncs.setEnabled(true);
						}
					}
				});
			}
		}
	}
	//数据下载
	class DownThread extends Thread{
		@Override
		public void run() {
			// Polls every 100 ms until interrupted; "F" writes nothing but still refreshes the
			// display with the running count, and "O" ends the download.
			while (!Thread.currentThread().isInterrupted()) {
				StrLs = WX.Down();
				if(StrLs.equals("F")){

				}else 
					if(StrLs.equals("O")){
						StrLs = "下载结束";
						Thread.currentThread().interrupt();
					}
				
				else{
					IntSl++;
					try{
					
						// The first character picks the file from MapWj; records with an unmapped
						// key are counted but not written. Text from index 12 on is appended in
						// GBK with a newline, and the file is opened and closed for each record.
						// Example: a record starting with "3" that follows one starting with "4"
						// deletes 菜品表.txt before appending.
						if(MapWj.get(StrLs.substring(0,1))!=null)
						{
							if(!StrWj.equals(StrLs.substring(0,1))){
								StrWj = StrLs.substring(0, 1);
								deleteFile(MapWj.get(StrLs.substring(0,1)));
							}
							OS = openFileOutput(MapWj.get(StrLs.substring(0,1)), Context.MODE_APPEND);
							OSW = new OutputStreamWriter(OS, "GBK");
							OSW.write(StrLs.substring(12,StrLs.length()));
							OSW.write("\n");
							OSW.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
						// A record that cannot be written (storage full) ends the download.
						StrLs = "下载失败";
						Thread.currentThread().interrupt();
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On end or failure, unchecking TBSjxz fires its listener, whose off
						// branch closes the streams, interrupts this thread and closes the port.
						if(StrLs.equals("下载结束")||StrLs.equals("下载失败")){
							TBSjxz.setChecked(false);
							BtnWml.setText(StrLs.equals("下载结束")?"数据下载完成!":"数据下载失败!");
							TVXx.setText(StrLs);
						}else{
							BtnWml.setText("正在下载数据..."+IntSl);
							TVXx.setText(StrLs);
						}
					}
				});
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	//数据测试
	class TestThread extends Thread{
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				StrLs = WX.Test();
				// A stop closes the port after interrupting, so a call it cut short is not counted.
				if(Thread.currentThread().isInterrupted()){
					break;
				}
				// Every result counts as received and also as exactly one of correct ("O"),
				// timeout ("F") or error (anything else), so received equals the sum of the other
				// three until BtnWml resets them.
				if(StrLs.equals("O")){
					IntZqb++;//正确++
					IntSjb++;//接收++
					IntSl++;
				}else if(StrLs.equals("F")){
					IntCsb++;//超时++
					IntSjb++;//接收++
					IntSl++;
				}else{
					IntCwb++;//错误
					IntSjb++;//接收++
					IntSl++;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// After more than 300 appended results the log is cleared and IntSl
						// restarts, which keeps the text view bounded while the tallies keep
						// counting.
						if(IntSl>300){
							IntSl = 0;
							TVXx.setText("");
						}
						BtnWml.setText("接收"+IntSjb+"/正确"+IntZqb+"/错误"+IntCwb+"/超时"+IntCsb);
						TVXx.append(StrLs);
					}
				});
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	//打开串口,开子线程
	private void StartSentInfo() {
		IntXylx = Integer.valueOf(ETGnh.getText().toString()); //转成整型之后发给底层
		// A sender left from an earlier attempt is interrupted and its port session closed before
		// the port is reopened for the next channel.
		if (STGn != null) {
			STGn.interrupt();
			STGn = null;
			App.closePort();
		}
		// -1 means the port did not open; then no sender starts and the test ends here.
		if (App.openPort(CreateOpenStr())!=-1) {
			STGn = new SendThread();
			STGn.start();
		}else{
			// A failed open also stops the timer and resets the progress bar.
			if(TTSj!=null){
				TTSj.interrupt();
				TTSj = null;
			}
			PBJd.setProgress(0);
			BtnGncs.setEnabled(true);
		}

	}
	//为打开串口准备数据,反回一个字符串,发送的数据:信道+0/1+机号
	private String CreateOpenStr()
	{
		// The result is the channel character, then "0" when RBPd is checked or "1" otherwise,
		// then the machine number; for example channels "35", IntDqxd 1, RBPd unchecked and
		// machine "12" give "5112". More than one channel character puts the sender into
		// multi-channel retry mode.
		SBDkck = new StringBuilder();
		StrBuffXd = ETXd.getText().toString();
		if (StrBuffXd.length() > 1) {
			IsDxd = true;
		} else {
			IsDxd = false;
		}
		// IntDqxd must be a valid index into the channel text: every caller sets it to 0 first and
		// refuses an empty channel field.
		SBDkck.append(StrBuffXd.substring(IntDqxd, (IntDqxd+1)));//跟踪正在测试的信道,发的数据
		TVXd.setText("当前信道号:"+ StrBuffXd.substring(IntDqxd, (IntDqxd+1)));//跟踪数据
		if (RBPd.isChecked()) {
			SBDkck.append("0");
		} else {
			SBDkck.append("1");
		}
		SBDkck.append(ETJh.getText());
		return SBDkck.toString();
	}
	//确定退出程序
	@Override
	public void onBackPressed() {
		// Leaving needs confirmation; only the positive button finishes the activity, after which
		// onDestroy's cleanup runs.
		AlertDialog.Builder mDialog = new AlertDialog.Builder(BLSPActivity.this);
		mDialog.setTitle("确认退出程序");
		mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.volume:
			//初始化SeekBar
			SBYl = new SeekBar(BLSPActivity.this);
			SBYl.setMax(IntZdyl);//当前系统最大音量
			SBYl.setProgress(AM.getStreamVolume(AudioManager.STREAM_MUSIC));//当前系统音量
			Toast.makeText(this, AM.getStreamVolume(AudioManager.STREAM_MUSIC)+"/"+IntZdyl+"声音", Toast.LENGTH_SHORT).show();
			//AlertDialog
			/* 参数：this 当前activity的实例 
			 * -- setTitle 设置标题 
			 * -- setIcon 设置图标 
			 * -- setView 设置视图 setPositiveButton("确定",new DialogInterface.OnClickListener)添加“确定”按钮并
			 * 为“确定”按钮添加事件监听器
			 * -- setNegativeButton("取消",null)添加“取消”按钮，没有指定事件监听器
			 * -- show() 显示AlertDialog对话框
			 */
			new AlertDialog.Builder(BLSPActivity.this)
			.setTitle("音量调节")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setView(SBYl)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(BLSPActivity.this, SBYl.getProgress()+"", Toast.LENGTH_SHORT).show();

					AM.setStreamVolume(AudioManager.STREAM_MUSIC,SBYl.getProgress(), 0);
				}
			})
			.setNegativeButton("取消", null)
			.show();
			break;
		case R.id.shutdown:	//关机
			Toast.makeText(this, "关机", Toast.LENGTH_SHORT).show();
			break;
		case R.id.set:

			try {
				// Opens the system settings screen; on a device without that activity an error
				// toast is shown instead of a crash.
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "错误，重新打开", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.home:
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivityForResult(homeIntent, 0);
			break;
		case R.id.stest://测试停止
			finish();
			break;
		case R.id.funtest:
			// Both the function number and the channel fields must be filled; when both are empty,
			// the dialog asks for the function number first.
			if (ETGnh.getText().toString().equals("") || ETXd.getText().toString().equals("")) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(BLSPActivity.this);
				mDialog.setTitle(ETGnh.getText().toString().equals("") ? "请输入功能号" : "请输入信道号");
				mDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mDialog.create().show();
			} else {
				// Counters restart so the timer counts from zero and the sender begins at the
				// first channel; the button stays disabled until a result, a timeout or a failed
				// open enables it again.
				IntSj = 0;//进度条计量
				IntDqxd = 0;//当前连接信道
				IsF = false;//计时开始标志
				TVXx.setText("");
				BtnGncs.setEnabled(false);//禁止按键
				// The payload is a fixed text prefix followed by ten copies of each digit from 0
				// to 8, 90 digits in all: "0000000000", "1111111111" and so on up to "8888888888".
				StringBuilder sbf = new StringBuilder();
				sbf.append("1李建国   ");
				for (int i = 0; i < 9; i++) {
					for (int j = 0; j < 10; j++) {
						sbf.append((char)('0' + i));
					}
				}
				StrGn = sbf.toString();//功能号测试的内容,传过去
				// Any earlier timer is stopped before a new one starts, so only one timer ticks at
				// a time.
				if (TTSj != null) {
					TTSj.interrupt();
					TTSj = null;
				};
				TTSj = new TimeThread();	//开启进度计数
				TTSj.start();
				StartSentInfo();//生成打开串口内容,开端口子线程
			}
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx);
		IntDqxd = -1;
		IsJh = false;//是否截获按键
		
		// Maps a downloaded record's first character to its output file: digits 3 to 9 and letters
		// A to D, eleven keys in all.
		MapWj = new HashMap<String,String>();
		
		MapWj.put("3","菜品表.txt");
		MapWj.put("4","菜品类别表.txt");
		MapWj.put("5","包房名称表.txt");
		MapWj.put("6","套餐表 .txt");
		MapWj.put("7","套餐内容表.txt");
		MapWj.put("8","推荐菜.txt");
		MapWj.put("9","推荐菜内容表.txt");
		MapWj.put("A","客户要求表.txt");
		MapWj.put("B","退菜理由表.txt");
		MapWj.put("C","短信息表.txt");
		MapWj.put("D","新改菜品表.txt");
		
		App = (Application) getApplication();
		// 设置监听
		BtnGj = (Button) this.findViewById(R.id.shutdown);
		BtnGj.setOnClickListener(this);
		BtnYl = (Button) this.findViewById(R.id.volume);
		BtnYl.setOnClickListener(this);
		BtnSz = (Button) this.findViewById(R.id.set);
		BtnSz.setOnClickListener(this);
		BtnZjm = (Button) this.findViewById(R.id.home);
		BtnZjm.setOnClickListener(this);
		
		BtnGncs = (Button)this.findViewById(R.id.funtest);
		BtnGncs.setOnClickListener(this);
		
		PBJd = (ProgressBar) findViewById(R.id.progressBar1);
		PBJd.setProgress(0);

		ETGnh = (EditText) findViewById(R.id.GNtype);
		ETGnh.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字格式
		ETGnh.setText("19");

		RBPd = (RadioButton) findViewById(R.id.newpoint);
		ETXd = (EditText) findViewById(R.id.xindao1);
		ETXd.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字格式
		ETJh = (EditText) findViewById(R.id.jihao1);
		ETJh.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字格式

		TVXd = (TextView) findViewById(R.id.currentXd);

		//截获键盘
		TBJh = (ToggleButton) findViewById(R.id.jh);
		// IsJh is read by onKeyDown and onPause.
		TBJh.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean state) {
				if (state) {
					IsJh = true;
					Toast.makeText(BLSPActivity.this, "截获打开", Toast.LENGTH_LONG).show();;
				} else {
					IsJh = false;
					Toast.makeText(BLSPActivity.this, "截获关闭", Toast.LENGTH_LONG).show();;
				}
			}
		});
		//wifi开关
		TBWIFI = (ToggleButton) findViewById(R.id.wifi);
		WM=(WifiManager)getSystemService(Context.WIFI_SERVICE);//得到服务
		TBWIFI.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean istate) {
				if (istate) {
					WM.setWifiEnabled(true);
				} else {
					WM.setWifiEnabled(false);
				}
			}
		});
		
		//喇叭
		AM = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		IntZdyl = AM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量
		IntDqyl = AM.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量
		TBLb = (ToggleButton) findViewById(R.id.laba);
		// On raises the music stream to its maximum; off mutes it to 0.
		TBLb.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean istate) {
				if (istate) {
					AM.setStreamVolume(AudioManager.STREAM_MUSIC,IntZdyl, 0);
				} else {
					AM.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
				}
			}
		});

		BtnPb = (Button) findViewById(R.id.pingbao);
		BtnPb.setOnClickListener(this);
		BtnPmcs = (Button) findViewById(R.id.stest);
		BtnPmcs.setOnClickListener(this);
		TVCch = (TextView) findViewById(R.id.cch);
		TVCch.setText("  出厂号:" + WX.CCH() );

		TVXx = (TextView) findViewById(R.id.tv);

		BtnWml = (Button) findViewById(R.id.wml);
		// Clears the log and all data-test tallies; IntSl also serves as the download count, so
		// that count resets too.
		BtnWml.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清零
				TVXx.setTextSize(30);
				TVXx.setText("");
				IntSjb = 0;
				IntZqb = 0;
				IntCwb = 0;
				IntCsb = 0;
				IntSl = 0;
				BtnWml.setText("接收"+IntSjb+"/正确"+IntZqb+"/错误"+IntCwb+"/超时"+IntCsb);
			}
		});

		TBSjxz = (ToggleButton) findViewById(R.id.DataDown);
		TBSjxz.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean state) {
				TVXx.setTextSize(30);
				IntDqxd = 0;
				// With no channel entered, the toggle unchecks itself, which fires this listener
				// again with state false and runs the stop branch.
				if (state && ETXd.getText().toString().equals("")) {
					Toast.makeText(BLSPActivity.this, "请输入信道号", Toast.LENGTH_SHORT).show();
					v.setChecked(false);
				} else if (state) {
					// Clearing StrWj makes the first record of this download replace its file
					// instead of appending to one left from an earlier run.
					StrWj = "";
					App.openPort(CreateOpenStr());
					DTXz = new DownThread();//开启下載線程
					DTXz.start();
				} else {


					// Stopping closes any stream still open, interrupts the download thread and
					// releases the port.
					try {
						if (OS != null) {
							OS.close();
							OS = null;
						}

						if (OSW != null) {
							OSW.close();
							OSW = null;
						}

					} catch (IOException e) {
						e.printStackTrace();
					}

					if (DTXz != null) {
						DTXz.interrupt();
					}
					App.closePort();

				}
			}
		});

		TBTxcs = (ToggleButton) findViewById(R.id.DataTest);
		TBTxcs.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean state) {
				TVXx.setTextSize(30);
				IntDqxd = 0;
				// Same empty-channel guard as the download toggle, with the same re-entry into the
				// stop branch.
				if (state && ETXd.getText().toString().equals("")) {
					Toast.makeText(BLSPActivity.this, "请输入信道号", Toast.LENGTH_SHORT).show();
					v.setChecked(false);
				} else if (state) {
					App.openPort(CreateOpenStr());//打开串口
					TTcs = new TestThread();//开启数据测试线程
					TTcs.start();
				} else {
					if(TTcs!=null){
						TTcs.interrupt();
					}
					App.closePort();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {

		// Stops each worker thread that exists and releases the port before the activity is
		// destroyed.
		if(TTcs!=null){
			TTcs.interrupt();
		}

		if(DTXz!=null){
			DTXz.interrupt();
		}

		if(STGn!=null){
			STGn.interrupt();
		}
		App.closePort();
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ls = true;
		// With interception off, every key gets the default handling; with it on, back, home, menu
		// and search only show a toast and return true, which marks the key as handled so its
		// default action does not run.
		if(IsJh==false){
			ls = super.onKeyDown(keyCode, event);
		}else{
			if(keyCode==KeyEvent.KEYCODE_BACK){
				Toast.makeText(this, "back键", Toast.LENGTH_SHORT).show();
			}
			else if(keyCode==KeyEvent.KEYCODE_HOME){
				Toast.makeText(this, "home键", Toast.LENGTH_SHORT).show();
			}
			else if(keyCode==KeyEvent.KEYCODE_MENU){
				Toast.makeText(this, "menu键", Toast.LENGTH_SHORT).show();
			}
			else if(keyCode==KeyEvent.KEYCODE_SEARCH){
				Toast.makeText(this, "search键", Toast.LENGTH_SHORT).show();
			}
			else{
				ls = super.onKeyDown(keyCode, event);
			}
		}
		return ls;
	}

	public void onPause(){
		// While interception is on, pausing the activity, as leaving it with the home key does,
		// shows the same toast as an intercepted home key.
		if(IsJh==true){
			Toast.makeText(this, "home键", Toast.LENGTH_SHORT).show();
		}
		super.onPause();
	}

}
