/*
 * Collects table, code, unit, name, price, quantity, status and note fields in a popup. On
 * confirm, it copies them into shared App fields, sets App.SEND_FUN_ID to 20 and opens
 * BLSendDialog. Typing a 5-character code fills unit, name and price from a product list that is
 * flattened once from App.listCPLB and App.mapCPB. The status spinner maps its three entries to
 * App.CPTAG values "0", "1" and "2". The note field is static, so up() appends ids from
 * App.getidlist() to it within a 12-unit limit measured with App.getLength.
 */
package com.dialog.other;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.dialog.BLSendDialog;

import java.util.ArrayList;
import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.CPDetail;
import vo.CPType;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

public class BLLSCDialog {
	
	Context Con;
	Application App;
	PopupWindow mPopupWindow;
	Handler returnHandler;
	MyDialog dialog;
	
	View contentView;
	public String modeStr;
	EditText etp;
	EditText etu;
	/**
	 * Static, so it always refers to the note field of the most recently constructed instance;
	 * up() called on any instance writes there.
	 */
	public static EditText lsczf;

	public BLLSCDialog(Context context,Application app,Handler returnHandler) {
		this.Con = context;
		this.App = app;
		this.returnHandler = returnHandler;
		
		contentView = LayoutInflater.from(Con).inflate(R.layout.ct2_lsc1, null);
		
		lsczf = (EditText) contentView.findViewById(R.id.lsczf);
		// Starts at "0" to match the spinner's first entry, and empties the shared list that up()
		// reads.
		App.CPTAG = "0";
		App.getidlist().clear();
		
		final EditText lscth = (EditText) contentView.findViewById(R.id.lscth);
		lscth.setText("");
		lscth.setInputType(InputType.TYPE_NULL);
		lscth.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// The picker type is checked per tap; values other than 1, 2 or 3 open
					// nothing.
					switch (App.getInputType_TH()) {
						case 1:
							new BLTHSelect(Con,App,lscth).show();
							break;
						case 2:
							new NumKeyboard(Con, lscth).show(-160, 15, 186);
						    break;
						case 3:
							new MyKeyBoard(Con, lscth).Show();
							break;
					}
				}
				return false;
			}
		});
		
		final TextView bfmc = (TextView) contentView.findViewById(R.id.bfmc);
		// Before initialization, the table field uses layoutParams1 and the name label is hidden,
		// though the watcher below still sets its text.
		if (!App.initialized) {
			lscth.setLayoutParams(Constant.layoutParams1);
			bfmc.setVisibility(View.GONE);
		}
		lscth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = lscth.getText().toString();
				if (!str.equals("")) {
					for (BFMC bfmc1 : (List<BFMC>) App.listBFMC) {
						
						String name = bfmc1.name;
						if (name.trim().equals("")) {
							continue;
						}
						if (bfmc1.id.equals(str.length() >3 ? str.substring(0, 4):str)) {
							bfmc.setText(name);
							break;
						} else {
							bfmc.setText("");
						}
					}
				} else {
					bfmc.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		final EditText lscunit = (EditText) contentView.findViewById(R.id.lscunit);
		lscunit.setText("");
		
		final EditText lscname = (EditText) contentView.findViewById(R.id.lscname);
		lscname.setText("");
		
		final EditText lscjg = (EditText) contentView.findViewById(R.id.lscjg);
		lscjg.setText("");

		// The price always uses NumKeyboard, whatever App.getInputType_TH() returns; likewise the
		// code field always uses MyKeyBoard.
		lscjg.setInputType(InputType.TYPE_NULL);
		lscjg.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					new NumKeyboard(Con,lscjg).show(30, 115, 186);
				}
				return false;
			}
		});

		final EditText lscsl = (EditText) contentView.findViewById(R.id.lscsl);
		lscsl.setText("");

		lscsl.setInputType(InputType.TYPE_NULL);
		lscsl.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					new NumKeyboard(Con,lscsl).show(-160, 115, 186);
				}
				return false;
			}
		});
		
		final EditText lscid = (EditText) contentView.findViewById(R.id.lscid);
		lscid.setText("");
		
		lscid.setInputType(InputType.TYPE_NULL);
		lscid.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					new MyKeyBoard(Con, lscid).Show();
				}
				return false;
			}
		});
		
		// Built once at construction: categories with no entry in App.mapCPB are skipped, and
		// later changes to those collections are not seen by this dialog.
		final List<CPDetail> lst = new ArrayList<CPDetail>();

		for (CPType b : (List<CPType>) App.listCPLB) {
			if (App.mapCPB.get(b.id)!=null)
				for (CPDetail detail : App.mapCPB.get(b.id)) {
					lst.add(detail);
				}
		}
		
		lscid.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = lscid.getText().toString();
				// The lookup runs only at exactly 5 characters, so "1234" or "123456" leave unit,
				// name and price as they were. There is no break, so if ids repeat the last match
				// wins.
				if (str.length() == 5) {
					for (CPDetail cpd : lst) {
						if (str.equals(cpd.id)) {
						   lscunit.setText(cpd.unit);
						   lscname.setText(cpd.name);
						   lscjg.setText(cpd.price);
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		Spinner spin = (Spinner) contentView.findViewById(R.id.lsctag);  
   	    final String[] states = new String[] {"即起","等叫","已送"};
   	    
   	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Con, android.R.layout.simple_spinner_item, states);  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        spin.setAdapter(adapter);  
        spin.setPrompt("临时菜状态");  
   
        spin.setOnItemSelectedListener(new OnItemSelectedListener() {  
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
            	// The status is chosen by entry text: position 1 gives "1", and onNothingSelected
            	// falls back to "0".
            	String str = states[position];
            	if (str.equals("即起")) {
            		App.CPTAG = "0";
                } else if (str.equals("等叫")) {
                	App.CPTAG = "1";
                } else if (str.equals("已送")){
                	App.CPTAG = "2";
                }
            }  
            public void onNothingSelected(AdapterView<?> parent) {
            	App.CPTAG = "0";
            }  
        });  
        spin.setVisibility(View.VISIBLE);
		
		lsczf.setText("");
		Button lsczfcx = (Button) contentView.findViewById(R.id.lsczfcx);
		lsczfcx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing here reads the lookup's result; lsczf changes only by typing or through
				// up().
				Constant.ShowFindDialog(Con, "查询做法",App,10);
			}
		});

		Button mbFind = (Button) contentView.findViewById(R.id.lscsure);
		mbFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Values are copied as typed, with no checks, so empty fields are stored as empty
				// strings.
				App.KTH = lscth.getText().toString();
				App.CPID = lscid.getText().toString();
				App.CPUNIT1 = lscunit.getText().toString();
				App.CPNAME1 = lscname.getText().toString();
				App.CPSL = lscsl.getText().toString();
				App.CPJG = lscjg.getText().toString();
				String zf = lsczf.getText().toString();
				// enable is 12 minus App.getLength(zf). For example, a 5-character zf measured as
				// 10 gives 2, and 5 > 2 sends it to Constant.subStringByByte(zf, 0, 12); a
				// 3-character zf measured as 3 gives 9 and is kept as is.
				int enable = 12 - App.getLength(zf);
				if (zf.length() > enable) {
					App.CPZF = Constant.subStringByByte(zf, 0, 12);
				} else {
					App.CPZF = zf;
				}
				// All fields are read before the dismiss, and the function id is set before
				// BLSendDialog is constructed.
				mPopupWindow.dismiss();
				App.SEND_FUN_ID = 20;
				new BLSendDialog(Con,App,returnHandler).show();
			}
		});
				
		Button mbFindBack = (Button) contentView.findViewById(R.id.lscback);
		mbFindBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
	}

	public void show() {
			// getidlist1 is cleared on every show, while getidlist is cleared only in the
			// constructor.
			App.getidlist1().clear();
			mPopupWindow = new PopupWindow(contentView, 1024,768);
			mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard); 
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.update();
			mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
	}

	public void up() {
		// f is re-read for each id, so earlier appends count against the limit. For example, with
		// f of 2 characters measured as 2 and s of 3 characters, 5 ≤ 10 and s is appended; when
		// the sum exceeds the limit, the field's text is left unchanged.
		for (String s : App.getidlist()) {
			String f = lsczf.getText().toString(); 
			if (( f.length()+s.length()) > (12 - App.getLength(f))) {
				lsczf.append("");
			} else {
				lsczf.append(s);
			}
		}
	}
}
