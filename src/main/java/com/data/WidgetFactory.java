/*
 * Builds the Android views of an ordering screen from layout data held on a shared Application
 * object, and checks or lists the local files and images that data needs. CheckFile and CheckImage
 * compare Constant.FileMap, App.mapLayout and App.mapLC against disk, and on a miss they record
 * the missing name in App.listLostFile. getProcessImage1 turns the same data into relative "TXT/"
 * or "TP/" download paths not yet listed in App.HasDownF or App.HasDown. The update methods add
 * buttons, image views and category tabs to containers passed in, and they either start activities
 * or hand touches back through a Handler. They share state through App fields (CurrentPageId,
 * ParentPageId, CurrentLb, IsShowAdmin, xpos, ypos), the static parentid and this object's bitmap
 * and selection fields, and they require context to be an Activity.
 */
package com.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.Application;
import com.activity.BLECActivity;
import com.activity.BackActivity;
import com.activity.Constant;
import com.activity.DCActivity;
import com.activity.R;
import com.activity.YDActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vo.CLayout;
import vo.CPDetail;
import vo.CPType;
import vo.LCLayout;
import vo.TC;

public class WidgetFactory {
	/**
	 * Cast to Activity for every image decode and to DCActivity before finish() in the button
	 * handlers, so it must be such an activity when those paths run.
	 */
	private Context context;
	
	/**
	 * Background layout of the category tab currently drawn as selected; the tab click handler in
	 * updateView restores its unselected image before pointing it at the new tab.
	 */
	FrameLayout fltype ;

	protected Application App;
	
	/**
	 * Text view of the selected tab; updateView1 moves the call_up background from it to the
	 * clicked tab.
	 */
	private TextView selectedLabel;
	
	private DB database;
	
	/**
	 * Reused by each button click to start the next activity.
	 */
	private Intent intent;
	 public boolean isFinish;
	 
	 Bitmap bitmap;
	 /**
	  * Holds every bitmap decoded while building the current page or tabs; updateLCView and a tab
	  * switch in updateView clear it.
	  */
	 List<Bitmap> bitmapList;

	/**
	 * pageIndex and itemIndex are the loop indexes of the methods below; each loop resets them to
	 * zero, so no value carries from one call to the next.
	 */
	private int pageIndex,itemIndex,counter;
	
	/**
	 * Category name being laid out, rewritten with line breaks by the length switch in updateView
	 * and updateView1.
	 */
	private String label;
	
	/**
	 * Static and written from the last "T" row placed by updateLCView; "C" image touches read it
	 * at touch time as the "p" value they send.
	 */
	public static String parentid;
	
	View view;

	/**
	 * DB is built with the same context and Application this object keeps.
	 */
	public WidgetFactory(Context c, Application ap) {
		this.context = c;
		if (App != null)  App = null;
		App = ap;
		database = new DB(this.context,App);
		bitmapList = new ArrayList<Bitmap>();
	}

	// 判断本地文件是否存在
	public Boolean CheckFile() {
        // Each FileMap name must exist under App.LOCAL_PATH, except the entries with keys 22 and
        // 26, which are never checked.
        Set<Integer> keys = Constant.FileMap.keySet();
        
		// Cleared first, so after a false return the list holds exactly the one name that was
		// missing; scanning stops at the first miss.
		App.listLostFile.clear();
        for (Integer key : keys) {
			if (!new File(App.LOCAL_PATH + Constant.FileMap.get(key)).exists()
				&&(key.intValue() != 22&& key.intValue() != 26)) {
                App.listLostFile.add(Constant.FileMap.get(key));
                return false;
            }
        }
 		return true;
	}
	
	//判断图片是否存在
	public Boolean CheckImage() {
		// When isShowJY reports true, no image is checked at all.
		if (App.isShowJY())
		{
			return true;
		}
		if (App.mapLayout != null) {
			List<CLayout> list = (List<CLayout>) App.mapLayout.get("002");
			// Rows are checked only when the "002" list has more than two entries; a shorter list
			// instead sets isDownJY, which makes getProcessImage1 fetch the TC and CPDetail
			// pictures instead.
			if (list.size() > 2) {
				for (itemIndex = 0; itemIndex < list.size(); itemIndex++) {
					// Rows of type "G" are skipped; every other row's image must exist under
					// IMG_LOCAL_PATH.
					if (!list.get(itemIndex).type.equals("G")) {
						File f = new File(App.IMG_LOCAL_PATH+ list.get(itemIndex).image);
						if (!f.exists()) {
							// listLostFile is not cleared here, so this name is appended after
							// anything CheckFile left in it.
							App.listLostFile.add(list.get(itemIndex).image);
							return false;
						}
					}
				}
			} else {
				App.isDownJY = true;
			}
		}
		// Then every image named by every page of mapLC must exist; the first missing one ends the
		// check with false.
		if (App.mapLC != null) {
			Set<String> pagenums = App.mapLC.keySet();
			for (String temppageNum : pagenums) {
				List<LCLayout> templist = App.mapLC.get(temppageNum);
				if (templist != null) {
					for (itemIndex = 0; itemIndex < templist.size(); itemIndex++) {
						File f = new File(App.IMG_LOCAL_PATH+ templist.get(itemIndex).image);
						if (!f.exists()) {
							App.listLostFile.add(templist.get(itemIndex).image);
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns true only when pageId is a key of mapLC whose list holds at least one "B" or "T" entry.
	 * Null lists are skipped, and mapLC itself must be non-null.
	 */
	public boolean Have(String pageId) {
		Set<String> levels = App.mapLC.keySet();
		for (String tempLevel : levels) {
			if (App.mapLC.get(tempLevel) == null)
				continue;

			List<LCLayout> templist = App.mapLC.get(tempLevel);
			for (LCLayout lc : templist) {
				// Only the list stored under pageId can match, but every key is visited until a
				// match is found.
				if (lc.type.equals("B") && pageId.equals(tempLevel)) {
					return true;
				}
				if (lc.type.equals("T") && pageId.equals(tempLevel)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns relative download paths, each a "TXT/" or "TP/" folder prefix plus the URL-encoded
	 * file name; a space in a name becomes "+", so "cp item.PNG" would give "TP/cp+item.PNG".
	 */
	public List<String> getProcessImage1() {
		List<String> imgL = new ArrayList<String>();
		imgL.clear();
		// Text phase: while images are not yet being fetched and isDD is set, each WDownloadMap
		// name not already recorded in HasDownF is listed.
		if(!App.IsDownImage){
			if(App.isDD){
				Set<Integer> keys = Constant.WDownloadMap.keySet();
				for(Integer key : keys){
					if(!App.HasDownF.contains("TXT/"+URLEncoder.encode(Constant.WDownloadMap.get(key)))){
						imgL.add("TXT/"+URLEncoder.encode(Constant.WDownloadMap.get(key)));
					}
				}
			}
			
		}
		// Image phase, run only when both IsDownImage and isDI are set; HasDown is compared with
		// the encoded paths, so it must store them in the same form.
		if (App.IsDownImage&&App.isDI) {
			// The two tab backgrounds and the logo are fixed names listed whenever not yet
			// downloaded.
			if (!App.HasDown.contains("TP/" + URLEncoder.encode("cp_item.PNG"))) {
				imgL.add("TP/" + URLEncoder.encode("cp_item.PNG"));
			}
			if (!App.HasDown.contains("TP/" + URLEncoder.encode("cp_item1.PNG"))) {
				imgL.add("TP/" + URLEncoder.encode("cp_item1.PNG"));
			}
			if (!App.HasDown.contains("TP/" + URLEncoder.encode("LOGO.JPG"))) {
				imgL.add("TP/" + URLEncoder.encode("LOGO.JPG"));
			}
			if (App.mapLayout != null) {
				List<CLayout> list = (List<CLayout>) App.mapLayout.get("002");
				// A "002" list longer than two rows, with isDownJY unset, gives per-row pictures;
				// otherwise isDownJY is set and the pictures are named by id instead.
				if (!App.isDownJY && list.size() > 2) {
					for (itemIndex = 0; itemIndex < list.size(); itemIndex++) {
						// A row that names no picture (a button row) has nothing to fetch.
						if (!list.get(itemIndex).type.equals("G") && !list.get(itemIndex).image.equals("")) {
							if (!App.HasDown.contains("TP/"+ URLEncoder.encode(list.get(itemIndex).image))) {
								// The contains check keeps a picture shared by several rows to one
								// entry in the result.
								if (!imgL.contains("TP/" + URLEncoder.encode(list.get(itemIndex).image)))
									imgL.add("TP/" + URLEncoder.encode(list.get(itemIndex).image));
							}
						}
					}
				} else {
					App.isDownJY = true;
					// Each TC gives its id plus ".jpg"; a TC with id 12 yields "TP/12.jpg".
					for (TC tc : (List<TC>) App.listTC) {
						if (!App.HasDown.contains("TP/" + URLEncoder .encode(tc.id + ".jpg"))) {
							if (!imgL.contains("TP/"+ URLEncoder.encode(tc.id + ".jpg"))) {
								imgL.add("TP/" + URLEncoder.encode(tc.id+ ".jpg"));
								Log.v("图片","TP/"+ URLEncoder.encode(tc.id+ ".jpg"));
							}
						}
					}
					// Every CPDetail of every non-null mapCPB list adds its id plus ".jpg" in the
					// same way, skipping ids already listed.
					for(String wd : App.mapCPB.keySet()){
						if(App.mapCPB.get(wd)!=null){
							List<CPDetail> tArray = App.mapCPB.get(wd);
							for (CPDetail cp : tArray) {
								if (!App.HasDown.contains("TP/" + URLEncoder.encode(cp.id+ ".jpg"))) {
									if (!imgL.contains("TP/" + URLEncoder.encode(cp.id+ ".jpg"))) {
										imgL.add("TP/"	+ URLEncoder.encode(cp.id+ ".jpg"));
										Log.v("图片","TP/"+ URLEncoder.encode(cp.id+ ".jpg"));
									}
								}
							}
						}
					}
				}
			}
			// Every image of every mapLC page is added too, once each.
			if (App.mapLC != null) {
				Set<String> pagenums = App.mapLC.keySet();
				for (String temppageNum : pagenums) {
					List<LCLayout> templist = App.mapLC.get(temppageNum);
					if (templist != null) {
						for (itemIndex = 0; itemIndex < templist.size(); itemIndex++) {
							if (!App.HasDown.contains("TP/"
									+ URLEncoder
											.encode(templist
													.get(itemIndex).image))) {
								if (!imgL.contains("TP/" + URLEncoder.encode(templist
										.get(itemIndex).image)))
									imgL.add("TP/"
											+ URLEncoder
													.encode(templist
															.get(itemIndex).image));
							}

						}
					}
				}
			}
		}
		return imgL;
	}
    
	public void saveData(){
    	// Writes through DB using this fixed file name.
    	database.WriteData("已点菜品.txt");
    }
    /**
     * Only layout key "002" with type "C" does anything: each "C" row becomes a 130 by 45 button,
     * placed at the row's xpos and ypos plus 60.
     */
    public void updateCView(final FrameLayout flg,String pageid,String type){
    	if(App.mapLayout!=null){
    		if(pageid.equals("002")){
    			List<CLayout> list = (List<CLayout>) App.mapLayout.get(pageid);
    			if(list != null){
    			for(final CLayout item : list){
    				if(type.equals("C")&&item.type.equals("C")){
    					Button bt = new Button(context);
    					bt.setBackgroundResource(R.drawable.call_btn);
    					bt.setTextColor(Color.WHITE);
    					bt.setTextSize(20);
    					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(130,45);
		        		bt.setLayoutParams(lp);
		        		// Integer.valueOf throws NumberFormatException if xpos or ypos is not a
		        		// plain integer.
		        		lp.setMargins(Integer.valueOf(item.xpos),Integer.valueOf(item.ypos)+60, 0, 0);
		        		flg.addView(bt);
		        		if(item.nextid.equals("003")){
		        			// Stores the point 110 right and 45 below the button's layout origin;
		        			// a row at (684, 590) gives App.xpos 794 and App.ypos 635.
		        			App.xpos = Integer.valueOf(item.xpos)+110;
		        			App.ypos = Integer.valueOf(item.ypos)+45;
		        			bt.setText("已点菜品");
		        		}
		        		// The text of the nextid "001" button depends on IsShowAdmin, and the
		        		// click handler follows the same flag.
		        		if(item.nextid.equals("001")){
		        			if(!App.IsShowAdmin){
		        			bt.setText("服务员入口");
		        			}else{
		        				bt.setText("首　页");
		        			}
		        		}
		        		if(App.useTypeface){
		        			bt.setTypeface(App.tf);
		        		}
		        		bt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(item.nextid.equals("003")){
									// The list screen opens only when GetYDList has entries;
									// otherwise a message is shown and nothing starts.
									if(!App.GetYDList().isEmpty()){
										intent = new Intent();
										intent.setClass(context, YDActivity.class);
										context.startActivity(intent);
									}else{
										Constant.ShowMessage(context, "提示",
												"当前菜品列表无菜品!", 2);
									}
								}else{
									if(item.nextid.equals("001")){
										// Either branch starts the next activity and then finishes
										// the current one, which must be a DCActivity for the cast
										// to succeed; the BLECActivity branch also sets IsEnter.
										if(!App.IsShowAdmin){
										intent = new Intent();
										intent.setClass(context, BackActivity.class);
										context.startActivity(intent);
										((DCActivity)context).finish();
										}else{
											intent = new Intent();
											intent.setClass(context, BLECActivity.class);
											context.startActivity(intent);
											App.IsEnter = true;
											((DCActivity)context).finish();
										}
									}
								}
							}
		        			
						});
    				}
    			}
    			}
    		}
    	}
    }
    
    /**
     * Adds the same two buttons as updateCView, but at fixed positions instead of reading "C"
     * rows.
     */
    public void updateCView1(final FrameLayout flg,String pageid,String type){
    	if(App.mapLayout!=null){
    		if(pageid.equals("002")){
    				for(int i=0;i<2;i++){
    					Button bt= new Button(context);
    					bt.setBackgroundResource(R.drawable.call_btn);
    					bt.setTextColor(Color.WHITE);
    					bt.setTextSize(20);
    					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(130,45);
    					bt.setLayoutParams(lp);
    					flg.addView(bt);
    					if(i == 0){
    						// The first button sits at (684, 650) and stores App.xpos 794 and
    						// App.ypos 640.
    						lp.setMargins(684, 650, 0, 0);
    						App.xpos = 794;
    						App.ypos = 640;
    						bt.setText("已点菜品");
    					}
    					if(i == 1){
    						lp.setMargins(240, 650, 0, 0);
    						if(!App.IsShowAdmin){
    							bt.setText("服务员入口");
    							}else{
    								bt.setText("首　页");
    							}
    					}
    					if(App.useTypeface){
		        			bt.setTypeface(App.tf);
		        		}
    					// A final copy of i lets the click handler know which of the two buttons
    					// it belongs to.
    					final int position = i;
    					bt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(position == 0){
									if(!App.GetYDList().isEmpty()){
										intent = new Intent();
										intent.setClass(context, YDActivity.class);
										context.startActivity(intent);
									}else{
										Constant.ShowMessage(context, "提示",
												"当前菜品列表无菜品!", 2);
									}
								}else if(position == 1){
									if(!App.IsShowAdmin){
										intent = new Intent();
										intent.setClass(context, BackActivity.class);
										context.startActivity(intent);
										((DCActivity)context).finish();
										}else{
											intent = new Intent();
											intent.setClass(context, BLECActivity.class);
											context.startActivity(intent);
											App.IsEnter = true;
											((DCActivity)context).finish();
										}
								}
							}
						});
    				}
    		}
    	}
    }
    
    public  void updateLCView(final FrameLayout lc, final String currentid, String type,final Handler h) {
    	// Asks the VM to collect garbage before new bitmaps are decoded.
    	System.gc();
    	
    	// If currentid has no "B" or "T" row, the old views stay and only a toast is shown.
    	if (Have(currentid)) {
    		// Old views and bitmap references are dropped before the new page is built.
    		lc.removeAllViews();
    		bitmapList.clear();
    		lc.setBackgroundColor(Color.WHITE);
    		Set<String> levels = App.mapLC.keySet();
    		int level = 0;
    		for(String tempLevel : levels){
    		if (App.mapLC.get(tempLevel) != null) {
    			List<LCLayout> templist = App.mapLC.get(tempLevel);
    			for(final LCLayout item : templist) {
    				if (item.type.equals("B") && currentid.equals(tempLevel)) {
    					// A "B" row makes its image the background of the whole container and
    					// records the current page as parent.
    					App.ParentPageId = App.CurrentPageId;
    					bitmap = FileUtil.decodeImage(context,App.IMG_LOCAL_PATH,item.image,(Activity)context,0,0,0);
    					// Each decoded bitmap stays referenced here until the next page is built.
    					bitmapList.add(bitmap);
    					lc.setBackgroundDrawable(new BitmapDrawable(bitmap));
    					level++;
    				 } else if (item.type.equals("T") && currentid.equals(tempLevel)) {
    					// A "T" row takes its page ids from the row, and a gotoid of "10000" turns
    					// IsShowAdmin on; nothing here turns it off.
    					App.ParentPageId = item.parentid;
						App.CurrentPageId = item.currentid;
						if(item.gotoid.equals("10000"))
							App.IsShowAdmin = true;
						parentid = item.parentid;
						level++;
    					ImageView iv = new ImageView(context);
    					int xpos = Integer.valueOf(item.xpos);
    					// The 60 added to ypos matches the vertical offset used for the buttons in
    					// updateCView.
    					int ypos = Integer.valueOf(item.ypos) + 60;
    					int width = Integer.valueOf(item.width);
    					int height = Integer.valueOf(item.height);
    					// Margins设置控件的四边坐标
    					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								width, height);
    					lp.setMargins(xpos, ypos, 0, 0);
    					iv.setLayoutParams(lp);
    					bitmap = FileUtil.decodeImage(context, App.IMG_LOCAL_PATH, item.image,(Activity)context,0,0,0);
    					
    					bitmapList.add(bitmap);
    					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
    					iv.setOnTouchListener(new View.OnTouchListener() {
    					
    					@Override
    					public boolean onTouch(View arg0,MotionEvent arg1) {
	    					// Only ACTION_DOWN sends a message; it carries the row's gotoid and a
	    					// "p" value looked up from it, "20000" giving "002" and any unlisted
	    					// gotoid giving "000".
	    					if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
	    						Constant.playSound(context);
	    						Message msg = h.obtainMessage();
	    						Bundle data = new Bundle();
	    						data.putString("gotoid",item.gotoid);
	    						if(item.gotoid.equals("10000")){
	    							data.putString("p", "001");
	    						}else if(item.gotoid.equals("20000")){
	    							data.putString("p", "002");
								}else if(item.gotoid.equals("30000")){
									data.putString("p", "003");
								}else if(item.gotoid.equals("40000")){
									data.putString("p", "004");
								}else{
									data.putString("p", "000");
								}
								msg.setData(data);
								h.sendMessage(msg);
    					}
    					// Returning false leaves the touch unconsumed.
    					return false;
    					}
    					});
    					// Views are added in row order, so later rows draw above earlier ones.
    					lc.addView(iv);
    					} 
    			}
    				
    			
    			}
    		}
    		//"C"类图片在"B","T"图片全部添加完成后再添加，使其显示在"B","T"图片的上面。
    		for(String tempLevel : levels){
        		if (App.mapLC.get(tempLevel) != null) {
        			List<LCLayout> templist = App.mapLC.get(tempLevel);
        			for(final LCLayout item : templist){
    			// "C" rows are taken from every page in mapLC, not only from currentid.
    			if (item.type.equals("C") && !currentid.equals("00001")) { //"00001"时不显示"C"类图片
    				ImageView iv=new ImageView(context);
    				iv.bringToFront();
    				int xpos = Integer.valueOf(item.xpos);
					int ypos = Integer.valueOf(item.ypos) + 60;
					int width = Integer.valueOf(item.width);
					int height = Integer.valueOf(item.height);
					// Margins设置控件的四边坐标
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							width, height);
					lp.setMargins(xpos, ypos, 0, 0);
					iv.setLayoutParams(lp);
					
					iv.setBackgroundDrawable(new BitmapDrawable(FileUtil.decodeImage(context,App.IMG_LOCAL_PATH,
							item.image,(Activity)context,0,0,0)));
					
					iv.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
							Constant.playSound(context);
							Message msg = h.obtainMessage();
							Bundle data = new Bundle();
							// The image name is sent as gotoid, and "p" is the static parentid as
							// it stands when the touch happens.
							data.putString("gotoid", item.image);
							data.putString("p", parentid);
							msg.setData(data);
							h.sendMessage(msg);	
							}
							return false;
						}
					});
    				
					lc.addView(iv);
    				}
    			}
        		}
    		}
    		if(level == 0){
    			App.ParentPageId = App.CurrentPageId;
    		}
    	}else{
    		Toast.makeText(context, "已是最后一级", Toast.LENGTH_SHORT).show();
    	}
    	
    
    }

    /**
     * For key "002" and type "L", adds one inflated tab per listCPLB entry to ll, the first one
     * marked selected.
     */
    public void updateView(final LinearLayout ll,String pageid,String type,final Handler mBackHandler){
    	if(App.listCPLB !=null){
			if(pageid.equals("002")){
				if(type.equals("L")){
					for(pageIndex= 0;pageIndex<App.listCPLB.size();pageIndex++){
						View view = (FrameLayout) LayoutInflater.from(context).inflate(
								R.layout.cplb, null);
						LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						view.setLayoutParams(lp);
						// The side margin shrinks as tabs multiply: fewer than 6 gives 10, 6 to 19
						// gives 5, 20 or more gives 0; 8 categories get 5 on each side.
						int margin =0;
						if (App.listCPLB.size() < 6)
							margin = 10;
						else if (App.listCPLB.size() < 20 && App.listCPLB.size() > 5)
							margin = 5;
						else
							margin = 0;
						lp.setMargins(margin, 0, margin, 0);
						final FrameLayout backLayout=(FrameLayout) view.findViewById(R.id.cplbback);
						
						// The unselected image is decoded from disk, and the bundled cp_item
						// drawable is used when decoding returns null.
						bitmap = FileUtil.decodeImage(context, App.IMG_LOCAL_PATH, "cp_item.PNG",(Activity)context,0,0,0);
						bitmapList.add(bitmap);
						if(bitmap!=null){
							backLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
						else{
							backLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_item));
						}
						label = ((CPType) App.listCPLB.get(pageIndex)).name;
						final String lbId = ((CPType) App.listCPLB.get(pageIndex)).id;
						TextView tv= (TextView) view.findViewById(R.id.cplbname);
						final FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
						tv.setLayoutParams(lpp);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.WHITE);
						// The first tab starts selected, so fltype and selectedLabel point at it
						// and it gets the selected image.
						if(pageIndex == 0){
							selectedLabel = tv;
							selectedLabel.setTextColor(Color.WHITE);
							fltype = backLayout;
							bitmap = FileUtil.decodeImage(context,App.IMG_LOCAL_PATH,"cp_item1.PNG",(Activity)context,0,0,0);
							bitmapList.add(bitmap);
							if(bitmap!=null){
								backLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
							else{
								backLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_item1));
							}
						}
						// Names of 4 to 8 characters are broken into lines; a 7-character name
						// "ABCDEFG" becomes "ABC\nDEF\nG" at size 14, while lengths above 8 keep
						// the default size and margins on one line.
						switch (label.length())
						{
						case 1:
							tv.setTextSize(18);
							lpp.setMargins(18, 12, 0, 0);
							break;
						case 2:
							tv.setTextSize(18);
							lpp.setMargins(10, 12, 0, 0);
							break;						
						case 3:
							tv.setTextSize(16);
							lpp.setMargins(3, 14, 0, 0);
							break;
						case 4:
							label = label.substring(0, 2) + "\n" + label.substring(2, 4);
							tv.setTextSize(16);
							lpp.setMargins(12, 6, 0, 0);
							break;
						case 5:
							label = "  "+label.substring(0, 2) + "\n" + label.substring(2, 5);
							tv.setTextSize(16);
							lpp.setMargins(3, 6, 0, 0);
							break;
						case 6:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6);
							tv.setTextSize(16);
							lpp.setMargins(3, 6, 0, 0);
							break;
						case 7:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6) + "\n" + label.substring(6, 7);
							tv.setTextSize(14);
							lpp.setMargins(5, 3, 0, 0);
							break;
						case 8:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6) + "\n" + label.substring(6, 8);
							tv.setTextSize(14);
							lpp.setMargins(5, 3, 0, 0);
							break;
						}
						tv.setText(label);
						if(App.useTypeface){
							tv.setTypeface(App.tf);
						}
						backLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Clicking the tab already selected does nothing.
								if(!lbId.equals(App.CurrentLb)){
									// Clearing the list on each switch drops the references to
									// every bitmap decoded for the tab row so far.
									bitmapList.clear();
									bitmap = FileUtil.decodeImage(context, App.IMG_LOCAL_PATH,"cp_item.PNG",(Activity)context,0,0,0);
									bitmapList.add(bitmap);
									if(bitmap!=null)
										{
										fltype.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									else{
										fltype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_item));
									}
									
									// fltype moves to the clicked tab only after the old tab has
									// been given back its unselected image.
									fltype = backLayout;
										
									bitmap = FileUtil.decodeImage(context, App.IMG_LOCAL_PATH, "cp_item1.PNG",(Activity)context,0,0,0);
									bitmapList.add(bitmap);
									if(bitmap!=null)
										{
										fltype.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									else{
										fltype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_item1));
									}
										App.CurrentLb = lbId;
										// Pending messages 0 to 3 are removed first, so repeated
										// clicks leave just one message 0, posted after 1 ms.
										mBackHandler.removeMessages(0);
										mBackHandler.removeMessages(1);
										mBackHandler.removeMessages(2);
										mBackHandler.removeMessages(3);
										mBackHandler.sendEmptyMessageDelayed(0, 1);
								}
							}
						});
						ll.addView(view);
					}
				}
			}
		}
    }
    
    /**
     * Builds the same tabs as updateView but at a fixed 60 by 60, marking the selected tab by
     * swapping text backgrounds instead of decoding images.
     */
    public void updateView1(final LinearLayout ll,String pageid,String type,final Handler mBackHandler){
    	if(App.listCPLB !=null){
			if(pageid.equals("002")){
				if(type.equals("L")){
					for(pageIndex=0;pageIndex<App.listCPLB.size();pageIndex++){
						View view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.cplb, null);
						LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(60,60);
						view.setLayoutParams(lp);
						int margin =0;
						if (App.listCPLB.size() < 6)
							margin = 10;
						else if (App.listCPLB.size() < 20 && App.listCPLB.size() > 5)
							margin = 5;
						else
							margin = 0;
						lp.setMargins(margin, 0, margin, 0);
						FrameLayout backLayout=(FrameLayout) view.findViewById(R.id.cplbback);
						
						// The alpha byte is zero, so the tab background is fully transparent.
						backLayout.setBackgroundColor(0x00f5deb3);
						label = ((CPType) App.listCPLB.get(pageIndex)).name;
						final String lbId = ((CPType) App.listCPLB.get(pageIndex)).id;
						final TextView tv= (TextView) view.findViewById(R.id.cplbname);
						tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.BLACK);
						tv.setBackgroundResource(R.drawable.call_down);
						if(pageIndex == 0){
							selectedLabel = tv;
							selectedLabel.setTextColor(Color.BLACK);
							selectedLabel.setBackgroundResource(R.drawable.call_up);
							fltype = backLayout;
						}
						// Same line breaking as updateView, changing only the text size and not
						// the margins.
						switch (label.length())
						{
						case 1:
							
							tv.setTextSize(18);
							break;
						case 2:
							
							tv.setTextSize(18);
							break;						
						case 3:
							
							tv.setTextSize(16);
							break;
						case 4:
							label = label.substring(0, 2) + "\n" + label.substring(2, 4);
							
							tv.setTextSize(16);
							break;
						case 5:
							label = "  "+label.substring(0, 2) + "\n" + label.substring(2, 5);
							
							tv.setTextSize(16);
							break;
						case 6:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6);
							
							
							tv.setTextSize(16);
							break;
						case 7:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6) + "\n" + label.substring(6, 7);
							tv.setTextSize(14);
							break;
						case 8:
							label = label.substring(0, 3) + "\n" + label.substring(3, 6) + "\n" + label.substring(6, 8);
							tv.setTextSize(14);
							break;
						}
						tv.setText(label);
						if(App.useTypeface){
							tv.setTypeface(App.tf);
						}
						backLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(!lbId.equals(App.CurrentLb)){
									// The old tab's text goes back to call_down before
									// selectedLabel moves to the clicked tab.
									selectedLabel.setBackgroundResource(R.drawable.call_down);
									selectedLabel = tv;
									selectedLabel.setBackgroundResource(R.drawable.call_up);
									App.CurrentLb = lbId;
									// As in updateView, stale messages 0 to 3 are removed before
									// message 0 is posted after 1 ms.
									mBackHandler.removeMessages(0);
									mBackHandler.removeMessages(1);
									mBackHandler.removeMessages(2);
									mBackHandler.removeMessages(3);
									mBackHandler.sendEmptyMessageDelayed(0, 1);
								}
							}
						});
						ll.addView(view);
					}
				}
			}
		}
    }
    
}
