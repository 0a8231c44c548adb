/*
 * Builds the rows of a list that shows one of several kinds of table records, choosing the row
 * layout and the record type from the integer tag given to the constructor. getView casts each
 * element of the supplied list to the type that tag expects and fills the row's text views. For
 * tags 1, 11 and 12 it also wires a details button and an image button, and each of these opens a
 * fixed-size popup. Category names, preparation requirements and alternate prices are looked up by
 * scanning lists held on the shared Application object. Under the fallback tag, checkboxes add
 * record ids to and remove them from the Application's id list, which is capped at five entries
 * and outlives this adapter.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.Application;
import com.activity.R;
import com.data.FileUtil;
import com.data.WidgetFactory;

import java.io.File;
import java.util.List;

import vo.BFMC;
import vo.CPDetail;
import vo.CPType;
import vo.KHReq;
import vo.TC;
import vo.TCCP;
import vo.TCLY;
import vo.TJCCP;
import vo.TJCP;

/**
 * 说明：数据库中的表的数据适配器
 * 
 */
public class BAdapter extends BaseAdapter {
	/**
	 * Used for inflating layouts and reading resources; the image popups also cast it to Activity,
	 * so for tags 1, 11 and 12 it must be an Activity.
	 */
	private Context context;
	/**
	 * Holds the popup opened most recently; every details or image click replaces it. Each popup's
	 * dismiss handler reads this field at tap time, so it closes whichever popup was created last.
	 */
	PopupWindow mPopupWindow;
	private List<Object> mlist;
	/**
	 * Chooses the row layout and element type: 1, 11 and 12 expect CPDetail, 2 KHReq, 3 CPType, 4
	 * TC, 5 TJCP, 7 BFMC, and 6 and every other value TCLY.
	 */
	private int tag;
	/**
	 * The rows shown; its size is the row count, and each element must be of the type the tag
	 * selects or the cast in getView throws ClassCastException.
	 */
	private List<Object> list;
	/**
	 * Reassigned on every getView call for tags 1, 11 and 12, so afterwards it points at the last
	 * row built; the click handlers find their own record through the captured position instead.
	 */
	Button xqBtn;
	Button tpBtn;
	protected Application App;
	CheckBox cb;
	WidgetFactory wf;

	/**
	 * All configuration is fixed here; the list is held by reference, so changes made to it by the
	 * caller appear after notifyDataSetChanged.
	 */
	public BAdapter(Context context, List<Object> list, int tag,
			Application App) {
		wf = new WidgetFactory(context, App);
		this.App = App;
		this.context = context;
		this.tag = tag;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives zero rows and getView is never called.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no record, so callers that need a row's data must index the list they passed in
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row. No state from a previous row
		// carries over, and listeners are attached to fresh views every time.
		View view = null;
		if (tag == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.aa1_item, null);
			TextView zlname = (TextView) view.findViewById(R.id.zlname);
			TextView zlprice = (TextView) view.findViewById(R.id.zlprice);
			TextView zlid = (TextView) view.findViewById(R.id.zlid);
			TextView zlunit=(TextView) view.findViewById(R.id.zlunit);
			xqBtn = (Button) view.findViewById(R.id.zldetail);
			tpBtn = (Button) view.findViewById(R.id.zlimage);
			String zlidstr = ((CPDetail) list.get(position)).id;
			zlid.setTextColor(Color.BLACK);
			zlid.setText(zlidstr);
			
			zlprice.setTextColor(Color.BLACK);
			zlname.setTextColor(Color.BLACK);
			zlunit.setTextColor(Color.BLACK);
			zlprice.setText(((CPDetail) list.get(position)).price);
			zlname.setText(((CPDetail) list.get(position)).name);
			zlunit.setText(((CPDetail) list.get(position)).unit);	
			// The image is expected at IMG_LOCAL_PATH/<id>.jpg; for example, id "A01" checks
			// A01.jpg. The button background only signals whether that file exists, and the file
			// is decoded only when the image button is tapped.
			File imgfile=new File(App.IMG_LOCAL_PATH);
			if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp1));
			} else {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp2));
			}
			// 设置按钮的点击消息响应
			xqBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds the details popup from the row's CPDetail at the position captured
					// when the row was built.
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cpxq, null);
					TextView mc = (TextView)contentView.findViewById(R.id.xqmc);
					TextView idd = (TextView)contentView.findViewById(R.id.xqid);
					TextView lb = (TextView)contentView.findViewById(R.id.xqlb);
					TextView ec = (TextView)contentView.findViewById(R.id.xqec);
					TextView tjcprice = (TextView)contentView.findViewById(R.id.tjcprice);
					TextView tjg = (TextView)contentView.findViewById(R.id.xqtjg);
					TextView jg = (TextView)contentView.findViewById(R.id.xqjg);
					TextView tag = (TextView)contentView.findViewById(R.id.xqtag);
					TextView zf = (TextView)contentView.findViewById(R.id.xqzf);
					mc.setText(((CPDetail) list.get(position)).name);
					idd.setText(((CPDetail) list.get(position)).id);
					String lbstr = null;
					// Matching uses contains, not equals, and the loop does not stop early. So the
					// last category whose id contains the record's lb wins: with lb "1" and
					// categories "1" then "10", the name of "10" is shown. If nothing matches,
					// lbstr stays null.
					for (CPType lbtem : (List<CPType>) App.listCPLB) {
						if (lbtem.id.contains(((CPDetail) list.get(position)).lb)) {
							lbstr = lbtem.name;
						}
					}
					lb.setText(lbstr);
					ec.setText(((CPDetail) list.get(position)).ec);
					// Joins price and unit around the currency separator; price "12" and unit "份"
					// give "12元/份".
					jg.setText(((CPDetail) list.get(position)).price+"元/"+((CPDetail) list.get(position)).unit);
					Log.v("重量标记",((CPDetail) list.get(position)).weightTag);
					// Only a weightTag exactly equal to "1" shows the confirmation-required text;
					// any other value shows the other text.
					tag.setText((((CPDetail) list.get(position)).weightTag).equals("1")?"需确认":"不需确认");
					String zfstr = ((CPDetail) list.get(position)).method;
					// method holds consecutive three-character codes. "001003" is read as "001"
					// and then "003". Each code appends the name of every requirement whose id
					// contains it, followed by "；". An empty string shows "无".
					int size = zfstr.length();
					if(size==0){
						zf.setText("无");
					}else{
						for (int i = 0; i < size; i += 3) {
							String code = zfstr.substring(i, i + 3);
							for (KHReq yqitem : (List<KHReq>) App.listKHYQ) {
								if (yqitem.id.contains(code)) {
									zf.append(yqitem.name+"；");
								}
							}
						}
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					// The popup is a fixed 1024 by 768 pixels, whatever the screen size.
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					// A background drawable must be set for setOutsideTouchable to take effect, so
					// a touch outside the popup dismisses it. The popup is then shown vertically
					// centred and shifted up by 100 pixels.
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					// Tapping anywhere on the popup's own content closes it as well.
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
				}
			});
			// 设置按钮的点击消息响应
			tpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the record's image full size. The file is decoded only if it exists at
					// tap time; otherwise a placeholder drawable is shown.
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cptp, null);
					ImageView iv = (ImageView) contentView
							.findViewById(R.id.cptp1);
					File imgfile=new File(App.IMG_LOCAL_PATH);
					if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
						// The context is cast to Activity here, so this tap fails if the adapter
						// was built with a non-Activity context.
						Bitmap bitmap = FileUtil.decodeImage(context,
								App.IMG_LOCAL_PATH, ((CPDetail) list.get(position)).id
										+ ".jpg", (Activity) context, 0, 0, 0);
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						iv.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.noimage2));
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});

				}
			});
		} else if(tag==11){
			// Same row layout as tag 1, but the price and unit come from App.listTJCCP rather than
			// from the record itself.
			view = LayoutInflater.from(context).inflate(R.layout.aa1_item, null);
			TextView zlname = (TextView) view.findViewById(R.id.zlname);
			TextView zlprice = (TextView) view.findViewById(R.id.zlprice);
			TextView zlid = (TextView) view.findViewById(R.id.zlid);
			TextView zlunit=(TextView) view.findViewById(R.id.zlunit);
			xqBtn = (Button) view.findViewById(R.id.zldetail);
			tpBtn = (Button) view.findViewById(R.id.zlimage);
			String zlidstr = ((CPDetail) list.get(position)).id;
			zlid.setTextColor(Color.BLACK);
			zlid.setText(zlidstr);
			
			zlprice.setTextColor(Color.BLACK);
			zlname.setTextColor(Color.BLACK);
			zlunit.setTextColor(Color.BLACK);
			// The last entry whose cpid contains the row id sets the price and unit. If none
			// matches, both views keep the layout's default text.
			for(TJCCP tem:(List<TJCCP>) (List) App.listTJCCP){
				if(tem.cpid.contains(zlidstr)){
					zlprice.setText(tem.price);
					zlunit.setText(tem.unit);
				}
			}
			zlname.setText(((CPDetail) list.get(position)).name);
			File imgfile=new File(App.IMG_LOCAL_PATH);
			if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp1));
			} else {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp2));
			}
			// 设置按钮的点击消息响应
			xqBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the cpxq2 layout, which adds a labelled second price line beside the
					// record's own price.
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cpxq2, null);
					TextView mc = (TextView)contentView.findViewById(R.id.xqmc);
					TextView idd = (TextView)contentView.findViewById(R.id.xqid);
					TextView lb = (TextView)contentView.findViewById(R.id.xqlb);
					TextView ec = (TextView)contentView.findViewById(R.id.xqec);
					TextView tjcprice = (TextView)contentView.findViewById(R.id.tjcprice);
					tjcprice.setText("推荐菜价：");
					TextView tjg = (TextView)contentView.findViewById(R.id.xqtjg);
					TextView jg = (TextView)contentView.findViewById(R.id.xqjg);
					TextView tag = (TextView)contentView.findViewById(R.id.xqtag);
					TextView zf = (TextView)contentView.findViewById(R.id.xqzf);
					mc.setText(((CPDetail) list.get(position)).name);
					idd.setText(((CPDetail) list.get(position)).id);
					String lbstr = null;
					for (CPType lbtem : (List<CPType>) App.listCPLB) {
						if (lbtem.id.contains(((CPDetail) list.get(position)).lb)) {
							lbstr = lbtem.name;
						}
					}
					lb.setText(lbstr);
					ec.setText(((CPDetail) list.get(position)).ec);
					jg.setText(((CPDetail) list.get(position)).price+"元/"+((CPDetail) list.get(position)).unit);
					// Fills the second price from the last matching TJCCP entry, formatted as
					// price, separator and unit; with no match the view stays as inflated.
					for(TJCCP tem:(List<TJCCP>) (List) App.listTJCCP){
						if(tem.cpid.contains(((CPDetail) list.get(position)).id)){
							tjg.setText(tem.price+"元/"+tem.unit);
						}
					}
					Log.v("重量标记",((CPDetail) list.get(position)).weightTag);
					tag.setText((((CPDetail) list.get(position)).weightTag).equals("1")?"需确认":"不需确认");
					String zfstr = ((CPDetail) list.get(position)).method;
					int size = zfstr.length();
					if(size==0){
						zf.setText("无");
					}else{
						for (int i = 0; i < size; i += 3) {
							String code = zfstr.substring(i, i + 3);
							for (KHReq yqitem : (List<KHReq>) App.listKHYQ) {
								if (yqitem.id.contains(code)) {
									zf.append(yqitem.name+"；");
								}
							}
						}
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
				}
			});
			// 设置按钮的点击消息响应
			tpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same image popup as tag 1, reading the file again at tap time so a newly
					// added image is picked up.
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cptp, null);
					ImageView iv = (ImageView) contentView
							.findViewById(R.id.cptp1);
					File imgfile=new File(App.IMG_LOCAL_PATH);
					if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
						Bitmap bitmap = FileUtil.decodeImage(context,
								App.IMG_LOCAL_PATH, ((CPDetail) list.get(position)).id
										+ ".jpg", (Activity) context, 0, 0, 0);
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						iv.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.noimage2));
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});

				}
			});
		}else if(tag==12){
			// Uses a different row layout whose middle column shows a count (num) rather than a
			// price; its values come from App.listTCCP.
			view = LayoutInflater.from(context).inflate(R.layout.tccp_item, null);
			TextView zlname = (TextView) view.findViewById(R.id.zltcname);
			TextView zlprice = (TextView) view.findViewById(R.id.zltcnum);
			TextView zlid = (TextView) view.findViewById(R.id.zltcid);
			TextView zlunit=(TextView) view.findViewById(R.id.zltcunit);
			TextView tctag=(TextView) view.findViewById(R.id.zltctag);
			xqBtn = (Button) view.findViewById(R.id.zltcdetail);
			tpBtn = (Button) view.findViewById(R.id.zltcimage);
			String zlidstr = ((CPDetail) list.get(position)).id;
			zlid.setTextColor(Color.BLACK);
			zlid.setText(zlidstr);
			
			zlprice.setTextColor(Color.BLACK);
			zlname.setTextColor(Color.BLACK);
			zlunit.setTextColor(Color.BLACK);
			// For each TCCP entry whose cpid contains the row id, the num and unit are copied in.
			// A nonzero numeric tag also clears tctag: tag "2" empties it, while "0" leaves the
			// layout's default text. tem.tag must parse as an integer.
			for(TCCP tem:App.listTCCP){
				if(tem.cpid.contains(zlidstr)){
					zlprice.setText(tem.num);
					zlunit.setText(tem.unit);
					Log.v("TCtag", tem.tag);
					if(Integer.parseInt(tem.tag)!=0){
						tctag.setText("");
					}
				}
			}
			zlname.setText(((CPDetail) list.get(position)).name);
			File imgfile=new File(App.IMG_LOCAL_PATH);
			if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp1));
			} else {
				tpBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cptp2));
			}
			// 设置按钮的点击消息响应
			xqBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the cpxq3 layout; the category, requirement and weight logic matches
					// the other detail popups.
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cpxq3, null);
					TextView mc = (TextView)contentView.findViewById(R.id.xqmc);
					TextView idd = (TextView)contentView.findViewById(R.id.xqid);
					TextView lb = (TextView)contentView.findViewById(R.id.xqlb);
					TextView ec = (TextView)contentView.findViewById(R.id.xqec);
					TextView tjg = (TextView)contentView.findViewById(R.id.xqtjg);
					TextView jg = (TextView)contentView.findViewById(R.id.xqjg);
					TextView tag = (TextView)contentView.findViewById(R.id.xqtag);
					TextView zf = (TextView)contentView.findViewById(R.id.xqzf);
					mc.setText(((CPDetail) list.get(position)).name);
					idd.setText(((CPDetail) list.get(position)).id);
					String lbstr = null;
					for (CPType lbtem : (List<CPType>) App.listCPLB) {
						if (lbtem.id.contains(((CPDetail) list.get(position)).lb)) {
							lbstr = lbtem.name;
						}
					}
					lb.setText(lbstr);
					ec.setText(((CPDetail) list.get(position)).ec);
					jg.setText(((CPDetail) list.get(position)).price+"元/"+((CPDetail) list.get(position)).unit);
					// The second price comes from App.listTCCP; the last entry whose cpid contains
					// the record id wins.
					for(TCCP tem:App.listTCCP){
						if(tem.cpid.contains(((CPDetail) list.get(position)).id)){
							tjg.setText(tem.price+"元/"+tem.unit);
						}
					}
					Log.v("重量标记",((CPDetail) list.get(position)).weightTag);
					tag.setText((((CPDetail) list.get(position)).weightTag).equals("1")?"需确认":"不需确认");
					String zfstr = ((CPDetail) list.get(position)).method;
					int size = zfstr.length();
					if(size==0){
						zf.setText("无");
					}else{
						for (int i = 0; i < size; i += 3) {
							String code = zfstr.substring(i, i + 3);
							for (KHReq yqitem : (List<KHReq>) App.listKHYQ) {
								if (yqitem.id.contains(code)) {
									zf.append(yqitem.name+"；");
								}
							}
						}
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
				}
			});
			// 设置按钮的点击消息响应
			tpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.cptp, null);
					ImageView iv = (ImageView) contentView
							.findViewById(R.id.cptp1);
					File imgfile=new File(App.IMG_LOCAL_PATH);
					if (new File(imgfile,((CPDetail) list.get(position)).id+".jpg").exists()) {
						Bitmap bitmap = FileUtil.decodeImage(context,
								App.IMG_LOCAL_PATH, ((CPDetail) list.get(position)).id
										+ ".jpg", (Activity) context, 0, 0, 0);
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						iv.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.noimage2));
					}
					// 获取需要弹出的窗体

					mPopupWindow = new PopupWindow(contentView, 1024,
							768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0,
							-100);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});

				}
			});
		} else if (tag == 2) {
			// Shows a KHReq's name and its scode field; this row type has no buttons or listeners.
			view = LayoutInflater.from(context).inflate(R.layout.kryq_item,
					null);
			TextView kryqmc = (TextView) view.findViewById(R.id.kryqmc);
			TextView kryqec = (TextView) view.findViewById(R.id.kryqec);
			String name = ((KHReq) list.get(position)).name;
			kryqmc.setTextColor(Color.BLACK);
			kryqmc.setText(name);
			kryqec.setTextColor(Color.BLACK);
			kryqec.setText(((KHReq) list.get(position)).scode);
		} else if (tag == 3) {
			// Tags 3, 4, 5 and 7 each show a record's id and name in their own layout and attach
			// no listeners.
			view = LayoutInflater.from(context).inflate(R.layout.lb_item, null);
			TextView id = (TextView) view.findViewById(R.id.cplbid);
			TextView cplb = (TextView) view.findViewById(R.id.cplb);
			String lbid = ((CPType) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(lbid);
			cplb.setTextColor(Color.BLACK);
			cplb.setText(((CPType) list.get(position)).name);
		} else if (tag == 4) {
			view = LayoutInflater.from(context).inflate(R.layout.tc_item, null);
			TextView id = (TextView) view.findViewById(R.id.tcid);
			TextView tcmc = (TextView) view.findViewById(R.id.tcmc);
			String tcid = ((TC) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(tcid);
			tcmc.setTextColor(Color.BLACK);
			tcmc.setText(((TC) list.get(position)).name);
		} else if (tag == 5) {
			view = LayoutInflater.from(context).inflate(R.layout.tjcp_item,
					null);
			TextView id = (TextView) view.findViewById(R.id.tjcid);
			TextView tjcmc = (TextView) view.findViewById(R.id.tjcmc);
			String tjcid = ((TJCP) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(tjcid);
			tjcmc.setTextColor(Color.BLACK);
			tjcmc.setText(((TJCP) list.get(position)).name);
		}else if (tag == 6) {
			// TCLY records appear here read-only; the same type gets a checkbox only under the
			// fallback branch below.
			view = LayoutInflater.from(context).inflate(R.layout.tcly_item,
					null);
			TextView id = (TextView) view.findViewById(R.id.tclyid);
			TextView tclymc = (TextView) view.findViewById(R.id.tclymc);
			String tclyid = ((TCLY) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(tclyid);
			tclymc.setTextColor(Color.BLACK);
			tclymc.setText(((TCLY) list.get(position)).name);
		}
		else if (tag == 7) {
			view = LayoutInflater.from(context).inflate(R.layout.bf_item,
					null);
			TextView id = (TextView) view.findViewById(R.id.bfid);
			TextView bfmc = (TextView) view.findViewById(R.id.bfmc);
			String bfid = ((BFMC) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(bfid);
			bfmc.setTextColor(Color.BLACK);
			bfmc.setText(((BFMC) list.get(position)).name);
		}
		else {
			// Reached for any tag not handled above. Rows hold TCLY records with a checkbox tied
			// to the Application's shared id list.
			view = LayoutInflater.from(context).inflate(R.layout.ct1_tc_tcyy_item,
					null);
			TextView id = (TextView) view.findViewById(R.id.tcyyid);
			TextView tcyymc = (TextView) view.findViewById(R.id.tcyymc);
			CheckBox cb=(CheckBox)view.findViewById(R.id.tcyycb);
			// Checked state is set before the listener is attached, and a freshly inflated
			// box has no listener yet, so this does not touch the id list. If the listener were
			// attached first, setChecked(true) would add the same id a second time.
			if(App.gettcidlist().contains(((TCLY) list.get(position)).id))
			{
				cb.setChecked(true);
			}
			else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton button, boolean b) {
					// Trace with five ids already stored and a sixth box checked. The size check
					// shows the toast, and setChecked(false) re-enters this listener with b false.
					// indexOf then returns -1, so nothing is removed and the list stays at five.
					if (b==true) {
						if(App.gettcidlist().size()==5){
							Toast.makeText(context, "最多只能选择五种理由", Toast.LENGTH_SHORT).show();
							cb.setChecked(false);
							// Rebuilds all rows so each checkbox's state is read again from the id
							// list rather than from the view.
							notifyDataSetChanged();
						}else{
							// An id is added only on a user check, because the initial setChecked
							// ran before the listener existed. Each id therefore appears once for
							// each time its box is checked.
							App.gettcidlist().add(((TCLY) list.get(position)).id);
						}
					} else {
						// the id is absent when the box was unchecked after a rejected selection
						int index = App.gettcidlist().indexOf(((TCLY) list.get(position)).id);
						if (index >= 0) {
							App.gettcidlist().remove(index);
						}
					}
				}
			});
			// Text is filled after the listener is attached; it does not depend on the checkbox
			// state.
			String tcyyid = ((TCLY) list.get(position)).id;
			id.setTextColor(Color.BLACK);
			id.setText(tcyyid);
			tcyymc.setTextColor(Color.BLACK);
			tcyymc.setText(((TCLY) list.get(position)).name);
		}
		return view;
	}
}
