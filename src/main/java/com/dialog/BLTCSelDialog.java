/*
 * Shows a set-meal picker dialog. It copies the dishes of the set keyed by spanid whose tag is not
 * "0" into the shared App.TCTmplist and draws one row per dish. The user can then remove or
 * exchange dishes before adding them all to the order. The constructor and update() build rows the
 * same way; update() runs after each removal to recompute the total and redraw, and the exchange
 * dialog receives this instance so it can reach update() as well. All buttons share one firstTouch
 * timestamp, so a tap within 500 ms of the last accepted tap is ignored.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.DB;

import java.util.List;

import vo.MyDialog;
import vo.TCCP;

public class BLTCSelDialog {
	Context Con;
	Application App;
	View v;
	TextView tvtc,tvzj;
	LinearLayout llmid;
	MyDialog md;
	/**
	 * Time of the last accepted tap on any control in this dialog; it starts at 0, so the first
	 * tap passes the 500 ms check.
	 */
	Long firstTouch=(long) 0;
	/**
	 * Kept as a field because update() needs the set key for the exchange check after the
	 * constructor has returned.
	 */
	String spanid;
	String sy;
	public BLTCSelDialog(final Context Con,final Application App,String TcName,String TcPrice,final String spanid,final Handler msghandler){
		this.Con=Con;
		this.App=App;
		this.spanid=spanid;
		db=new DB(Con, App);
		v=LayoutInflater.from(Con).inflate(R.layout.layouttc, null);
		tvtc=(TextView)v.findViewById(R.id.tvtcbt);
		tvtc.setText(TcName);
		tvtc.setTextSize(22);
		tvtc.setTextColor(Color.BLACK);
		tvzj=(TextView)v.findViewById(R.id.tvtczj);
		tvzj.setText(TcPrice);
		tvzj.setTextSize(22);
		tvzj.setTextColor(Color.BLACK);
		llmid=(LinearLayout)v.findViewById(R.id.tcmid);
		llmid.setOrientation(LinearLayout.VERTICAL);
		// TCTmplist is shared application state, so clearing it first means only this set's dishes
		// are shown, totalled and added.
		App.TCTmplist.clear();
		for(int j=0;j<App.mapTC.get(spanid).size();j++){
			// Entries tagged "0" stay out of the working list, so they are never drawn, never
			// counted in update() and never added to the order.
			if (!App.mapTC.get(spanid).get(j).tag.equals("0")){
				App.TCTmplist.add(App.mapTC.get(spanid).get(j));
			}
		}
		for	(int i=0;i<App.TCTmplist.size();i++){
			RelativeLayout tl=new RelativeLayout(Con);
			LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT, 50);
			tl.setLayoutParams(lp);
			// Even rows (0, 2, 4 …) get a grey background so that alternate rows differ; update()
			// repeats this row layout, and both places must change together.
			if(i%2==0){
				tl.setBackgroundColor(Color.GRAY);
			}
			TextView tvname=new TextView(Con);
			tvname.setText(App.TCTmplist.get(i).cpid+"\t"+App.getCPName(App.TCTmplist.get(i).cpid));
			tvname.setTextSize(20);
			tvname.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams rlp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
			rlp1.addRule(RelativeLayout.CENTER_VERTICAL); 
			tvname.setLayoutParams(rlp1);  
			TextView tvnumber=new TextView(Con);
			tvnumber.setText(App.TCTmplist.get(i).num + App.TCTmplist.get(i).unit);
			tvnumber.setTextSize(20);
			tvnumber.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams rlp2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL); 
			// The 35 px right margin keeps the quantity clear of the 30 px-wide icon that is also
			// aligned to the parent's right edge.
			rlp2.setMargins(0, 0, 35, 0);
			tvnumber.setLayoutParams(rlp2); 
			final String tag=App.TCTmplist.get(i).tag;
			final String CPPrice=App.TCTmplist.get(i).price;
			final String CPNumber=App.TCTmplist.get(i).num;
			final String TCNUM=App.TCTmplist.get(i).tczhid;
			final String CPID=App.TCTmplist.get(i).cpid;
			final String TcId=App.TCTmplist.get(i).tcid;
			// With S_TC equal to 0, every row gets a delete icon. Otherwise a row gets an icon
			// only when IsExchange accepts its dish for this set, and that icon opens the exchange
			// dialog.
			if(App.S_TC==0){			
			RelativeLayout.LayoutParams rlpimg=new RelativeLayout.LayoutParams(30,32);
			rlpimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			rlpimg.addRule(RelativeLayout.CENTER_VERTICAL); 
			ImageView imgDel=new ImageView(Con);
			imgDel.setImageResource(R.drawable.menu_delete_normal);
			imgDel.setLayoutParams(rlpimg);			
			// The row index is captured for the delete handler. It stays valid because update()
			// rebuilds every row with fresh indices after each removal; deleting row 1 of 3 leaves
			// two rows indexed 0 and 1.
			final int t=i;
			imgDel.setTag(App.TCTmplist.get(i));
			imgDel.setOnClickListener(new android.view.View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					  if (System.currentTimeMillis()-firstTouch>=500){
						     firstTouch= System.currentTimeMillis();
						     App.TCTmplist.remove(t);
							 update();
					  }
				}
			});
			tl.addView(imgDel);
			}else{
				if(App.IsExchange(spanid, App.TCTmplist.get(i).cpid)){
					RelativeLayout.LayoutParams rlpimg=new RelativeLayout.LayoutParams(30,32);
					rlpimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
					rlpimg.addRule(RelativeLayout.CENTER_VERTICAL); 
					ImageView imgDel=new ImageView(Con);
					imgDel.setImageResource(R.drawable.point);
					imgDel.setLayoutParams(rlpimg);
					imgDel.setTag(App.TCTmplist.get(i));					
					// Passing BLTCSelDialog.this lets the exchange dialog work with this instance
					// after it opens.
					imgDel.setOnClickListener(new android.view.View.OnClickListener() {												
						@Override
						public void onClick(View arg0) {
							if (System.currentTimeMillis()-firstTouch>=500){
								firstTouch= System.currentTimeMillis();
								// 选择套餐找换商品
							  new BLEXTCDialog(Con, App, TcId, CPID, TCNUM,BLTCSelDialog.this).show();							
							}
						}
					});
					tl.addView(imgDel);	
				}				
			}
			tl.addView(tvname);
			tl.addView(tvnumber);
			tl.setId(i);
			llmid.addView(tl);
		}
		Button btn=(Button)v.findViewById(R.id.tcbtn);
		btn.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
			  if (System.currentTimeMillis()-firstTouch>=500){
				     firstTouch= System.currentTimeMillis();
					// The dialog is dismissed before the checks, so a rejected add still closes it
					// and only the message remains.
					md.dismiss();
					// The limit counts dishes already ordered plus every dish left in the working
					// list. With a maximum of 20, 18 ordered plus 3 here gives 21, so nothing is
					// added.
					if(App.GetYDList().size()+App.TCTmplist.size()>Constant.CP_MAX_SIZE){
						Constant.ShowMessage(Con, "提示", " 此套餐点选后菜品数量将超过最大限度！", 2);
					}else{
						if(App.SendFailed==true){
							Constant.ShowMessage(Con, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
						}else{
							// Each remaining dish is added with its quantity, price, tcid and
							// tczhid, in working-list order.
							for(int f=0;f<App.TCTmplist.size();f++){
								App.AddCP(App.TCTmplist.get(f).cpid, App.TCTmplist.get(f).num, App.TCTmplist.get(f).price,App.TCTmplist.get(f).tcid,App.TCTmplist.get(f).tczhid);
							}
							// The caller's handler receives message 1 and then message 0, but only
							// after all dishes are added; db.WriteData then runs with the fixed
							// file name.
							msghandler.sendEmptyMessage(1);			
							msghandler.sendEmptyMessage(0);
							db.WriteData("已点菜品.txt");
						}
					}				
				}
			}
		});
		Button btn1=(Button)v.findViewById(R.id.tcbtn1);
		btn1.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
			  if (System.currentTimeMillis()-firstTouch>=500){
			       firstTouch= System.currentTimeMillis();
					md.dismiss();
			  }
			}
		});
	    // The dialog is created last. The listeners above read md only when clicked, so by then
	    // they see this instance.
	    md=new MyDialog(Con, R.style.MyDialog);
		md.setContentView(v);
		Window dialogWindow =md.getWindow(); 
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
	    // The window size is fixed at 450×580 and applied after the content view is set.
	    lp.width=450;
	    lp.height=580;  
	    dialogWindow.setAttributes(lp);  
	}
	DB db;
	public void show(){
		md.show();
	}
	/**
	 * Recomputes the total as the sum of num × price over the working list, then redraws every
	 * row. For example, num "2" at price "15" plus num "1" at price "8" gives 38.0, shown as
	 * "38.0元/份". A non-numeric num or price makes parseDouble throw NumberFormatException.
	 */
	public void update(){
		double dcount=0;
		for(int i=0;i<App.TCTmplist.size();i++){
			dcount=dcount+Double.parseDouble(App.TCTmplist.get(i).num)*Double.parseDouble(App.TCTmplist.get(i).price);
		}
		tvzj.setText(dcount+"元/份");
		// Old rows are removed first so that the loop below rebuilds the whole list and recaptures
		// every row index.
		llmid.removeAllViews();
		for	(int i=0;i<App.TCTmplist.size();i++){
			RelativeLayout tl=new RelativeLayout(Con);
			LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT, 50);
			tl.setLayoutParams(lp);
			if(i%2==0){
				tl.setBackgroundColor(Color.GRAY);
			}
			TextView tvname=new TextView(Con);
			tvname.setText(App.TCTmplist.get(i).cpid+"\t"+App.getCPName(App.TCTmplist.get(i).cpid));
			tvname.setTextSize(20);
			tvname.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams rlp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
			rlp1.addRule(RelativeLayout.CENTER_VERTICAL); 
			tvname.setLayoutParams(rlp1);  
			TextView tvnumber=new TextView(Con);
			tvnumber.setText(App.TCTmplist.get(i).num + App.TCTmplist.get(i).unit);
			tvnumber.setTextSize(20);
			tvnumber.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams rlp2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL); 
			rlp2.setMargins(0, 0, 35, 0);
			tvnumber.setLayoutParams(rlp2); 
			final String tag=App.TCTmplist.get(i).tag;
			final String CPPrice=App.TCTmplist.get(i).price;
			final String CPNumber=App.TCTmplist.get(i).num;
			final String TCNUM=App.TCTmplist.get(i).tczhid;
			final String CPID=App.TCTmplist.get(i).cpid;
			final String TcId=App.TCTmplist.get(i).tcid;
			if(App.S_TC==0){			
			RelativeLayout.LayoutParams rlpimg=new RelativeLayout.LayoutParams(30,32);
			rlpimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			rlpimg.addRule(RelativeLayout.CENTER_VERTICAL); 
			ImageView imgDel=new ImageView(Con);
			imgDel.setImageResource(R.drawable.menu_delete_normal);
			imgDel.setLayoutParams(rlpimg);			
			imgDel.setTag(App.TCTmplist.get(i));
			final int t=i;			
			imgDel.setOnClickListener(new android.view.View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					  if (System.currentTimeMillis()-firstTouch>=500){
						     firstTouch= System.currentTimeMillis();
						     // Removal is by the index captured when this row was built; the
						     // update() call that follows replaces all handlers with new indices.
						     App.TCTmplist.remove(t);
							 update();
					  }
				}
			});
			tl.addView(imgDel);
			}else{
				// The constructor's spanid is not in scope here, so its copy in the field of that name is used.
				if(App.IsExchange(spanid, App.TCTmplist.get(i).cpid)){
					RelativeLayout.LayoutParams rlpimg=new RelativeLayout.LayoutParams(30,32);
					rlpimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
					rlpimg.addRule(RelativeLayout.CENTER_VERTICAL); 
					ImageView imgDel=new ImageView(Con);
					imgDel.setImageResource(R.drawable.point);
					imgDel.setLayoutParams(rlpimg);
					imgDel.setTag(App.TCTmplist.get(i));
					imgDel.setOnClickListener(new android.view.View.OnClickListener() {												
						@Override
						public void onClick(View arg0) {
							if (System.currentTimeMillis()-firstTouch>=500){
								firstTouch= System.currentTimeMillis();
									// Opens the exchange dialog for this dish, passing the set id,
									// dish id and tczhid captured when the row was built.
									new BLEXTCDialog(Con, App,TcId, CPID, TCNUM,BLTCSelDialog.this).show();
							
							}
						}
					});
					tl.addView(imgDel);	
				}				
			}
			tl.addView(tvname);
			tl.addView(tvnumber);
			tl.setId(i);
			llmid.addView(tl);
		}
	}
}
