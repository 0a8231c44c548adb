/*
 * Draws each string in the list as a row, and marks the row at selectItem with a blue background
 * and white text. The tag given at construction picks the rule. Tag 1 applies only that highlight.
 * Tag 2 also checks App.CurrentUser, and when it is empty the unselected row at position 4 is
 * greyed out. Any other tag keeps the layout's own colours. A new row is inflated on every call,
 * so convertView is never reused.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;

import java.util.List;

public class A0Adapter extends BaseAdapter
{
	private Context context;
	private List<String> list;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectItem is called; changing it
	 * does not redraw the list by itself.
	 */
	public int selectItem = -1; 
	protected Application App;
	private int tag;
	public A0Adapter(Context context,List<String> list,int tag,Application app)
	{
		this.context = context;
		this.tag = tag;
		this.list = list;
		App=app;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position).toString();
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated for every position and convertView is ignored, so the colours
		// below are always applied to an unstyled row.
		View layout = LayoutInflater.from(context).inflate(R.layout.aa_item, null);
		final TextView tv = (TextView) layout.findViewById(R.id.aatv);
		LinearLayout linear = (LinearLayout) layout.findViewById(R.id.linearLayout1);
		linear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ht));
		tv.setText(list.get(position).toString());
		if(tag==1){
			if(position == selectItem )
			{
				tv.setBackgroundColor(Color.BLUE);
				tv.setTextColor(Color.WHITE);				
			}
			else
			{
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.BLACK);
			}
		}else if(tag==2){
			if(!App.CurrentUser.equals("")){
				if(position == selectItem )
				{
					tv.setBackgroundColor(Color.BLUE);
					tv.setTextColor(Color.WHITE);				
				}
				else
				{
					tv.setBackgroundColor(Color.TRANSPARENT);
					tv.setTextColor(Color.BLACK);
				}
			}
			else{
				if(position == selectItem )
				{
					tv.setBackgroundColor(Color.BLUE);
					tv.setTextColor(Color.WHITE);				
				}else if(position==4){
					tv.setBackgroundColor(Color.TRANSPARENT);
					tv.setTextColor(Color.rgb(112, 128, 144));
				}
				else
				{
					tv.setBackgroundColor(Color.TRANSPARENT);
					tv.setTextColor(Color.BLACK);
				}
			}
		}
		
		return layout;
	}

	public void setSelectItem(int selectItem)
	{
		this.selectItem = selectItem;
	}
	
}
