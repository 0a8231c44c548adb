/*
 * Builds a modal dialog that lists the dish options of one package slot and lets the user swap the
 * dish currently in that slot. Both constructors read App.mapTC.get(tcid) and add one radio row
 * per TCCP whose tczhid matches. The row whose cpid equals the current dish starts checked, and
 * the shared field selected tracks the pick. The first constructor writes the pick into an order
 * record of App.GetYDList() and notifies an adapter and a handler; the second swaps it into
 * App.TCTmplist and calls back the given BLTCSelDialog. Construct first, then call show().
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.adapter.VListAdapter;
import com.data.DB;

import java.util.ArrayList;
import java.util.List;

import vo.DCRec;
import vo.MyDialog;
import vo.TCCP;

public class BLEXTCDialog {
	MyDialog md;
	Context Con;
	Application App;
	DB db;
	View v;
	/**
	 * Option the confirm button applies. It stays null until a row is pre-checked or checked, and
	 * both confirm handlers read its fields without a null check, so a row must be checked before
	 * confirming.
	 */
	TCCP selected;
	String yPrice;
	/**
	 * index is the position in App.GetYDList() of the order record to rewrite; name is the cpid of
	 * the dish that record holds now, used to pre-check its row.
	 */
	public BLEXTCDialog(Context con,Application app,String tcid, String name,
			final String tczhid,final int index,final VListAdapter adapter,final Handler handler) {
		Con = con;
		App = app;
		db = new DB(Con,App);
		v = LayoutInflater.from(Con).inflate(R.layout.layouttc, null);
		TextView tvtcbt = (TextView) v.findViewById(R.id.tvtcbt);
		tvtcbt.setTextSize(22);
		tvtcbt.setTextColor(Color.BLACK);
		tvtcbt.setText("套餐菜品更换");
		TextView tvtczj = (TextView) v.findViewById(R.id.tvtczj);
		tvtczj.setText("");
		LinearLayout tcmid = (LinearLayout) v.findViewById(R.id.tcmid);
		tcmid.setOrientation(LinearLayout.VERTICAL);
		 final List<RadioButton> lstRB = new ArrayList<RadioButton>();
		 // Only options sharing tczhid get a row, but i still counts the skipped ones, so the gray
		 // stripe on even i follows position in the full list, not in the shown rows; if only
		 // items 1 and 2 match, item 2 is gray and item 1 is not.
		 for(int i=0;i<App.mapTC.get(tcid).size();i++){
			 final TCCP obj = App.mapTC.get(tcid).get(i);
			 if(App.mapTC.get(tcid).get(i).tczhid.equals(tczhid)){
			 RelativeLayout newlayout = new RelativeLayout(Con);
			 // Rows are 50 pixels high; the margins set on params afterwards still apply because
			 // the row holds that same object.
			 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,50);
			 newlayout.setLayoutParams(params);
			 params.setMargins(10, 0, 10, 0);
			 if(i%2==0)
			 newlayout.setBackgroundColor(Color.GRAY);
			 TextView cpid = new TextView(Con);
			 cpid.setText(App.mapTC.get(tcid).get(i).cpid+"\t"+App.getCPName(App.mapTC.get(tcid).get(i).cpid));
			 cpid.setTextSize(20);
			 cpid.setTextColor(Color.BLACK);
			 RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 
			 params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 cpid.setLayoutParams(params1);
			 
			 
			 TextView cpnum = new TextView(Con);
			 cpnum.setText(App.mapTC.get(tcid).get(i).num+App.mapTC.get(tcid).get(i).unit);
			 cpnum.setTextSize(20);
			 cpnum.setTextColor(Color.BLACK);
			 
			 RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 // Quantity and unit are pinned right with a 40-pixel gap so they sit left of the
			 // radio button, which is also right-aligned.
			 params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			 params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 params2.setMargins(0, 0, 40, 0);
			 cpnum.setLayoutParams(params2);
			 
			 RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			 paramss.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 final RadioButton rb = new RadioButton(Con);
			 rb.setLayoutParams(paramss);
			 // Pre-checking runs before the listener is attached, so no callback fires and
			 // selected is assigned directly; if several options share the cpid, each is checked
			 // and the last one ends up in selected.
			 if(App.mapTC.get(tcid).get(i).cpid.equals(name))
			 {
				 rb.setChecked(true);
				 selected = obj;
			 }
			 lstRB.add(rb);
			 newlayout.addView(rb);
			 // The buttons are not in a RadioGroup, so exclusivity is done by hand: checking one
			 // unchecks every other button in lstRB, and only a check, never an uncheck, updates
			 // selected.
			 rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				 
				 @Override
				 public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					 if(isChecked)
					 {
						 for(int i=0;i<lstRB.size();i++){
							 if(lstRB.get(i) != rb)
							 {
								 lstRB.get(i).setChecked(false);
							 }
						 }
						 selected = obj;
					 }
					
				}
			});
			 newlayout.addView(cpid);
			 newlayout.addView(cpnum);
			 // Row id is the option's index in the full package list.
			 newlayout.setId(i);
			 tcmid.addView(newlayout);
			 }
		 }
		Button tcbtn = (Button) v.findViewById(R.id.tcbtn);
		tcbtn.setText("确定");
		tcbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Overwrites the record's dish, count, price, package id (tcid) and slot id
				// (tczhid) with the chosen option, then refreshes the list adapter and posts
				// message 0 to the caller's handler.
				md.dismiss();
				DCRec dc = (DCRec) App.GetYDList().get(index);
				dc.cpid = selected.cpid;
				dc.cpnum = selected.num;
				dc.price = selected.price;
				dc.tctag = selected.tcid;
				dc.tcgh = selected.tczhid;
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(0);
			}
		});
		Button tcbtn1 = (Button) v.findViewById(R.id.tcbtn1);
		tcbtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();	
			}
		});
		md = new MyDialog(Con,R.style.MyDialog1);
		md.setContentView(v);
        Window window = md.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Window size in pixels, fixed whatever the number of rows.
        wl.width = 450;
        wl.height = 600;
        window.setAttributes(wl);
	}
	/**
	 * Variant opened from a package selection dialog: curCpid pre-checks the row, and confirming
	 * edits the temporary package list instead of an order record.
	 */
	public BLEXTCDialog(Context con, Application app,String tcid,String curCpid,final String tczhid,final BLTCSelDialog dialog) {
		Con = con;
		App = app;
		db = new DB(Con,App);
		v = LayoutInflater.from(Con).inflate(R.layout.layouttc, null);
		TextView tvtcbt = (TextView) v.findViewById(R.id.tvtcbt);
		tvtcbt.setTextSize(22);
		tvtcbt.setTextColor(Color.BLACK);
		tvtcbt.setText("套餐菜品更换");
		TextView tvtczj = (TextView) v.findViewById(R.id.tvtczj);
		tvtczj.setText("");
		LinearLayout tcmid = (LinearLayout) v.findViewById(R.id.tcmid);
		tcmid.setOrientation(LinearLayout.VERTICAL);
		 final List<RadioButton> lstRB = new ArrayList<RadioButton>();
		 for(int i=0;i<App.mapTC.get(tcid).size();i++){
			 final TCCP obj = App.mapTC.get(tcid).get(i);
			 if(App.mapTC.get(tcid).get(i).tczhid.equals(tczhid)){
			 RelativeLayout newlayout = new RelativeLayout(Con);
			 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,50);
			 newlayout.setLayoutParams(params);
			 params.setMargins(10, 0, 10, 0);
			 if(i%2==0)
			 newlayout.setBackgroundColor(Color.GRAY);
			 TextView cpid = new TextView(Con);
			 cpid.setText(App.mapTC.get(tcid).get(i).cpid+"\t"+App.getCPName(App.mapTC.get(tcid).get(i).cpid));
			 cpid.setTextSize(20);
			 cpid.setTextColor(Color.BLACK);
			 RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 
			 params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 cpid.setLayoutParams(params1);
			 
			 
			 TextView cpnum = new TextView(Con);
			 cpnum.setText(App.mapTC.get(tcid).get(i).num+App.mapTC.get(tcid).get(i).unit);
			 cpnum.setTextSize(20);
			 cpnum.setTextColor(Color.BLACK);
			 
			 RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			 params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 params2.setMargins(0, 0, 40, 0);
			 cpnum.setLayoutParams(params2);
			 
			 RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			 paramss.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 final RadioButton rb = new RadioButton(Con);
			 rb.setLayoutParams(paramss);
			 if(App.mapTC.get(tcid).get(i).cpid.equals(curCpid))
			 {
				 rb.setChecked(true);
				 selected = obj;
			 }
			 lstRB.add(rb);
			 newlayout.addView(rb);
			 rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				 
				 @Override
				 public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					 if(isChecked)
					 {
						 for(int i=0;i<lstRB.size();i++){
							 if(lstRB.get(i) != rb)
							 {
								 lstRB.get(i).setChecked(false);
							 }
						 }
						 selected = obj;
					 }
					
				}
			});
			 newlayout.addView(cpid);
			 newlayout.addView(cpnum);
			 newlayout.setId(i);
			 tcmid.addView(newlayout);
			 }
		 }
		Button tcbtn = (Button) v.findViewById(R.id.tcbtn);
		tcbtn.setText("确定");
		tcbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every entry of App.TCTmplist in the same slot (same tczhid) is replaced by
				// selected; set keeps the list size, and indexOf returns the first equal entry.
				// dialog.update() runs before this dialog closes, so the caller redraws from the
				// edited list.
				for(TCCP obj : App.TCTmplist)
				{
					if(obj.tczhid.equals(tczhid))
						App.TCTmplist.set(App.TCTmplist.indexOf(obj), selected);
				}
				dialog.update();
				md.dismiss();
			}
		});
		Button tcbtn1 = (Button) v.findViewById(R.id.tcbtn1);
		tcbtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();	
			}
		});
		md = new MyDialog(Con,R.style.MyDialog1);
		md.setContentView(v);
        Window window = md.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = 450;
        wl.height = 600;
        window.setAttributes(wl);
	}
	public void show(){
		md.show();
	}
}
