/*
 * Dish search popup that opens as soon as it is constructed. It flattens the dishes of every
 * category into allItems and filters them by mnemonic code or dish number as the custom keyboard
 * types. On OK it appends app.GetKSList() to app.GetYDList(). The caller's handler gets message 0
 * both after opening and after OK.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.adapter.LListAdapter;

import java.util.ArrayList;
import java.util.List;

import vo.CPDetail;
import vo.CPType;
import vo.MyDialog;
import vo.MyKeyBoard;

public class BLCPIndexDialog
{

	private PopupWindow	mPopupWindow;
	private Context		Con;
	private List<Object> list;
	private List<Object> allItems;
	private Application	App;
	MyDialog	dialog;
	ProgressBar	progressBar;
	TextView	progressTextView;
	Handler		returnHandler;

	@SuppressWarnings("deprecation")
	public BLCPIndexDialog(final Context context,final Application app,Handler r)
	{
		Con = context;
		App = app;
		
		returnHandler=r;
		
		// Cleared first, so OK copies only what is added to this list while this dialog is open.
		app.GetKSList().clear();

		View view = LayoutInflater.from(Con).inflate(R.layout.cx, null);
		LinearLayout cxll = (LinearLayout)view.findViewById(R.id.cxll);
		final EditText cxet = (EditText)view.findViewById(R.id.cxet);
		final ListView cxlv = (ListView)view.findViewById(R.id.cxlv);

		TextView cxt = (TextView)view.findViewById(R.id.cxtitle);
		TextView ok = (TextView)view.findViewById(R.id.cxok);
		TextView cancel = (TextView)view.findViewById(R.id.cxcancel);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick( View v )
			{
				// Appends each collected item in order to app.GetYDList() before closing and
				// notifying the caller.
				for( Object obj: app.GetKSList())
				{
					app.GetYDList().add(obj);
				}
				
				mPopupWindow.dismiss();
				returnHandler.sendEmptyMessage(0);
				
			}
		});
		cancel.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v )
			{
				mPopupWindow.dismiss();
				
			}
		});

		cxt.setText("菜品查询");

		cxet.setInputType(InputType.TYPE_NULL);
		cxet.setHint("请输入助记码／菜号");
		cxet.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					MyKeyBoard mk = new MyKeyBoard(Con, cxet);
					mk.Show();
				}
				return false;
			}
		});

		allItems=new ArrayList<Object>();
		
		// Items follow the order of app.listCPLB, and categories with no entry in mapCPB are
		// skipped.
		for (Object o: app.listCPLB)
		{
				CPType cpType=(CPType)o;
				if(app.mapCPB.get(cpType.id)!=null)
				for (Object ob:app.mapCPB.get(cpType.id) )
				{
					allItems.add(ob);
				}
		}
		//去掉第一个对象
		allItems.remove(0);

		cxlv.setAdapter(new LListAdapter(Con, allItems, 3,app));

		cxet.addTextChangedListener(new TextWatcher() {// 注册监听

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
						// A fresh list for each keystroke, so results never carry over from the
						// previous query.
						list = new ArrayList<Object>();

						String str = cxet.getText().toString();

						int strlength = str.length();

						// An empty query restores the full list.
						if(str.isEmpty())
						{
							cxlv.setAdapter(new LListAdapter(Con, allItems, 3,app));
							return;
						}
						//单个空格或超过6位时不更新列表
						if(str.equals(" ")||strlength > 6){
							return;
						}
						// Three passes rank matches: first a prefix match, then a match from the
						// second character, then a match anywhere. list.contains keeps each item
						// at its first, best rank. For "ab", ec "abx" matches in pass 0, "xab" in
						// pass 1 and "yzab" in pass 2.
						for(int i=0;i<3;i++)
						{
							for ( Object obj : allItems ) {
								CPDetail cDetail = (CPDetail)obj;
								//跳过已加入的数据
								if(list.contains(cDetail))continue;
								//依次匹配：开头、第二位起、任意位置
								if(i==0&&cDetail.ec.length()>strlength-1&&
										(cDetail.ec.substring(0,strlength).equals(str)||cDetail.id.startsWith(str)))
									list.add(cDetail);
		
								// The length check keeps substring(1, strlength+1) in range.
								if(i==1&&cDetail.ec.length()>strlength&&
											(cDetail.ec.substring(1,strlength+1).equals(str)||cDetail.id.startsWith(str,1)))
									list.add(cDetail);
		
								// The guard needs ec to be longer than the query plus one, so an
								// item with a short ec is not found here even when its id contains
								// the query.
								if(i==2&&cDetail.ec.length()>strlength+1&&
										(cDetail.ec.contains(str)||cDetail.id.contains(str)))
									list.add(cDetail);
							}
						}

						cxlv.setAdapter(new LListAdapter(Con, list, 3,App));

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

			// 创建弹出式窗口
			mPopupWindow = new PopupWindow(view, 500, 500);
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			// Shown from the constructor, vertically centred and 100 pixels up, with the keyboard
			// opened right after.
			mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);

			MyKeyBoard mk = new MyKeyBoard(Con, cxet);
			mk.Show();

			returnHandler.sendEmptyMessage(0);
	}
}
