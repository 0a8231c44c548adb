/*
 * Builds a grid picker over the Application's shared BFMC list and writes the id of the tapped
 * entry into a target EditText. The constructor does all the setup and places one inflated view in
 * both a MyDialog and a PopupWindow. show() sizes and opens only the dialog, and a tap closes both
 * containers and fills the field.
 */
package vo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.activity.Application;
import com.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLTHSelect {
	Context Con;
	View thv;
	PopupWindow thPopupWindow;
	MyDialog md;
	Application App;
	public BLTHSelect(Context c,Application app,final EditText target){
		this.Con=c;
		this.App=app;
		thv=LayoutInflater.from(this.Con).inflate(R.layout.set_th, null);
		md=new MyDialog(this.Con,R.style.MyDialog1);
		
		GridView gvth=(GridView)thv.findViewById(R.id.thgv);
		final ArrayList<Map<String, String>> lst=new ArrayList<Map<String, String>>();
		// A null shared list is replaced on the Application itself with an empty one, so the grid
		// then has no cells and later readers of listBFMC see a non-null list.
		if(this.App.listBFMC==null)this.App.listBFMC=new ArrayList();
		// Each BFMC becomes one map keyed itemid and itemname, added in list order, so a grid
		// position indexes the matching entry in lst.
		for(BFMC bf:(List<BFMC>)this.App.listBFMC){
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("itemid",bf.id);
			map.put("itemname",bf.name);
			lst.add(map);
		}
		// The from and to arrays pair by index: itemid fills R.id.thmc and itemname fills
		// R.id.thbh in each set_th_item cell.
		SimpleAdapter adapter=new SimpleAdapter(this.Con, lst,R.layout.set_th_item, new String[] { "itemid", "itemname" }, new int[] { R.id.thmc, R.id.thbh });
		gvth.setSelector(new ColorDrawable(Color.BLUE));
		gvth.setAdapter(adapter);
		gvth.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Both containers are closed before the text is written; lst is captured final, so
				// the tapped position leads back to that entry's id string.
				thPopupWindow.dismiss();
				md.dismiss();
				target.setText(lst.get(position).get("itemid").toString());
			}
        });
		// The same view is the dialog's content and, just below, the popup's content; only the
		// dialog is opened by this class.
		md.setContentView(thv);
		this.thPopupWindow=new PopupWindow(thv, 800,600);
		this.thPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		this.thPopupWindow.setFocusable(true);
		this.thPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.thPopupWindow.update();
	}
	public void show(){
		Window dialogWindow = this.md.getWindow(); 
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        // Sizes are pixels set on the dialog window's attributes before show(), giving 820 wide by
        // 600 high, a little wider than the 800 by 600 popup.
        lp.height =600;
        lp.width = 820;
        dialogWindow.setAttributes(lp); 
		this.md.show();
	}
}
