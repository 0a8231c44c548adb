/*
 * Shows a popup that runs a data download through a port opened by the application and saves what
 * arrives into local files. Turning the toggle on opens the port and starts a DownloadThread that
 * reports back through handler. Each state-0 message is one line: its first character selects a
 * file from Constant.DownloadMap, the line is appended there, and its counts fill the labels. A
 * state-1 message reloads the database and unchecks the toggle, whose listener then closes the
 * streams and interrupts the thread. show() creates the popup window, so it must run before the
 * back button is used.
 */
package com.dialog.down;

import BL.DownloadThread;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.DB;
import com.data.WidgetFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class BLDownloadDialog {
	Handler returnHandler;
    DB database;
    Application App;
	WidgetFactory wf;
	Context context;
    DownloadThread st ;
    View popupView;
    PopupWindow mPopupWindow;
    /**
     * These streams are shared by the handler, which opens and closes them for each line, and the
     * toggle listener, which closes any still set when the download stops.
     */
    private OutputStream OS = null;
    private OutputStreamWriter OSW = null;
    private ToggleButton ddownB;
    private TextView down1tv,down2tv,down3tv,down31tv,down4tv,down41tv;
    public String modeStr;
    /**
     * Key of the file being written. When a line with a different key arrives, that file is
     * deleted first, so the download replaces its contents instead of adding to old data.
     */
    String StrWj="";
    /**
     * Last line received. State 1 reads its first character, so at least one state-0 message must
     * come before it.
     */
    String text;
	public BLDownloadDialog(Context context,Application App,Handler returnHandler) {
		this.returnHandler=returnHandler;
		this.context=context;
		this.App=App;
		wf=new WidgetFactory(context, App);
		database=new DB(this.context,App);
		
		popupView=LayoutInflater.from(this.context).inflate(R.layout.ct2_down, null);
		
		down1tv=(TextView)popupView.findViewById(R.id.down1) ;
		down2tv=(TextView)popupView.findViewById(R.id.down2) ;
		down3tv=(TextView)popupView.findViewById(R.id.down3) ;
		down31tv=(TextView)popupView.findViewById(R.id.down31);
		down4tv=(TextView)popupView.findViewById(R.id.down4) ;
		down41tv=(TextView)popupView.findViewById(R.id.down41) ;
		ddownB=(ToggleButton)popupView.findViewById(R.id.ddown);
		
		down1tv.setText("");
		down2tv.setText("请点击【开始下载】下载数据");
		down3tv.setText("");
		down31tv.setText("");
		down4tv.setText("");
		down41tv.setText("");
		
		ddownB.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					down2tv.setText("正在等待基站响应...");
					startThread();
				}else{
					down2tv.setText("请点击【开始下载】下载数据");
					try {
						if(OS!=null){
							OS.close();
							OS=null;
						}
						if(OSW!=null){
							OSW.close();
							OSW=null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(st!=null)st.interrupt();
				}
			}
		});
			
		// 返回
		Button button=(Button) popupView.findViewById(R.id.dback);
		button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 线程打断
				if(st!=null)st.interrupt();
				// 断开端口
				BLDownloadDialog.this.App.closePort();
				// Unchecking also runs the listener's stop branch, which closes any open streams.
				ddownB.setChecked(false);
				mPopupWindow.dismiss();
			}
		});
	}
	
	public void show(){
		// A new window is built on every call, and the back button dismisses the one built last.
		mPopupWindow=new PopupWindow(popupView,1024,768);
        //显示PopupWindow         
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(popupView, Gravity.CENTER_VERTICAL, 0, -100);
	}
	
    /**
     * Created on the thread that constructs the dialog and bound to that thread's looper, so
     * messages from DownloadThread are handled there and may update the views.
     */
    public Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// State 0 carries one received line in "context". State 1 marks the end of the
			// download. What comes after the toggle is off (stopped or failed) is dropped.
			if(!ddownB.isChecked())return;
			int i=msg.getData().getInt("state");
			switch(i){
				case 0:
					text = msg.getData().getString("context");
					// One-character lines are stored but write nothing. In longer lines, bytes 4
					// to 8 hold the total and bytes 8 to 12 the current count, with spaces
					// removed, so a field of " 120" gives 120. The payload starts at character 12.
					if(text.length()!=1){
						int total=Integer.parseInt(Constant.subStringByByte(text, 4, 8).replace(" ", ""));
						int count=Integer.parseInt(Constant.subStringByByte(text, 8, 12).replace(" ", ""));
						down1tv.setText("正在下载...");
						String temp = Constant.DownloadMap.get(text.substring(0, 1)
								.toString());
						// The label is the mapped file name without its last five characters. A type
						// with no file leaves it as it is.
						if(temp!=null)down2tv.setText(temp.substring(0, temp.length()-5)+"数据");
						down31tv.setText("总计：");
						down3tv.setText(Constant.df3.format(total));
						down41tv.setText("第：");
						down4tv.setText(Constant.df3.format(count));
						
						try {
							if(Constant.DownloadMap.get(text.substring(0,1).toString())!=null){ 
								if(!StrWj.equals(text.substring(0,1).toString())){
									StrWj=text.substring(0,1).toString();
									Log.v("下载","删除原文件");
									context.deleteFile(Constant.DownloadMap.get(text.substring(0,1).toString()));
								}
								// Each line is written in GBK with a trailing newline, and the file
								// closed at once.
								OS = context.openFileOutput(Constant.DownloadMap.get(text.substring(0,1).toString()).toString(), Context.MODE_APPEND);
								OSW = new OutputStreamWriter(OS, "GBK");
								OSW.write(text.substring(12,text.length()));
								OSW.write("\n");
								OSW.close();
					        }
						} catch (IOException e) {
							e.printStackTrace();
							// A line that cannot be written (storage full) ends the download.
							ddownB.setChecked(false);
							down1tv.setText("");
							// Set after unchecking, because the listener has already reset this
							// label to its prompt text.
							down2tv.setText("数据下载失败!");
						}
					}
					break;
				case 1:
					// When the last line starts with D, UpdateFile runs before the reload; any
					// other type only reloads.
					if(text.substring(0,1).equals("D")){
						database.UpdateFile();
						database.InitData();
					}else{
						database.InitData();
					}
					context.deleteFile(Constant.FileMap.get(22));
					// The toggle is unchecked before the labels are set, because the listener
					// resets down2tv to its prompt and the completion message must overwrite it.
					ddownB.setChecked(false);
					
					down1tv.setText("");
					down2tv.setText("数据下载完成!");
					down3tv.setText("");
					down31tv.setText("");
					down4tv.setText("");
					down41tv.setText("");
					break;
			}
		}
    };
    
    public void startThread(){
		App.getCurrentXdh();
		// openPort returns -1 when the port cannot be opened. In that case no thread starts, and
		// the toggle stays checked with the waiting text.
		if(App.openPort(App.getOpenStr())!= -1){
			//发送数据请求
			st = new DownloadThread(App,handler);
			st.start();
		}
    }
}
