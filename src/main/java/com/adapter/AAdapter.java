/*
 * Renders a list of strings with the aa0_item layout and marks the row at selectItem in blue with
 * white text. When App.CurrentUser is non-empty, every other row is black. When it is empty, only
 * positions 0 and 7 through 10 stay black and the rest turn slate grey. A new row is inflated on
 * every call.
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

public class AAdapter extends BaseAdapter
{
	private Context context;
	private List<String> list;
	public int selectItem = -1; 
	private int tag;
	protected Application App;
	public AAdapter(Context context,List<String> list,int tag,Application app)
	{
		this.context = context;
		this.tag = tag;
		App=app;
		this.list = list;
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
		View layout = LayoutInflater.from(context).inflate(R.layout.aa0_item, null);
		TextView tv = (TextView) layout.findViewById(R.id.aatv0);
		LinearLayout linear = (LinearLayout) layout.findViewById(R.id.linearLayout2);
		tv.setText(list.get(position).toString());
		// The user check comes first, so the per-position grey rule below applies only while
		// CurrentUser equals the empty string.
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
			}else if(position==0 || position==7 || position==8 || position==9 || position==10){
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.BLACK);	
			}
			else
			{
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.rgb(112, 128, 144));
			}
		}
		return layout;
	}

	public void setSelectItem(int selectItem)
	{
		this.selectItem = selectItem;
	}
	
}
