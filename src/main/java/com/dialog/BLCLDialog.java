/*
 * Popup for choosing dish categories: it lists App.listCPLB and filters it by the category number
 * typed on the custom keyboard. On OK it copies the contents of App.listclid and App.listclname
 * into the caller's EditText and TextView. The constructor builds the views and clears both App
 * lists, and show() then displays the popup and opens the keyboard.
 */
package com.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.adapter.LListAdapter;

import java.util.ArrayList;
import java.util.List;

import vo.CPType;
import vo.MyDialog;
import vo.MyKeyBoard;

public class BLCLDialog
{

	private View				view;
	private Context				Con;
	private Handler				mHandler;
	private Application			App;
	private MyDialog			dialog;
	private PopupWindow			cpPopupWindow;
	EditText					cxet;

	public BLCLDialog(Context context, Application app, Handler handler, final EditText et, final TextView tv)
	{
		Con = context;
		App = app;
		mHandler = handler;

		view = LayoutInflater.from(Con).inflate(R.layout.cx, null);
		cxet = (EditText)view.findViewById(R.id.cxet);
		final ListView cxlv = (ListView)view.findViewById(R.id.cxlv);
		ListAdapter listadapter = new LListAdapter(Con, App.listCPLB, 30, App);
		cxlv.setAdapter(listadapter);

		TextView title = (TextView)view.findViewById(R.id.cxtitle);
		TextView cancel = (TextView)view.findViewById(R.id.cxcancel);
		TextView ok = (TextView)view.findViewById(R.id.cxok);
		
		// Clearing here starts each dialog with nothing left over, since OK writes whatever these
		// lists hold.
		App.listclid.clear();
		App.listclname.clear();

		title.setText("查询菜类");

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				et.setText("");
				// Ids and names are appended without separators, in list order.
				for ( String s : App.listclid ){
					et.append(s);
				}
				tv.setText("");
				for ( String s : App.listclname ){
					tv.append(s);
				}
				cpPopupWindow.dismiss();
			}
		});

		// TYPE_NULL keeps the system keyboard from appearing, so input comes only through
		// MyKeyBoard.
		cxet.setInputType(InputType.TYPE_NULL);
		cxet.setHint("请输入菜品类别号");
		cxet.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					MyKeyBoard mk = new MyKeyBoard(Con, cxet);
					mk.Show();
				}
				// Returning false leaves the touch to the EditText's normal handling as well.
				return false;
			}
		});
		cxet.addTextChangedListener(new TextWatcher() {// 注册监听

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{

						List<Object> list = new ArrayList<Object>();

						// contains with an empty string is true, so clearing the text shows every
						// category again; typing "1" keeps ids such as "1", "01" and "10".
						String str = cxet.getText().toString();
						for ( Object o : App.listCPLB ) {
							CPType cDetail = (CPType)o;
							if ( cDetail.id.contains(str) ) list.add(o);

						}
						cxlv.setAdapter(new LListAdapter(Con, list, 30, App));

					}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after )
					{

					}

					@Override
					public void afterTextChanged( Editable s )
					{

					}
				});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				// Cancel empties both caller views rather than leaving the previous choice.
				et.setText("");
				tv.setText("");
				cpPopupWindow.dismiss();
			}
		});

		// 创建弹出式窗口
		cpPopupWindow = new PopupWindow(view, 500, 500);
		cpPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		cpPopupWindow.setFocusable(true);
		cpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		cpPopupWindow.update();
	}

	public void show()
	{
		// Shows the popup vertically centred and 100 pixels up, then opens the keyboard on the
		// search field.
		cpPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
		MyKeyBoard mk = new MyKeyBoard(Con, cxet);
		mk.Show();
	}
}
