/*
 * Edits one already-ordered dish record from the application's order list. The record is found by
 * the index passed in the "name" intent extra. The screen shows quantity, count, unit price
 * options, cooking methods, note text and preparation status. Quantity and count come from a
 * custom numeric keypad dialog or from the plus/minus images handled in onTouch, and the fields
 * price and sl feed every total shown. Selected method and flavour ids and texts live in lists on
 * the Application object: onCreate fills them from the record, the search dialogs change them, and
 * onResume merges them into the note box. Save copies everything back into the record, may change
 * other records of the same set meal or the whole order, then persists the list through
 * DB.WriteData and finishes.
 */
package com.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adapter.LListAdapter;
import com.data.DB;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vo.CPDetail;
import vo.DCRec;
import vo.KHReq;
import vo.MyDialog;
import vo.SET;

public class XQActivity extends Activity implements OnTouchListener {
	private RadioGroup rgdw;// 计价方式点餐单位选择
	private float price;//菜品点菜单价
	private Button btnOk, btnCancel;// 详情自定义框保存和取消按钮
	private float sl;//菜品点餐数量
	private ImageView ivslcut, ivsladd, ivzscut, ivzsadd;//数量和只数-加、减。
	private String cpname, dw, un, jgbj;//菜品名称、单价单位、单位、计价方式标记
	public EditText xqetbz;//详情栏备注输入框
	private TextView tvname, tvprice, tvzs, tvslunit;//菜品名、价格、只数、数量单位
	private String zf;// 菜品做法
	private List<String> ulist;//菜品的多单位list
	private List<String> plist;//菜品的多单位及价格list
	private CheckBox CBZd;//整单
	private EditText etsl, etzs;//数量和只数输入框
	private float zs; // 只数
	private List<Object> listCPZF;//菜品做法list
	private Application App;
	private GridView gvzf;
	private Button btnzf;//做法、口味按钮
	private Button btnkw;
	private DB db;//数据库对象
	private DCRec CurrentDCRec = null;//菜品当前单据对象
	private RadioButton RBDj;
	private RadioButton RBJq;
	private RadioButton RBYs;
	/**
	 * i walks the method code string three characters at a time; j is the loop index of the unit
	 * radio buttons.
	 */
	private int i,j;
	private String tmpprice;
	private String tmpunit;
	/**
	 * Time of the last accepted tap, shared by the keypad openers, save and cancel; each of them
	 * ignores a tap that comes within 1000 ms of the last accepted one.
	 */
	private long firstTouch=0;
	DecimalFormat df=new DecimalFormat("#0.#####");//保留5位小数（数量显示）
	/**
	 * Taken from the setting with id "09"; the value "0" hides the count controls and moves the
	 * keypad, and any other value keeps them.
	 */
	private String is_show_zs="";//是否显示只数
	/**
	 * Loads the record and its dish detail, builds every control from them and wires the
	 * listeners. The Application id, text and delete lists are cleared first so selections from an
	 * earlier screen don't carry over into this record.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xq);
		App = (Application) this.getApplication();	
		//创建数据库连接对象
		db=new DB(this,App);
		//清空做法和备注list
				App.getidlist().clear();
				App.getlist().clear();	
				App.getdellist().clear();
				//检查只数是否显示
				for(SET set : App.GetSETList())
				{
					// If several settings carry id "09", the last one wins.
					if(set.id.equals("09"))
					{
						is_show_zs = set.detail;
					}
				}
			
		//记录当前修改的点餐信息
		CurrentDCRec = (DCRec) App.GetYDList().get(Integer.valueOf(getIntent()
				.getStringExtra("name")));
		// The extra is a decimal index into GetYDList, e.g. "3" picks the fourth record; with no
		// dish detail for its cpid the screen closes before any view is touched.
		CPDetail cpd=App.getCPDetail(CurrentDCRec.cpid);
		if(cpd==null){finish();return;}
		//记录菜品名字、做法、单位、数量
		cpname = cpd.name;
		zf = cpd.method;
		un = cpd.unit;
		plist = cpd.pricelist;
		ulist = cpd.unitlist;
		sl = Float.valueOf(CurrentDCRec.cpnum);
		//记录菜品只数
		if (!CurrentDCRec.cpzs.replace(" ", "").equals("")) {
			zs = Float.valueOf(CurrentDCRec.cpzs);
		}					
		//显示菜品名称
		tvname = (TextView) findViewById(R.id.xqcpname);
		tvname.setText(cpname);
		//读出点餐单的口味备注（"000"为空位）
		for (Object o : (List) CurrentDCRec.cpkw) {
			// cpkw holds fixed slots of ids. Each real id goes back into the id list, and its
			// text, looked up in mapKHYQ, goes into the text list, so both lists stay
			// index-aligned.
			if(o.toString().equals("000"))continue;
			App.getidlist().add(o.toString());
			App.getlist().add(App.mapKHYQ.get(o.toString()));
		}
		//点餐口味自定义框，并显示口味备注
		xqetbz = (EditText) findViewById(R.id.xqetbz);
		xqetbz.setText(CurrentDCRec.cpkwstr);
		//口味自定义框的内容监听
		xqetbz.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//显示单价和总价
		tvprice = (TextView) findViewById(R.id.xqcpprice);		
		price = Float.valueOf(CurrentDCRec.price);
		// dw is the single-unit label, e.g. price 12.5 and unit 份 give "12.5元/份".
		dw = price + "元" + "/" + un;
		// The total is a raw float product here; later updates format it with Constant.df2.
		tvprice.setText("价格：" + price * sl + "元");
		//输入数量自定义框，并显示数量
		etsl = (EditText) findViewById(R.id.slnum);
		//禁止系统键盘弹出
		etsl.setInputType(InputType.TYPE_NULL);
		//内容全选
		etsl.setSelectAllOnFocus(true);		
		//加入监听，以弹出自定义键盘
		etsl.setOnTouchListener(new OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		    	if(event.getAction()==MotionEvent.ACTION_DOWN)
		    	{
		    		// The 1000 ms guard keeps one tap from opening several keypads; returning
		    		// false lets the field still take focus and select its text.
		    		if(System.currentTimeMillis()-firstTouch>=1000) 
			        { 
		    			firstTouch=System.currentTimeMillis();
			    		// The x position passed to showKeyboard depends on whether the count
			    		// column is shown.
			    		if(!is_show_zs.equals("0"))
						{
			    			showKeyboard(etsl,216);
						}
						else
						{
							showKeyboard(etsl,299);
						}
		    		}
		    	}
		        return false;
		    }
		}
		);	
		etsl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The total is built from the fields price and sl, not from the typed text, so it
				// follows the last value taken by the +/- buttons, the keypad's OK or save.
				tvprice.setText("价格：" + Constant.df2.format(price * sl)
						+ "元");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tvprice.setText("价格：" + Constant.df2.format(price * sl)
						+ "元");
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvprice.setText("价格：" + Constant.df2.format(price * sl)
						+ "元");
			}
		});
		// df drops trailing zeros: 3.0 shows as "3" and 2.25 as "2.25".
		etsl.setText(df.format(sl));
		// 只数
		etzs = (EditText) findViewById(R.id.zsnum);
		//禁止系统键盘弹出
		etzs.setInputType(InputType.TYPE_NULL);
		//内容全选
		etzs.setSelectAllOnFocus(true);
		etzs.setOnTouchListener(new OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		    	// Here the 1000 ms window is checked and restarted for any touch action, and only
		    	// a press opens the keypad, at x position 300.
		    	if(System.currentTimeMillis()-firstTouch>=1000) 
				 { 
	    			firstTouch=System.currentTimeMillis();
			    	if(event.getAction()==MotionEvent.ACTION_DOWN)
			    	{
			    		showKeyboard(etzs,300);
			    	}
		    	}
		        return false;
		    }
		}
		);
		//显示只数
		Log.v("只数", CurrentDCRec.cpzs);
		// Exactly four spaces is the stored form of no count, the same form save writes back.
		if (CurrentDCRec.cpzs.equals("    ")) {
			etzs.setText("");
		} else {
			etzs.setText(df.format(zs));
		}
		// 菜品单价标记
		jgbj = CurrentDCRec.jgtag;
		// 实现菜品多单位显示
		rgdw = (RadioGroup) findViewById(R.id.xqcpunit);
		// With S_CP equal to 0, only the record's own price and unit are offered, as one checked
		// button. Otherwise every pricelist entry gets a button, paired by index with unitlist.
		if (App.S_CP == 0) {
			for (int j = 0; j < 1; j++) {
				RadioButton rb1 = new RadioButton(this);
				rb1.setTextSize(17);
				rb1.setTextColor(Color.BLACK);
				rb1.setText(dw);
				rb1.setChecked(true);
				rgdw.addView(rb1);
			}
		} else {
			for (j = 0; j < plist.size(); j++) {
				RadioButton rb = new RadioButton(this);
				rb.setTextSize(17);
				rb.setTextColor(Color.BLACK);
				rb.setText(plist.get(j) + "/" + ulist.get(j));
				rgdw.addView(rb);
				rb.setChecked(false);
				// 选中当前记录的计价方式
				if (j == Integer.valueOf(jgbj)) {
					rb.setChecked(true);
					un = ulist.get(j);
				}
				final String s = plist.get(j);
				final String u = ulist.get(j);
				final String jg = j + "";
				// The listener is attached after the initial setChecked, so restoring the saved
				// choice doesn't run it; tvslunit is only found further down.
				rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							price = Float.valueOf(s);
							tmpunit = u;
							tvslunit.setText(u);
							jgbj = jg;
							// Calling onResume directly redraws the total with the new price and
							// reapplies the note merge.
							onResume();
						}
					}
				});
			}
		}
		//实现数量的加减
		ivslcut = (ImageView) findViewById(R.id.slcut);
		ivslcut.setOnTouchListener(this);
		ivsladd = (ImageView) findViewById(R.id.sladd);
		ivsladd.setOnTouchListener(this);
		tvslunit = (TextView) findViewById(R.id.tvslunit);
		tvslunit.setText(un);
		//实现只数的加减
		tvzs = (TextView) findViewById(R.id.tvzs);
		ivzscut = (ImageView) findViewById(R.id.zscut);
		ivzscut.setOnTouchListener(this);
		ivzsadd = (ImageView) findViewById(R.id.zsadd);
		ivzsadd.setOnTouchListener(this);
		//根据系统设置的只数参数是否显示来加载只数
		if(is_show_zs.equals("0"))
		{
			ivzscut.setVisibility(View.GONE);
			ivzsadd.setVisibility(View.GONE);
			tvzs.setVisibility(View.GONE);
			etzs.setVisibility(View.GONE);
			LinearLayout.LayoutParams rbp = new LinearLayout.LayoutParams(770,
					LayoutParams.WRAP_CONTENT);
			rgdw.setLayoutParams(rbp);
		}
		//菜品做法
		gvzf = (GridView) findViewById(R.id.xqgv);
		listCPZF = new ArrayList<Object>();
		// zf is a run of 3-character method codes, e.g. "001004" gives "001" and "004". Each code
		// adds every listKHYQ entry with that id to the grid, in list order.
		if (zf != null && !zf.equals("") && zf.length()>2) {
			do {
				if (zf.substring(i, i+3) == null)
					break;
				for(KHReq r : (List<KHReq>) App.listKHYQ)
				{
					if (r.id.equals(zf.substring(i, i+3))) 
						listCPZF.add(r);
				}
				i =i+3;// 做法编号每3位一个
				// i starts at 0 as a field, and the loop stops once i reaches the string's length.
				if(i>zf.length()-1)
					break;
			} while (true);
			gvzf.setAdapter(new LListAdapter(this, listCPZF,
					0,App));
		}
		//设置整单的单选框默认没有被选	
		CBZd = (CheckBox) findViewById(R.id.xqztzd);
		// Whole-order status starts unticked each time the screen opens.
		CBZd.setChecked(false);	
		//制作状态设置初始化
		RBDj = (RadioButton) findViewById(R.id.xqztdj);
		RBJq = (RadioButton) findViewById(R.id.xqztjq);
		RBYs = (RadioButton) findViewById(R.id.xqztys);
		//根据记录的制作标志默认选中制作状态
		if(CurrentDCRec.zttag.equals("0"))
		{
			// zttag "0" maps to RBJq, "1" to RBDj and "2" to RBYs; any other value falls back to
			// RBJq. Save uses the same mapping in reverse.
			RBJq.setChecked(true);
		}
		else if(CurrentDCRec.zttag.equals("1"))
		{
			RBDj.setChecked(true);
		}
		else if(CurrentDCRec.zttag.equals("2"))
		{
			RBYs.setChecked(true);
		}
		else
		{
			RBJq.setChecked(true);
		}
		//详情保存按钮
		btnOk = (Button) findViewById(R.id.btnxqok);
		btnOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 按钮按下
				if(System.currentTimeMillis()-firstTouch>=1000) 
			        { 
					firstTouch=System.currentTimeMillis();
					// Save takes the typed quantity rather than sl; an empty field stops it with a
					// message.
					if (!etsl.getText().toString().equals("")) {
						// 记录现单数量
						sl = Float.valueOf(etsl.getText().toString());
						// The old quantity must be read before cpnum is overwritten below, because
						// the set-meal ratio needs it.
						String tmps = CurrentDCRec.cpnum;
						// 套餐判断
						if (!CurrentDCRec.tctag.equals("  ")) {
							for (DCRec dc : (List<DCRec>) (List) App.GetYDList()) {
								// 测试当前点餐信息是否为匹配的套餐
								if (!dc.tctag.equals("  ")
										&& CurrentDCRec.tctag
												.equals(dc.tctag)) {
									// Each record sharing the tctag, the edited one included, is
									// scaled by new/old: with old 2 and new 3, a member at 4
									// becomes 4 × 1.5 = 6. The edited record is then set to sl
									// exactly.
									dc.cpnum = String.valueOf(Float
											.valueOf(dc.cpnum)
											* (sl / Float.valueOf(tmps)));
								}
							}
						}
						CurrentDCRec.cpnum = String.valueOf(sl);
						// 非套餐点餐更新价格单位
						if (CurrentDCRec.tctag.equals("  ")) {
							CurrentDCRec.jgtag = jgbj;
							CurrentDCRec.price = String.valueOf(price);
						}
						// 记录菜品只数
						if(etzs.getText().toString().replace(" ", "").equals(""))
						{
							zs = 0;
							CurrentDCRec.cpzs="    ";
						}
						else
						{
							zs = Float.valueOf(etzs.getText().toString());
							CurrentDCRec.cpzs = String.valueOf(zs);
						}
						
						// 记录口味备注
						//点餐的口味备注栏
						CurrentDCRec.cpkwstr = xqetbz.getText().toString();
						
						//点餐的口味备注栏：口味编号，缺少的位置补"000"
						CurrentDCRec.cpkw = null;
						List<Object> ll=new ArrayList<Object>();
						// cpkw always gets S_ZF slots. Ids fill them in order and the
						// IndexOutOfBoundsException pads the rest with "000": S_ZF 5 and two ids
						// give [a, b, 000, 000, 000]. Ids past S_ZF are dropped.
						for (int j = 0; j < App.S_ZF; j++) {
							try
							{
								if(App.getidlist().get(j)!=null)
								{
									ll.add(App.getidlist().get((j)).toString());
								}
							}
							catch(IndexOutOfBoundsException e)
							{
								ll.add("000");
							}
						}
						CurrentDCRec.cpkw=ll;
						//制作状态标志设置
						if (CBZd.isChecked()) {
							for (DCRec dc : (List<DCRec>) (List) App.GetYDList()) {
								if(RBJq.isChecked())
								{
									dc.zttag="0";
								}
								else if(RBDj.isChecked())
								{
									dc.zttag="1";
								}
								else if(RBYs.isChecked())
								{
									dc.zttag="2";
								}
								else
								{
									dc.zttag="0";
								}
							}
						} else {
							if(RBJq.isChecked())
							{
								CurrentDCRec.zttag="0";
							}
							else if(RBDj.isChecked())
							{
								CurrentDCRec.zttag="1";
							}
							else if(RBYs.isChecked())
							{
								CurrentDCRec.zttag="2";
							}
							else
							{
								CurrentDCRec.zttag="0";
							}
						}
						// A quantity of 0 or less deletes the dish: a set-meal record takes every
						// record with the same tctag with it, and a plain one removes only itself.
						if (sl <= 0) {
							//套餐
							if (!CurrentDCRec.tctag.equals("  ")) {
								for (int c = 0; c < App.GetYDList().size(); c++) {
									DCRec tempdc = (DCRec) App.GetYDList().get(c);
									if (CurrentDCRec.tctag
											.equals(tempdc.tctag)) {
										App.listYD.remove(tempdc);
										c--;
									}
								}
							} else {
								App.listYD.remove(CurrentDCRec);
							}
						}
						// Persists the whole order list after the changes above, then closes;
						// nothing is written when the quantity is empty.
						db.WriteData("已点菜品.txt");
						finish();
						
					} else {
						Constant.ShowMessage(XQActivity.this, "提示", "菜品数量不能为空!",
								2);
					}
			    }
			}

		});
		btnCancel = (Button) findViewById(R.id.btnxqcancel);
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 按钮按下后实现的动作
				 { 
					 // Cancel writes nothing back to the record. The Application selection lists
					 // keep whatever the dialogs left in them until the next onCreate clears them.
					 if(System.currentTimeMillis()-firstTouch>=1000) 
				        { 
						firstTouch=System.currentTimeMillis();
					finish();
				        }
				 }
			}

		});
		//点餐做法查询按钮
		btnzf = (Button) findViewById(R.id.xqzf);
		btnzf.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 按钮按下
					App.getlist1().clear();
					App.getidlist1().clear();
					App.getdellist1().clear();
					for (String s : App.getlist()) {
						App.getlist1().add(s);
					}
					for (String s : App.getidlist()) {
						App.getidlist1().add(s);
					}
					for (String s : App.getdellist()) {
						App.getdellist1().add(s);
					}
					Constant.ShowFindDialog(XQActivity.this,
							"查询做法",App,
							1);
			}
		});
		//点餐口味查询按钮
		btnkw = (Button) findViewById(R.id.xqkw);
		btnkw.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 按钮按下
					App.getlist1().clear();
					App.getidlist1().clear();
					App.getdellist1().clear();
					for (String s : App.getlist()) {
						App.getlist1().add(s);
					}
					for (String s : App.getidlist()) {
						App.getidlist1().add(s);
					}
					for (String s : App.getdellist()) {
						App.getdellist1().add(s);
					}
					Constant.ShowFindDialog(XQActivity.this,
							"查询口味",App,
							2);
			}
		});
	}

	// 重载onResume以及onTouch方法
	// 用于不断刷新更新界面显示内容

	@Override
	public void onResume() {
		// Refreshes the total and the method grid, then rebuilds the note from the Application
		// lists. It also runs right after onCreate, so the texts loaded from cpkw are merged in at
		// start.
		super.onResume();
		tvprice.setText("价格：" + price * sl + "元");
		gvzf.setAdapter(new LListAdapter(this, listCPZF,
				0,App));
		// 菜品所选备注自定义框内容更新（包括口味和做法）
		String s = xqetbz.getText().toString();
		//菜品做法和口味备注的被勾选和去勾选
		for(int i=0;i<App.getdellist().size();i++)
		{
			// Each deleted text is removed together with its trailing semicolon, e.g. note
			// "少辣;加葱;" with 少辣 deleted becomes "加葱;".
			if(s.indexOf(App.getdellist().get(i))!=-1)
			{
				s=s.replace(App.getdellist().get(i)+";", "");
			}
		}
		xqetbz.setText(s);
		
		// Selected texts not yet in the note are appended with a semicolon. A text already
		// contained anywhere in the note, even inside typed words, is skipped.
		if (App.getlist().isEmpty()==false) {
			for (Object o : App.getlist()) {
				if (o != null) {
					// 菜品口味备注添加
					if (xqetbz.getText().toString().indexOf(o.toString()) == -1)
						xqetbz.append(o+";");
				}
			}
		}
	}

	/**
	 * Handles the four plus/minus images. Nothing changes while the quantity field is blank, and
	 * returning false leaves the event to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ma) {
		// 取得原有的值并转化为Float型
		
		if(!etsl.getText().toString().replace(" ", "").equals(""))
		{
			sl = Float.valueOf(etsl.getText().toString().trim());
			if(!etzs.getText().toString().trim().equals(""))
			{
				zs = Float.valueOf(etzs.getText().toString().trim());
			}
			
			// 根据触摸的控件加减数量或只数
			switch (v.getId()) {
			case R.id.slcut:
				sl = Float.valueOf(etsl.getText().toString()) - 1;
				break;
			case R.id.sladd:
				sl = Float.valueOf(etsl.getText().toString()) + 1;
				break;
			// From an empty count, minus gives 0 and plus gives 1.
			case R.id.zscut:
				if(!etzs.getText().toString().trim().equals(""))
				{
					zs = Float.valueOf(etzs.getText().toString().trim()) - 1;
				}
				else
				{
					zs = 0;
				}					
				break;
			case R.id.zsadd:
				if(!etzs.getText().toString().trim().equals(""))
				{
					zs = Float.valueOf(etzs.getText().toString().trim()) + 1;
				}
				else
				{
					zs = 1;
				}					
				break;
			}
			// A negative quantity is kept in sl but not shown: field "0" and minus give sl -1
			// while the field still reads "0", which save then reads as 0.
			if (sl >= 0) {
				 etsl.setText(df.format(sl));
			}
			if (zs > 0) {
				// 只数
				etzs.setText(df.format(zs));
			} else if (zs == 0) {
				// Count 0 is shown as a single space, which save treats as no count.
				etzs.setText(" "); // 只数为0时显示为空
			}
			// The total is only redrawn for a positive amount, so stepping down to 0 leaves the
			// previous total shown.
			if (price * sl > 0) {
				tvprice.setText("价格：" + Constant.df2.format(price * sl) + "元");
			}
		}
		return false;
	}
	//弹出数字自定义键盘
	EditText et;//数字自定义框
	/**
	 * When tag is true, the next digit key replaces the field's text instead of appending,
	 * matching the select-all-on-focus look.
	 */
	boolean tag;
	PopupWindow mPopupWindow;
	/**
	 * Opens the numeric keypad dialog for the given field. pos is the dialog's x offset and also
	 * picks the margin of the title arrow image (300, 299, or anything else).
	 */
	public void showKeyboard(EditText et,int pos){
		this.et=et;
		tag=true;
		View popView=LayoutInflater.from(XQActivity.this).inflate(R.layout.popkeyboard, null);
		
		final MyDialog md=new MyDialog(XQActivity.this,R.style.MyDialog2);
		md.setContentView(popView);
		
		Window dialogWindow=md.getWindow();
		WindowManager.LayoutParams lp=dialogWindow.getAttributes();
		lp.x = pos; // 新位置X坐标 
		dialogWindow.setAttributes(lp); 
		md.show();
		
		
		ImageView ivTitle = (ImageView) popView.findViewById(R.id.ivtitle);		
		LinearLayout.LayoutParams rbp = new LinearLayout.LayoutParams(20, 10);
		ivTitle.setLayoutParams(rbp);
		if(pos==300)rbp.setMargins(317, 0, 0, 0);
		else if(pos==299) rbp.setMargins(260, 0, 0, 0);
		else rbp.setMargins(186, 0, 0, 0);
		
		Button button1 = (Button) popView.findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("1");
			}
		});
		Button button2 = (Button) popView.findViewById(R.id.button2);
		button2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("2");
			}
		});
		Button button3 = (Button) popView.findViewById(R.id.button3);
		button3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("3");
			}
		});
		Button button4 = (Button) popView.findViewById(R.id.button4);
		button4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("4");
			}
		});
		Button button5 = (Button) popView.findViewById(R.id.button5);
		button5.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("5");
			}
		});
		Button button6 = (Button) popView.findViewById(R.id.button6);
		button6.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("6");
			}
		});
		Button button7 = (Button) popView.findViewById(R.id.button7);
		button7.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("7");
			}
		});
		Button button8 = (Button) popView.findViewById(R.id.button8);
		button8.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("8");
			}
		});
		Button button9 = (Button) popView.findViewById(R.id.button9);
		button9.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("9");
			}
		});
		Button buttonc = (Button) popView.findViewById(R.id.buttonc);
		buttonc.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// C clears the field but leaves tag unchanged.
				XQActivity.this.et.setText("");
			}
		});
		Button buttondel = (Button) popView.findViewById(R.id.buttond);
		buttondel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The first delete clears the whole preselected text, and later ones remove one
				// character each.
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				else
				{
					String str = XQActivity.this.et.getText().toString();
					  if(str.length() >= 1)
					  {
					   str= str.substring(0, str.length()-1);
					   XQActivity.this.et.setText(str);
					  }
				}
			}
		});
		Button button0 = (Button) popView.findViewById(R.id.button0);
		button0.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append("0");
			}
		});
		Button buttonp = (Button) popView.findViewById(R.id.buttonp);
		buttonp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tag){
					XQActivity.this.et.setText("");
					tag=false;
				}
				XQActivity.this.et.append(".");
			}
		});
		Button buttonok = (Button) popView.findViewById(R.id.buttonok);
		buttonok.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// OK checks both fields, whichever one opened the keypad. An unreadable quantity
				// becomes "1" and an unreadable count becomes a single space; then sl and the
				// total take the quantity, e.g. "2." parses as 2 and at price 18 gives a total of
				// 2 × 18.
				String  str=XQActivity.this.etsl.getText().toString();
				String  str1=XQActivity.this.etzs.getText().toString();
				try {
					Float f = Float.valueOf(str);
				} catch (NumberFormatException e) {
					Log.v("格式", "不对");
					str="1";
					XQActivity.this.etsl.setText("1");
				}
				XQActivity.this.sl=Float.valueOf(str);
				try {
					Float f = Float.valueOf(str1);
				} catch (NumberFormatException e) {
					Log.v("格式", "不对");
					XQActivity.this.etzs.setText(" ");
				}
				XQActivity.this.tvprice.setText("价格："+Constant.df2.format(Float.valueOf(str)*XQActivity.this.price)+"元");	
				tag=true;
				md.dismiss();
				
			}
		});
		// Back closes the keypad as its OK does, so the fields keep no unreadable number.
		md.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				buttonok.performClick();
			}
		});

	}

}
