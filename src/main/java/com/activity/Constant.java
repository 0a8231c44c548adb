/*
 * Holds app-wide static state and helpers that many screens use: menu label lists keyed by
 * version, lookup tables from codes to file names and input settings, shared number formats and
 * layout params, and builders for popups and modal dialogs. The width helpers count characters in
 * units, 1 for narrow and 2 for wide, and the dialog builders use subStringByByte to cut long
 * messages into rows of 20 units. getData, getCtcxData, getCtczData and getQtData read
 * CurrentVersion on every call, so assigning it changes the labels that later callers receive.
 * Every member is static and nothing is synchronized, so mutable fields such as CurrentVersion,
 * the maps, the shared layout params and the sound pool are shared by all callers.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adapter.LListAdapter;
import com.dialog.other.BLLSCDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vo.KHReq;
import vo.MyDialog;
import vo.MyKeyBoard;

public class Constant{
	//当前版本号因版本改动而改动
	public static String CurrentVersion = "6.22";
	public static int CP_MAX_SIZE = 50;//餐牌的数量
	/**
	 * Keeps at most two fraction digits and drops trailing zeros, for example 3.50 gives "3.5" and
	 * 3.456 gives "3.46".
	 */
	public static DecimalFormat df1 = new DecimalFormat("#########.##");
	/**
	 * Always prints two fraction digits, but the integer part is optional, so 12 gives "12.00" and
	 * 0.5 gives ".50".
	 */
	public static DecimalFormat df2 = new DecimalFormat("########.00");
	/**
	 * Zero-pads to four integer digits, so 7 gives "0007".
	 */
	public static DecimalFormat df3 = new DecimalFormat("0000");
	/**
	 * Prints a whole number with no padding, for example 7.6 rounds to "8".
	 */
	public static DecimalFormat df4 = new DecimalFormat("####");
	public static DecimalFormat df5 = new DecimalFormat("    ");
	/**
	 * One shared, mutable instance: margins set on it through any view that holds it apply to
	 * every view using it.
	 */
	public static LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Fixed width of 264 pixels with content height.
	 */
	public static LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
			264,LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Maps a version string to an integer. With CurrentVersion "6.22" the lookup gives 10, and an
	 * unlisted version gives null, which throws if it is unboxed to int.
	 */
	public static Map<String,Integer> VersionMap = 
			new HashMap<String,Integer>(){{  
                put("6.0",1);  
                put("6.1", 2);
                put("6.01", 3);
                put("6.02", 4);
                put("6.03", 5);
                put("5.1", 6);
                put("6.2", 7);
                put("6.6", 8);
                put("6.21", 9);
                put("6.22", 10);
                put("6.05", 11);
                put("6.25", 12);
            }};  
	/**
	 * Single-character codes "3" to "9" and "A" to "D" each map to a file name; any other code
	 * gives null.
	 */
	public static Map<String,String> DownloadMap = 
			new HashMap<String,String>(){{  
                put("3","菜品表.txt");  
                put("4", "菜品类别表.txt");
                put("5", "包房名称表.txt");
                put("6", "套餐表 .txt");
                put("7", "套餐内容表.txt");
                put("8", "推荐菜.txt");
                put("9", "推荐菜内容表.txt");
                put("A", "客户要求表.txt");
                put("B", "退菜理由表.txt");
                put("C", "短信息表.txt");
                put("D", "新改菜品表.txt");
            }};  
	/**
	 * Integer keys 1 to 5 and 8 to 13; 6 and 7 have no entry and return null.
	 */
	public static Map<Integer,String> WDownloadMap = 
			new HashMap<Integer,String>(){{  
                put(1,"菜品表.txt");  
                put(2, "菜品类别表.txt");
                put(3, "包房名称表.txt");
                put(4, "套餐表 .txt");
                put(5, "套餐内容表.txt");
                put(8, "客户要求表.txt");
                put(9, "退菜理由表.txt");
                put(10, "layout.txt");
                put(11, "process.txt");
                put(12, "video.txt");
                put(13, "公司.txt");
            }};  
	/**
	 * Keys 21 and 31 map to the same file name, so a reverse lookup by name is not unique.
	 */
	public static Map<Integer,String> FileMap = 
			new HashMap<Integer,String>(){{  
                put(1,"菜品表.txt");  
                put(2, "菜品类别表.txt");
                put(3, "包房名称表.txt");
                put(4, "套餐表 .txt");
                put(5, "套餐内容表.txt");
                put(8, "客户要求表.txt");
                put(9, "退菜理由表.txt");
                put(21, "设置.txt");
                put(22, "已点菜品.txt");
                put(23, "layout.txt");
                put(24, "process.txt");
                put(25, "video.txt");
                put(26, "公司.txt");
                put(31, "设置.txt");
            }}; 
	/**
	 * "BZC" shares 3 with "TH" and "XS" shares 4 with "KRS", so two names resolve to each of those
	 * numbers. Every value here lies in 1 to 14, and each of those is a key of InputNumMap.
	 */
	public static Map<String,Integer> InputMap = 
			new HashMap<String,Integer>(){{  
                put("USER_ID",1);  
                put("USER_PASS", 2);
                put("TH",3);
                put("KRS",4);
                put("FWYH",5);
                put("HTYT",6);
                put("HTXT",7);
                put("BTYT",8);
                put("BTBDT",9);
                put("CTTH",10);
                put("GTTTH",11);
                put("YJDDTH",12);
                put("WXXD",13);
                put("IP",14);
                put("BZC",3);
                put("XS",4);
            }}; 
	/**
	 * Keys 0 to 14. Chained with InputMap, "IP" gives 14, which gives 15 here.
	 */
	public static Map<Integer,Integer> InputNumMap = 
			new HashMap<Integer,Integer>(){{  
                put(0,10);  
                put(1,4);  
                put(2,8);  
                put(3,4);  
                put(4,2);  
                put(5,5);  
                put(6,7);  
                put(7,7);  
                put(8,7);  
                put(9,7);  
                put(10,7);  
                put(11,7);  
                put(12,7);  
                put(13,8);  
                put(14,15);  
            }};
            /**
             * Each of the four codes maps to an instance of the same activity class; getGoto reads
             * only the class, never the instance.
             */
            public static Map<String,Activity> mapGoto = 
            		new HashMap<String,Activity>(){{  
                        put("001",new DCActivity());  
                        put("010", new DCActivity());
                        put("020", new DCActivity());
                        put("999", new DCActivity());
                    }}; 
	// 单字节字符(0-255)计1, 其余计2
	public static int getWordCount(String s){   
		// Walks the string by char index, so a character outside the Basic Multilingual Plane is
		// seen twice, once at each surrogate, and counts 4. An empty string gives 0.
		int length = 0;
		for(int i=0;i<s.length();i++){
			// Example: "a中" counts 1 for 'a' and 2 for '中', giving 3.
			int codePoint = Character.codePointAt(s, i);
			if(codePoint >= 0 && codePoint <= 255){
				length++;
			}else{
				length += 2;
			}
		}
		return length;   
	}
	/**
	 * Returns true as soon as it meets a newline or the character with code 14; an empty string or
	 * one without either gives false.
	 */
	public static boolean FindEndStr(String text){
		// Measures the whole text once per call, only to log the count under tag "321".
		Log.v("321", "" + Constant.getWordCount(text));
		boolean isend=false;
		for(int i=0;i<text.length();i++)
		{
		    char b=text.charAt(i);
		    if(b=='\n')
		    {
		    	isend=true;
		    	break;
		    }
		    if(b==14)
		    {
		    	isend=true;
		    	break;
		    }
		}
		
		return isend;
	}
	/**
	 * Cuts text into chunks of 20 units, each followed by "\n". Trace with "abc", which measures
	 * 3: index2 0 is below 3, the slice (0,0) is empty and measures 0, so index1 becomes 0 and
	 * index2 becomes 20. Slice (0,20) is "abc", appended as "abc\n". Then 20 is not below 3 and
	 * the result is "abc\n".
	 */
	public static String FormatString(String text){
		StringBuilder FormatStr=new StringBuilder();
		int index1=0;
		int index2=0;
		
		// Re-measures the full text on every pass; the loop ends once index2 reaches the total
		// width.
		while(index2<Constant.getWordCount(text)){
			// When the span before index2 measures exactly 21 units, the next chunk starts one
			// unit later and runs 20 units from there.
			if(Constant.getWordCount(Constant.subStringByByte(text, index1, index2))==21){
				index1=index2+1;
				index2=index1+20;
				Log.v("123", "123");
			}else{
				index1=index2;
				index2+=20;
			}
			// Even text shorter than one chunk gets a trailing newline.
			FormatStr=FormatStr.append(Constant.subStringByByte(text, index1,index2)+"\n");
		  }
		return FormatStr.toString();
	}
	/**
	 * Returns the characters whose running width passes beginBytes, stopping once endBytes is
	 * reached. Trace with "ab中c", 1, 3: 'a' brings the count to 1, not above 1, so it is skipped.
	 * 'b' brings it to 2 and is kept. '中' brings it to 4 and is kept, and the loop stops, so the
	 * result is "b中", which spans past endBytes.
	 */
	public static String subStringByByte(String text, int beginBytes, int endBytes) {
		// A negative start, or a start past the end, throws; equal bounds give an empty string
		// without reading the text.
		if (beginBytes < 0) {
			throw new StringIndexOutOfBoundsException(beginBytes);
		}
		if (beginBytes > endBytes) {
			throw new StringIndexOutOfBoundsException(endBytes - beginBytes);
		}

		if (beginBytes == endBytes) {
			return "";
		}

		int byteCount = 0;
		String resultStr = "";
		// Text that runs out before endBytes yields whatever was collected, possibly an empty
		// string.
		for (int i = 0; (byteCount < endBytes) && (i < text.length()); i++) {
			char item = text.charAt(i);
			// Only codes 32 to 127 count 1; control characters and everything above 127 count 2,
			// which differs from getWordCount's 0 to 255 rule.
			if((int)item > 31 && (int)item < 128){
				byteCount += 1;
			} else {
				byteCount += 2;
			}
			// A two-unit character that straddles beginBytes is kept, because the test runs after
			// its width is added.
			if (byteCount > beginBytes) {
				resultStr += item;
			}
		}

		return resultStr;
	}
	/**
	 * Builds a 400 by 500 search popup over App.listKHYQ with the on-screen keyboard attached to
	 * its input. Typing filters the list by scode. OK closes it and then acts on tag: 1 or 2
	 * refreshes App's working lists and the XQActivity screen, 10 rewrites the text in
	 * BLLSCDialog.lsczf. Cancel only closes it.
	 */
	public static void ShowFindDialog(final Context Con,String title,final Application App,final int tag){
		// 弹出框
		View view = LayoutInflater.from(Con).inflate(R.layout.cx, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,400, 500);
		final EditText cxet=(EditText)view.findViewById(R.id.cxet);
		final ListView cxlv=(ListView)view.findViewById(R.id.cxlv);
		TextView cxtitle=(TextView)view.findViewById(R.id.cxtitle);
		TextView cxok=(TextView)view.findViewById(R.id.cxok);
		cxok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Replaces the contents of the three working lists with copies of the entries in
				// list1, idlist1 and dellist1. Con must then be an XQActivity, or the cast throws.
				if(tag==1||tag==2){
				App.getlist().clear();
				App.getidlist().clear();
				App.getdellist().clear();
				for(String s:App.getlist1()){
				App.getlist().add(s);
				}
				for(String s:App.getidlist1()){
				App.getidlist().add(s);
				}
				for(String s:App.getdellist1()){
				App.getdellist().add(s);
				}
				((XQActivity)Con).onResume();
				}else if(tag==10){
					// Strips every listKHYQ id from the field text, then appends each idlist1
					// entry not already contained. Example: with text "12", ids "1" and "2" both
					// strip out, leaving "", and then idlist1 entries are appended in order.
					String temp2=BLLSCDialog.lsczf.getText().toString();
					boolean flag;
					for(int i=0;i<App.listKHYQ.size();i++){
					if(temp2.contains(((KHReq)App.listKHYQ.get(i)).id.toString())){
						temp2=temp2.replace(((KHReq)App.listKHYQ.get(i)).id.toString(), "");
						Log.v(temp2,((KHReq)App.listKHYQ.get(i)).id.toString());
					}
					}
					for(String s:App.getidlist1()){
					// The check is a substring test, so an entry already contained within other
					// text is not appended again.
					flag=(temp2.contains(s));
					if(flag==false){
						temp2=temp2+s;
					}
					}
					BLLSCDialog.lsczf.setText(temp2);
				}
			}
		});
		TextView cxcancel=(TextView)view.findViewById(R.id.cxcancel);
		cxcancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		cxtitle.setText(title);
		// The list starts with every entry; the filter below replaces the adapter on each
		// keystroke.
		cxlv.setAdapter(new LListAdapter(Con,App.listKHYQ,tag,App));
		cxet.setInputType(InputType.TYPE_NULL);/*屏蔽系统输入法 */
	    cxet.setOnTouchListener(new OnTouchListener()
	    {
	        public boolean onTouch(View arg0, MotionEvent event)
	        {   
	            // Opens the custom keyboard on each press and returns false so the EditText still
	            // handles the touch.
	            if(event.getAction() == MotionEvent.ACTION_DOWN)
	            {
	            	MyKeyBoard p=new MyKeyBoard(Con,cxet);
	                p.Show();
	            }
	            return false;
	        }
	    });
		cxet.addTextChangedListener(new TextWatcher(){  
			  
            @Override  
            public void afterTextChanged(Editable s) {  
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start,  
                    int count, int after) {  
            }  
  
            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				List<Object> list=new ArrayList<Object>();
				for (int i = 0; i < App.listKHYQ.size(); i++)  
			    {  
			        KHReq temp = (KHReq)App.listKHYQ.get(i);
			        // An empty query matches every entry, because contains("") is true.
			        String str = cxet.getText().toString();  
			        if (temp.scode.contains(str))  
			        {  
			            list.add(temp);  
			        }  
			    }  
				// Each change builds a new adapter over a new filtered list; App.listKHYQ itself
				// is never modified.
				cxlv.setAdapter(new LListAdapter(Con,list,tag,App));
            }
        }); 
		// 加载动画
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);  
		// 这里必须要设置一下,点击其他地方消失
		mPopupWindow.setFocusable(true);
		// With focusable set, a background drawable is what lets PopupWindow close on outside
		// touches on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// Centred vertically and lifted 100 pixels from centre.
		mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
		// The keyboard also opens as soon as the popup appears, without waiting for a touch.
		MyKeyBoard p=new MyKeyBoard(Con,cxet);
		p.Show();
		
	}
	/**
	 * Shows a modal that only its button can close. xy picks the layout: 1 and 3 split str2 into
	 * rows, 2 shows it as one centred block, 4 shows a scrolling text whose button leaves for
	 * BackActivity. Any other xy builds the dialog but never shows it.
	 */
	public static void ShowMessage(final Context Con,String str1,String str2,int xy){
		// Width units per row, as counted by subStringByByte, not pixels.
		int lineHeight=20;	
		final MyDialog md = new MyDialog(Con,R.style.MyDialog);
		md.setCanceledOnTouchOutside(false);// 触摸其他地方不影响
		md.setCancelable(false);
		if(xy==1){
		View view = LayoutInflater.from(Con).inflate(R.layout.logintip, null);
			LinearLayout llogin=(LinearLayout)view.findViewById(R.id.llogin);
			TextView title = (TextView) view.findViewById(R.id.ltit);
			title.setText(str1);
			Button button=(Button)view.findViewById(R.id.btnlogintip);
			ScrollView lsv=(ScrollView)view.findViewById(R.id.lsv);
			final LinearLayout lltext=(LinearLayout)view.findViewById(R.id.lltext);
			lltext.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int i1 = 0;
			// Rows are bounded by the character count, but each row covers 20 units, so the loop
			// normally ends at the first empty slice.
			while(i1<str2.length()){
			try{
			// Shows 20-unit slices one per row, with odd rows on gray. The first empty slice ends
			// the loop.
			if(subStringByByte(str2, i1*lineHeight, (i1+1)*lineHeight).length()>0){
			TextView t1=new TextView(Con);
			t1.setText(subStringByByte(str2, i1*lineHeight, (i1+1)*lineHeight));
			if(i1%2==1){
				t1.setBackgroundColor(Color.GRAY);
			}
			t1.setTextSize(20);
 			t1.setTextColor(Color.BLACK);
			t1.setLayoutParams(layoutParams);
			// All rows share this one params object, so margins set after setLayoutParams still
			// reach every row.
			layoutParams.setMargins(20, 0, 0, 0);
			lltext.addView(t1);
			i1++;
			continue;
			}
			}catch(StringIndexOutOfBoundsException e){
				// 越界时结束分行
			}
			break;
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});	
			// Height grows 10 pixels per row. Example: 3 rows give a 140-pixel scroll area and a
			// 300-pixel outer layout.
			lsv.setLayoutParams(new LinearLayout.LayoutParams(380, i1*10+110));
			llogin.setLayoutParams(new LinearLayout.LayoutParams(400, i1*10+270));
			md.setContentView(view);
			md.show();
		}else if(xy==2){
			View view = LayoutInflater.from(Con).inflate(R.layout.logintip, null);
			LinearLayout lltext=(LinearLayout)view.findViewById(R.id.lltext);
			TextView title = (TextView) view.findViewById(R.id.ltit);
			title.setText(str1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Button button=(Button)view.findViewById(R.id.btnlogintip);
				TextView tv=new TextView(Con);
				tv.setText(str2);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setLayoutParams(layoutParams);
				layoutParams.setMargins(0, 20, 0, 0);
				layoutParams.gravity = Gravity.CENTER ;
				lltext.addView(tv);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});			
			md.setContentView(view);
			md.show();
		}else if(xy==3){
			View view = LayoutInflater.from(Con).inflate(R.layout.logintip1, null);
			LinearLayout lltext=(LinearLayout)view.findViewById(R.id.lltext);
			lltext.setOrientation(LinearLayout.VERTICAL);
			TextView title = (TextView) view.findViewById(R.id.ltit);
			title.setText(str1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Button button=(Button)view.findViewById(R.id.btnlogintip);
			int i1 = 0;
			while(i1<str2.length()){
			try{
			// Spaces are removed before the test, so a row made only of spaces ends the loop and
			// nothing after it is shown.
			if((subStringByByte(str2, i1*lineHeight, (i1+1)*lineHeight).replace(" ", "")).length()>=1){
			TextView t1=new TextView(Con);
			t1.setText(subStringByByte(str2, i1*lineHeight , (i1+1)*lineHeight));
			if(i1%2==1){
				t1.setBackgroundColor(Color.GRAY);
			}
			t1.setTextSize(20);
 			t1.setTextColor(Color.BLACK);
			t1.setLayoutParams(layoutParams);
			layoutParams.setMargins(20, 0, 0, 0);
			lltext.addView(t1);
			i1++;
			continue;
			}
			}catch(StringIndexOutOfBoundsException e){
				// 越界时结束分行
			}
			break;
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});			
			md.setContentView(view);
			md.show();
		}else if(xy==4){
			View view = LayoutInflater.from(Con).inflate(R.layout.blmessage, null);
			TextView tv=(TextView)view.findViewById(R.id.logintiptv);
			tv.setText(str2);
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button button=(Button)view.findViewById(R.id.btnlogintip);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
					Intent android = new Intent();
					// Con must be an Activity: it starts BackActivity and is then finished, or the
					// cast throws.
					android.setClass(Con, BackActivity.class);
					Con.startActivity(android);
					((Activity) Con).finish(); 
				}
			});			
			md.setContentView(view);
			md.show();
		}
	}  
	/**
	 * Appends each list item to str2 on its own line. Example: "Err" with ["a","b"] gives
	 * "Err\na\nb". The button then leaves for BackActivity in the same way as xy 4 of ShowMessage.
	 */
	public static void ShowMessageE(final Context Con,String str1,String str2,List<String> list){
		final MyDialog md = new MyDialog(Con,R.style.MyDialog);
		md.setCanceledOnTouchOutside(false);// 触摸其他地方不影响
		md.setCancelable(false);
			View view = LayoutInflater.from(Con).inflate(R.layout.blmessage, null);
			TextView tv=(TextView)view.findViewById(R.id.logintiptv);
			for(int i=0;i<list.size();i++){
			str2=str2+"\n"+list.get(i).toString();
			}
			tv.setText(str2);
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button button=(Button)view.findViewById(R.id.btnlogintip);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
					Intent android = new Intent();
					android.setClass(Con, BackActivity.class);
					Con.startActivity(android);
					((Activity) Con).finish(); 
				}
			});			
			md.setContentView(view);
			md.show();
	}  
	public static String getLBStr(String str){
		String ResStr="";
		return ResStr;
	}
	/**
	 * Absolute path of the app's private files directory.
	 */
	public static String getPath(ContextWrapper cw ){
		  String path =cw.getFilesDir().getAbsolutePath();
		  return path;
	}
	/**
	 * A code not in mapGoto makes get return null, and the getClass call then throws.
	 */
	public static Intent getGoto(Context Con,String str){
		Intent intent=new Intent();
		intent.setClass(Con,mapGoto.get(str).getClass());
		return intent;
	}
	/**
	 * Every branch yields eleven labels, and the branches differ only in the fourth one. Versions
	 * not listed, such as "6.05" and "6.6", take the final branch.
	 */
	public static List<String> getData() {
		List<String> data = new ArrayList<String>();
		if(CurrentVersion.equals("6.22")){
		data.add("快速点菜");
		data.add("餐台操作");
		data.add("餐台查询");
		data.add("退　　菜");
		data.add("催  起  菜");
		data.add("账单查询");
		data.add("其　　他");
		data.add("资料查看");
		data.add("下　　载");
		data.add("系统设置");
		data.add("回主界面");
		}else if(CurrentVersion.equals("6.1")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　菜");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.01")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　单");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.02")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　单");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.03")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　菜");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.2")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　菜");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.21")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　单");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else if(CurrentVersion.equals("6.25")){
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　单");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}else{
			data.add("快速点菜");
			data.add("餐台操作");
			data.add("餐台查询");
			data.add("划　　菜");
			data.add("催  起  菜");
			data.add("账单查询");
			data.add("其　　他");
			data.add("资料查看");
			data.add("下　　载");
			data.add("系统设置");
			data.add("回主界面");
		}
		return data;
	}
	/**
	 * Each branch, the default included, adds the same five labels.
	 */
	public static List<String> getCtcxData() {
		List<String> data = new ArrayList<String>();
		if(CurrentVersion.equals("6.22")){
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}else if(CurrentVersion.equals("6.1")){
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}else if(CurrentVersion.equals("6.01")){
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}else if(CurrentVersion.equals("6.02")){
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}else if(CurrentVersion.equals("6.03")){
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}else{
			data.add("空闲餐台汇总");
			data.add("按类别查空闲");
			data.add("按台号查空闲");
			data.add("全部预订信息");
			data.add("按台号查预订");
		}
		return data;
	}
	/**
	 * Versions "6.03", "6.2", "6.05" and "6.6" replace one label of the usual five with another,
	 * and an unlisted version gets all six.
	 */
	public static List<String> getCtczData() {
		List<String> data = new ArrayList<String>();
		if(CurrentVersion.equals("6.22")){
		data.add("开台");
		data.add("换台");
		data.add("并台");
		data.add("撤台");
		data.add("改台头");
		}else if(CurrentVersion.equals("6.1")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
		}else if(CurrentVersion.equals("6.01")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
		}else if(CurrentVersion.equals("6.02")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
		}else if(CurrentVersion.equals("6.03")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("改台头");
			data.add("预订抵达");
		}else if(CurrentVersion.equals("6.2")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("改台头");
			data.add("预订抵达");
		}else if(CurrentVersion.equals("6.21")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
		}else if(CurrentVersion.equals("6.05")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("改台头");
			data.add("预订抵达");
		}else if(CurrentVersion.equals("6.6")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("改台头");
			data.add("预订抵达");
		}else if(CurrentVersion.equals("6.25")){
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
		}else{
			data.add("开台");
			data.add("换台");
			data.add("并台");
			data.add("撤台");
			data.add("改台头");
			data.add("预订抵达");
		}
		return data;
	}
	/**
	 * Does not read CurrentVersion; each call returns a new list the caller may modify.
	 */
	public static List<String> getCqcData() {
		List<String> data = new ArrayList<String>();
		data.add("整桌催起");
		data.add("按菜类催起");
		data.add("按菜品催起");
		return data;
	}
	/**
	 * Lengths vary by version: three for "6.22", four for "6.1", five for "6.03", "6.25" and
	 * "6.05", and seven for an unlisted version.
	 */
	public static List<String> getQtData() {
		List<String> data = new ArrayList<String>();
		if(CurrentVersion.equals("6.22")){
			data.add("打印点菜单");
			data.add("打印整单备注");
			data.add("临时菜");
		}else if(CurrentVersion.equals("6.1")){
			data.add("打印点菜单");
			  data.add("客户要求");
			  data.add("临时菜");
			  data.add("退菜");
		}else if(CurrentVersion.equals("6.01")){
			data.add("打印点菜单");
			data.add("打印整单备注");
			data.add("临时菜");
			data.add("退菜");
		}else if(CurrentVersion.equals("6.02")){
			data.add("打印点菜单");
			data.add("打印整单备注");
			data.add("临时菜");
			data.add("退菜");
		}else if(CurrentVersion.equals("6.03")){
			data.add("沽清列表");
			data.add("打印消费单");
			data.add("结账");
			data.add("临时菜");
			data.add("退菜");
		}else if(CurrentVersion.equals("6.21")){
			data.add("打印点菜单");
			data.add("打印整单备注");
			data.add("临时菜");
			data.add("退菜");
		}else if(CurrentVersion.equals("6.25")){
			data.add("打印点菜单");
			data.add("打印预结单");
			data.add("打印整单备注");
			data.add("临时菜");
			data.add("退菜");
		}else if(CurrentVersion.equals("6.05")){
			data.add("沽清列表");
			data.add("打印消费单");
			data.add("结账");
			data.add("临时菜");
			data.add("退菜");
		}else{
			data.add("重量确认");
			data.add("沽清列表");
			data.add("打印消费单");
			data.add("结账");
			data.add("赠菜");
			data.add("临时菜");
			data.add("退菜");
		}
		return data;
	}
	/**
	 * Fixed two-entry list, built fresh on each call.
	 */
	public static List<String> getXzData() {
		List<String> data = new ArrayList<String>();
		data.add("基站下载");
		data.add("wifi下载");
		return data;
	}
	/**
	 * Fixed six-entry list, built fresh on each call.
	 */
	public static List<String> getXtszData() {
		List<String> data = new ArrayList<String>();
		data.add("登录");
		data.add("一般设置");
		data.add("管理员设置");
		data.add("通信测试");
		data.add("修改密码");
		data.add("关于本机");
		return data;
	}
	/**
	 * Fixed six-entry list, built fresh on each call.
	 */
	public static List<String> getZlckData() {
		List<String> data = new ArrayList<String>();
		data.add("菜品");
		data.add("菜品分类");
		data.add("套餐");
		data.add("客人要求");
		data.add("退菜理由");
		data.add("包房名称");
        return data;
	}
	/**
	 * Created on the first playSound call and kept for the life of the process.
	 */
	private static SoundPool pool;
	/**
	 * Sample id of the loaded sound, set once with the pool.
	 */
	private static int sourceid;
	public static void playSound(Context Con){
		// One pool and one loaded sound serve every call.
		if(pool!=null){
			// Later calls play the already loaded sample at once.
			pool.play(sourceid, 0.1f, 0.1f, 0, 0, 1);
			return;
		}
		// Up to 10 streams on the system audio stream.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);   
	    sourceid = pool.load(Con, R.raw.kp, 0);	     
	    // load() is asynchronous, so the first play waits for the completion callback. Volume is 0.1
	    // on both sides, with no loop and normal rate.
	    pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {   
	        @Override  
	        public void onLoadComplete(SoundPool pool, int sampleId, int status) {   
	            pool.play(sourceid, 0.1f, 0.1f, 0, 0, 1);
	        }   
	    }); 
	}
	/**
	 * Returns -1 when the package manager cannot find this package.
	 */
	public static int getCurrentVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Returns null when the package manager cannot find this package.
	 */
	public static String getCurrentVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Concatenates the entries, turning each "000" into three spaces. Example: ["A","000","B"]
	 * gives "A   B". A null entry throws at equals, and a non-String entry throws at the cast.
	 */
	public static String listtostr(List<Object> list){
		StringBuilder str=new StringBuilder();
		for(int i=0;i<list.size();i++){
			if(list.get(i).equals("000")){
				str.append("   ");
			}else{
				str.append((String)list.get(i));
			}
		}
		return str.toString();
	}
}
