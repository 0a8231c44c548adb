/*
 * Shows the order held in the shared Application object as a list, with totals and labels, and
 * lets the user add dishes through a search popup, cycle a whole-order status tag, edit the order
 * remark, clear the order, log in and send. onCreate finds the views and wires their listeners.
 * onResume rebuilds the adapter, totals and labels from App's state and is rerun after most
 * changes. oriHandler is the channel through which this activity's own listeners and the dialogs
 * it opens ask it to refresh (0), finish (1) or call db.WriteData (2, 3). The main buttons share
 * firstTouch as a one-second tap guard, and several popup buttons share firstTouch1.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.LListAdapter;
import com.adapter.VListAdapter;
import com.data.DB;
import com.dialog.BLCPSendDialog;
import com.dialog.BLZDBZDialog;
import com.dialog.system.BLLoginAlertDialog;
import com.dialog.system.BLLoginDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vo.CPDetail;
import vo.DCRec;
import vo.KHReq;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.TC;

public class YDActivity extends Activity implements OnClickListener,OnLayoutChangeListener,OnTouchListener{
	/**
	 * Cast from getApplication(); the order list, remark strings, login name and SendFailed flag
	 * are all read and written through it, so other screens see the same changes.
	 */
	private Application App;
	private Button ydback, ydkscx,ydsend,ydzdbz;
	private ImageView ivdel;
	private LinearLayout llyd;
	private TextView tvth;
	private TextView tvrs;
	private TextView tvts;
	private TextView tvzj;
	private TextView ydzt,ydgly;
	private LinearLayout llydlist;
	private EditText ydetzdbz;
	private DB db;
	ListView lv;

	/**
	 * Created once on the first onResume and bound to App.GetYDList(); later resumes only call
	 * notifyDataSetChanged on it.
	 */
	VListAdapter vla;
	/**
	 * mPopupWindow holds whichever popup was opened last, dish search or remark; the ok and cancel
	 * handlers of both popups dismiss through this field.
	 */
	PopupWindow mPopupWindow,tPopupWindow;
	String tmpStr;
	/**
	 * Recomputed on every onResume; the send button passes it, formatted by Constant.df1, to
	 * BLCPSendDialog.
	 */
	private double sumprice = 0;
	/**
	 * Timestamps for one-second tap guards: a tap at 5000 ms is stored, and a tap at 5600 ms is
	 * ignored because 600 < 1000.
	 */
	private long firstTouch = 0, firstTouch1 = 0;
	/**
	 * Set by onLayoutChange; the back button finishes the activity only while this is true.
	 */
	private boolean isReturn;
	/**
	 * lst is the full dish search source built when the search popup opens; list is rebuilt from
	 * scratch on every keystroke in either popup.
	 */
	private List<Object> lst, list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd);
		App = (Application) getApplication();
		db = new DB(this, App);
		llyd = (LinearLayout) this.findViewById(R.id.llyd);
		llyd.setOnTouchListener(this);
		llydlist = (LinearLayout) this.findViewById(R.id.llydlist);
		lv = new ListView(this);
		llydlist.addView(lv);
		lv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		llydlist.addOnLayoutChangeListener(this);
		tvth = (TextView) findViewById(R.id.yddh);
		tvrs = (TextView) findViewById(R.id.ydrs);
		// The 人数 label stays visible only when S_RS is non-zero and App.isShowRS() returns true.
		if (App.S_RS == 0) {
			tvrs.setVisibility(View.INVISIBLE);
		} else {
			if (!App.isShowRS()) {
				tvrs.setVisibility(View.INVISIBLE);
			}
		}
		tvts = (TextView) findViewById(R.id.ydts);
		tvzj = (TextView) findViewById(R.id.ydzj);
		LinearLayout llydzt=(LinearLayout)this.findViewById(R.id.llydzt);
		ydzt=(TextView)this.findViewById(R.id.ydzt);
		// The label always starts at 整单即起 when the activity is created, whatever tags the dishes
		// already carry.
		ydzt.setText("整单即起");
		ydzt.setBackgroundResource(R.drawable.tv_jq);
		// Each tap moves the label one step round 整单即起 → 整单等叫 → 整单已送 → 整单即起 and sets zttag on
		// every order entry to "1", "2" and "0" respectively, so the tag written matches the label
		// being shown next.
		llydzt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (App.SendFailed) {
					Constant.ShowMessage(YDActivity.this, "提示",
							"当前菜单未发送成功，不能更换菜品！", 2);
				} else {
					if (ydzt.getText().equals("整单即起")) {
						for (Object obj : App.GetYDList()) {
							DCRec dcrec = (DCRec) obj;
							dcrec.zttag = "1";
						}
						ydzt.setText("整单等叫");
						ydzt.setBackgroundResource(R.drawable.tv_dj);
					} else if (ydzt.getText().equals("整单等叫")) {
						for (Object obj : App.GetYDList()) {
							DCRec dcrec = (DCRec) obj;
							dcrec.zttag = "2";
						}
						ydzt.setText("整单已送");
						ydzt.setBackgroundResource(R.drawable.tv_ys);
					} else if (ydzt.getText().equals("整单已送")) {
						for (Object obj : App.GetYDList()) {
							DCRec dcrec = (DCRec) obj;
							dcrec.zttag = "0";
						}
						ydzt.setText("整单即起");
						ydzt.setBackgroundResource(R.drawable.tv_jq);
					}
					// Posting message 0 runs onResume after this click returns, so the list
					// redraws with the new tags.
					oriHandler.sendEmptyMessageDelayed(0, 0);
				}
			}
		});
		
		if (!App.isShowZJE()) {
			tvzj.setVisibility(View.INVISIBLE);
		}
		ivdel = (ImageView) this.findViewById(R.id.yddel);
		ivdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares firstTouch with the other main buttons, so a tap on any of them blocks
				// this one for a second.
				if (System.currentTimeMillis() - firstTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					LayoutInflater inflaterDl = LayoutInflater
							.from(YDActivity.this);
					View layout = inflaterDl.inflate(R.layout.logintip2, null);
					final MyDialog md = new MyDialog(YDActivity.this,R.style.MyDialog);
					TextView logintiptv=(TextView)layout.findViewById(R.id.logintiptv);
					logintiptv.setText("此操作将删除此菜单，\n确定要执行此操作吗？");
					Button btnlogintip = (Button) layout.findViewById(R.id.btnlogintip);
					btnlogintip.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (System.currentTimeMillis() - firstTouch1 >= 1000) {
								firstTouch1 = System.currentTimeMillis();
								md.dismiss();
								// Clears the order state kept in App and empties the order list;
								// message 0 then reruns onResume so the labels and the total show
								// the empty order.
								App.TH = "";
								App.RS = "";
								App.strZDBZ = "";
								App.strZDBZ1 = "";
								App.strZZDBZ = "";
								App.SendFailed = false;
								App.SEND_LSH_DC = "00000000";
								App.GetYDList().clear();
								oriHandler.sendEmptyMessage(0);
							}
						}
					});

					Button btnlogintip1 = (Button) layout
							.findViewById(R.id.btnlogintip1);
					btnlogintip1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (System.currentTimeMillis() - firstTouch1 >= 1000) {
								firstTouch1 = System.currentTimeMillis();
								md.dismiss();
							}
						}
					});
					md.setContentView(layout);
					md.show();
				}
			}
		});

		ydgly = (TextView) this.findViewById(R.id.ydgly);
		ydgly.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (System.currentTimeMillis() - firstTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					// An empty CurrentUser is treated as not logged in, matching the 未登录 label in
					// onResume. Both dialogs receive oriHandler to post back; returning false
					// leaves the touch unconsumed, and the shared guard stops DOWN and UP of one
					// tap from opening two dialogs.
					if (!App.CurrentUser.equals("")) {
						BLLoginAlertDialog ld1 = new BLLoginAlertDialog(
								YDActivity.this, App, oriHandler);
						ld1.show();
					} else {
						BLLoginDialog ld = new BLLoginDialog(YDActivity.this,
								App, oriHandler);
						ld.Show();
					}
				}
				return false;
			}
		});

		ydkscx = (Button) this.findViewById(R.id.ydkscx);
		ydkscx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (System.currentTimeMillis() - firstTouch > 1000) {
					firstTouch = System.currentTimeMillis();

					if (App.SendFailed) {
						Constant.ShowMessage(YDActivity.this, "提示",
								"当前菜单未发送成功，不能添加菜品！", 2);
					} else {
						// Without mapCPB no popup opens and only the no-data message is shown.
						if (App.mapCPB != null) {
							// cxok copies every entry of GetKSList into the order list, so
							// clearing it here keeps entries from an earlier popup from being
							// added again.
							App.GetKSList().clear();
							LayoutInflater inflater = LayoutInflater
									.from(YDActivity.this);
							View layout = inflater.inflate(R.layout.cx, null);
							final LinearLayout ll = (LinearLayout) layout
									.findViewById(R.id.cxll);
							final EditText et = (EditText) layout
									.findViewById(R.id.cxet);
							final ListView lv = (ListView) layout
									.findViewById(R.id.cxlv);
							final TextView cxtitle = (TextView) layout
									.findViewById(R.id.cxtitle);
							final TextView cxok = (TextView) layout
									.findViewById(R.id.cxok);
							cxok.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (System.currentTimeMillis()
											- firstTouch1 >= 1000) {
										firstTouch1 = System
												.currentTimeMillis();
										for (Object obj : App.GetKSList()) {
											App.GetYDList().add(obj);
										}
										// Called directly, not through the lifecycle, to redraw
										// the list and totals with the added dishes.
										onResume();
										mPopupWindow.dismiss();
									}
								}
							});
							final TextView cxcancel = (TextView) layout
									.findViewById(R.id.cxcancel);
							cxcancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (System.currentTimeMillis()
											- firstTouch1 >= 1000) {
										firstTouch1 = System
												.currentTimeMillis();
										mPopupWindow.dismiss();
									}
								}
							});
							cxtitle.setText("菜品查询");
							et.setHint("请输入助记码／菜号");
							// Entries from listTC come first, each given lb "99", unit "份", an ec
							// equal to its id and a price from App.getTCPrice; then every CPDetail
							// under every mapCPB key follows in the map's iteration order.
							lst = new ArrayList();
							for (int j = 0; App.listTC != null && j < App.listTC.size(); j++) {
								CPDetail cp = new CPDetail();
								cp.id = ((TC) App.listTC.get(j)).id;
								cp.name = ((TC) App.listTC.get(j)).name;
								cp.ec = ((TC) App.listTC.get(j)).id;
								cp.lb = "99";
								cp.price = App.getTCPrice(((TC) App.listTC.get(j)).id);
								cp.unit = "份";
								lst.add(cp);
							}
							for (Iterator it = App.mapCPB.keySet().iterator(); it
									.hasNext();) {
								String key = (String) it.next();
								Log.v("key", key);
								for (Object obj : App.mapCPB.get(key)) {
									lst.add((CPDetail) obj);
								}
							}
							lv.setAdapter(new LListAdapter(YDActivity.this,
									lst, 3, App));
							et.addTextChangedListener(new TextWatcher() {
								public void afterTextChanged(Editable s) {

								}
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								// Empty input restores the full list; a single space or input
								// longer than 6 characters leaves the adapter as it was. Three
								// passes rank results: pass 0 prefix matches, pass 1 matches
								// starting at the second character, pass 2 matches anywhere, each
								// case-insensitive over ec, id and name. The contains checks keep
								// each dish once at its earliest pass. For input "ab", ec "ABC" is
								// found in pass 0, "XAB" in pass 1 and "XYAB" only in pass 2.
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									list = new ArrayList();
									String s1 = et.getText().toString();
									int size = s1.length();
									if (s1.isEmpty()) {
										lv.setAdapter(new LListAdapter(
												YDActivity.this, lst, 3, App));
									} else {
										if (!s1.equals(" ") && size <= 6) {
											for (int m = 0; m < 3; m++) {
												for (CPDetail cp : (List<CPDetail>) (List) lst) {
													if (!list.contains(cp)) {
														// 匹配搜索
														if (m == 0) {
															// length > size - 1 means length >= size, so
															// substring(0, size) stays in range; for id the
															// ternary then always yields size.
															if (cp.ec
																	.length() > size - 1
																	&& cp.ec.substring(
																			0,
																			size)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.id
																	.length() > size - 1
																	&& cp.id.substring(
																			0,
																			(size > (cp.id
																					.length() + 0)) ? ((cp.id
																					.length() + 0))
																					: size)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.name
																	.length() > size - 1
																	&& cp.name.substring(
																			0,
																			size)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}

														}
														if (m == 1) {
															// length > size keeps substring(1, size + 1) in
															// range; "ab" against ec "XAB" compares "AB" and
															// matches.
															if (cp.ec
																	.length() > size
																	&& cp.ec.substring(
																			1,
																			size + 1)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.id
																	.length() > size
																	&& cp.id.substring(
																			1,
																			size + 1)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.name
																	.length() > size
																	&& cp.name.substring(
																			1,
																			size + 1)
																			.toUpperCase()
																			.equals(s1
																					.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
														}
														if (m == 2) {
															if (cp.ec.toUpperCase()
																	.contains(
																			s1.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.id.toUpperCase()
																	.contains(
																			s1.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
															if (cp.name.toUpperCase()
																	.contains(
																			s1.toUpperCase())
																	&& !list
																			.contains(cp)) {
																list.add(cp);
															}
														}
													}
												}
											}

											lv.setAdapter(new LListAdapter(
													YDActivity.this, list, 3,
													App));
										}
									}
								}
							});
							// Fixed 500×500 popup; it is focusable so its EditText can take input,
							// and it is shown 100 pixels above vertical centre.
							mPopupWindow = new PopupWindow(layout, 500, 500);
							mPopupWindow
									.setAnimationStyle(R.style.AnimationKeyboard);
							mPopupWindow.setFocusable(true);
							mPopupWindow
									.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
							mPopupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							mPopupWindow.update();
							mPopupWindow.showAtLocation(layout, Gravity.CENTER_VERTICAL,
									0, -100);
						} else {
							Constant.ShowMessage(YDActivity.this, "提示",
									"暂无菜品数据", 2);
						}
					}
				}
			}
		});
		ydzdbz = (Button) this.findViewById(R.id.ydzdbz);
		ydetzdbz = (EditText) this.findViewById(R.id.ydetzdbz);
		// S_CPSEND also decides what the remark button does: non-zero opens the in-place remark
		// popup, zero opens BLZDBZDialog after a login check.
		if (App.S_CPSEND == 0) {
			ydetzdbz.setVisibility(View.INVISIBLE);
		}
		ydetzdbz.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs on every edit, including the setText calls from onResume and the remark popup's
			// ok handler, so each of those also triggers a write.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the shared order remark and the order file in step with every keystroke.
				// It also fires when onResume writes strZZDBZ back into the field.
				App.strZZDBZ = ydetzdbz.getText().toString();
				db.WriteData("已点菜品.txt");
			}
		});

		ydzdbz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (System.currentTimeMillis() - firstTouch > 1000) {
					firstTouch = System.currentTimeMillis();
					if (App.listKHYQ == null) {
						Constant.ShowMessage(YDActivity.this, "提示",
								"暂无客户要求数据", 2);
					}else{
						if(App.S_CPSEND != 0){
							LayoutInflater inflater = LayoutInflater
									.from(YDActivity.this);
							View layout = inflater.inflate(R.layout.cx, null);
							final EditText et = (EditText) layout
									.findViewById(R.id.cxet);
							// TYPE_NULL keeps the system keyboard away; MyKeyBoard is shown on
							// each touch-down and once when the popup opens.
							et.setInputType(InputType.TYPE_NULL);
							final ListView lv = (ListView) layout
									.findViewById(R.id.cxlv);
							final TextView cxtitle = (TextView) layout
									.findViewById(R.id.cxtitle);
							cxtitle.setText("整单备注");
							cxtitle.setTextColor(0xff000000);
							et.setOnTouchListener(new OnTouchListener(){
								public boolean onTouch(View v, MotionEvent event) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										MyKeyBoard dialog = new MyKeyBoard(
												YDActivity.this,et);
										dialog.Show();
									}
									return false;
								}	
							});
							// zlist and zidlist are rebuilt from the current remark: a requirement
							// counts as chosen when its name followed by ";" occurs in strZZDBZ.
							// With remark "x;y;" and names x, y, w, zlist becomes [x, y]. zdellist
							// starts empty here.
							App.getzlist1().clear();
							App.getzidlist1().clear();
							App.getzdellist1().clear();
							App.getzlist().clear();
							App.getzidlist().clear();
							App.getzdellist().clear();
							for (int m = 0; m < App.listKHYQ.size(); m++) {
								if (App.strZZDBZ.contains(((KHReq) App.listKHYQ.get(m)).name+";")
										&& !App.getzlist().contains(
												((KHReq) App.listKHYQ.get(m)).name)) {
									App.getzidlist().add(
											((KHReq) App.listKHYQ.get(m)).id);
									App.getzlist().add(
											((KHReq) App.listKHYQ.get(m)).name);
								}
							}
							// The three lists are copied into the zlist1 set; cxok copies the
							// zlist1 set back and cancel does not, so only ok carries over
							// whatever the copies hold by then.
							for(String str : App.getzlist()){
								App.getzlist1().add(str);
							}
							for(String str : App.getzidlist()){
								App.getzidlist1().add(str);
							}
							for(String str : App.getzdellist()){
								App.getzdellist1().add(str);
							}
							final TextView cxok = (TextView) layout
									.findViewById(R.id.cxok);
							cxok.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									App.getzlist().clear();
									App.getzidlist().clear();
									App.getzdellist().clear();
									for(String str : App.getzlist1()){
										App.getzlist().add(str);
									}
									for(String str : App.getzidlist1()){
										App.getzidlist().add(str);
									}
									for(String str : App.getzdellist1()){
										App.getzdellist().add(str);
									}
									// Each deleted name plus ";" is removed from the field text,
									// then each chosen name not yet in the text is appended with
									// ";". With text "x;y;", zdellist [y] and zlist [x, z],
									// removal leaves "x;", x is present, and "z;" is appended to
									// give "x;z;".
									String str = ydetzdbz.getText().toString();
									for(int j = 0;j<App.getzdellist().size();j++){
										if(str.contains(App.getzdellist().get(j))){
											str = str.replace(App.getzdellist().get(j)+";", "");
									 	}
									}
									ydetzdbz.setText(str);
									for(String str1 : App.getzlist()){
										// This is a plain substring test, so a chosen name that
										// already occurs inside another name's text is not
										// appended.
										if(!ydetzdbz.getText().toString().contains(str1)){
											ydetzdbz.append(str1+";");
										}
									}
									App.strZZDBZ = ydetzdbz.getText().toString();
									mPopupWindow.dismiss();
								}
							});
							final TextView cxcancel = (TextView) layout
									.findViewById(R.id.cxcancel);
							cxcancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									mPopupWindow.dismiss();
								}
							});
							lv.setAdapter(new LListAdapter(YDActivity.this,
									App.listKHYQ, 11, App));
							et.addTextChangedListener(new TextWatcher() {
								public void afterTextChanged(Editable s) {

								}
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									list = new ArrayList();
									String s1 = et.getText().toString();
									int size = s1.length();
									if (s1.isEmpty()) {
										lv.setAdapter(new LListAdapter(
												YDActivity.this, App.listKHYQ,
												11, App));
									} else {
										// Matching here looks only at scode and is case-sensitive;
										// pass 2 also needs scode longer than size + 1, so "ab"
										// does not match scode "ab" or "xab" in that pass.
										if (!s1.equals(" ") && size <= 6) {
											for (int m = 0; m < 3; m++) {
												for (KHReq k : (List<KHReq>) App.listKHYQ) {
													if (!list.contains(k)) {
														if (m == 0) {
															if (k.scode
																	.length() > size - 1
																	&& k.scode
																			.substring(
																					0,
																					size)
																			.equals(s1)) {
																list.add(k);
															}
														}
														if (m == 1) {
															if (k.scode
																	.length() > size
																	&& k.scode
																			.substring(
																					1,
																					size + 1)
																			.equals(s1)) {
																list.add(k);
															}
														}
														if (m == 2) {
															if (k.scode
																	.length() > size + 1
																	&& k.scode
																			.contains(s1)) {
																list.add(k);
															}
														}
													}
												}
											}
											lv.setAdapter(new LListAdapter(
													YDActivity.this, list, 11,
													App));
										}
									}
								}
							});
							// The popup is 400×500 and the custom keyboard opens at once, since
							// the field accepts no system keyboard.
							mPopupWindow = new PopupWindow(layout, 400, 500);
							mPopupWindow
									.setAnimationStyle(R.style.AnimationKeyboard);
							mPopupWindow.setFocusable(true);
							mPopupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							mPopupWindow.update();
							mPopupWindow.showAtLocation(layout, Gravity.CENTER_VERTICAL,
									0, -100);
							MyKeyBoard dialog = new MyKeyBoard(
									YDActivity.this,et);
							dialog.Show();
						}else{
							if (App.CurrentUser.equals("")) {
								Constant.ShowMessage(YDActivity.this, "提示",
										"你尚未登录，请登录后执行此操作!", 2);
							} else {
								BLZDBZDialog sd = new BLZDBZDialog(YDActivity.this, App, oriHandler);
								sd.Show();
							}
						}	
					}
				}
			}
		});
		ydsend = (Button) this.findViewById(R.id.ydsend);
		ydsend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (System.currentTimeMillis() - firstTouch > 1000) {
					firstTouch = System.currentTimeMillis();
					// The remark is copied into App before the login check, so it is stored even
					// when sending is refused.
					App.strZZDBZ=ydetzdbz.getText().toString();
					if (App.CurrentUser.equals("")) {
						Constant.ShowMessage(YDActivity.this, "提示",
								"你尚未登录，请登录后执行此操作!", 2);
					} else {
						// The total passed is sumprice from the last onResume; db.WriteData runs
						// right after the dialog is shown.
						BLCPSendDialog csd = new BLCPSendDialog(
								YDActivity.this, App, oriHandler,
								Constant.df1.format(sumprice));
						csd.show();
						db.WriteData("已点菜品.txt");
					}
				}
			}
		});
		ydback = (Button) this.findViewById(R.id.ydback);
		ydback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (System.currentTimeMillis() - firstTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					// While the list is squeezed by the soft keyboard, the first press only hides
					// the keyboard; a later press finishes.
					if (isReturn) {
						finish();
					}else{
						InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE );
						imm.hideSoftInputFromWindow(
						ydetzdbz.getWindowToken(), 0);
					}
				}
			}
		});
	}

	/**
	 * Registered through the interface but empty; every button has its own anonymous listener.
	 */
	public void onClick(View v) {

	}

	// The list shrinks while the soft keyboard is shown; back then only hides the keyboard
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Example: the keyboard appears and the list's bottom drops from 1200 to 700, so isReturn
		// becomes false; when it grows back the bottom is not smaller and isReturn becomes true.
		if (v.getId() == R.id.llydlist) {
			if (bottom < oldBottom) {
				isReturn = false;
			} else {
				isReturn = true;
			}
		}
	}

	/**
	 * Runs through the lifecycle and also directly from oriHandler and the search popup's ok, so
	 * everything here must be safe to repeat: the three App lists are cleared, the order file is
	 * written, and the labels and total are rebuilt.
	 */
	public void onResume() {
		super.onResume();
		App = (Application) getApplication();
		App.getidlist().clear();
		App.getlist().clear();
		App.getdellist().clear();
		db.WriteData("已点菜品.txt");
		if (vla == null) {
			vla = new VListAdapter(YDActivity.this, App.GetYDList(), App,
					oriHandler);
		} else {
			vla.notifyDataSetChanged();
		}
		lv.setAdapter(vla);
		lv.setDividerHeight(3);
		lv.setDivider(getResources().getDrawable(R.drawable.detail_splite));
		// The tapped row's position is passed as a string under the key "name" to XQActivity;
		// tapping is refused while SendFailed is set.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				if (App.SendFailed) {
					Constant.ShowMessage(YDActivity.this, "提示",
							"当前菜单未发送成功，不能编辑菜品！", 2);
				} else {
					final Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("name", position + "");
					intent.putExtras(b);
					intent.setClass(YDActivity.this, XQActivity.class);
					startActivity(intent);
				}
			}
		});
		tvth.setText("台号:" + App.TH.trim());
		tvrs.setText("人数:" + App.RS.trim());
		if (App.GetYDList() == null) {
			tvts.setText("菜数: 0");
		} else {
			tvts.setText("菜数:" + App.GetYDList().size());
		}
		// The total is the sum of price × cpnum over every order entry: prices "12.5" with cpnum 2
		// and "8" with cpnum 1 give 33, shown through Constant.df1 followed by 元.
		sumprice = 0;
		for (Object obj : App.GetYDList()) {
			DCRec dcrec = (DCRec) obj;
			sumprice += Double.valueOf(dcrec.price.trim())
					* Double.valueOf(dcrec.cpnum);
		}
		tvzj.setText("总价:" + Constant.df1.format(sumprice) + "元");
		if (App.CurrentUser.equals("")) {
			ydgly.setText("服务员:" + "未登录");
		} else {
			ydgly.setText("服务员:" + App.CurrentUser);
		}
		// This setText fires the remark field's watcher, which copies the text back into strZZDBZ
		// and writes the order file again.
		ydetzdbz.setText(App.strZZDBZ);
	}

	/**
	 * Messages come from this activity's own listeners and from the adapter and dialogs given this
	 * handler: 0 refreshes, 1 finishes and then still calls onResume, 2 and 3 write the order
	 * file.
	 */
	public Handler oriHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onResume();
				break;
			case 1:
				finish();
				onResume();
				break;
			case 2:
				// Case 2 has no break, so after refreshing the adapter it falls into case 3 and
				// writes as well.
				vla.notifyDataSetChanged();
			case 3:
				db.WriteData("已点菜品.txt");
				break;
			}

		}
	};

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			App.TIME = 0;
		}
		return super.onTouchEvent(event);
	}

}
