/*
 * Builds a popup for sending an order-wide remark for a table, filled in through the app's own
 * keyboards and a requirement picker. The table field shows a matching room name from
 * app.listBFMC. The remark field etp holds requirement ids run together, and tvsc shows their
 * names. Pressing btnyq opens a second popup that lists app.listKHYQ, filtered by the code typed
 * into it; selections are staged in the Application's "1"-suffixed lists and copied back on
 * confirm. The send button stores the table, remark and function id 34 in the Application and
 * opens BLSendDialog with the caller's handler. Show must run before send or cancel is pressed,
 * because both dismiss tPopupWindow, which only Show creates.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.adapter.LListAdapter;

import java.util.ArrayList;
import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.KHReq;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

public class BLZDBZDialog {
	/**
	 * Table number field; the typed text is never shown by the system keyboard.
	 */
	private EditText etu;
	/**
	 * Holds the chosen requirement ids as plain concatenated text with no separator.
	 */
	private EditText etp;
	/**
	 * Rebuilt as a fresh list on each keystroke in the picker's search box.
	 */
	private List<Object> list;
	private String password;
	/**
	 * Requirement picker popup, recreated on every press of btnyq and dismissed by its confirm or
	 * cancel.
	 */
	PopupWindow mPopupWindow;
	/**
	 * Main dialog popup, created by Show.
	 */
	PopupWindow tPopupWindow;
	boolean tag = false;
	Handler returnHandler;
	public String modeStr;
	Context Con;
	Application App;
	MyDialog md;
	View v;
	Button btnyq;
	TextView tvsc;;
	TextView tvtitle;
	TextView tvth;
	TextView tvyq;

	public BLZDBZDialog(Context context, final Application app,
			Handler handler) {
		returnHandler = handler;
		Con = context;
		App = app;
		md = new MyDialog(context, R.style.MyDialog1);
		v = LayoutInflater.from(context).inflate(R.layout.zdbzlayout, null);
		btnyq = (Button) v.findViewById(R.id.btnyq);
		tvsc = (TextView) v.findViewById(R.id.scyq);
		tvtitle = (TextView) v.findViewById(R.id.logintitle);
		tvtitle.setText("打印整单备注");
		tvth = (TextView) v.findViewById(R.id.loginusertv);
		tvth.setText("台号");
		tvyq = (TextView) v.findViewById(R.id.loginpasstv);
		tvyq.setText("要求");
		etu = (EditText) v.findViewById(R.id.loginuser);
		// TYPE_NULL keeps the system soft keyboard away; input comes from the picker chosen in the
		// touch listener below.
		etu.setInputType(InputType.TYPE_NULL);
		etu.setText(App.TH);
		etu.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Input type 1 opens the table selector, 2 a numeric keyboard and 3 a full
					// keyboard; any other value opens nothing. Returning false lets the touch
					// still reach the field.
					switch (App.getInputType_TH()) {
					case 1: {
						new BLTHSelect(Con, app, etu).show();
					}
						break;
					case 2: {
						NumKeyboard nk = new NumKeyboard(Con, etu);
						nk.setMode(Constant.InputMap.get("HTYT"));
						nk.show(0, 142, 186);
					}
						break;
					case 3: {
						new MyKeyBoard(Con, etu).Show();
					}
						break;
					}

				}
				return false;
			}
		});
		final TextView bfmc = (TextView) v.findViewById(R.id.bfmc);
		// Only the first four characters of the table number are compared with BFMC ids, so
		// "12034" looks up "1203", while a shorter number is used whole. Entries with blank names
		// are skipped. The loop stops on the first match, and each non-matching entry clears the
		// label, so an unmatched number leaves it blank.
		String bfid = etu.getText().toString();
		if (!bfid.equals("")) {
			for (BFMC mBFMC : (List<BFMC>) app.listBFMC) {
				String mbfmc = mBFMC.name;
				if (!mbfmc.trim().equals("")) {
					if (mBFMC.id.equals(bfid.length() > 3 ? bfid.substring(0, 4)
							: bfid)) {
						bfmc.setText(mbfmc);
						break;
					} else {
						bfmc.setText("");
					}
				}
			}
		} else {
			bfmc.setText("");
		}
		etu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Repeats the lookup so the name label follows changes made by the keyboards.
				String bfid = etu.getText().toString();
				if (!bfid.equals("")) {
					for (BFMC mBFMC : (List<BFMC>) app.listBFMC) {
						String mbfmc = mBFMC.name;
						if (!mbfmc.trim().equals("")) {
							if (mBFMC.id.equals(bfid.length() > 3 ? bfid
									.substring(0, 4) : bfid)) {
								bfmc.setText(mbfmc);
								break;
							} else {
								bfmc.setText("");
							}
						}
					}
				} else {
					bfmc.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		etp = (EditText) v.findViewById(R.id.loginpass);
		etp.setText("");
		// Clears the stored remark and the shown names, so each new dialog starts empty.
		app.strZZDBZ = "";
		tvsc.setText("");
		btnyq.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View view = LayoutInflater.from(Con).inflate(R.layout.cx,
							null);
					final EditText cxet = (EditText) view.findViewById(R.id.cxet);
					cxet.setInputType(InputType.TYPE_NULL);
					final ListView cxlv = (ListView) view.findViewById(R.id.cxlv);
					TextView cxtitle = (TextView) view.findViewById(R.id.cxtitle);
					cxtitle.setText("整单备注");
					cxtitle.setTextColor(Color.BLACK);
					cxet.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								new MyKeyBoard(Con, cxet).Show();
							}
							return false;
						}
					});
					// Before the picker opens, zidlist and zlist are rebuilt from the current
					// remark text. Every listKHYQ entry whose id starts with "9" and occurs in
					// that text is added once.
					App.strZZDBZ = etp.getText().toString();
					App.getzlist1().clear();
					App.getzidlist1().clear();
					App.getzdellist1().clear();
					App.getzlist().clear();
					App.getzidlist().clear();
					App.getzdellist().clear();
					// collect the "9"-prefixed requirement ids already in the remark text
					for (int i = 0; i < app.listKHYQ.size(); i++) {
						if (((KHReq) app.listKHYQ.get(i)).id.substring(0, 1).equals("9")
								&& App.strZZDBZ.contains(((KHReq) app.listKHYQ.get(i)).id)
								&& !App.getzidlist().contains(
										((KHReq) app.listKHYQ.get(i)).id)) {
							App.getzidlist().add(((KHReq) app.listKHYQ.get(i)).id);
							App.getzlist().add(((KHReq) app.listKHYQ.get(i)).name);
						}
					}
					// Copies the lists into the "1" lists. Only confirm copies them back, so
					// cancel leaves the main lists as they were built here.
					for (String name : App.getzlist()) {
						App.getzlist1().add(name);
					}
					for (String name : App.getzidlist()) {
						App.getzidlist1().add(name);
					}
					for (String name : App.getzdellist()) {
						App.getzdellist1().add(name);
					}
					TextView tvok = (TextView) view.findViewById(R.id.cxok);
					tvok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// On confirm, the main lists are replaced by the staged "1" copies
							// before the text fields are updated.
							App.getzlist().clear();
							App.getzidlist().clear();
							App.getzdellist().clear();
							for (String name : App.getzlist1()) {
								App.getzlist().add(name);
							}
							for (String name : App.getzidlist1()) {
								App.getzidlist().add(name);
							}
							for (String name : App.getzdellist1()) {
								App.getzdellist().add(name);
							}
							String ids = etp.getText().toString();
							String names = tvsc.getText().toString();
							// drop deleted requirements from both the shown names and the id text
							for (int i = 0; i < App.getzdellist().size(); i++) {
								if (names.contains(App.getzdellist()
										.get(i).toString())) {
									names = names.replace(App
											.getzdellist().get(i).toString()
											+ ";", "");
									for (int y = 0; y < app.listKHYQ.size(); y++) {
										if (((KHReq) app.listKHYQ.get(y)).id
												.substring(0, 1).equals("9")
												&& ((KHReq) app.listKHYQ
														.get(y)).name
														.equals(App.getzdellist()
																.get(i)
																.toString())) {
											ids = ids.replace(
													((KHReq) app.listKHYQ.get(y)).id, "");
										}
									}
								}
							}
							etp.setText(ids);
							tvsc.setText(names);
							// Next, any selected name not yet shown is appended with ";", and any
							// selected id not yet in the text is appended, so confirming again
							// adds no duplicates.
							for (String name : App.getzlist()) {
								if (!tvsc.getText().toString()
										.contains(name)) {
									tvsc.append(name + ";");
								}
							}
							for (String id : App.getzidlist()) {
								if (!etp.getText().toString()
										.contains(id)) {
									etp.append(id);
								}
							}
							// Keeps the stored remark in step with the field before the picker
							// closes.
							App.strZZDBZ = etp.getText().toString();
							mPopupWindow.dismiss();
						}
					});
					TextView tvcancel = (TextView) view
							.findViewById(R.id.cxcancel);
					tvcancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
					cxlv.setAdapter(new LListAdapter(Con, app.listKHYQ, 11,
							app));

					cxet.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// An empty search restores the full list. A lone space, or text longer
							// than six characters, leaves the current list as it is.
							list = new ArrayList<Object>();
							String strName = cxet.getText().toString();
							int leagth = strName.length();
							if (strName.isEmpty()) {
								cxlv.setAdapter(new LListAdapter(Con, app.listKHYQ, 11, app));
							} else if (!strName.equals(" ") && leagth <= 6) {
								// pass 0: prefix match, pass 1: match from second char, pass 2: contains
								for (int i = 0; i < 3; i++)
									for (KHReq n : (List<KHReq>) app.listKHYQ) {
										if (!list.contains(n)) {
											if ((i == 0)) {
												if (n.scode.length() > leagth - 1) {
													if (n.scode.substring(0,
															leagth).equals(
															strName)) {
														list.add(n);
													}
												}
											}
											if ((i == 1)) {
												if (n.scode.length() > leagth) {
													if (n.scode.substring(1,
															leagth + 1).equals(
															strName)) {
														list.add(n);
													}
												}
											}
											if ((i == 2)) {
												if (n.scode.length() > leagth + 1) {
													if (n.scode
															.contains(strName)) {
														list.add(n);
													}
												}
											}
										}
									}
								cxlv.setAdapter(new LListAdapter(Con, list, 11,
										app));
							}
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
					mPopupWindow = new PopupWindow(view, 400, 500);// 填写实际的弹出窗口的宽度和高度
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setFocusable(true);
					// A background drawable lets a focusable PopupWindow be closed by an outside
					// touch or the back key.
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, -100);
					// Opens the app keyboard at once so the search can be typed immediately.
					new MyKeyBoard(Con, cxet).Show();
				}
				return false;
			}
		});
		final Button login = (Button) v.findViewById(R.id.btnlogin);

		login.setText("发　送");
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending stores the table and the remark ids in the Application with function id
				// 34, then closes this dialog before the send dialog appears.
				app.TH = etu.getText().toString();
				app.strZZDBZ = etp.getText().toString();
				app.SEND_FUN_ID = 34;
				BLSendDialog BLSend = new BLSendDialog(Con, app, returnHandler);
				tPopupWindow.dismiss();
				BLSend.show();
			}
		});
		Button cancel = (Button) v.findViewById(R.id.btncan);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tPopupWindow.dismiss();
			}
		});

	}

	public void Show() {
		// A new popup is built on every call from the same inflated view.
		tPopupWindow = new PopupWindow(v, 500, 310);// 填写实际的弹出窗口的宽度和高度
		tPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		tPopupWindow.setFocusable(true);
		tPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -20);
	}

}
