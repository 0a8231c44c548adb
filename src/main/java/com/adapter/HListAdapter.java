/*
 * Shows one row per CPDetail in the list, with an image and the item's name. FileUtil.decodeImage
 * loads the image from App.IMG_LOCAL_PATH under the file name id + ".jpg". The context is cast to
 * Activity for that call, so the adapter must be built with an Activity. getItem returns null, so
 * callers read items from their own list.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.data.FileUtil;

import java.util.List;

import vo.CPDetail;

public class HListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	private Context context;
	private List<Object> list;
	protected Application App;
	public HListAdapter(Context context,List<Object> list,Application app)
	{
		this.context = context;
		this.list = list;
		App=app;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int index)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent)
	{
		View layout = LayoutInflater.from(context).inflate(R.layout.cp_item, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.cpitemiv);
		Bitmap b = FileUtil.decodeImage(context, App.IMG_LOCAL_PATH,
				((CPDetail) list.get(i)).id+".jpg", (Activity)context, 0, 0, 0);
		// The decoded bitmap is applied as the view's background, not as its image source.
		iv.setBackgroundDrawable(new BitmapDrawable(b));
		TextView tv = (TextView) layout.findViewById(R.id.cpitemtvname);
		tv.setText(((CPDetail)list.get(i)).name);
		return layout;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		
	}
}
