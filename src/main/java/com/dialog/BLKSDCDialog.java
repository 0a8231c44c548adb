/*
 * Shows a grid of the entries in App.listBFMC; tapping one closes the dialog and writes that
 * entry's id into the EditText passed in.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.activity.Application;
import com.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vo.BFMC;
import vo.MyDialog;

public class BLKSDCDialog {
	Context Con;
	Application App;
	View v;
	MyDialog md;
	public BLKSDCDialog(Context con,Application app,final EditText et) {
		Con = con;
		App = app;
		v = LayoutInflater.from(Con).inflate(R.layout.set_th, null);
		md = new MyDialog(Con,R.style.MyDialog1);
		GridView thgv = (GridView) v.findViewById(R.id.thgv);
		final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		// Each entry becomes a map of its id and name; SimpleAdapter binds the keys to the view
		// ids by position, itemid to thmc and itemname to thbh.
		for(BFMC obj : (List<BFMC>) App.listBFMC)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemid", obj.id);
			map.put("itemname", obj.name);
			items.add(map); 
		}
		SimpleAdapter adapter = new SimpleAdapter(Con, items, R.layout.set_th_item, new String[]{"itemid","itemname"}, new int[]{R.id.thmc,R.id.thbh});
		thgv.setSelector(new ColorDrawable(Color.BLUE));
		thgv.setAdapter(adapter);
		thgv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				md.dismiss();
				// The id, not the name, goes into the field; position indexes items because the
				// adapter shows that same list.
				et.setText(items.get(position).get("itemid").toString());
			}
		});
		md.setContentView(v);
	}
	public void show(){
		// The 820 by 600 pixel size is applied again on every show, before the dialog appears.
		Window window = md.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = 600;
        wl.width = 820;
        window.setAttributes(wl);
		md.show();
	}
}
