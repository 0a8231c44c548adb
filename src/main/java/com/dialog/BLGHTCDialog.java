/*
 * Shows a popup listing every dish option of package tcid with a live per-portion price, and
 * applies the chosen option to order records holding dish name. The constructor looks up the title
 * and prices, builds one radio row per TCCP, then runs three passes that set visibility and the
 * initial checks. Every check goes through a shared listener that keeps one button checked and
 * recomputes the price label. Confirming rewrites matching records in App.GetYDList() and posts
 * message 0 to mHandler unless App.SendFailed is set.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.DB;

import java.util.ArrayList;
import java.util.List;

import vo.DCRec;
import vo.MyDialog;
import vo.TC;
import vo.TCCP;

public class BLGHTCDialog {
	MyDialog md;
	Context Con;
	Application App;
	Handler mHandler;
	DB db;
	View v;
	PopupWindow mPopupWindow;
	String title;
	String unitPrice;
	String yPrice;
	public BLGHTCDialog(Context con,Application app,Handler handler,final String tcid,final String name) {
		Con = con;
		App = app;
		mHandler = handler;
		db = new DB(Con,App);
		
		// If several packages share the id the last match wins; if none matches, title and
		// unitPrice stay null.
		for(Object o : App.listTC)
		{
			TC obj = (TC) o;
			if(obj.id.equals(tcid)){
				title = obj.name;
				unitPrice = Constant.df1.format(Float.valueOf(App.getTCPrice(obj.id)))+"元/份";
				yPrice = App.getTCYPrice(obj.id);
			}
		}
		
		v = LayoutInflater.from(Con).inflate(R.layout.layouttc, null);
		TextView tvtcbt = (TextView) v.findViewById(R.id.tvtcbt);
		tvtcbt.setText(title);
		tvtcbt.setTextSize(22);
		tvtcbt.setTextColor(Color.BLACK);
		final TextView tvtczj = (TextView) v.findViewById(R.id.tvtczj);
		tvtczj.setText(unitPrice);
		tvtczj.setTextSize(20);
		tvtczj.setTextColor(Color.BLACK);
		LinearLayout tcmid = (LinearLayout) v.findViewById(R.id.tcmid);
		tcmid.setOrientation(LinearLayout.VERTICAL);
		 final List<RadioButton> lstRB = new ArrayList<RadioButton>();
		 new RadioGroup(Con);
		 for(int i=0;i<App.mapTC.get(tcid).size();i++){
			 // Values are captured as finals for the listener; tcgh is the option's own tcid,
			 // which prices the package in the replacement formula.
			 final String tag = App.mapTC.get(tcid).get(i).tag;
			 final String tcgh = App.mapTC.get(tcid).get(i).tcid;
			 final String tprice = App.mapTC.get(tcid).get(i).price;
			 final String cnum = App.mapTC.get(tcid).get(i).num;
			 RelativeLayout newlayout = new RelativeLayout(Con);
			 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,50);
			 newlayout.setLayoutParams(params);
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
			 params2.setMargins(0, 0, 80, 0);
			 cpnum.setLayoutParams(params2);
			 
			 RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			 paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			 paramss.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			 
			 final RadioButton rb = new RadioButton(Con);
			 rb.setLayoutParams(paramss);
			 newlayout.addView(rb);
			 // The TCCP is stored as the tag so the later passes and the confirm handler can read
			 // its tag, tczhid, cpid and price.
			 rb.setTag(App.mapTC.get(tcid).get(i));
			 lstRB.add(rb);
			 rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				 
				 @Override
				 public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					 // Checking any button unchecks all others in lstRB across all slots, then
					 // updates the label. For a tag "0" option with package price 30, option price
					 // 5, yPrice 3 and count 2, the label shows 30 + 10 - 6 = 34 before df1
					 // formatting; any other tag restores unitPrice. Non-numeric strings make
					 // Float.valueOf throw.
					 if(isChecked)
					 {
						 for(int i=0;i<lstRB.size();i++){
							 if(lstRB.get(i) != rb)
							 {
								 lstRB.get(i).setChecked(false);
							 }
						 }
						 // replaced dish: package price plus its own price minus the original dish price, per portion
						 if(tag.equals("0"))
							 tvtczj.setText((Constant.df1.format(Float.valueOf(App.getTCPrice(tcgh))+Float.valueOf(tprice)*Float.valueOf(cnum)-Float.valueOf(yPrice)*Float.valueOf(cnum)))+"元/份");
						 else
							 tvtczj.setText(unitPrice);
					 }
					
				}
			});
			 newlayout.addView(cpid);
			 newlayout.addView(cpnum);
			 newlayout.setId(i);
			 tcmid.addView(newlayout);
		 }
		 // Only options tagged "0" start visible.
		 for(int i=0;i<lstRB.size();i++)
		 {
			 if(!((TCCP)lstRB.get(i).getTag()).tag.equals("0"))
				 lstRB.get(i).setVisibility(View.INVISIBLE);
		 }
		 // For each tag "0" option, the first option in list order sharing its tczhid is shown and
		 // checked, so that row may be an earlier one with another tag. Since each check unchecks
		 // every other button, only the last row checked here stays checked.
		 for(int i=0;i<lstRB.size();i++)
		 {
			 if(((TCCP)lstRB.get(i).getTag()).tag.equals("0"))
			 {
				 for(int j=0;j<lstRB.size();j++)
				 {
					 if(((TCCP)lstRB.get(i).getTag()).tczhid.equals(((TCCP)lstRB.get(j).getTag()).tczhid))
					 {
						 lstRB.get(j).setVisibility(View.VISIBLE);
						 lstRB.get(j).setChecked(true);
						 break;
					 }
				 }
			 }
		 }
		 // The option whose cpid equals name, if any, is checked last, overriding the defaults and
		 // the price label.
		 for(int i=0;i<lstRB.size();i++)
		 {
			 if(((TCCP)lstRB.get(i).getTag()).cpid.equals(name))
				 lstRB.get(i).setChecked(true);
		 }
		Button tcbtn = (Button) v.findViewById(R.id.tcbtn);
		tcbtn.setText("确定");
		tcbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					mPopupWindow.dismiss();
					// When the last send failed, no record changes and a notice is shown instead.
					if(!App.SendFailed){
						for(int i=0;i<lstRB.size();i++)
						{
							// Hidden buttons can still be checked by the name pass, so visibility
							// is tested too.
							if(lstRB.get(i).getVisibility() == View.VISIBLE &&lstRB.get(i).isChecked())
							{
								for(Object o : App.GetYDList())
								{
									DCRec rec = (DCRec)o;
									// Records whose tctag is two spaces are skipped; every other
									// record with cpid equal to name is changed. For tag "0" the
									// price passes through Float, so "12" becomes "12.0".
									if(!rec.tctag.equals("  ")){
										if(rec.cpid.equals(name))
										{
											rec.cpid = ((TCCP)lstRB.get(i).getTag()).cpid;
											if(((TCCP)lstRB.get(i).getTag()).tag.equals("0"))
												rec.price = String.valueOf(Float.valueOf(((TCCP)lstRB.get(i).getTag()).price));
											else
												rec.price = ((TCCP)lstRB.get(i).getTag()).price;
										}
									}
								}
							}
						}
						mHandler.sendEmptyMessage(0);
					}else{
						Constant.ShowMessage(Con, "提示", "当前菜单未发送成功，不能添加菜品！", 2);
					}
					
			}
		});
		Button tcbtn1 = (Button) v.findViewById(R.id.tcbtn1);
		tcbtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();	
			}
		});
		
		mPopupWindow = new PopupWindow(v,400,600);
	}
	public void show(){
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		// The background drawable, together with setFocusable, lets the popup close on outside
		// touches and the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
	}
}
