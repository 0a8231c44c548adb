/*
 * Backs several selectable lists with one adapter; the tag given at construction picks the row
 * layout, the item type and the shared state. Rows show dishes (CPDetail), categories (CPType) or
 * flavour options (KHReq). Most rows carry a checkbox whose initial state is read from lists held
 * by the Application and whose listener writes back to those lists. When a check would pass a size
 * limit, the listener shows a toast and calls notifyDataSetChanged. Tag 3 keeps DCRec order
 * records in GetKSList, tag 30 keeps chosen category ids and names, and tags 0, 11 and the rest
 * keep option names and ids in paired lists.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.activity.XQActivity;
import com.data.DB;
import com.data.WidgetFactory;

import java.util.ArrayList;
import java.util.List;

import vo.CPDetail;
import vo.CPType;
import vo.DCRec;
import vo.KHReq;
import vo.TCCP;

public class LListAdapter extends BaseAdapter
{
	private Context context;
	private List<Object> list;
	protected Application App;
	/**
	 * Tags 3, 30, 31, 0 and 11 have their own getView branches; every other value, including 2,
	 * uses the last branch.
	 */
	private int tag;
	WidgetFactory wf;
	/**
	 * Reassigned to the current row's checkbox in each branch that has one, so after getView
	 * returns it refers only to the last row built.
	 */
	CheckBox cb;
	DB db;
	public LListAdapter(Context context,List<Object> list,int tag,Application app)
	{
		wf = new WidgetFactory(context, app);
		App=app;
		this.context = context;
		db=new DB(context, App);
		this.tag = tag;
		// For tags 2 and 11, only KHReq entries whose id starts with "9" are copied to a new list,
		// so getView positions refer to this filtered list. An empty id makes substring throw.
		if(this.tag==2){
			this.list=new ArrayList<Object>();
			for(int i=0;i<list.size();i++){
				if(((KHReq) list.get(i)).id.substring(0, 1).equals("9")){
					this.list.add(list.get(i));
				}	
			}
		}else if(this.tag==11){
			this.list=new ArrayList<Object>();
			for(int i=0;i<list.size();i++){
				if(((KHReq) list.get(i)).id.substring(0, 1).equals("9")){
					this.list.add(list.get(i));
				}	
			}
		}
		else{
			this.list = list;
		}
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int index)
	{
		// Always null, so handlers must look items up themselves, bearing in mind the filtering
		// above for tags 2 and 11.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent)
	{
		View layout = null;
		if (tag == 3)
		{
			layout = LayoutInflater.from(context).inflate(R.layout.ks, null);
			TextView tvktitle = (TextView) layout.findViewById(R.id.cxitemtv);
			TextView tvkprice = (TextView) layout.findViewById(R.id.cxitemtv1);
			TextView tvkcode = (TextView) layout.findViewById(R.id.ksitemtv1);
			cb=(CheckBox)layout.findViewById(R.id.cxitemcb);
			// The box starts unchecked, and the loop checks it only if GetKSList already holds a
			// record for this dish. For lb "99" (a set meal) that means a record whose tctag is
			// the dish id; otherwise it means a record with blank tctag "  " and the same cpid.
			cb.setChecked(false);
			List<DCRec> listks=(List<DCRec>) (List) App.GetKSList();
			for (final DCRec rec :listks )
			{
				if (((CPDetail) list.get(i)).lb.equals("99"))
				{
					if(!((CPDetail) list.get(i)).id.equals(rec.tctag))
					{
						continue;
					}else{
						if(!cb.isChecked()){
							cb.setChecked(true);	
						}
						break;
					}
				}
				else
				{
					if((!rec.tctag.equals("  "))||(!rec.cpid.equals(((CPDetail) list.get(i)).id)))
						continue;	
					else{
						cb.setChecked(true);	
					}
					break;
				}
			}
				// The listener is attached after the initial setChecked calls, so restoring the
				// state never adds or removes records.
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){	
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
					{
						if (isChecked)
						{
							String id = ((CPDetail) list.get(i)).id;
							String lb = ((CPDetail) list.get(i)).lb;
							int tnum = 0;
							if (lb.equals("99"))
							{
								tnum = App.getTCNum(id);
							}
							else
							{
								tnum = 1;
							}
							// Example: 10 YD records, 5 KS records and a set meal whose getTCNum
							// is 4 give 19, which is refused whenever it exceeds
							// Constant.CP_MAX_SIZE.
							int tnums = App.GetYDList().size()+App.GetKSList().size()+tnum;
	    					if (tnums>Constant.CP_MAX_SIZE)
	    					{
	    						Toast.makeText(context, "点菜数量已超过最大限度！", Toast.LENGTH_SHORT).show();
								// Nothing was added, so the redraw rebuilds this row from
								// GetKSList and the box shows unchecked again.
								notifyDataSetChanged();
	    					}
	    					else
							{
								//对于普通菜品
								if (!lb.equals("99"))
								{
									//处理菜品的备注
									DCRec rec=new DCRec();
									// A plain dish becomes one record with quantity "0001" and a
									// blank tctag. cpkw gets one "000" per S_ZF slot, so three
									// entries when S_ZF is 3.
									rec.lsh="2012001";
									rec.cpid =id;
									rec.cpnum = "0001";
									rec.cpzs="    ";
									rec.cpkw=new ArrayList<String>();
									for(int i=0;i<App.S_ZF;i++){
										((List) rec.cpkw).add("000");// 添加口味标记
									}
									rec.cpkwstr = "";
									rec.tctag = "  ";// 普通菜品标记为空
									rec.zttag = "0";// 状态标记
									rec.jgtag = "0";
									rec.price =((CPDetail) list.get(i)).price;
									rec.tcgh = "00";// 套餐标记为空
									App.GetKSList().add(rec);
								}
								else
								{
									//查找该套餐的所有项目
									for (final TCCP tccp : App.listTCCP)
									{
										// A set meal expands into one record per TCCP with this
										// tcid and tag "1". Each record has tctag set to the meal
										// id, so all of them can later be found and removed
										// together.
										if (tccp.tcid.equals(id) && tccp.tag.equals("1"))
										{
											DCRec rec=new DCRec();
											rec.lsh="2012001";
											rec.cpid=tccp.cpid;
											rec.cpnum =tccp.num;
											rec.cpzs="    ";
											rec.cpkw=new ArrayList<String>();
											for(int j=0;j<App.S_ZF;j++){
												((List) rec.cpkw).add("000");// 添加口味标记
											}
											rec.cpkwstr = "";
											rec.tctag = id;
											rec.zttag = "0";// 状态标记
											rec.jgtag = "0";
											rec.price =tccp.price;
											rec.tcgh = tccp.tczhid;
											App.GetKSList().add(rec);
										}
									}
								}
							}
						}
						else
						{
							if (!App.GetKSList().isEmpty() )
							{
								for (int j=0;j<App.GetKSList().size();j++)
								{
									if (App.GetKSList().get(j) != null)// 循环查找已经存在的点菜米项
									{
										DCRec rec=(DCRec) App.GetKSList().get(j) ;
										if (((CPDetail) list.get(i)).lb.equals("99"))// 如果是套餐则
										{
											if (rec.tctag.equals(((CPDetail) list.get(i)).id))
											{
												// Removal shifts the next record into index j, so j
												// steps back to check it; this removes every record
												// of the meal.
												App.GetKSList().remove(j); // 移除所有的套餐项
												j=j-1;
											} 
										}
										else
										{
											// Matches only records outside a set (tctag "  "), so
											// the same dish inside a set meal is kept.
											if (rec.tctag.equals("  ") && rec.cpid.equals(((CPDetail) list.get(i)).id))
											{
												App.GetKSList().remove(j); // 普通菜品
											}
										}
		
									}
								}
								
							}
						}
					}
				});
			
			String name = ((CPDetail) list.get(i)).name;
			tvktitle.setTextColor(Color.BLACK);
			tvktitle.setText(name);
			tvkprice.setTextColor(Color.BLACK);
			tvkcode.setTextColor(Color.BLACK);
			tvkprice.setGravity(Gravity.RIGHT);
			tvkprice.setText(((CPDetail) list.get(i)).price+"元/份");
			tvkcode.setText(((CPDetail) list.get(i)).id);

		}
		else if (tag == 30)
		{
			layout = LayoutInflater.from(context).inflate(R.layout.cx_item1, null);
			TextView tvc1 = (TextView) layout.findViewById(R.id.cxitemtv);
			TextView tvc2 = (TextView) layout.findViewById(R.id.cxitemtv1);
			cb=(CheckBox)layout.findViewById(R.id.cxitemcb);
			
			String title = ((CPType)list.get(i)).id;
			tvc1.setTextColor(Color.BLACK);
			tvc1.setText(title);
			tvc2.setTextColor(Color.BLACK);
			tvc2.setText(((CPType)list.get(i)).name);
			
			// The box mirrors whether listclid holds the category id, and this is set before the
			// listener exists.
			if(App.listclid.contains(title)){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			final String clid=((CPType)list.get(i)).id;
			final String clname=((CPType)list.get(i)).name;
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{		
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
				if (isChecked)
				{
					// At most 5 categories. With 5 ids stored, a sixth check is refused and the
					// redraw unchecks the box. Ids and names are added and removed together by
					// value.
					if(App.listclid.size()==5){
						Toast.makeText(context,"已经达到5种类别", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
						
					}else{
						App.listclid.add(clid);
						App.listclname.add(clname);
					}
				}
				else
				{
					App.listclid.remove(clid);
					App.listclname.remove(clname);
				}
				}
			});
		}
		else if (tag == 31)
		{
			layout = LayoutInflater.from(context).inflate(R.layout.ks1, null);
			TextView tvktitle = (TextView) layout.findViewById(R.id.cxitem1tv);
			TextView tvkprice = (TextView) layout.findViewById(R.id.cxitem1tv1);
			TextView tvkcode = (TextView) layout.findViewById(R.id.ksitem1tv1);
			String name = ((CPDetail) list.get(i)).name;
			tvktitle.setTextColor(Color.BLACK);
			tvktitle.setText(name);
			tvkprice.setTextColor(Color.BLACK);
			tvkcode.setTextColor(Color.BLACK);
			// This read-only row shows the ec field where the checkbox layout shows the price.
			tvkprice.setText(((CPDetail) list.get(i)).ec);
			tvkcode.setText(((CPDetail) list.get(i)).id);
		}else if(tag==0){
			layout = LayoutInflater.from(context).inflate(R.layout.zf_item, null);
			TextView tvc1 = (TextView) layout.findViewById(R.id.zfitemtv);
			// The context must be an XQActivity, because a checked option's name is written
			// straight into its xqetbz text field.
			final String sbid = ((KHReq)list.get(i)).id;
			String title = ((KHReq)list.get(i)).name;
			cb=(CheckBox)layout.findViewById(R.id.cxitemcb);
			if(App.getidlist().contains(sbid)){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{		
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
				if (isChecked)
				{
					// The limit is S_ZF options. An accepted check adds the name to getlist and
					// the id to getidlist, and appends "name;" to xqetbz.
					if(App.getidlist().size()==App.S_ZF){
						Toast.makeText(context,"已经达到"+App.S_ZF+"种口味", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
						
					}else{
						App.getlist().add(((KHReq)list.get(i)).name);
						App.getidlist().add(((KHReq)list.get(i)).id);
						((XQActivity)context).xqetbz.append(((KHReq)list.get(i)).name+";");
					}
				}
				else
				{
					if(App.getlist().isEmpty()==false){
						App.getdellist().add(((KHReq)list.get(i)).name);
						// Removal uses the index of the name and the id, so it relies on both
						// having been added together when the box was checked.
						App.getlist().remove(App.getlist().indexOf(((KHReq)list.get(i)).name));
						App.getidlist().remove(App.getidlist().indexOf(((KHReq)list.get(i)).id));
						if(App.getlist().isEmpty()){
							String tt=((XQActivity)context).xqetbz.getText().toString();
							int k=tt.indexOf(((KHReq)list.get(i)).name+";");
							if(k!=-1){
								// String.replace removes every occurrence, so "spicy;mild;"
								// becomes "mild;" when spicy is unchecked; both isEmpty branches
								// make the same edit.
								tt=tt.replace((((KHReq)list.get(i)).name+";").trim(), "");
							}
							((XQActivity)context).xqetbz.setText(tt);
						}else{
							String tt=((XQActivity)context).xqetbz.getText().toString();
							int k=tt.indexOf(((KHReq)list.get(i)).name+";");
							if(k!=-1){
								tt=tt.replace((((KHReq)list.get(i)).name+";").trim(), "");
							}
							((XQActivity)context).xqetbz.setText(tt);
						}
					}
				}
				}
			});
			tvc1.setText(title);
		}
		else if (tag == 11)
		{
			layout = LayoutInflater.from(context).inflate(R.layout.cx_item, null);
			TextView tvc1 = (TextView) layout.findViewById(R.id.cxitemtv);
			TextView tvc2 = (TextView) layout.findViewById(R.id.cxitemtv1);
			cb=(CheckBox)layout.findViewById(R.id.cxitemcb);
			// Tag 11 keeps its own trio of lists (getzlist1, getzidlist1, getzdellist1), apart
			// from the last branch's lists.
			if(App.getzidlist1().contains(((KHReq)list.get(i)).id)){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{		
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
				if (isChecked)
				{
					// This branch refuses a check once the id list has S_ZF or more entries, while
					// the last branch refuses only when the size equals S_ZF.
					if(App.getzidlist1().size()>=App.S_ZF){
						Toast.makeText(context,"已经达到"+App.S_ZF+"种口味", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
					}else{
						App.getzlist1().add(((KHReq)list.get(i)).name);
						App.getzidlist1().add(((KHReq)list.get(i)).id);
					}
				}
				else
				{
					App.getzlist1().remove(App.getzlist1().indexOf(((KHReq)list.get(i)).name));
					App.getzdellist1().add(((KHReq)list.get(i)).name);
						App.getzidlist1().remove(App.getzidlist1().indexOf(((KHReq)list.get(i)).id));
				}
				}
			});
			
			String name = ((KHReq)list.get(i)).name;
			tvc1.setTextColor(Color.BLACK);
			tvc1.setText(name);
			tvc2.setTextColor(Color.BLACK);
			tvc2.setText(((KHReq)list.get(i)).scode);
		}else{
			layout = LayoutInflater.from(context).inflate(R.layout.cx_item, null);
			TextView tvc1 = (TextView) layout.findViewById(R.id.cxitemtv);
			TextView tvc2 = (TextView) layout.findViewById(R.id.cxitemtv1);
			cb=(CheckBox)layout.findViewById(R.id.cxitemcb);
			// The remaining tags, including 2, use getlist1, getidlist1 and getdellist1 the way
			// tag 11 uses its own lists, and show scode beside the name.
			if(App.getidlist1().contains(((KHReq)list.get(i)).id)){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{		
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
				if (isChecked)
				{
					if(App.getidlist1().size()==App.S_ZF){
						Toast.makeText(context,"已经达到"+App.S_ZF+"种口味", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
					}else{
						App.getlist1().add(((KHReq)list.get(i)).name);
						App.getidlist1().add(((KHReq)list.get(i)).id);
					}
				}
				else
				{
					App.getlist1().remove(App.getlist1().indexOf(((KHReq)list.get(i)).name));
					App.getdellist1().add(((KHReq)list.get(i)).name);
						App.getidlist1().remove(App.getidlist1().indexOf(((KHReq)list.get(i)).id));
				}
				}
			});
			
			String name = ((KHReq)list.get(i)).name;
			tvc1.setTextColor(Color.BLACK);
			tvc1.setText(name);
			tvc2.setTextColor(Color.BLACK);
			tvc2.setText(((KHReq)list.get(i)).scode);
		}
		// The final else covers every tag not handled above, so layout is never null here.
		return layout;
	}

}
