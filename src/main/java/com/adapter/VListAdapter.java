/*
 * Binds order rows to a list item layout, showing each dish's id, name, quantity with unit, price,
 * notes and serving status, and wiring per-row actions. getView reads the record from the
 * application's order list, looks up dish details, and attaches handlers that cycle the serving
 * status, open an exchange dialog for set-meal items, or confirm and remove rows from the
 * adapter's list. After a change the adapter refreshes its views and posts a message to the
 * supplied handler. Each action is refused while the application reports a failed send, and delete
 * taps share one-second debounce timestamps.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.WidgetFactory;
import com.dialog.BLEXTCDialog;

import java.text.DecimalFormat;
import java.util.List;

import vo.CPDetail;
import vo.DCRec;
import vo.MyDialog;
import vo.TC;
import vo.TCCP;

public class VListAdapter extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private WidgetFactory widgetFactory;
	protected Application App ;
	private List<Object> list;
	private Context context;
	private Handler handler;
	ImageView iv;
	View v;
	ImageView ivex;
	TextView tvid,tvname,tvnum,tvprice,tvstatus,tvzf;
	LinearLayout cpstatu;
	private PopupWindow mPopupWindow;
	private String tid;
	/**
	 * Scratch values for the row currently being bound, shared by all rows and reassigned on each
	 * getView call.
	 */
	private String cpname = "无";
	private String cpnum = "0";
	private String cpprice = "0";
	private String cpstatus ="";
	private String cpzf ="";
	private String jgtag="0";
    private String cpunit="";
	/**
	 * Last accepted tap times for the delete icon and the dialog buttons; they are shared across
	 * all rows, so a tap on any row within one second of another accepted tap is ignored.
	 */
	private long firstTouch = 0;
	private long firstTouch1 = 0;
	
	public VListAdapter(Context context, List<Object> list, Application app,Handler handler) {
		
		this.context = context;
		this.list = list;
		this.App = app;
		this.handler=handler;
		widgetFactory=new WidgetFactory(context,App);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row view is inflated on each call, so the view fields only ever refer to the
		// most recently bound row.
		v= LayoutInflater.from(context).inflate(R.layout.yd_item, null);
		iv=(ImageView) v.findViewById(R.id.cpdel);
		tvid=(TextView) v.findViewById(R.id.cpid);
		tvname=(TextView)v.findViewById(R.id.cpname);
		tvnum=(TextView)v.findViewById(R.id.cpnum);
		tvprice=(TextView)v.findViewById(R.id.cpprice);
		tvstatus=(TextView)v.findViewById(R.id.cpstatus);
		cpstatu=(LinearLayout) v.findViewById(R.id.cpstatu);
		tvzf=(TextView)v.findViewById(R.id.cpzf);
		ivex=(ImageView) v.findViewById(R.id.cpex);
		// Reset to defaults first so a row whose dish details are missing shows these placeholders
		// rather than the previous row's values.
		cpname = "无";
		cpnum = "0";
		cpprice = "0";
		cpstatus ="";
		cpzf ="";
		jgtag="0";
		cpunit="";
		// The record is taken from the application's order list by position; the exchange check
		// below and the single-row delete index the adapter's own list instead.
		final DCRec rec=(DCRec) App.GetYDList().get(position);
		final String cpid = rec.cpid;
		tvid.setText(cpid);
		cpnum=rec.cpnum;
		cpprice = rec.price;
		int statusBg=0;
		CPDetail cp = App.getCPDetail(cpid);
		if(cp!=null){
			// A tctag of two spaces marks a standalone dish; any other value is a set-meal row,
			// shown with a "T" prefix.
			if(!rec.tctag.equals("  ")){
				cpname = "T"+cp.name;
				tid = rec.tctag;
			}else{
				cpname = cp.name;
			}
			cpunit=cp.unit;
			// zttag "0", "1" and "2" select the three status labels and backgrounds; any other
			// value leaves the label empty and the background id 0.
			if(rec.zttag.equals("0")){
				statusBg= R.drawable.tv_jq;
				cpstatus = "即起";
			}else if(rec.zttag.equals("1")){
				statusBg= R.drawable.tv_dj;
				cpstatus = "等叫";
			}else if(rec.zttag.equals("2")){
				statusBg= R.drawable.tv_ys;
				cpstatus = "已送";
			}
			cpzf = rec.cpkwstr;
			jgtag=rec.jgtag;
		}
		// Click handlers capture these finals, not the fields, because binding a later row
		// overwrites cpname.
		final String strtcid=rec.tctag;
		final String cname=cpname;
		
		tvname.setText(cpname);
		// Drops trailing zeros and keeps up to five decimals, so "2.50" shows as 2.5 and "3" as 3.
		DecimalFormat df = new DecimalFormat("#0.#####");  
		if(rec.tctag.equals("  "))
		{
			if(App.S_CP == 0)
			{	
				tvnum.setText(df.format(Double.valueOf(rec.cpnum))+cpunit);
			}else
			{	
				// The unit list is indexed by jgtag, so it must hold at least jgtag+1 entries;
				// with jgtag "2" a list of three units shows the third, and a shorter list falls
				// back to the bare number.
				if(cp!=null && App.getCPDetail(rec.cpid).unitlist!=null && App.getCPDetail(rec.cpid).unitlist.size()>=Integer.valueOf(rec.jgtag)+1)
		 			tvnum.setText(df.format(Double.valueOf(rec.cpnum))+App.getCPDetail(rec.cpid).unitlist.get(Integer.valueOf(rec.jgtag)));
		 		else
					tvnum.setText(df.format(Double.valueOf(rec.cpnum)));
			}	
	 	}else
	 	{
	 		// Set-meal rows take their unit from App.getTCUnit instead of the dish detail.
	 		tvnum.setText(df.format(Double.valueOf(rec.cpnum))+App.getTCUnit(rec.cpid));
	 	}
		
		tvprice.setText(Constant.df1.format(Double.valueOf(cpprice.trim())));
		tvstatus.setBackgroundResource(statusBg);
		tvstatus.setText(cpstatus);
		tvzf.setText(cpzf);
		// The exchange icon is only activated when tcgh is not "00" and App.IsExchange accepts
		// this set and dish.
		if(!((DCRec) list.get(position)).tcgh.equals("00")){
			if(App.IsExchange(strtcid, cpid)){
				ivex.setImageResource(R.drawable.point);
				ivex.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(App.SendFailed){
							Constant.ShowMessage(context, "提示", "当前菜单未发送成功，不能更换菜品！",2);
						}else{
							// The dialog gets the set id, dish id, the value App.getTCzhid returns
							// for them, the row position, this adapter and the handler.
							BLEXTCDialog ms = new BLEXTCDialog(context,App, strtcid, cpid, App.getTCzhid(strtcid, cpid), position,VListAdapter.this,handler);
							ms.show();
						}

					}
				});
			}
		}


		// Captures this row's status view because tvstatus is reassigned when later rows bind.
		final TextView statusView=tvstatus;
		cpstatu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(App.SendFailed){
					Constant.ShowMessage(context, "提示", "当前菜单未发送成功，不能添加菜品！",2);
				}else{
					// Each tap advances the status one step around a cycle, with zttag going 0 to
					// 1 to 2 and back to 0, updating the record, label and background together.
					if(statusView.getText().equals("即起")) {
						rec.zttag="1";
						statusView.setText("等叫");
						statusView.setBackgroundResource(R.drawable.tv_dj);
					}
					else if(statusView.getText().equals("等叫")) {
						rec.zttag="2";
						statusView.setText("已送");
						statusView.setBackgroundResource(R.drawable.tv_ys);
					}
					else if(statusView.getText().equals("已送")) {
						rec.zttag="0";
						statusView.setText("即起");
						statusView.setBackgroundResource(R.drawable.tv_jq);
					}
					// Message 3 is posted after each status change; deletions post message 0
					// instead.
					handler.sendEmptyMessage(3);
				}
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ignore repeated taps within one second
				if ((System.currentTimeMillis() - firstTouch) >= 1000) {
					firstTouch = System.currentTimeMillis();
					if(App.SendFailed){
						Constant.ShowMessage(context, "提示", "当前菜单未发送成功，不能删除菜品！",2);
					}else{
						View view = LayoutInflater.from(context).inflate(R.layout.logintip2, null);
						final MyDialog md=new MyDialog(context,R.style.MyDialog);


						// A set-meal row, under a CurrentVersion other than the four listed,
						// deletes the whole set; otherwise only this row is removed.
						if(!rec.tctag.equals("  ") && !Constant.CurrentVersion.equals("6.21") && !Constant.CurrentVersion.equals("6.1") && !Constant.CurrentVersion.equals("6.01") && !Constant.CurrentVersion.equals("6.02") ){
							TextView tipView = (TextView) view.findViewById(R.id.logintiptv);
							// If several sets share the id, the last match supplies the name in
							// the prompt.
							for(Object o:App.listTC){
								TC t = (TC) o;
								if(t.id.equals(strtcid)){
									tipView.setText("确定要删除"+t.name.trim()+"吗？");
								}
							}
							Button b = (Button) view.findViewById(R.id.btnlogintip);
							b.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if ((System.currentTimeMillis() - firstTouch1) >= 1000) {
										firstTouch1 = System.currentTimeMillis();
										// mark every dish belonging to this set meal for removal
										for(int i=0;i<list.size();i++){
											if(list.get(i) != null){
												for(TCCP t:App.listTCCP){
													if(t.tcid.equals(strtcid)){
														// An IndexOutOfBoundsException ends the scan of set
														// items for this row and moves on to the next row.
														try{
															if(((DCRec) list.get(i)).tctag.equals(strtcid)){
																if(t.cpid.equals(((DCRec) list.get(i)).cpid)){
																	((DCRec) list.get(i)).cpid="0";
																}
															}
														}catch(IndexOutOfBoundsException ex)
														{
															break;
														}
													}
												}
											}
										}
										// i advances only when nothing is removed, because removal
										// shifts the next row into slot i; with rows A, B, C, D
										// where B and C are marked, B goes at i=1 and C, now at 1,
										// is checked again.
										for(int i=0;i<list.size();){
											if(((DCRec) list.get(i)).cpid.equals("0")){
												list.remove(i);
											}else{
												i++;
											}
										}
										// Views refresh before message 0 is posted, then the
										// dialog closes.
										notifyDataSetChanged();
										handler.sendEmptyMessage(0);
										md.dismiss();
									}else{
										return;
									}
								}
							});
							Button b1 = (Button) view.findViewById(R.id.btnlogintip1);
							b1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if ((System.currentTimeMillis() - firstTouch1) >= 1000) {
										firstTouch1 = System.currentTimeMillis();
										md.dismiss();
									}else{
										return;
									}
								}
							});
						}else{

							TextView tipView1 = (TextView) view.findViewById(R.id.logintiptv);
							tipView1.setText("确定要删除"+cname.trim()+"吗？");
							Button b2 = (Button) view.findViewById(R.id.btnlogintip);
							b2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if ((System.currentTimeMillis() - firstTouch1) >= 1000) {
										firstTouch1 = System.currentTimeMillis();
										// Removes by the position captured when this row was
										// bound.
										list.remove(position);
										notifyDataSetChanged();
										handler.sendEmptyMessage(0);
										md.dismiss();
									}else{
										return;
									}
								}
							});
							Button b1 = (Button) view.findViewById(R.id.btnlogintip1);
							b1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if ((System.currentTimeMillis() - firstTouch1) >= 1000) {
										firstTouch1 = System.currentTimeMillis();
										md.dismiss();
									}else{
										return;
									}
								}
							});
						}

						// Content is set only after both buttons are wired, then the dialog is
						// shown.
						md.setContentView(view);
						md.show();
					}
				}
			}
		});
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}

	@Override
	public void onClick(View v) {

	}

}
