/*
 * Shows the ordering screen. A category of dishes is laid out as pages in a ViewFlipper, each dish
 * slot has a quantity badge, and tapping a slot adds to the shared order list in Application,
 * which is then saved with db.WriteData. Pages come either from the template list under key "002"
 * (getView, counted by updateVFView) or from a generated grid (getView1, built by updateVFView1);
 * App.cpshow picks which. oriHandler loads a category in stages: updateFirst builds page 1 at
 * once, then messages 2 and 3 add each remaining page, one per message. nHandler recounts the
 * badges in lstTV and the total in tvNum after the order changes, and swipes or the optional page
 * buttons flip pages.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.data.DB;
import com.data.FileUtil;
import com.data.WidgetFactory;
import com.dialog.BLTCSelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vo.CLayout;
import vo.CPDetail;
import vo.CPType;
import vo.DCRec;
import vo.MyDialog;
import vo.TC;

/**
 * Implements the gesture listener so mGestureDetector can call back into onFling; the other
 * gesture callbacks here only return false.
 */
public class DCActivity extends Activity implements OnGestureListener,OnTouchListener{
	protected Application App;
	private WidgetFactory wf;
	private ViewFlipper vfdcview;
	
	private FrameLayout lldcbtn;
	FrameLayout layout;
	private LinearLayout lldclist;
	
	/**
	 * Time of the last accepted tap on a dish slot; taps within 1000 ms of it are dropped.
	 */
	private long firstTouch=0;
	/**
	 * Time of the last accepted press on a dialog or popup button; the 500 ms and 1000 ms windows
	 * are measured from it.
	 */
	private long firstTouch1=0;
	/**
	 * Set while a dish action (dialog, popup or direct add) is in progress so that a second slot
	 * tap is ignored; each path that ends the action clears it, and so does the popup's dismiss
	 * listener.
	 */
	private boolean isTouch=false;
	/**
	 * True once every page of the current category is in the flipper; onFling ignores backward
	 * swipes until then.
	 */
	private boolean isFinish;
	
	DB db;
	String lb;
	private TextView tvNum;
	MyDialog md;
	View view;
	/**
	 * Page being built by the staged load in oriHandler; pages are numbered from 1.
	 */
	int curPage=1;
	/**
	 * Working quantity shown in the quantity popup; it is written into the order only when the
	 * confirm button is pressed.
	 */
	int tmpnum=0;
	boolean isSend=false;
	/**
	 * Refreshes counts on the UI thread. Message 0 puts the number of order records into tvNum,
	 * and message 1 recomputes every badge in lstTV from the order list. This handler is passed to
	 * BLTCSelDialog and is posted after each order change in this class.
	 */
	Handler nHandler=new Handler(){
		

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvNum.setText(String.valueOf(App.GetYDList().size()));
				break;
			case 1:
				for(TextView t:lstTV){
					int sum=0;
					for(Object c:App.GetYDList()){
						/** 套餐 */
						if(t.getTag().toString().length()==2){
							if(t.getTag().equals(((DCRec)c).tctag))
								sum+=Float.valueOf(((DCRec)c).cpnum.trim());
						}else{
							if(t.getTag().equals(((DCRec)c).cpid)&&((DCRec)c).tctag.equals("  "))
								sum+=Float.valueOf(((DCRec)c).cpnum.trim());
						}
							
					}
					// A zero total hides the badge but leaves its old text in place.
					if(sum==0){
						t.setVisibility(TextView.INVISIBLE);
					}
					else{
						t.setVisibility(TextView.VISIBLE);
						// A set meal's total is divided by App.getTCNum1 for its tag. For example,
						// records summing to 6 with a value of 3 show 2.
						if(t.getTag().toString().length()==2){
							sum/=App.getTCNum1(t.getTag().toString());
						}
						if(sum>0)
							t.setText(""+sum);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Drives the loading of a category. Message 0 builds page 1 and, through a short thread,
	 * queues 1. Message 1 frees old page bitmaps and starts the page loop. Message 2 builds page
	 * curPage into layout, and message 3 adds it and queues the next 2. Because each page has its
	 * own message, the looper can handle input and other messages between pages.
	 */
	Handler oriHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			case 0:
				// Set around updateFirst. The thread below clears it and posts 1 back to this
				// handler, so step 1 runs on the UI thread after the current message returns.
				App.isLoad=true;
				updateFirst();
				new Thread(){
					@Override
					public void run() {
						App.isLoad=false;
						oriHandler.sendEmptyMessage(1);
					};
				}.start();
				break;
			case 1:
				// lstBmp holds bitmaps decoded for pages after page 1, so recycling here frees
				// those of the category shown before. The list is not emptied, so the isRecycled
				// check skips entries that an earlier pass already freed.
				for(Bitmap bmp:lstBmp){
					if(bmp!=null)
					{
						if(!bmp.isRecycled())
						{
							bmp.recycle();
						}
					}
				}
				// lb pins the category being loaded. Steps 2 and 3 tag pages with it and compare
				// against it, so a page built for another category or page is not added.
				lb=App.CurrentLb;
				isFinish=false;
				if(maxpage>1){//第一页已加载,继续加载后面的页
					curPage=2;
					App.isLoad=true;
					oriHandler.sendEmptyMessage(2);
				}else{
					App.isLoad=false;
					isFinish=true;
				}
				break;
			case 2:
				// Steps 2 and 3 run only while App.isLoad is true; clearing it before a queued 2
				// or 3 is handled ends the chain without adding more pages.
				if(App.isLoad)
				{
					layout=new FrameLayout(DCActivity.this);
					// The tag is the category id followed by the page number; for example, lb "12"
					// and page 3 give "123", which step 3 checks again.
					layout.setTag(lb+curPage);
					//更新模板对应的ViewFlipper
					if(App.cpshow)
						getView1(layout, lb, curPage);
					else
						getView(layout, lb, curPage);
					
					oriHandler.sendEmptyMessage(3);
				}
				break;
			case 3:
				if(App.isLoad)
				{
					if(layout!=null&&layout.getTag().equals(lb+curPage))
						vfdcview.addView(layout);
					// layout is cleared after each step so the same page object is never added
					// twice.
					layout=null;
					// For example, with maxpage 3, pages 2 and 3 are added in turn, then isLoad is
					// cleared and isFinish is set.
					if(curPage<maxpage){
						curPage++;
						App.isLoad=true;
						oriHandler.sendEmptyMessage(2);
					}
					else{
						App.isLoad=false;
						isFinish=true;
					}
				}
				break;
			default:break;
			}
		}
	};
	
	/**
	 * Full-size image for the quantity popup; it is recycled when the popup is confirmed.
	 */
	Bitmap bitmap=null;
	/**
	 * Bitmaps of pages other than page 1; oriHandler step 1 recycles them after the next first
	 * page is built.
	 */
	List<Bitmap> lstBmp;
	/**
	 * Quantity badges of the pages built so far; nHandler message 1 refreshes them and updateFirst
	 * empties the list.
	 */
	List<TextView> lstTV;
	private String Sid;
	/**
	 * Number of pages in the current category. updateVFView or updateVFView1 sets it, and each
	 * page footer shows it.
	 */
	int maxpage=1;
	private PopupWindow mPopupWindow;
	/**
	 * tcId through dishCount are overwritten item by item while pages are built, so each slot
	 * copies the values it needs into final locals before its click listener captures them.
	 */
	private String tcId = null;
	private String dishName = null;
	private String priceText = null;
	private String priceValue = null;
	private int dishCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App=(Application)getApplication();
		wf=new WidgetFactory(this,App);
		db=new DB(this,App);
		mGestureDetector = new GestureDetector(this);//创建手势侦测
		//如果数据为空,返回
		if(App.mapLayout.size()==0){
			this.onBackPressed();
			return;
		}
		setContentView(R.layout.dc);
		//有套餐时添加一栏套餐
		
		if(App.listTC!=null&&!App.listTC.isEmpty()){
			CPType cpType=new CPType();
			cpType.id="99";
			cpType.name="套餐";
			if(!((CPType)App.listCPLB.get(0)).name.equals("套餐"))
				App.listCPLB.add(0, cpType);
		}
		// Layout key for the button bar and category list built below; getView and updateVFView
		// read the same key "002" directly.
		Sid="002";
		/**模板布局不超过2个时改用自动排版**/
		
		App.cpshow=App.getCPShow();
		
		// The generated grid is used when App.getCPShow() asks for it or when the template list
		// has at most two entries; for example, two entries switch to the grid and three keep the
		// template.
		if(!App.cpshow&&((List)App.mapLayout.get(Sid)).size()<=2)
			App.cpshow=true;
		
		lldcbtn=(FrameLayout)this.findViewById(R.id.lldcbtn);//点菜按钮
		if(App.cpshow)
			wf.updateCView1(lldcbtn, Sid, "C");
		else
			wf.updateCView(lldcbtn, Sid, "C");
		
		// tvNum is the badge for the order total on the button bar, placed at App.xpos and
		// App.ypos; nHandler message 0 and each add update it.
		tvNum=new TextView(this);
		tvNum.setBackgroundResource(R.drawable.call_tv);
		tvNum.setTextColor(Color.WHITE);
		tvNum.setGravity(Gravity.CENTER);
		tvNum.setTextSize(16);
		FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(34,24);
		tvNum.setLayoutParams(params2);
		// The margins are set on the params object after setLayoutParams, and they still apply
		// because the same object is used when the view is laid out.
		params2.setMargins(App.xpos, App.ypos, 0,0);
		lldcbtn.addView(tvNum);
		//增加上下页按钮
		if(App.isShowFYAN()){
			// The paging buttons sit at fixed pixel margins: 40 and 884 across, 650 down.
			Button btnUP=new Button(this);
			btnUP.setBackgroundResource(R.drawable.call_btn);
			btnUP.setTextColor(Color.WHITE);
			btnUP.setTextSize(20);
			btnUP.setText("上一页");
			btnUP.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The animations switch to the right-moving pair only for this backward flip,
					// then return to the left pair so later forward flips keep their direction.
					vfdcview.setInAnimation(getApplicationContext(),R.anim.push_right_in );
					vfdcview.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
					// With a single page, stopFlipping is called instead of flipping, so the page
					// stays put.
					if(App.pagecount==1)
						vfdcview.stopFlipping();
					else
						vfdcview.showPrevious();
					vfdcview.setInAnimation(getApplicationContext(),R.anim.push_left_in );
					vfdcview.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
				}});
			Button btnDown=new Button(this);
			btnDown.setBackgroundResource(R.drawable.call_btn);
			btnDown.setTextColor(Color.WHITE);
			btnDown.setTextSize(20);
			btnDown.setText("下一页");
			btnDown.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if(App.pagecount==1)
						vfdcview.stopFlipping();
					else{
						vfdcview.showNext();
					}
				}});
			FrameLayout.LayoutParams params3=new FrameLayout.LayoutParams(100,45);
			btnUP.setLayoutParams(params3);
			params3.setMargins(40, 650, 0, 0);
			
			FrameLayout.LayoutParams params4=new FrameLayout.LayoutParams(100,45);
			btnDown.setLayoutParams(params4);
			params4.setMargins(884, 650, 0, 0);
			lldcbtn.addView(btnUP);
			lldcbtn.addView(btnDown);
		}
		lldclist=(LinearLayout)this.findViewById(R.id.lldclist);//分类
		if(App.cpshow)
			wf.updateView1(lldclist, Sid, "L",oriHandler);
		else
			wf.updateView(lldclist, Sid, "L",oriHandler);
		
		// Forward flips use the left-moving animations by default.
		vfdcview=(ViewFlipper)this.findViewById(R.id.details);//翻页菜品
		vfdcview.setInAnimation(getApplicationContext(),R.anim.push_left_in );
		vfdcview.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
		
		lstBmp=new ArrayList<Bitmap>();
		lstTV=new ArrayList<TextView>();
		// Loading starts with the first category, which is the inserted "99" entry when set meals
		// exist. Message 0 is only queued here, so updateFirst runs after onCreate returns and the
		// views above exist.
		App.CurrentLb=((CPType)App.listCPLB.get(0)).id;
		oriHandler.sendEmptyMessage(0);
		// Removes the temporary set-meal entry so App.listCPLB is back to the categories it held
		// before onCreate.
		if(App.listTC!=null&&!App.listTC.isEmpty()&&((CPType)App.listCPLB.get(0)).name.equals("套餐"))
			App.listCPLB.remove(0);
	}
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent event) {
		 	// Only touches below the top 120 pixels of the screen go to the gesture detector. When
		 	// it reports a fling, the event becomes ACTION_CANCEL before normal dispatch, so the
		 	// view under the finger does not also treat it as a tap.
		 	if (event.getRawY() > 120 && mGestureDetector.onTouchEvent(event)) {
		 	    event.setAction(MotionEvent.ACTION_CANCEL);
		 	}
		 	return super.dispatchTouchEvent(event);
		 }

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 // Without both events there is no direction, so no page is flipped.
		 if (e1 == null || e2 == null)
		 {
		        return false;
		 }
		 boolean bChanged = false;
        // A leftward swipe (start x greater than end x) shows the next page and a rightward one
        // shows the previous page; equal x returns false.
        if ((e1.getX() > e2.getX()))
        {
        	if(App.pagecount==1)
				vfdcview.stopFlipping();
			else{
				vfdcview.showNext();
			}
        	bChanged = true;
		 }
        else if(e1.getX() < e2.getX())
		 {
        	
        	// Backward swipes are ignored until the staged load sets isFinish.
        	if(!isFinish)
        		return bChanged;
        	vfdcview.setInAnimation(getApplicationContext(),R.anim.push_right_in );
			vfdcview.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
			if(App.pagecount==1)
				vfdcview.stopFlipping();
			else
				vfdcview.showPrevious();
			vfdcview.setInAnimation(getApplicationContext(),R.anim.push_left_in );
			vfdcview.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
			bChanged = true;
		 }
		 return bChanged;
	}

	@Override
	public void finish() {
		super.finish();
		this.onDestroy();
	}
	public void onLongPress(MotionEvent arg0) {
	}
	@Override
	public void onResume() {
		super.onResume();
		// Both counts are recomputed whenever the screen comes back, picking up order changes made
		// while it was hidden.
		nHandler.sendEmptyMessage(0);
		nHandler.sendEmptyMessage(1);
	}
	/**按模板布局生成一页菜品**/
	public View getView(final FrameLayout fl,final String id,final int index)
	{
		// Builds one template page into fl. The "B" entry for this category and page gives the
		// background, each "V" entry becomes a single-dish or set-meal slot, and each "G" entry
		// becomes a column of dishes. The slots read and change the order list through their click
		// listeners.
		Log.v("页面号", index+"页");
		// This local hides the bitmap field, so the popup code below names the field as
		// DCActivity.this.bitmap.
		Bitmap bitmap=null;
		try{
			System.gc();
			// Only the first matching "B" entry is used.
			for(CLayout l:(List<CLayout>)App.mapLayout.get("002")){
				if(l.type.equals("B")&&l.cptype.equals(id)&&Integer.valueOf(l.pageid)==index)
				{
					bitmap=FileUtil.decodeImage(this,App.IMG_LOCAL_PATH,l.image,DCActivity.this,0,0,0);
					// Page 1 bitmaps stay out of lstBmp so that oriHandler step 1, which runs
					// after page 1 is built, does not recycle the page on screen.
					if(index!=1)
			    		lstBmp.add(bitmap);
					break;
				}
			}
		}catch (OutOfMemoryError e) {
			if(bitmap!=null){
				if(!bitmap.isRecycled()){
					bitmap.recycle();
					bitmap = null;
		 		}
			}
			System.gc();
			 Constant.ShowMessage(this, "提示", "图片超大,系统无法加载,\n请将图片更改为1024×768分辨率或更小分辨率的图片!",
					 2);
		 	}
		
		
		
		if(bitmap!=null)
			fl.setBackgroundDrawable(new BitmapDrawable(bitmap));
		else
			fl.setBackgroundColor(Color.WHITE);
		
		TextView tv=new TextView(this);
		fl.addView(tv);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(20);
		FrameLayout.LayoutParams tvparams=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvparams);
		tvparams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		// The footer reads "第index/maxpage页", so updateVFView must have set maxpage before this
		// runs.
		tv.setText("第"+index+"/"+maxpage+"页");//页码
		List<CLayout> addlist=(List<CLayout>)App.mapLayout.get("002");
		for (int i = 0; i < addlist.size(); i++){
			
			CLayout l=addlist.get(i);
			
			// Only "V" and "G" entries of this category on this page become slots, since the "B"
			// entry was handled above.
			if(!l.cptype.equals(id))//分类
				continue;
			if(Integer.valueOf(l.pageid)!=index)//第几页
				continue;
			if(!(l.type.equals("V")||l.type.equals("G")))//view
				continue;
			
			LinearLayout ll=new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			fl.addView(ll);
			// Layout values are stored as strings, so a non-numeric one throws
			// NumberFormatException.
			int xpos=Integer.valueOf(l.xpos);
			int ypos=Integer.valueOf(l.ypos);
			int width=Integer.valueOf(l.width);
			int height=Integer.valueOf(l.height);
			String image=l.image;
			String cptype=l.cptype;
			String type=l.type;
			String image1=l.image;
			String vis=l.vis;
			// Single slot: image on top, with name and price below and a quantity badge.
			if(type.equals("V")){//单菜
				TextView tvnum=new TextView(this);
				tvnum.setBackgroundResource(R.drawable.call_tv);
				tvnum.setTextColor(Color.WHITE);
				tvnum.setGravity(Gravity.CENTER);
				tvnum.setTextSize(16);
				FrameLayout.LayoutParams numParams=new FrameLayout.LayoutParams(34,24);
				tvnum.setLayoutParams(numParams);
				// The badge is 34 wide and its left edge is at xpos+width-17, so it straddles the
				// slot's right edge; for example, xpos 32 and width 300 put it at 315. It sits 15
				// px above the slot container, which starts at ypos+60.
				numParams.setMargins(xpos+width-17, ypos+45, 0,0);
				fl.addView(tvnum);
				tvnum.setVisibility(TextView.INVISIBLE);
				// Registered in lstTV so that nHandler message 1 can refresh it later.
				lstTV.add(tvnum);
				TextView tvprice=(TextView)getLayoutInflater().inflate(R.layout.template_tv,null);
				TextView tvname=(TextView)getLayoutInflater().inflate(R.layout.template_tv,null);
				ImageView iv=new ImageView(this);
				RelativeLayout rl1=new RelativeLayout(this);
				ll.addView(iv);
				ll.addView(rl1);
				iv.setLayoutParams(new LinearLayout.LayoutParams(width,height));
				FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);
				params1.setMargins(xpos, ypos+60, 0,0);
				ll.setLayoutParams(params1);
				String tname="";
				String tprice="";
				// Category "99" holds set meals, and the first two characters of image are the
				// set-meal id.
				if(cptype.equals("99"))
				{
					// The badge is set from the order on each pass, while the name, set-meal id
					// and price come from the TC whose id matches the image prefix.
					for(Object obj:App.listTC)
					{
						tvnum.setTag(image.substring(0, 2));
						/** 套餐名称*/
						int sum=0;
						for(Object object:App.GetYDList()){
							if(tvnum.getTag().equals(((DCRec)object).tctag))
								sum+=Double.valueOf(((DCRec)object).cpnum.trim());
						}
						if(sum==0){
							tvnum.setVisibility(TextView.INVISIBLE);
							tvnum.setText(""+sum);
						}
						else{
							/** 多人套餐 */
							sum/=App.getTCNum1(tvnum.getTag().toString());
							tvnum.setVisibility(TextView.VISIBLE);
							tvnum.setText(""+sum);
						}
						if(((TC)obj).id.equals(image.substring(0, 2))){//套餐 ID
							tname=((TC)obj).name;
							tcId = ((TC)obj).id;
							/** 套餐单价*/
							tprice=Constant.df1.format(Double.parseDouble(App.getTCPrice(((TC)obj).id)))+"元/份";
						}
					}
				}
				else{
					// "无此菜品" stays as the name when no CPDetail exists for the id; the click
					// listener checks for it and then does nothing.
					tname="无此菜品";
					// The first five characters of image are the dish id, used for the lookup, the
					// badge tag and the order record.
					CPDetail cp=App.getCPDetail(image.substring(0, 5));
					int sum=0;
					
					tvnum.setTag(image.substring(0, 5));
					for(Object object:App.GetYDList()){
						
						if(tvnum.getTag().equals(((DCRec)object).cpid)&&((DCRec)object).tctag.equals("  "))
							sum+=Float.valueOf(((DCRec)object).cpnum);
					}
					if(sum==0){
						tvnum.setVisibility(TextView.INVISIBLE);
						tvnum.setText(""+sum);
					}
					else{
						tvnum.setVisibility(TextView.VISIBLE);
						tvnum.setText(""+sum);
					}
					if(cp!=null){
						tname=cp.name;
						priceValue = cp.price;
						Log.v("00000000", tname);
						Log.v("11111111111", priceValue);
						// The price string is trimmed and parsed, so a blank or non-numeric price
						// throws NumberFormatException here.
						tprice=Constant.df1.format(Double.parseDouble(priceValue.trim()))+"元/"+cp.unit;
					}
				}
				Bitmap bitmap1 = null;
				// Only entries whose vis is "10" get an image; if decoding fails, the noimage
				// drawable is shown.
				if(vis.equals("10"))
				{
					try{
					bitmap1=FileUtil.decodeImage(this,App.IMG_LOCAL_PATH,addlist.get(i).image,DCActivity.this,0.25f,width,height);
					if(index!=1)
			    		lstBmp.add(bitmap1);
			    	}catch (OutOfMemoryError e) {
			    		if(bitmap1!=null){
							if(!bitmap1.isRecycled()){
								bitmap1.recycle();
								bitmap1 = null;
					 		}
						  }
						System.gc();
						 Constant.ShowMessage(this, "提示", "图片超大,系统无法加载,\n请将图片更改为1024×768分辨率或更小分辨率的图片!",
								 2);
				 	} catch (Exception e) {
			    		if(bitmap1!=null){
							if(!bitmap1.isRecycled()){
								bitmap1.recycle();
								bitmap1 = null;
					 		}
						  }
					 }
					if(bitmap1!=null)
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap1));
					else
						iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.noimage));
				}
				// Name and price text are filled only when App.isShowData() is true, but the views
				// are added either way.
				if(App.isShowData())
					tvname.setText(tname);
				tvname.setTextColor(Color.BLACK);
				tvname.setTextSize(18);
				tvname.setEllipsize(TruncateAt.MARQUEE); 
				tvname.setMovementMethod(ScrollingMovementMethod.getInstance());
				if(App.isShowData())
					tvprice.setText(tprice);
				tvprice.setTextColor(Color.BLACK);
				tvprice.setTextSize(18);
				tvprice.setEllipsize(TruncateAt.END);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tvprice.setLayoutParams(params);
				
				
				rl1.addView(tvname);
				rl1.addView(tvprice);
				// Final copies fix this slot's values for the listener, because tcId and
				// priceValue are fields that later slots overwrite.
				final String dname = tname;
				final String tcid = tcId;
				final String cppr = priceValue;
				final String cppg = tprice;
				ll.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Taps within 1000 ms of the last accepted tap are dropped, and then
						// isTouch blocks new taps while an earlier one is still being handled.
						if (System.currentTimeMillis() - firstTouch < 1000)
						{
							return;
						}
						firstTouch = System.currentTimeMillis();
						if(isTouch)	
							return;
						isTouch = true;
						
						if(dname.equals("无此菜品"))
						{
							isTouch = false;
							return;
						}
						
						// New items are refused once the order list holds exactly
						// Constant.CP_MAX_SIZE records.
						if (App.GetYDList().size() == Constant.CP_MAX_SIZE){
							isTouch = false;
							Constant.ShowMessage(DCActivity.this, "提示", "点菜数量已超过最大限度！", 1);
							return;
						}
						
						// Set meals open BLTCSelDialog, which receives nHandler; isTouch is
						// released at once because the dialog handles the rest.
						if(cptype.equals("99")){
							BLTCSelDialog selTD=new BLTCSelDialog(DCActivity.this, App, dname, cppg, tcid,nHandler);
							selTD.show();
							isTouch = false;
						}
						else{
							
							// App.isShowBI() picks how a dish is added: 1 asks for confirmation, 0
							// opens the quantity popup, and 2 adds one unit at once with a toast.
							if(App.isShowBI()==1){
								// While App.SendFailed is set, no dish can be added; it is checked
								// here and again when the add is confirmed.
								if (App.SendFailed){
									Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									isTouch = false;
								}
								else
								{
									 view = LayoutInflater.from(DCActivity.this).inflate(R.layout.logintip2, null);
				    				 TextView tv=(TextView) view.findViewById(R.id.logintiptv);
				    				 tv.setText("确定要点选" + dname.trim() + "吗？");
									 Button btnYes=(Button)view.findViewById(R.id.btnlogintip);
									 btnYes.setOnClickListener(new OnClickListener() {
									 public void onClick(View v) {
					    				 // isTouch is cleared before the 500 ms check, so even a
					    				 // dropped press frees slot taps again.
					    				 isTouch = false;
					    				 if (System.currentTimeMillis() - firstTouch1 < 500)
					    				 {
					    					 return ;
					    				 }
					    				 firstTouch1 = System.currentTimeMillis();
										 md.dismiss();
										 if (App.SendFailed)
											{
												Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
											}
											else
											{
												 // Adds one record with quantity "0001", the dish
												 // price and the two-space tag that the badges count
												 // as a single item, then saves the order file and
												 // refreshes the badges and total.
												 App.AddCP(image.substring(0,5),"0001",cppr,"  ","00");
												 db.WriteData("已点菜品.txt");
												 nHandler.sendEmptyMessage(1);
											     tvNum.setText(String.valueOf(App.GetYDList().size()));
											}
									 }
					    			 });
									 
									 Button btnNo=(Button)view.findViewById(R.id.btnlogintip1);
									 btnNo.setOnClickListener(new OnClickListener() {
									 public void onClick(View v) {
										 isTouch = false;
										 if (System.currentTimeMillis() - firstTouch1 < 500)
										 {
											 return ;
										 }
										 firstTouch1 = System.currentTimeMillis();
										 md.dismiss();
									}
									 });
									 md=new MyDialog(DCActivity.this,R.style.MyDialog2);
									 md.setContentView(view);
									 md.setCanceledOnTouchOutside(false);
									 md.setCancelable(false);
									 md.show();
									}
							}else if(App.isShowBI()==0){
							
							view = LayoutInflater.from(DCActivity.this).inflate(R.layout.pop, null);
							// t is the dish's current quantity outside set meals; for example,
							// records "0001" and "0002" give 3. tmpnum starts from it, and t0
							// keeps it for comparison on confirm.
							int t=0;
							for (Object obj : App.GetYDList()) {
								if(image.substring(0,5).equals(((DCRec)obj).cpid)&&((DCRec)obj).tctag.equals("  "))
									t+=Float.valueOf(((DCRec)obj).cpnum);
							}
							tmpnum=t;
							final int t0=t;
							final LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll0);
							final FrameLayout ll1=(FrameLayout)view.findViewById(R.id.ll1);
							final TextView popprice=(TextView)view.findViewById(R.id.popprice);
							final TextView popname=(TextView)view.findViewById(R.id.popname);
							final TextView tvnum=(TextView)view.findViewById(R.id.popnum);
							
							tvnum.setBackgroundResource(R.drawable.call_tv);
							tvnum.setGravity(Gravity.CENTER);
							tvnum.setTextSize(16);
							
							popprice.setText(Constant.df1.format(Double.valueOf(cppr.trim()))+"元");
							popname.setText(dname);
							if(tmpnum>0)
							{
								tvnum.setVisibility(TextView.VISIBLE);
								tvnum.setText(""+tmpnum);
							}else{
								tvnum.setText("");
								tvnum.setVisibility(TextView.INVISIBLE);
							}
							
							try{
								System.gc();
								// Decodes the full image for the popup background into the field,
								// which is named in full because getView's local bitmap hides it.
								DCActivity.this.bitmap=FileUtil.decodeImage(DCActivity.this,App.IMG_LOCAL_PATH,image,DCActivity.this,0,0,0);
								if(index!=1)
						    		lstBmp.add(DCActivity.this.bitmap);
						    }catch (OutOfMemoryError e) {
								if(DCActivity.this.bitmap!=null){
									if(!DCActivity.this.bitmap.isRecycled()){
										DCActivity.this.bitmap.recycle();
										DCActivity.this.bitmap = null;
							 		}
								  }
								 System.gc();
								 Constant.ShowMessage(DCActivity.this, "提示", "图片超大,系统无法加载,请将图片更改为1024×768分辨率或更小分辨率的图片!",
										 2);
						    }
							
							
							
							// Without an image, a text with the dish id and name fills the image
							// area instead.
							if(DCActivity.this.bitmap!=null)
								ll1.setBackgroundDrawable(new BitmapDrawable(DCActivity.this.bitmap));
							else{
								TextView pop_tv=new TextView(DCActivity.this);
								pop_tv.setTextSize(24);
								pop_tv.setTextColor(Color.BLACK);
								pop_tv.setText("菜品图片出错!\n菜品编号：" + 
										image.substring(0,5)+"\n"+"菜品名称："+dname);
								FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(400, 280, 0, 0);
								pop_tv.setLayoutParams(params);
								ll1.addView(pop_tv);
							}
							
							Button btncut=(Button)view.findViewById(R.id.popbtncut);
							btncut.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (App.SendFailed)
									{
										Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									}
									else
									{
											// The minus button never takes tmpnum below 0, and at
											// 0 the count is hidden.
											if(tmpnum>0)
												tmpnum--;
											if(tmpnum>0)
											{
												tvnum.setVisibility(TextView.VISIBLE);
												tvnum.setText(String.valueOf(tmpnum));
											}else{
												tvnum.setVisibility(TextView.INVISIBLE);
												tvnum.setText("");
											}
									}
								}
							});
							
							Button btn=(Button)view.findViewById(R.id.popbtn);
							btn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (App.SendFailed)
									{
										Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									}
									else
									{
										// The plus button has no upper limit here; only the
										// confirm button writes tmpnum into the order.
										tmpnum++;
										if(tmpnum>0)
										{
											tvnum.setVisibility(TextView.VISIBLE);
											tvnum.setText(String.valueOf(tmpnum));
										}else{
											tvnum.setVisibility(TextView.INVISIBLE);
											tvnum.setText("");
										}
									}
								}
							});
							Button btn1=(Button)view.findViewById(R.id.popbtn1);
							btn1.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									if (System.currentTimeMillis() - firstTouch1 < 1000)
					    				 {
					    					 return ;
					    				 }
					    				 firstTouch1 = System.currentTimeMillis();
									// Confirming a changed quantity keeps the dish's first
									// package-free record (its tastes, unit and status) with
									// tmpnum and removes the others. A quantity of 0 therefore
									// deletes the dish from the order.
									if(tmpnum!=t0){
										DCRec first=null;
										for(int i=0;i<App.GetYDList().size();i++)
										{
											DCRec dcrec=(DCRec)App.GetYDList().get(i);
											if(!dcrec.tctag.trim().equals(""))
												continue;
											if(image.substring(0,5).equals(dcrec.cpid))
											{
												if(first==null&&tmpnum>0){
													first=dcrec;
													continue;
												}
												App.listYD.remove(dcrec);
												// Stepping i back keeps the loop on the record that
												// shifted into the removed position.
												i--;
											}
										}
										// If no record was kept but tmpnum is above 0, one new
										// record is added with the whole quantity; for example, t0
										// 0 and tmpnum 2 add a record with quantity df3.format(2).
										if(first!=null)
											first.cpnum=Constant.df3.format(tmpnum);
										else if(tmpnum>0)
											App.AddCP(image.substring(0,5),Constant.df3.format(tmpnum),cppr,"  ","00");
										db.WriteData("已点菜品.txt");
									}
									// The badges and total are refreshed even when the quantity
									// did not change.
									nHandler.sendEmptyMessage(1);
									tvNum.setText(String.valueOf(App.GetYDList().size()));
									view=null;
									isTouch=false;
									// Dismissing also fires the dismiss listener, which clears
									// isTouch again.
									mPopupWindow.dismiss();
									mPopupWindow=null;
									if(DCActivity.this.bitmap!=null)
									{
										if(!DCActivity.this.bitmap.isRecycled())
										{
											DCActivity.this.bitmap.recycle();
											DCActivity.this.bitmap = null;
										}
									}
									System.gc();
								};
							});
							
							// The popup is 1024×720 and focusable, so it holds focus until closed,
							// and closing it by any means clears isTouch.
							mPopupWindow = new PopupWindow(view,1024, 720);
							mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
							mPopupWindow.setFocusable(true);
							mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
								public void onDismiss() {
									isTouch=false;
								}});
							mPopupWindow.update();
							mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
						}else if(App.isShowBI()==2)
						{
							if (App.SendFailed)
							{
								Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
								isTouch = false;
							}
							else
							{
								
								App.AddCP(image.substring(0,5),"0001",cppr,"  ","00");
								db.WriteData("已点菜品.txt");
								
								nHandler.sendEmptyMessage(1);
								tvNum.setText(String.valueOf(App.GetYDList().size()));
								Toast.makeText(DCActivity.this, dname+"已加入菜单", Toast.LENGTH_SHORT).show();
								isTouch = false;
							}
						}
					}
					}
				});
			}
			else if(type.equals("G"))//一组菜品
			{
					// Group slot: the container takes the entry's full width and height and stacks
					// one row per dish.
					FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams(width,height,Gravity.LEFT);
					params1.setMargins(xpos, ypos+60, 0,0);
					ll.setLayoutParams(params1);
					ll.setOrientation(LinearLayout.VERTICAL);
					
					// image holds five-character dish ids end to end, one row each. Its length
					// must be a positive multiple of 5, because substring(h, h+5) and the division
					// by length/5 rely on it.
					for(int h=0;h<image1.length();h=h+5){
						TextView tvcount=(TextView)getLayoutInflater().inflate(R.layout.template_tv,null);
						tvcount.setBackgroundResource(R.drawable.call_tv);
						tvcount.setTextColor(Color.WHITE);
						tvcount.setGravity(Gravity.CENTER);
						tvcount.setTextSize(16);
						FrameLayout.LayoutParams numParams=new FrameLayout.LayoutParams(34,25);
						tvcount.setLayoutParams(numParams);
						// With n = length/5 rows of height/n each, the badge top is ypos+50 +
						// row*(height/n) + (height/n)/2 - 15. For example, height 300 and 3 dishes
						// give a row height of 100, so row 1 sits at ypos+185.
						numParams.setMargins(xpos+width-17, ypos+50+h/5*height/(image1.length()/5)+height/(image1.length()/5)/2-15,0,0);
						
						fl.addView(tvcount);
						tvcount.setVisibility(TextView.INVISIBLE);
						lstTV.add(tvcount);
						
						LinearLayout llone=new LinearLayout(this);
						RelativeLayout rl1=new RelativeLayout(this);
						rl1.setLayoutParams(new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT));
						// The shared fields are reset for each row, so a missing dish shows "无此菜品"
						// with no price.
						dishName = "无此菜品";
						priceText = "";
						priceValue = "";
						
						CPDetail cp=App.getCPDetail(image1.substring(h, h+5));
						if(cp!=null)
						{
							dishName = cp.name;
							priceValue = cp.price;
							// An empty price is formatted as 0.
							priceText = Constant.df1.format(Float.valueOf(cp.price.equals("")?"0":cp.price))+"元/"+cp.unit;
						}
	/**名称*/		TextView tvname=new TextView(this);
					tvname.setText(dishName);	
			    			//加粗判断
			    			if(App.boldCP)
			    			{
			    				tvname.setTypeface(App.tf);
			    			}
					tvname.setTextColor(Color.BLACK);
					tvname.setTextSize(20);
					tvname.setEllipsize(TruncateAt.MARQUEE);
	/**单价*/		TextView tvprice=new TextView(this);
					tvprice.setText(priceText);
			    			//加粗判断
			    			if(App.boldCP)
			    			{
			    				tvprice.setTypeface(App.tf);
			    			}	
					tvprice.setTextColor(Color.BLACK);
					tvprice.setTextSize(20);
					tvprice.setEllipsize(TruncateAt.END);
					
					RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					params2.addRule(RelativeLayout.CENTER_VERTICAL);
					RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params3.addRule(RelativeLayout.CENTER_VERTICAL);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.weight=1;
					tvname.setLayoutParams(params2);
					tvname.setGravity(Gravity.CENTER_VERTICAL);
					tvprice.setLayoutParams(params3);
					tvprice.setGravity(Gravity.CENTER_VERTICAL);
					llone.setLayoutParams(layoutParams);
					rl1.addView(tvname);
					rl1.addView(tvprice);
					llone.addView(rl1);
					//单个菜品的点菜事件
					String dishId=image1.substring(h, h+5);
					
					tvcount.setTag(dishId);
					int sum=0;
					// Counted the same way as single slots: records of this dish carrying the
					// two-space tag.
					for(Object object:App.GetYDList())
					{
						if(tvcount.getTag().equals(((DCRec)object).cpid) && ((DCRec)object).tctag.equals("  "))
							sum+=Float.valueOf(((DCRec)object).cpnum);
					}
					if(sum==0)
					{
						tvcount.setVisibility(TextView.INVISIBLE);
						tvcount.setText(""+sum);
					}
					else{
						tvcount.setVisibility(TextView.VISIBLE);
						tvcount.setText(""+sum);
					}
					
					final String cpid=dishId;
					final String name1 = tvname.getText().toString().trim();
					final String cppr=priceValue;
					// Group rows ask for confirmation whatever App.isShowBI() returns and do not
					// use isTouch, though the 1000 ms tap window still applies.
					llone.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							if (System.currentTimeMillis() - firstTouch < 1000)
			    				 {
			    					 return ;
			    				 }
			    				 firstTouch = System.currentTimeMillis();
							if (App.SendFailed)
							{
								Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
							}
							else
							{
								if (name1.equals("无此菜品"))
								{
									return ;
								}
								if (App.GetYDList().size() == Constant.CP_MAX_SIZE){
									Constant.ShowMessage(DCActivity.this, "提示", "点菜数量已超过最大限度！", 1);
									return ;
								}
								
								// Each row tap inflates its own tipView, while md is the shared
								// dialog field that each new dialog replaces.
								View tipView = LayoutInflater.from(DCActivity.this).inflate(R.layout.logintip2, null);
			    				 TextView tv=(TextView) tipView.findViewById(R.id.logintiptv);
			    				 tv.setText("确定要点选" + name1.trim() + "吗？");
								 Button btnYes=(Button)tipView.findViewById(R.id.btnlogintip);
								 btnYes.setOnClickListener(new OnClickListener() {
								 public void onClick(View v) {
				    				 if (System.currentTimeMillis() - firstTouch1 < 500)
				    				 {
				    					 return ;
				    				 }
				    				 firstTouch1 = System.currentTimeMillis();
									 md.dismiss();
									 if (App.SendFailed)
										{
											Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
										}
										else
										{
											 // Adds one unit of this row's dish, then saves and
											 // refreshes in the same way as a single slot.
											 App.AddCP(cpid,"0001",cppr,"  ","00");
											 db.WriteData("已点菜品.txt");
											 nHandler.sendEmptyMessage(1);
										     tvNum.setText(String.valueOf(App.GetYDList().size()));
										}
								 }
				    			 });
								 
								 Button btnNo=(Button)tipView.findViewById(R.id.btnlogintip1);
								 btnNo.setOnClickListener(new OnClickListener() {
								 public void onClick(View v) {
									 if (System.currentTimeMillis() - firstTouch1 < 500)
				    				 {
				    					 return ;
				    				 }
				    				 firstTouch1 = System.currentTimeMillis();
									 md.dismiss();
								}
								 });
								 md=new MyDialog(DCActivity.this,R.style.MyDialog2);
								 md.setContentView(tipView);
								 md.setCanceledOnTouchOutside(false);
								 md.show();
							}
						}
					});
					ll.addView(llone);
				}
			}
		}
		// Returns the same fl it was given, now filled.
		return fl;
	}
	
	/**按自动排版生成一页菜品**/
	public View getView1(final FrameLayout fl,String id,final int index)
	{
		// Builds one page of the generated grid on the R.drawable.bg background. Every entry on
		// this page, taken from the list updateVFView1 put into App.mapMap, becomes a single slot
		// with badge, image, name and price.
		Log.v("页面号", index+"页");
		
		fl.setBackgroundResource(R.drawable.bg);
		TextView tv=new TextView(this);
		fl.addView(tv);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(20);
		FrameLayout.LayoutParams tvparams=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvparams);
		tvparams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		tv.setText("第"+index+"/"+maxpage+"页");//页码
		// mapMap holds the list that updateVFView1 created for this category, so that method must
		// run first.
		List<CLayout> addlist=(List<CLayout>)App.mapMap.get(id);
		if(addlist.size()>=0)
		{
			Log.v("列表", addlist.size()+"");
		for(int i=0;i<addlist.size();i++){
			
			CLayout l=addlist.get(i);
			
			if(Integer.valueOf(l.pageid)!=index)//第几页
				continue;
			
			
			LinearLayout ll=new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			fl.addView(ll);
			int xpos=Integer.valueOf(l.xpos);
			int ypos=Integer.valueOf(l.ypos);
			int width=Integer.valueOf(l.width);
			int height=Integer.valueOf(l.height);
			String image=l.image;
			String cptype=l.cptype;
			//单菜
				TextView tvnum=new TextView(this);
				tvnum.setBackgroundResource(R.drawable.call_tv);
				tvnum.setTextColor(Color.WHITE);
				tvnum.setGravity(Gravity.CENTER);
				tvnum.setTextSize(16);
				FrameLayout.LayoutParams numParams=new FrameLayout.LayoutParams(34,24);
				tvnum.setLayoutParams(numParams);
				// Badge and slot use the same offsets as template slots: badge at xpos+width-17
				// and ypos+45, slot at ypos+60.
				numParams.setMargins(xpos+width-17, ypos+45, 0,0);
				fl.addView(tvnum);
				tvnum.setVisibility(TextView.INVISIBLE);
				lstTV.add(tvnum);
				TextView tvprice=(TextView)getLayoutInflater().inflate(R.layout.template_tv,null);
				TextView tvname=(TextView)getLayoutInflater().inflate(R.layout.template_tv,null);
				ImageView iv=new ImageView(this);
				RelativeLayout rl1=new RelativeLayout(this);
				ll.addView(iv);
				ll.addView(rl1);
				iv.setLayoutParams(new LinearLayout.LayoutParams(width,height));
				FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);
				params1.setMargins(xpos, ypos+60, 0,0);
				ll.setLayoutParams(params1);
				String tname="";
				String tprice="";
				// dishCount ends up holding the ordered quantity of the last single dish built on
				// the page.
				dishCount = 0;
				if(cptype.equals("99"))
				{
					for(Object obj:App.listTC)
					{
						tvnum.setTag(image.substring(0, 2));
						/** 套餐名称*/
						int sum=0;
						for(Object object:App.GetYDList()){
							if(tvnum.getTag().equals(((DCRec)object).tctag))
								sum+=Double.valueOf(((DCRec)object).cpnum.trim());
						}
						if(sum==0){
							tvnum.setVisibility(TextView.INVISIBLE);
							tvnum.setText(""+sum);
						}
						else{
							/** 多人套餐 */
							sum/=App.getTCNum1(tvnum.getTag().toString());
							tvnum.setVisibility(TextView.VISIBLE);
							tvnum.setText(""+sum);
						}
						if(((TC)obj).id.equals(image.substring(0, 2))){//套餐 ID
							tname=((TC)obj).name;
							tcId = ((TC)obj).id;
							/** 套餐单价*/
							tprice=Constant.df1.format(Double.parseDouble(App.getTCPrice(((TC)obj).id)))+"元/份";
						}
					}
				}
				else{
					tname="无此菜品";
					CPDetail cp=App.getCPDetail(image.substring(0, 5));
					int sum=0;
					
					tvnum.setTag(image.substring(0, 5));
					for(Object object:App.GetYDList()){
						
						if(tvnum.getTag().equals(((DCRec)object).cpid)&&((DCRec)object).tctag.equals("  "))
							sum+=Float.valueOf(((DCRec)object).cpnum);
					}
					dishCount = sum;
					if(sum==0){
						tvnum.setVisibility(TextView.INVISIBLE);
						tvnum.setText(""+sum);
					}
					else{
						tvnum.setVisibility(TextView.VISIBLE);
						tvnum.setText(""+sum);
					}
					if(cp!=null){
						tname=cp.name;
						priceValue = cp.price;
						tprice=Constant.df1.format(Double.parseDouble(priceValue.trim()))+"元/"+cp.unit;
					}
				}
				Log.v("图片", ""+addlist.get(i).image);
				Bitmap bitmap1 = null;
					// There is no vis check here, so decoding is tried for every entry, and a
					// failure shows noimage.
					try{
					bitmap1=FileUtil.decodeImage(this,App.IMG_LOCAL_PATH,addlist.get(i).image,DCActivity.this,0.25f,width,height);
					if(index!=1)
			    		lstBmp.add(bitmap1);
			    }catch (OutOfMemoryError e) {
			    	if(bitmap1!=null){
						if(!bitmap1.isRecycled()){
							bitmap1.recycle();
							bitmap1 = null;
				 		}
					  }
					
					System.gc();
					 Constant.ShowMessage(this, "提示", "图片超大,系统无法加载,\n请将图片更改为1024×768分辨率或更小分辨率的图片!",
							 2);
					 
			 	} catch (Exception e) {
		    		if(bitmap1!=null){
						if(!bitmap1.isRecycled()){
							bitmap1.recycle();
							bitmap1 = null;
				 		}
					  }
				 }
				if(bitmap1!=null)
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap1));
				else
					iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.noimage));
				if(App.isShowData())
				tvname.setText(tname);
				tvname.setTextColor(Color.BLACK);
				tvname.setTextSize(18);
				tvname.setEllipsize(TruncateAt.MARQUEE); 
				tvname.setMovementMethod(ScrollingMovementMethod.getInstance());
				if(App.isShowData())
				tvprice.setText(tprice);
				tvprice.setTextColor(Color.BLACK);
				tvprice.setTextSize(18);
				tvprice.setEllipsize(TruncateAt.END);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tvprice.setLayoutParams(params);
				
				
				rl1.addView(tvname);
				rl1.addView(tvprice);
				final String dname = tname;
				final String tcid = tcId;
				final String cppr = priceValue;
				final String cppg = tprice;
				// p keeps this entry's index so that the popup decodes the same entry's image.
				final int p=i;
				ll.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if (System.currentTimeMillis() - firstTouch < 1000)
						{
							return;
						}
						firstTouch = System.currentTimeMillis();
						if(isTouch)	
							return;
						isTouch = true;
						
						if(dname.equals("无此菜品"))
						{
							isTouch = false;
							return;
						}
						
						if (App.GetYDList().size() == Constant.CP_MAX_SIZE){
							isTouch = false;
							Constant.ShowMessage(DCActivity.this, "提示", "点菜数量已超过最大限度！", 1);
							return;
						}
						
						// id is the category passed in, and generated entries carry it as their
						// cptype, so "99" means set meals, as in getView.
						if(id.equals("99")){
							BLTCSelDialog selTD=new BLTCSelDialog(DCActivity.this, App, dname, cppg, tcid,nHandler);
							selTD.show();
							isTouch = false;
						}
						else{
							
							if(App.isShowBI()==1){
								if (App.SendFailed){
									
									Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									isTouch = false;
								}
								else
								{
									 view = LayoutInflater.from(DCActivity.this).inflate(R.layout.logintip2, null);
				    				 TextView tv=(TextView) view.findViewById(R.id.logintiptv);
				    				 tv.setText("确定要点选" + dname.trim() + "吗？");
									 Button btnYes=(Button)view.findViewById(R.id.btnlogintip);
									 btnYes.setOnClickListener(new OnClickListener() {
									 public void onClick(View v) {
										 // This Yes button has no 500 ms window, and it clears
										 // isTouch in both branches.
										 md.dismiss();
										 if (App.SendFailed)
											{
											 	Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
											 	isTouch = false;
											}
											else
											{
												 App.AddCP(image.substring(0,5),"0001",cppr,"  ","00");
												 db.WriteData("已点菜品.txt");
												 nHandler.sendEmptyMessage(1);
											     tvNum.setText(String.valueOf(App.GetYDList().size()));
												 isTouch = false;
											}
									 }
					    			 });
									 
									 Button btnNo=(Button)view.findViewById(R.id.btnlogintip1);
									 btnNo.setOnClickListener(new OnClickListener() {
									 public void onClick(View v) {
										 if (System.currentTimeMillis() - firstTouch1 < 500)
					    				 {
					    					 return ;
					    				 }
					    				 firstTouch1 = System.currentTimeMillis();
										 md.dismiss();
										 isTouch = false;
									}
									 });
									 md=new MyDialog(DCActivity.this,R.style.MyDialog2);
									 md.setContentView(view);
									 md.setCanceledOnTouchOutside(false);
									 md.setCancelable(false);
									 md.show();
									}
							}else if(App.isShowBI()==0){
							
							view = LayoutInflater.from(DCActivity.this).inflate(R.layout.pop, null);
							int t=0;
							for (Object obj : App.GetYDList()) {
								if(image.substring(0,5).equals(((DCRec)obj).cpid)&&((DCRec)obj).tctag.equals("  "))
									t+=Float.valueOf(((DCRec)obj).cpnum);
							}
							tmpnum=t;
							final int t0=t;
							final LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll0);
							final FrameLayout ll1=(FrameLayout)view.findViewById(R.id.ll1);
							final TextView popprice=(TextView)view.findViewById(R.id.popprice);
							final TextView popname=(TextView)view.findViewById(R.id.popname);
							final TextView tvnum=(TextView)view.findViewById(R.id.popnum);
							
							tvnum.setBackgroundResource(R.drawable.call_tv);
							tvnum.setGravity(Gravity.CENTER);
							tvnum.setTextSize(16);
							
							popprice.setText(Constant.df1.format(Double.valueOf(cppr.trim()))+"元");
							popname.setText(dname);
							if(tmpnum>0)
							{
								tvnum.setVisibility(TextView.VISIBLE);
								tvnum.setText(""+tmpnum);
							}else{
								tvnum.setVisibility(TextView.INVISIBLE);
								tvnum.setText("");
							}
							
							try{
								System.gc();
								// Here bitmap is the field, since getView1 declares no local of
								// that name.
								bitmap=FileUtil.decodeImage(DCActivity.this,App.IMG_LOCAL_PATH,addlist.get(p).image,DCActivity.this,0,0,0);
								if(index!=1)
						    		lstBmp.add(bitmap);
						    }catch (OutOfMemoryError e) {
								if(bitmap!=null){
									if(!bitmap.isRecycled()){
										bitmap.recycle();
										bitmap = null;
							 		}
								  }
								 System.gc();
								 Constant.ShowMessage(DCActivity.this, "提示", "图片超大,系统无法加载,请将图片更改为1024×768分辨率或更小分辨率的图片!",
										 2);
						    }
							if(bitmap!=null)
								ll1.setBackgroundDrawable(new BitmapDrawable(bitmap));
							else{
								TextView pop_tv=new TextView(DCActivity.this);
								pop_tv.setTextSize(24);
								pop_tv.setTextColor(Color.BLACK);
								pop_tv.setText("菜品图片出错!\n菜品编号：" + 
										image.substring(0,5)+"\n"+"菜品名称："+dname);
								FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
								params.setMargins(400, 280, 0, 0);
								pop_tv.setLayoutParams(params);
								ll1.addView(pop_tv);
							}
							
							Button btncut=(Button)view.findViewById(R.id.popbtncut);
							btncut.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (App.SendFailed)
									{
										Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									}
									else
									{
											if(tmpnum>0)
												tmpnum--;
											if(tmpnum>0)
											{
												tvnum.setVisibility(TextView.VISIBLE);
												tvnum.setText(String.valueOf(tmpnum));
											}else{
												tvnum.setVisibility(TextView.INVISIBLE);
												tvnum.setText("");
											}
									}
								}
							});
							
							Button btn=(Button)view.findViewById(R.id.popbtn);
							btn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (App.SendFailed)
									{
										Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
									}
									else
									{
										tmpnum++;
										if(tmpnum>0)
										{
											tvnum.setVisibility(TextView.VISIBLE);
											tvnum.setText(String.valueOf(tmpnum));
										}else{
											tvnum.setVisibility(TextView.INVISIBLE);
											tvnum.setText("");
										}
									}
								}
							});
							Button btn1=(Button)view.findViewById(R.id.popbtn1);
							btn1.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									if (System.currentTimeMillis() - firstTouch1 < 1000)
					    				 {
					    					 return ;
					    				 }
					    				 firstTouch1 = System.currentTimeMillis();
									if(tmpnum!=t0){
										DCRec first=null;
										for(int i=0;i<App.GetYDList().size();i++)
										{
											DCRec dcrec=(DCRec)App.GetYDList().get(i);
											if(!dcrec.tctag.trim().equals(""))
												continue;
											if(image.substring(0,5).equals(dcrec.cpid))
											{
												if(first==null&&tmpnum>0){
													first=dcrec;
													continue;
												}
												App.listYD.remove(dcrec);
												i--;
											}
										}
										if(first!=null)
											first.cpnum=Constant.df3.format(tmpnum);
										else if(tmpnum>0)
											App.AddCP(image.substring(0,5),Constant.df3.format(tmpnum),cppr,"  ","00");
										db.WriteData("已点菜品.txt");
									}
									nHandler.sendEmptyMessage(1);
									tvNum.setText(String.valueOf(App.GetYDList().size()));
									view=null;
									isTouch=false;
									mPopupWindow.dismiss();
									mPopupWindow=null;
									if(bitmap!=null)
									{
										if(!bitmap.isRecycled())
										{
											bitmap.recycle();
											bitmap = null;
										}
									}
									System.gc();
								};
							});
							
							mPopupWindow = new PopupWindow(view,1024, 720);
							mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
							mPopupWindow.setFocusable(true);
							mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
								public void onDismiss() {
									isTouch=false;
								}});
							mPopupWindow.update();
							mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
						}else if(App.isShowBI()==2)
						{
							if (App.SendFailed)
							{
								Constant.ShowMessage(DCActivity.this, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
								isTouch = false;
							}
							else
							{
								App.AddCP(image.substring(0,5),"0001",cppr,"  ","00");
								db.WriteData("已点菜品.txt");
								
								nHandler.sendEmptyMessage(1);
								tvNum.setText(String.valueOf(App.GetYDList().size()));
								Toast.makeText(DCActivity.this, dname+"已加入菜单", Toast.LENGTH_SHORT).show();
								isTouch = false;
							}
						}
					}
					}
				});
			}
		return fl;
		}else{
			return null;
		}
	}

	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	public void onShowPress(MotionEvent arg0) {}
	
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
/**
 * Rebuilds the flipper for App.CurrentLb with page 1 only. The page count comes first because the
 * counting methods empty the flipper and set maxpage, which the page footer and, for the grid, the
 * entry list depend on. Later pages come from oriHandler steps 2 and 3.
 */
public void updateFirst()
{
	Log.v("更新","第一页");
	//清空数量角标列表
	lstTV.clear();
	if(App.cpshow)
	{
		updateVFView1(vfdcview,App.CurrentLb);
		// Page 1 is inflated from R.layout.view, while later pages are plain FrameLayouts created
		// in oriHandler.
		FrameLayout fl=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.view, null);
		getView1(fl, App.CurrentLb, 1);
		vfdcview.addView(fl);
	}
	else{
		updateVFView(vfdcview,App.CurrentLb);
		FrameLayout fl=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.view, null);
		getView(fl, App.CurrentLb, 1);
		vfdcview.addView(fl);
	}
}
/**
 * Created in onCreate; dispatchTouchEvent feeds it events, and it calls back into onFling.
 */
private GestureDetector mGestureDetector;
public void updateVFView(final ViewFlipper fl,String id)
{
	// Sets maxpage to the highest pageid among the "V", "G" and "B" entries of category id in
	// template "002", or to 1 if there are none; for example, pageids 1, 1 and 3 give 3. The
	// method also empties the flipper, clears isFinish, and copies the count into App.pagecount
	// for the page buttons and swipes.
	isFinish=false;
	List<CLayout> addlist=(List<CLayout>)App.mapLayout.get("002");
			vfdcview.removeAllViews();
		maxpage=1;
		for(int i=0;i<addlist.size();i++){
			CLayout l=addlist.get(i);
			if(!l.cptype.equals(id))
				continue;
			if(!(l.type.equals("V")||(l.type.equals("G"))||l.type.equals("B")))
				continue;
			if(Integer.valueOf(l.pageid)>maxpage)
				maxpage=Integer.valueOf(l.pageid);
		}
		App.pagecount=maxpage;
}

/** 按图片文件自动生成布局并计算页数,每页两行三列*/
public void updateVFView1(final ViewFlipper vf,String cptype)
{
	// Generates the grid for cptype and stores the list in App.mapMap before filling it, so
	// getView1 finds this same list. Set meals come first when cptype is "99", then the dishes of
	// App.mapCPB whose lb matches; index runs across both, so dishes follow the set meals on
	// shared pages.
	isFinish=false;
	List<CLayout> addlist=null;
			vfdcview.removeAllViews();
		maxpage=1;
		addlist=new ArrayList<CLayout>();
		App.mapMap.put(cptype, addlist);
		int index=0;
	if(cptype.equals("99")&&App.listTC.size()!=0){
		for (TC tc : (List<TC>)App.listTC) {
			Log.v("页面号ttttt", ""+tc.id);
			// An item is placed only when a file named id plus ".jpg1" exists under
			// App.IMG_LOCAL_PATH, and the slot's image is set to id plus ".jpg".
			if(new File(App.IMG_LOCAL_PATH+tc.id+".jpg1").exists()){
				index++;
				
				CLayout l=new CLayout();
				l.id=tc.id;
				l.type="V";
				l.cptype=cptype;
				// Six slots per page: index 1 to 6 go on page 1, and index 7 goes on page 2, since
				// (7-1)/6+1 = 2.
				l.pageid=String.valueOf((index-1)/6+1);;
				//按序号取页内位置,后面的条件覆盖前面的
				if(index%6%1==0){
					l.xpos="32";
					l.ypos="42";
				}
				if(index%6%2==0){
					l.xpos="362";
					l.ypos="42";
				}
				if(index%6%3==0){
					l.xpos="700";
					l.ypos="42";
				}
				if(index%6%4==0){
					l.xpos="32";
					l.ypos="308";
				}
				if(index%6%5==0){
					l.xpos="362";
					l.ypos="308";
				}
				if(index%6%6==0){
					l.xpos="700";
					l.ypos="308";
				}
				// Every generated slot is 300×200.
				l.width="300";
				l.height="200";
				l.image=tc.id+".jpg";
				l.nextid="";
				l.vis="";
				addlist.add(l);
			}
		}
	}
		if(App.mapCPB.get(cptype)!=null){
		for (CPDetail cp : App.mapCPB.get(cptype)) {
			if(cp.lb.equals(cptype))
				if(new File(App.IMG_LOCAL_PATH+cp.id+".jpg1").exists()){
					index++;
					
					CLayout l=new CLayout();
					l.id=cp.id;
					l.type="V";
					l.cptype=cptype;
					l.pageid=String.valueOf((index-1)/6+1);;
					if(index%6%1==0){
						l.xpos="32";
						l.ypos="42";
					}
					if(index%6%2==0){
						l.xpos="362";
						l.ypos="42";
					}
					if(index%6%3==0){
						l.xpos="700";
						l.ypos="42";
					}
					if(index%6%4==0){
						l.xpos="32";
						l.ypos="308";
					}
					if(index%6%5==0){
						l.xpos="362";
						l.ypos="308";
					}
					if(index%6%6==0){
						l.xpos="700";
						l.ypos="308";
					}
					l.width="300";
					l.height="200";
					l.image=cp.id+".jpg";
					l.nextid="";
					l.vis="";
					addlist.add(l);
				}
		}
		}
		// Page count from the item count: 12 items give 2 pages, 13 give 3, and 0 give 1.
		if(index>0&&index%6==0)
			maxpage=index/6;
		else
			maxpage=index/6+1;
		App.pagecount=maxpage;
}
}
