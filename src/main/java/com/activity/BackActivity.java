/*
 * Runs the back-office screen: a left-hand menu list that swaps a grid of sub-actions into a
 * container and an optional detail list beside it. Most actions open a dialog that gets the App
 * state and SetLoginHandler, and that handler reports back to refresh the login label or move to
 * the table screen. Browsing the data uses the catalogue lists and maps cached on App and feeds
 * them to BAdapter in numbered display modes. The wifi download dialog drives oriHandler, a small
 * state machine that reloads the database, processes or downloads images, offers retries on errors
 * and ends the process when it is done. One shared click timestamp debounces most menu and grid
 * clicks.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.A0Adapter;
import com.adapter.AAdapter;
import com.adapter.BAdapter;
import com.data.DB;
import com.data.WidgetFactory;
import com.dialog.BLProcessDialog;
import com.dialog.BLSendDialog;
import com.dialog.BLZDBZDialog;
import com.dialog.cq.BLCCCLDialog;
import com.dialog.cq.BLCCCPDialog;
import com.dialog.cq.BLCCZZDialog;
import com.dialog.ctcx.BLCTCX1Dialog;
import com.dialog.ctcx.BLCTCXDialog;
import com.dialog.ctcx.BLYDCXDialog;
import com.dialog.ctcz.BLBTDialog;
import com.dialog.ctcz.BLCTDialog;
import com.dialog.ctcz.BLGTTDialog;
import com.dialog.ctcz.BLHTDialog;
import com.dialog.ctcz.BLKTDialog;
import com.dialog.ctcz.BLYJDDDialog;
import com.dialog.down.BLDowmloadWDialog;
import com.dialog.down.BLDownloadDialog;
import com.dialog.hc.BLHCDialog;
import com.dialog.other.BLDYDialog;
import com.dialog.other.BLJZDialog;
import com.dialog.other.BLLSCDialog;
import com.dialog.other.BLZCDialog;
import com.dialog.other.BLZCWDialog;
import com.dialog.other.BLZLQRDialog;
import com.dialog.system.BLASETDialog;
import com.dialog.system.BLAboutDialog;
import com.dialog.system.BLCSETDialog;
import com.dialog.system.BLLoginAlertDialog;
import com.dialog.system.BLLoginDialog;
import com.dialog.system.BLTestDialog;
import com.dialog.system.BLUpdatePasswordDialog;
import com.dialog.tc.BLTCDialog;
import com.dialog.tc.BLTCWDialog;
import com.dialog.zdcx.BLZDCXDialog;
import com.thread.BLImageDownloadThread;
import com.thread.BLImageProcessThread;

import java.util.ArrayList;
import java.util.List;

import vo.CPDetail;
import vo.CPType;
import vo.MyDialog;
import vo.SET;
import vo.TC;
import vo.TCCP;
import vo.TJCCP;
import vo.TJCP;

// Back-office menu screen
public class BackActivity extends Activity implements OnItemClickListener {

	// time of the last accepted click, used to ignore repeated clicks within one second
	private long firstTouch = 0;

	/**
	 * Items of layout "002" whose images the wifi download path processes, filled in oriHandler
	 * case 0.
	 */
	private List<Object> list;
	/**
	 * Every dish of every category, in category order, built for the full dish view in the
	 * data-browsing grid.
	 */
	private List<Object> lst;
	/**
	 * Dishes of the one category last clicked in the category list.
	 */
	private List<Object> lblst;
	private List<Object> tjlst;// dishes of a recommendation, CPDetail items
	private List<Object> tclst;// dishes of a set meal, CPDetail items
	WidgetFactory WF;
	protected Application App;

	ListView lv, lv2;
	LinearLayout ll;
	AAdapter adapter;
	A0Adapter adapter1;
	BAdapter adapter2;
	TextView admin;
	/**
	 * The wifi download dialog, set only when that grid item is chosen; oriHandler case 3 reads
	 * its ddownB checkbox, so that path needs it to be non-null.
	 */
	private BLDowmloadWDialog bm;

	/**
	 * Kept public for other code to read; this screen does not change it.
	 */
	public int select_item = -1;// selected item, -1 for none

	DB db;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up below (htadmin, htlv, htll, htlv2) all come from this layout, so it
		// must be set before any findViewById call.
		setContentView(R.layout.ht);

		App = (Application) this.getApplication();
		WF = new WidgetFactory(this, App);
		db = new DB(this, App);
		// The main menu list; its item labels are matched as strings in onItemClick, so the text
		// of Constant.getData() and the labels tested there must stay the same.
		adapter = new AAdapter(this, Constant.getData(), 2, App);

		admin=(TextView) findViewById(R.id.htadmin);
		// The login label shows one fixed text when CurrentUser is empty and a prefix plus the
		// user name otherwise; SetLoginHandler case 0 repeats this same rule after a login change.
		if(App.CurrentUser.equals("")){
			admin.setText("\u5c1a\u672a\u767b\u5f55");
		}else{
			admin.setText("\u670d\u52a1\u5458:"+App.CurrentUser);
		}
		admin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// A logged-in user gets BLLoginAlertDialog and anyone else gets BLLoginDialog;
				// both report back through SetLoginHandler so the label can refresh.
				if (!(App.CurrentUser.equals(""))) {
					new BLLoginAlertDialog(BackActivity.this, App, SetLoginHandler).show();
				} else {
					new BLLoginDialog(BackActivity.this, App,SetLoginHandler).Show();
				}
			}
			
		});
		
		lv = (ListView) findViewById(R.id.htlv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		ll = (LinearLayout) findViewById(R.id.htll);
		// The detail list starts with no adapter and is filled only by the data-browsing grid.
		lv2 = (ListView) findViewById(R.id.htlv2);
	}

	@Override
	public void onDestroy() {
		// Drops this activity's references to views, adapters, lists, the download dialog and the
		// widget factory, then asks the VM for a collection.
		super.onDestroy();

		if (lv != null)
			lv = null;
		if (lv2 != null)
			lv2 = null;
		if (adapter != null)
			adapter = null;
		if (adapter1 != null)
			adapter1 = null;
		if (adapter2 != null) {
			adapter2 = null;
		}
		if (ll != null)
			ll = null;
		if (list != null) {
			list = null;
		}
		if (lst != null) {
			lst = null;
		}
		if (lblst != null) {
			lblst = null;
		}
		if (tjlst != null) {
			tjlst = null;
		}
		if (tclst != null) {
			tclst = null;
		}
		if (bm != null) {
			bm = null;
		}
		if (this.WF != null) {
			this.WF = null;
		}
		System.gc();

	}

	// 0: refresh the login state, 1: reopen the table screen
	public Handler SetLoginHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After a login or logout, the label is rebuilt by the same rule as onCreate and both
			// menu adapters are invalidated so they redraw under the new user state.
			case 0:
				if (App.CurrentUser.equals(""))
					admin.setText("\u5c1a\u672a\u767b\u5f55");
				else
					admin.setText("\u670d\u52a1\u5458:" + App.CurrentUser);
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
				if (adapter1 != null) {
					adapter1.notifyDataSetInvalidated();
				}
				break;
			// Copies KTH and KRS into TH and RS so the next screen sees them as the current
			// values, then closes this screen and opens DCActivity with gid "002".
			case 1:
				App.TH = App.KTH;
				App.RS = App.KRS;
				BackActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(BackActivity.this, DCActivity.class);
				intent.putExtra("gid", "002");
				startActivity(intent);
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each branch matches the clicked label, clears the container ll and puts in a new grid,
		// so at most one sub-action grid is shown at a time.
		if (adapter != null) {
			adapter.setSelectItem(position);
			adapter.notifyDataSetInvalidated();
			ll.removeAllViews();
			// Branches that add a new grid null adapter1 and adapter2 and clear lv2 first, so no
			// older grid or detail list is left in view.
			if (adapter.getItem(position).toString().equals("\u9910\u53f0\u64cd\u4f5c")) {
				adapter1 = null;
				adapter2 = null;
				lv2.setAdapter(adapter2);
				// Without a logged-in user this branch only shows a message through
				// Constant.ShowMessage and adds no grid.
				if (App.CurrentUser.equals(""))
					Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
				else {
					adapter1 = new A0Adapter(this, Constant.getCtczData(), 1,
							App);
					// Each grid gets its own column count (6 here); changing the item list in
					// Constant may call for a new count.
					GridView gv = new GridView(this);
					gv.setAdapter(adapter1);
					gv.setNumColumns(6);
					gv.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Debounce: the click is handled only if at least 1000 ms have passed
							// since the last accepted one, and then the timestamp is reset; at 600
							// ms the click is dropped without changing the selection.
							long secondTouch = (System.currentTimeMillis() - firstTouch);
							if (secondTouch >= 1000) {
								firstTouch = System.currentTimeMillis();

								adapter1.setSelectItem(position);
								adapter1.notifyDataSetInvalidated();
								// Each grid label opens its own dialog: BLKTDialog, BLHTDialog,
								// BLBTDialog, BLCTDialog, BLGTTDialog or BLYJDDDialog. A label
								// matching none of these only moves the highlight.
								if (adapter1.getItem(position).toString()
										.equals("\u5f00\u53f0")) {
									new BLKTDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6362\u53f0")) {
									new BLHTDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u5e76\u53f0")) {
									new BLBTDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u64a4\u53f0")) {
									new BLCTDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6539\u53f0\u5934")) {
									new BLGTTDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u9884\u8ba2\u62b5\u8fbe")) {
									new BLYJDDDialog(BackActivity.this, App,
											SetLoginHandler).show();
								}
							}
						}
					});
					ll.addView(gv);
				}
			} else if (adapter.getItem(position).toString().equals("\u9910\u53f0\u67e5\u8be2")) {
				adapter1 = null;
				adapter2 = null;
				lv2.setAdapter(adapter2);
				if (App.CurrentUser.equals(""))
					Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
				else {
					adapter1 = new A0Adapter(this, Constant.getCtcxData(), 1,
							App);
					GridView gv = new GridView(this);
					gv.setAdapter(adapter1);
					// This grid has five columns, unlike the six of most other grids.
					gv.setNumColumns(5);
					gv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							long secondTouch = (System.currentTimeMillis() - firstTouch);
							if (secondTouch >= 1000) {
								firstTouch = System.currentTimeMillis();

								adapter1.setSelectItem(position);
								adapter1.notifyDataSetInvalidated();
								if (adapter1.getItem(position).toString()
										.equals("\u7a7a\u95f2\u9910\u53f0\u6c47\u603b")) {
									// SEND_FUN_ID is a shared field that BLSendDialog reads to
									// choose its request; 6 and 9 are set here and 40 in the later
									// grid, so the field must be set before show().
									App.SEND_FUN_ID = 6;
									new BLSendDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6309\u7c7b\u522b\u67e5\u7a7a\u95f2")) {
									new BLCTCXDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6309\u53f0\u53f7\u67e5\u7a7a\u95f2")) {
									new BLCTCX1Dialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u5168\u90e8\u9884\u8ba2\u4fe1\u606f")) {
									App.SEND_FUN_ID = 9;
									new BLSendDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6309\u53f0\u53f7\u67e5\u9884\u8ba2")) {
									new BLYDCXDialog(BackActivity.this, App,
											SetLoginHandler).show();
								}
							}
						}
					});
					ll.addView(gv);
				}
			} else if (adapter.getItem(position).toString().equals("\u9000\u3000\u3000\u83dc")) {
				// This menu item opens a dialog directly instead of a grid, so the debounce is
				// applied at the main-list level here.
				long secondTouch = (System.currentTimeMillis() - firstTouch);
				if (secondTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					adapter2 = null;
					lv2.setAdapter(adapter2);
					if (App.CurrentUser.equals(""))
						Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
					else {
						// Reads setting "09" from the SET list. If several entries have that id
						// the last one wins, and if there is none sp stays "" and the else branch
						// opens BLTCDialog.
						String sp = "";
						List<SET> sList=App.GetSETList();
						for(SET set:sList){
							if(set.id.equals("09")){
								sp=set.detail;
							}
						}
						// These are shared App fields for the chosen dish, cleared so the dialog
						// does not start with a dish picked in an earlier action.
						App.CPID = "";
						App.CPNAME = "";
						App.CPUNIT = "";
						// setting "09" picks which return-dish dialog is shown
						if (sp.equals("0"))
							new BLTCWDialog(BackActivity.this, App, SetLoginHandler)
									.show();
						else
						new BLTCDialog(BackActivity.this, App, SetLoginHandler)
								.show();
					}
				}
			} else if (adapter.getItem(position).toString().equals("\u5212\u3000\u3000\u83dc")
					|| adapter.getItem(position).toString().equals("\u5212\u3000\u3000\u5355")) {
				// Two menu labels lead to the same BLHCDialog.
				long secondTouch = (System.currentTimeMillis() - firstTouch);
				if (secondTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					// Unlike most branches, this one clears the grid and detail list inside the
					// debounce window, so a repeated click within one second leaves the screen as
					// it was.
					adapter1 = null;
					adapter2 = null;
					lv2.setAdapter(adapter2);
					if (App.CurrentUser.equals(""))
						Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
					else
						new BLHCDialog(BackActivity.this, App, SetLoginHandler)
								.show();
				}
			} else if (adapter.getItem(position).toString()
					.equals("\u50ac  \u8d77  \u83dc")) {
				adapter1 = null;
				adapter2 = null;
				lv2.setAdapter(adapter2);
				if (App.CurrentUser.equals(""))
					Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
				else {
					// Grid of three actions, each opening BLCCZZDialog, BLCCCLDialog or
					// BLCCCPDialog.
					adapter1 = new A0Adapter(this, Constant.getCqcData(), 1,
							App);
					GridView gv = new GridView(this);
					gv.setAdapter(adapter1);
					gv.setNumColumns(6);
					gv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							long secondTouch = (System.currentTimeMillis() - firstTouch);
							if (secondTouch >= 1000) {
								firstTouch = System.currentTimeMillis();
								adapter1.setSelectItem(position);
								adapter1.notifyDataSetInvalidated();
								if (adapter1.getItem(position).toString()
										.equals("\u6574\u684c\u50ac\u8d77")) {
									new BLCCZZDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6309\u83dc\u7c7b\u50ac\u8d77")) {
									new BLCCCLDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6309\u83dc\u54c1\u50ac\u8d77")) {
									new BLCCCPDialog(BackActivity.this, App,
											SetLoginHandler).show();
								}
							}
						}
					});
					ll.addView(gv);
				}
			} else if (adapter.getItem(position).toString().equals("\u8d26\u5355\u67e5\u8be2")) {
				// Like the return-dish branch, this one keeps adapter1 but clears lv2 before
				// opening BLZDCXDialog.
				long secondTouch = (System.currentTimeMillis() - firstTouch);
				if (secondTouch >= 1000) {
					firstTouch = System.currentTimeMillis();
					adapter2 = null;
					lv2.setAdapter(adapter2);
					if (App.CurrentUser.equals(""))
						Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
					else {
						new BLZDCXDialog(BackActivity.this, App, SetLoginHandler)
								.show();
					}
				}
			} else if (adapter.getItem(position).toString().equals("\u5176\u3000\u3000\u4ed6")) {
				adapter1 = null;
				adapter2 = null;
				lv2.setAdapter(adapter2);
				if (App.CurrentUser.equals(""))
					Constant.ShowMessage(this, "\u63d0\u793a", "\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
				else {
					adapter1 = new A0Adapter(this, Constant.getQtData(), 1, App);
					GridView gv = new GridView(this);
					gv.setAdapter(adapter1);
					// The listed CurrentVersion values get a six-column grid and any other value
					// gets seven.
					if(App.CurrentVersion.equals("6.22")||
							App.CurrentVersion.equals("6.21")||
							App.CurrentVersion.equals("6.25")||
							App.CurrentVersion.equals("6.01")||
							App.CurrentVersion.equals("6.02"))
						gv.setNumColumns(6);
					else gv.setNumColumns(7);
					gv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							long secondTouch = (System.currentTimeMillis() - firstTouch);
							if (secondTouch >= 1000) {
								firstTouch = System.currentTimeMillis();
								adapter1.setSelectItem(position);
								adapter1.notifyDataSetInvalidated();
								if (adapter1.getItem(position).toString()
										.equals("\u91cd\u91cf\u786e\u8ba4")) {
									new BLZLQRDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6253\u5370\u70b9\u83dc\u5355")) {
									// One dialog class, BLDYDialog, serves three grid items; the
									// fourth argument is the grid label itself, which tells the
									// dialog which item was chosen.
									new BLDYDialog(BackActivity.this, App,
											SetLoginHandler,"\u6253\u5370\u70b9\u83dc\u5355").show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6253\u5370\u9884\u7ed3\u5355")) {
									new BLDYDialog(BackActivity.this, App,
											SetLoginHandler,"\u6253\u5370\u9884\u7ed3\u5355").show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6253\u5370\u6574\u5355\u5907\u6ce8")) {
									// Clears the shared TH before opening BLZDBZDialog; the next
									// branch opens the same dialog without clearing it.
									App.TH="";
									new BLZDBZDialog(BackActivity.this, App,
											SetLoginHandler).Show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u5ba2\u6237\u8981\u6c42")) {
									new BLZDBZDialog(BackActivity.this, App,
											SetLoginHandler).Show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6cbd\u6e05\u5217\u8868")) {
									App.SEND_FUN_ID = 40;
									new BLSendDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u6253\u5370\u6d88\u8d39\u5355")) {
									new BLDYDialog(BackActivity.this, App,
											SetLoginHandler,"\u6253\u5370\u6d88\u8d39\u5355").show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u7ed3\u8d26")) {
									new BLJZDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u8d60\u83dc")) {
									// Same setting "09" rule as the return-dish menu item: detail
									// "0" picks BLZCWDialog, and anything else, or a missing
									// entry, picks BLZCDialog.
									String sp = "";
									List<SET> sList=App.GetSETList();
									for(SET set:sList){
										if(set.id.equals("09")){
											sp=set.detail;
										}
									}
									App.CPID = "";
									App.CPNAME = "";
									App.CPUNIT = "";
									if (sp.equals("0"))
										new BLZCWDialog(BackActivity.this, App, SetLoginHandler)
												.show();
									else
									new BLZCDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u4e34\u65f6\u83dc")) {
									new BLLSCDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else if (adapter1.getItem(position).toString()
										.equals("\u9000\u83dc")) {
									// Repeats the main menu's return-dish logic word for word, so
									// a change to one copy should go to the other.
									String sp = "";
									List<SET> sList=App.GetSETList();
									for(SET set:sList){
										if(set.id.equals("09")){
											sp=set.detail;
										}
									}
									App.CPID = "";
									App.CPNAME = "";
									App.CPUNIT = "";
									if (sp.equals("0"))
										new BLTCWDialog(BackActivity.this, App, SetLoginHandler)
												.show();
									else
										new BLTCDialog(BackActivity.this, App, SetLoginHandler)
												.show();
								}
							}
						}
					});
					ll.addView(gv);
				}
			} else if (adapter.getItem(position).toString().equals("\u8d44\u6599\u67e5\u770b")) {
				// This branch checks neither CurrentUser nor the debounce timestamp; it only fills
				// the detail list lv2 from the data cached on App.
				adapter1 = new A0Adapter(this, Constant.getZlckData(), 1, App);
				GridView gv = new GridView(this);
				gv.setAdapter(adapter1);
				gv.setNumColumns(6);
				gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// In every item below, setItemsCanFocus marks whether lv2 rows can be
						// clicked: true for the category, set-meal and recommendation lists, false
						// for lists of final details.
						adapter1.setSelectItem(position);
						adapter1.notifyDataSetInvalidated();
						if (adapter1.getItem(position).toString().equals("\u83dc\u54c1")) {
							// Shows a message when either the category list or the dish map is
							// missing. An empty but non-null list just gives an empty view.
							if (App.listCPLB == null || App.mapCPB == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u83dc\u54c1\u6570\u636e", 2);
							} else {
								adapter2 = null;
								// Walks the categories in listCPLB order and appends each
								// category's dishes from mapCPB; a category with no map entry is
								// skipped. With categories A and B and a map of only A:[d1,d2],
								// lst ends as [d1,d2].
								lst = new ArrayList<Object>();
								for (CPType lb : (List<CPType>) App.listCPLB) {
									if (App.mapCPB.get(lb.id) == null)
										continue;
									else
										for (CPDetail cp : App.mapCPB
												.get(lb.id)) {
											lst.add(cp);
										}
								}
								// The int argument picks BAdapter's display mode: 1 dishes, 2
								// customer requests, 3 categories, 4 set meals, 5 recommendations,
								// 6 return reasons, 7 rooms, 11 recommendation dishes, 12 set-meal
								// dishes.
								adapter2 = new BAdapter(BackActivity.this, lst,
										1, App);
								lv2.setAdapter(adapter2);
								lv2.setItemsCanFocus(false);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
							}
						} else if (adapter1.getItem(position).toString()
								.equals("\u5ba2\u4eba\u8981\u6c42")) {
							if (App.listKHYQ == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u5ba2\u6237\u8981\u6c42\u6570\u636e", 2);
							} else {
								adapter2 = new BAdapter(BackActivity.this,
										App.listKHYQ, 2, App);
								lv2.setAdapter(adapter2);
								lv2.setItemsCanFocus(false);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
							}

						} else if (adapter1.getItem(position).toString()
								.equals("\u83dc\u54c1\u5206\u7c7b")) {
							if (App.listCPLB == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u83dc\u54c1\u7c7b\u522b\u6570\u636e", 2);
							} else {
								adapter2 = new BAdapter(BackActivity.this,
										App.listCPLB, 3, App);
								lv2.setAdapter(adapter2);
								// True makes the row listener below act on clicks; it sets false
								// after showing the chosen category's dishes, so later clicks on
								// those dish rows are ignored.
								lv2.setItemsCanFocus(true);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
								// This listener stays on lv2 after the mode changes, and only the
								// getItemsCanFocus check keeps it from acting on non-category
								// lists. A later set-meal or recommendation view replaces it with
								// its own.
								lv2.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (lv2.getItemsCanFocus()) {
											if (App.mapCPB == null) {
												Constant.ShowMessage(
														BackActivity.this, "\u63d0\u793a",
														"\u6682\u65e0\u83dc\u54c1\u6570\u636e", 2);
											} else {
												adapter2 = null;
												lblst = new ArrayList<Object>();
												// The row position indexes listCPLB directly because
												// adapter2 was built from that same list in the same
												// order.
												String id1 = ((CPType) App.listCPLB.get(
														position)).id;

												// A category with no entry in mapCPB gives an empty
												// dish list rather than a message.
												if (App.mapCPB.get(id1) != null)
													for (CPDetail cp : App.mapCPB
															.get(id1)) {
														lblst.add(cp);
													}

												adapter2 = new BAdapter(
														BackActivity.this,
														lblst, 1, App);
												lv2.setAdapter(adapter2);
												lv2.setItemsCanFocus(false);
												lv2.setDividerHeight(3);
												lv2.setDivider(getResources()
														.getDrawable(
																R.drawable.detail_splite));
											}
										}
									}

								});
							}
						} else if (adapter1.getItem(position).toString()
								.equals("\u5957\u9910")) {
							// Shows the set meals in mode 4; clicking one lists its dishes through
							// the listener below.
							if (App.listTC == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u5957\u9910\u6570\u636e", 2);
							} else {
								adapter2 = new BAdapter(BackActivity.this,
										App.listTC, 4, App);
								lv2.setAdapter(adapter2);
								lv2.setItemsCanFocus(true);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
								lv2.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (lv2.getItemsCanFocus()) {
											if (App.listTCCP == null) {
												Constant
														.ShowMessage(
																BackActivity.this,
																"\u63d0\u793a",
																"\u6682\u65e0\u5957\u9910\u83dc\u54c1\u6570\u636e",
																2);
											} else {
												adapter2 = null;
												// Collects, in listTCCP order, every dish linked to
												// the clicked set meal by an exact tcid match.
												tclst = new ArrayList<Object>();
												String id1 = ((TC) App.listTC.get(
														position)).id;
												for (TCCP tccp : App.listTCCP) {
													if (tccp.tcid.equals(id1)) {
														String cpid = tccp.cpid;

														// Resolves the dish id through App.getCPDetail; a
														// null result is replaced by a placeholder so the
														// set meal still shows a row for every link.
														CPDetail lcp = App
																.getCPDetail(cpid);
														if (lcp != null) {
															tclst.add(lcp);
														} else {
															// dish not found: show a placeholder entry
															CPDetail cp = new CPDetail();
															// The placeholder keeps the unresolved id, takes a
															// fixed name, and sets every other field to an empty
															// string.
															cp.id = cpid;
															cp.name = "\u65e0\u6b64\u83dc\u54c1";
															cp.lb = "";
															cp.price = "";
															cp.unit = "";
															cp.weight = "";
															cp.weightTag = "";
															cp.method = "";
															cp.ec = "";
															tclst.add(cp);
														}

													}

												}
												// Mode 12 shows set-meal dishes and row clicks are
												// switched off again.
												adapter2 = new BAdapter(
														BackActivity.this,
														tclst, 12, App);
												lv2.setAdapter(adapter2);
												lv2.setItemsCanFocus(false);
												lv2.setDividerHeight(3);
												lv2.setDivider(getResources()
														.getDrawable(
																R.drawable.detail_splite));
											}
										}
									}

								});
							}
						} else if (adapter1.getItem(position).toString()
								.equals("\u63a8\u8350\u83dc\u54c1")) {
							// Shows App.listTJCP in mode 5; clicking a row lists that
							// recommendation's dishes.
							adapter2 = new BAdapter(BackActivity.this,
									App.listTJCP, 5, App);
							lv2.setAdapter(adapter2);
							lv2.setItemsCanFocus(true);
							lv2.setDividerHeight(3);
							lv2.setDivider(getResources().getDrawable(
									R.drawable.detail_splite));
							lv2.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (lv2.getItemsCanFocus()) {
										adapter2 = null;
										tjlst = new ArrayList<Object>();
										// The row position indexes listTJCP because the adapter
										// was built from it.
										String id1 = ((TJCP) App.listTJCP.get(position)).id;
										for (TJCCP tjccp : (List<TJCCP>) (List) App.listTJCCP) {
											// Matching uses contains, so a link is taken whenever
											// its tjcid includes the clicked id as a substring,
											// not only when they are equal.
											if (tjccp.tjcid.contains(id1)) {
												// The dish is found by taking the first two
												// characters of cpid as its category key and
												// scanning that category's list for an equal id. For
												// cpid "0305" the key is "03". A cpid shorter than
												// two characters makes substring throw.
												String cpid = tjccp.cpid;
												// the first two characters of a dish id are its category id
												if (App.mapCPB != null && App.mapCPB.get(cpid.substring(0, 2)) != null)
													for (CPDetail cp : App.mapCPB
															.get(cpid.substring(0, 2))) {
														if (cpid.equals(cp.id))
															tjlst.add(cp);
													}
											}
										}
										// Mode 11 shows recommendation dishes; a missing mapCPB or
										// category leaves the list empty with no message.
										adapter2 = new BAdapter(
												BackActivity.this, tjlst, 11,
												App);
										lv2.setAdapter(adapter2);
										lv2.setItemsCanFocus(false);
										lv2.setDividerHeight(3);
										lv2.setDivider(getResources()
												.getDrawable(
														R.drawable.detail_splite));
									}
								}

							});
						} else if (adapter1.getItem(position).toString()
								.equals("\u9000\u83dc\u7406\u7531")) {
							// The last two items show plain lists in modes 6 and 7 and turn row
							// clicks off.
							if (App.listTCLY == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u9000\u83dc\u7406\u7531\u6570\u636e", 2);
							} else {
								adapter2 = new BAdapter(BackActivity.this,
										App.listTCLY, 6, App);
								lv2.setAdapter(adapter2);
								lv2.setItemsCanFocus(false);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
							}
						} else if (adapter1.getItem(position).toString()
								.equals("\u5305\u623f\u540d\u79f0")) {
							if (App.listBFMC == null) {
								Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
										"\u6682\u65e0\u5305\u623f\u540d\u79f0\u6570\u636e", 2);
							} else {
								adapter2 = new BAdapter(BackActivity.this,
										App.listBFMC, 7, App);
								lv2.setAdapter(adapter2);
								lv2.setItemsCanFocus(false);
								lv2.setDividerHeight(3);
								lv2.setDivider(getResources().getDrawable(
										R.drawable.detail_splite));
							}
						}
					}
				});
				ll.addView(gv);
			} else if (adapter.getItem(position).toString().equals("\u4e0b\u3000\u3000\u8f7d")) {
				adapter1 = null;
				adapter2 = null;
				lv2.setAdapter(adapter2);
				// The download grid needs no login. BLDownloadDialog reports through
				// SetLoginHandler, while the wifi dialog reports through oriHandler, which runs
				// the download state machine below.
				adapter1 = new A0Adapter(this, Constant.getXzData(), 1, App);
				GridView gv = new GridView(this);
				gv.setAdapter(adapter1);
				gv.setNumColumns(6);
				gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						long secondTouch = (System.currentTimeMillis() - firstTouch);
						if (secondTouch >= 1000) {
							firstTouch = System.currentTimeMillis();
							adapter1.setSelectItem(position);
							adapter1.notifyDataSetInvalidated();
							if (adapter1.getItem(position).toString()
									.equals("\u57fa\u7ad9\u4e0b\u8f7d")) {
								new BLDownloadDialog(BackActivity.this, App,
										SetLoginHandler).show();
							} else if (adapter1.getItem(position).toString()
									.equals("wifi\u4e0b\u8f7d")) {
								// Kept in the bm field so oriHandler case 3 can reach the dialog's
								// ddownB checkbox.
								bm = new BLDowmloadWDialog(BackActivity.this,
										App, oriHandler);
								bm.show();
							}
						}
					}
				});
				ll.addView(gv);
			} else if (adapter.getItem(position).toString().equals("\u7cfb\u7edf\u8bbe\u7f6e")) {
				adapter1 = null;
				adapter2 = null;
				// Mode 2 for this grid, unlike the mode 1 used by the other grids.
				adapter1 = new A0Adapter(this, Constant.getXtszData(), 2, App);
				GridView gv = new GridView(this);
				gv.setAdapter(adapter1);
				gv.setNumColumns(6);
				// The detail list is cleared here after the grid is built; the order makes no
				// difference because ll already holds nothing.
				lv2.setAdapter(adapter2);
				gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						long secondTouch = (System.currentTimeMillis() - firstTouch);
						if (secondTouch >= 1000) {
							firstTouch = System.currentTimeMillis();
							adapter1.setSelectItem(position);
							adapter1.notifyDataSetInvalidated();
							// Login works as on the label in onCreate: BLLoginAlertDialog when
							// logged in, BLLoginDialog otherwise.
							if (adapter1.getItem(position).toString()
									.equals("\u767b\u5f55")) {
								if (!(App.CurrentUser.equals(""))) {
									new BLLoginAlertDialog(BackActivity.this, App,
											SetLoginHandler).show();
								} else {
									new BLLoginDialog(BackActivity.this, App,
											SetLoginHandler).Show();
								}
							} else if (adapter1.getItem(position).toString()
									.equals("\u4e00\u822c\u8bbe\u7f6e")) {
								new BLCSETDialog(BackActivity.this, App,
										SetLoginHandler).show();
							} else if (adapter1.getItem(position).toString()
									.equals("\u7ba1\u7406\u5458\u8bbe\u7f6e")) {
								new BLASETDialog(BackActivity.this, App,
										SetLoginHandler).show();
							} else if (adapter1.getItem(position).toString()
									.equals("\u901a\u4fe1\u6d4b\u8bd5")) {
								new BLTestDialog(BackActivity.this, App,
										SetLoginHandler).show();
							}else if (adapter1.getItem(position).toString()
									.equals("\u4fee\u6539\u5bc6\u7801")) {
								// Only the password change needs a logged-in user; the other
								// settings items open without one.
								if (App.CurrentUser.equals(""))
									Constant.ShowMessage(BackActivity.this, "\u63d0\u793a",
											"\u4f60\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u6267\u884c\u6b64\u64cd\u4f5c!", 2);
									else
								new BLUpdatePasswordDialog(BackActivity.this, App,
										SetLoginHandler).show();
							} else if (adapter1.getItem(position).toString()
									.equals("\u5173\u4e8e\u672c\u673a")) {
								new BLAboutDialog(BackActivity.this, App,
										SetLoginHandler).show();
							}
						}
					}
				});
				ll.addView(gv);
			} else if (adapter.getItem(position).toString().equals("\u56de\u4e3b\u754c\u9762")) {
				adapter1 = null;
				// The last two menu branches close this screen before starting the next activity,
				// so the back stack does not keep this screen.
				BackActivity.this.finish();
				Intent intent1 = new Intent();
				intent1.setClass(BackActivity.this, BLECActivity.class);
				startActivity(intent1);
			} else if (adapter.getItem(position).toString().equals("\u5feb\u901f\u70b9\u83dc")) {
				BackActivity.this.finish();
				Intent intent2 = new Intent();
				intent2.setClass(this, YDActivity.class);
				startActivity(intent2);
			}
		}
	}

	/**
	 * Handler used by the wifi download dialog
	 */
	Handler oriHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reloads the local database from the downloaded files before any image work
				// starts.
				db.InitData();
				if(App.IsDownImage){
					// With isDownJY false every item of layout "002" is processed; otherwise only
					// the paths listed in App.HasDown are, and the thread gets the extra argument
					// 1.
					if (!App.isDownJY) {
						// process the images of layout "002"
						list = (List<Object>) App.mapLayout.get("002");
						// The dialog's total is the item count, and the thread reports progress
						// through the handler the dialog provides.
						final BLProcessDialog pd = new BLProcessDialog(
								BackActivity.this, list.size(),
								"\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u5019...", oriHandler);
						pd.Show();
						BLImageProcessThread pt = new BLImageProcessThread(
								list, BackActivity.this, App,
								pd.getpHandler());
						pt.start();
					} else {
						// process the images already downloaded
						List<String> jyList = App.HasDown;
						final BLProcessDialog pd = new BLProcessDialog(
								BackActivity.this, jyList.size(),
								"\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u5019...", oriHandler);
						pd.Show();
						BLImageProcessThread pt = new BLImageProcessThread(
								jyList, BackActivity.this, App,
								pd.getpHandler(), 1);
						pt.start();
					}
				}else{
					// With no images to handle, the flow jumps straight to the finishing step.
					oriHandler.sendEmptyMessage(1);
				}
				break;
			case 1:
				// Deletes the file stored under key 22 of Constant.FileMap before deciding whether
				// to end.
				deleteFile(Constant.FileMap.get(22));
				// While isDI is set, images are fetched first (case 2) and this step returns
				// without exiting, either when nothing has been downloaded yet or when
				// WF.CheckImage reports false.
				if (App.HasDown.isEmpty() && App.isDI) {
					App.IsDownImage = true;
					oriHandler.sendEmptyMessage(2);
					return;
				} else if (!WF.CheckImage() && App.isDI) {
					App.IsDownImage = true;
					oriHandler.sendEmptyMessage(2);
					return;
				}

				// Reached only when no image download is pending: wifi is switched off, the three
				// download flags are reset, and the whole process ends.
				WifiManager manager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
				manager.setWifiEnabled(false);
				
				App.IsDownImage = false;
				App.isDI = false;
				App.isDD = false;
				System.exit(0);// close the program
				break;
			case 2:
				// Sets IsDownImage only when isDI is set and isDD is not.
				if (App.isDI && !App.isDD) {
					App.IsDownImage = true;
				}
				// An empty list from WF.getProcessImage1 starts no download and shows no dialog,
				// so this step then does nothing more.
				List<String> slist = WF.getProcessImage1();
				if (!slist.isEmpty()) {
					BLProcessDialog pd = new BLProcessDialog(BackActivity.this,
							slist.size(), "\u6570\u636e\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", oriHandler);
					pd.Show();
					BLImageDownloadThread pt = new BLImageDownloadThread(slist,
							BackActivity.this, App, pd.getpHandler());
					pt.start();
				}
				break;
			case 3:
				// Cases 3, 4 and 5 build the same two-button prompt from logintip2 and differ only
				// in the message and in what the second button does.
				final View view3 = LayoutInflater.from(BackActivity.this)
						.inflate(R.layout.logintip2, null);
				final MyDialog myDialog3 = new MyDialog(BackActivity.this,
						R.style.MyDialog);
				((TextView) view3.findViewById(R.id.logintiptv))
						.setText("\u670d\u52a1\u5668\u8fde\u63a5\u8d85\u65f6\uff0c\u662f\u5426\u91cd\u65b0\u8fde\u63a5\uff1f");
				((Button) view3.findViewById(R.id.btnlogintip))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Retry turns wifi back on, closes the prompt and queues message 2
								// so the image download starts again.
								WifiManager manager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
								manager.setWifiEnabled(true);
								myDialog3.dismiss();
								oriHandler.sendEmptyMessageDelayed(2, 0);
							}
						});
				((Button) view3.findViewById(R.id.btnlogintip1))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								myDialog3.dismiss();
								// Declining a retry after a timeout also unchecks the wifi
								// dialog's ddownB box, which needs bm to have been set by the wifi
								// download item.
								bm.ddownB.setChecked(false);
							}
						});
				myDialog3.setContentView(view3);
				myDialog3.show();
				break;
			case 4:
				final View view4 = LayoutInflater.from(BackActivity.this)
						.inflate(R.layout.logintip2, null);
				final MyDialog myDialog4 = new MyDialog(BackActivity.this,
						R.style.MyDialog);
				((TextView) view4.findViewById(R.id.logintiptv))
						.setText(App.LostFile + "\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u670d\u52a1\u5668\u7aef\u662f\u5426\u6709\u6b64\u6587\u4ef6!");
				((Button) view4.findViewById(R.id.btnlogintip))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								WifiManager manager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
								manager.setWifiEnabled(true);
								myDialog4.dismiss();
								oriHandler.sendEmptyMessageDelayed(2, 0);
							}
						});
				((Button) view4.findViewById(R.id.btnlogintip1))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								myDialog4.dismiss();
							}
						});
				myDialog4.setContentView(view4);
				myDialog4.show();
				break;
			case 5:
				final View view5 = LayoutInflater.from(BackActivity.this)
						.inflate(R.layout.logintip2, null);
				final MyDialog myDialog5 = new MyDialog(BackActivity.this,
						R.style.MyDialog);
				((TextView) view5.findViewById(R.id.logintiptv))
						.setText("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u670d\u52a1\u5668\u662f\u5426\u5f00\u542f\uff01");
				((Button) view5.findViewById(R.id.btnlogintip))
						.setOnClickListener(new OnClickListener() {
							// Same retry step as cases 3 and 4; declining here only closes the
							// prompt.
							public void onClick(View v) {
								WifiManager manager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
								manager.setWifiEnabled(true);
								myDialog5.dismiss();
								oriHandler.sendEmptyMessageDelayed(2, 0);
							}
						});
				((Button) view5.findViewById(R.id.btnlogintip1))
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								myDialog5.dismiss();
							}
						});
			myDialog5.setContentView(view5);
			myDialog5.show();
			break;
			}
		}
	};

}
