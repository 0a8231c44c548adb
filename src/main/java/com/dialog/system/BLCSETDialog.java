/*
 * Shows a full-screen popup for editing seven display and input settings held in the application's
 * shared SET list. The constructor copies the settings with numeric ids 5, 6, 7, 8, 13, 14 and 15
 * into string fields and checks the matching radio buttons. Each radio group's listener then
 * changes only its field. Confirm writes the fields back into the SET list, or appends seven new
 * entries when the list is empty, then calls DB.WriteData and closes the popup. show() creates the
 * PopupWindow that both buttons dismiss, so it must run before either button is clicked.
 */
package com.dialog.system;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.activity.Application;
import com.activity.R;
import com.data.DB;


import vo.MyDialog;
import vo.SET;

public class BLCSETDialog {
	PopupWindow mPopupWindow;
	View v;
	Context Con;
	DB db;
	Application App;
	MyDialog md;
	/**
	 * Working copies of the seven settings, each held as a short code string such as "0", "1" or
	 * "2"; they reach the SET list only when confirm is pressed.
	 */
	String lrth, cpxxs, dcsj, cpsl, fyan, xsje, cpzs;
	EditText etu, etp;
	Handler returnHandler;
	public String modeStr;

	public BLCSETDialog(Context C, Application A, Handler h) {
		Con = C;
		App = A;
		returnHandler = h;
		db = new DB(Con, App);
		v = LayoutInflater.from(Con).inflate(R.layout.set_yb, null);
		// 读取当前设置
		for (SET set : App.GetSETList()) {
			// parseInt compares ids by numeric value, so "05" and "5" both select case 5. An id
			// that is not a decimal integer throws NumberFormatException and ends construction.
			// Ids not listed are ignored, and a field whose id never appears stays null.
			switch (Integer.parseInt(set.id)) {
			case 5:
				lrth = set.detail;
				break;
			case 6:
				cpxxs = set.detail;
				break;
			case 7:
				dcsj = set.detail;
				break;
			case 8:
				cpsl = set.detail;
				break;
			case 13:
				fyan = set.detail;
				break;
			case 14:
				xsje = set.detail;
				break;
			case 15:
				cpzs = set.detail;
				break;
			default:
				break;
			}
		}
		// 路条号录入
		RadioGroup lthrg = (RadioGroup) v.findViewById(R.id.lth);
		RadioButton lthi = (RadioButton) v.findViewById(R.id.lthi);
		RadioButton lthd = (RadioButton) v.findViewById(R.id.lthd);

		// Only "0" and "1" check a button; any other stored value leaves this group with nothing
		// checked until the user picks one.
		if (lrth.equals("0")) {
			lthi.setChecked(true);
		} else if (lrth.equals("1")) {
			lthd.setChecked(true);
		}
		// Like the listeners below, this only updates the working field; nothing is saved until
		// confirm is pressed.
		lthrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.lthi) {
					lrth = "0";// 录入
				} else if (idd == R.id.lthd) {
					lrth = "1";// 读取
				}
			}
		});
		// 发送倒车
		RadioGroup dcsjrg = (RadioGroup) v.findViewById(R.id.fsdc);
		RadioButton rdfsb = (RadioButton) v.findViewById(R.id.fsdcb);
		RadioButton rdfsd = (RadioButton) v.findViewById(R.id.fsdcd);
		if (dcsj.equals("1")) {
			rdfsd.setChecked(true);
		} else if (dcsj.equals("0")) {
			rdfsb.setChecked(true);
		}
		dcsjrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.fsdcb) {
					dcsj = "0";// 不发送
				} else if (idd == R.id.fsdcd) {
					dcsj = "1";// 发送
				}
			}
		});
		// 产品显示
		RadioGroup cpxsrg = (RadioGroup) v.findViewById(R.id.cpxs);
		RadioButton rdxsdt = (RadioButton) v.findViewById(R.id.xsdt);
		RadioButton rdxsts = (RadioButton) v.findViewById(R.id.xsts);
		RadioButton rdzjdc = (RadioButton) v.findViewById(R.id.zjdc);
		// This group has three choices, coded "0", "1" and "2" in button order.
		if (cpxxs.equals("0")) {
			rdxsdt.setChecked(true);
		} else if (cpxxs.equals("1")) {
			rdxsts.setChecked(true);
		} else if (cpxxs.equals("2")) {
			rdzjdc.setChecked(true);
		}
		cpxsrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.xsdt) {
					cpxxs = "0";// 显示代码
				} else if (idd == R.id.xsts) {
					cpxxs = "1";// 显示条数
				} else if (idd == R.id.zjdc) {
					cpxxs = "2";// 自加打出
				}
			}
		});
		// 打出数量
		RadioGroup dcsjrg1 = (RadioGroup) v.findViewById(R.id.dcsj);
		RadioButton rdsjxs = (RadioButton) v.findViewById(R.id.sjxs);
		RadioButton rdsjbxs = (RadioButton) v.findViewById(R.id.sjbxs);
		if (cpsl.equals("0")) {
			rdsjxs.setChecked(true);
		} else if (cpsl.equals("1")) {
			rdsjbxs.setChecked(true);
		}
		dcsjrg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.sjxs) {
					cpsl = "0";// 显示
				} else if (idd == R.id.sjbxs) {
					cpsl = "1";// 不显示
				}
			}
		});
		RadioGroup cfgy = (RadioGroup) v.findViewById(R.id.dcan);
		RadioButton rdcfxs = (RadioButton) v.findViewById(R.id.xsdcan);
		RadioButton rdcfbxs = (RadioButton) v.findViewById(R.id.bxsdcan);
		// Unlike the groups above, any value other than "0" checks the second button, including
		// unexpected codes, so one button is always checked here.
		if (fyan.equals("0")) {
			rdcfxs.setChecked(true);
		} else {
			rdcfbxs.setChecked(true);
		}
		cfgy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.xsdcan) {
					fyan = "0";// 显示
				} else if (idd == R.id.bxsdcan) {
					fyan = "1";// 不显示
				}
			}
		});
		RadioGroup cpzjerg = (RadioGroup) v.findViewById(R.id.cpzje);
		RadioButton cpzjexs = (RadioButton) v.findViewById(R.id.xscpzje);
		RadioButton cpzjebxs = (RadioButton) v.findViewById(R.id.bxscpzje);
		if (xsje.equals("0")) {
			cpzjexs.setChecked(true);
		} else {
			cpzjebxs.setChecked(true);
		}
		cpzjerg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.xscpzje) {
					xsje = "0";// 显示
				} else if (idd == R.id.bxscpzje) {
					xsje = "1";// 不显示
				}
			}
		});
		RadioGroup cpfsrg = (RadioGroup) v.findViewById(R.id.cpfs);
		RadioButton cpjy = (RadioButton) v.findViewById(R.id.cpjy);
		RadioButton cpbz = (RadioButton) v.findViewById(R.id.cpbz);
		if (cpzs.equals("0")) {
			cpjy.setChecked(true);
		} else {
			cpbz.setChecked(true);
		}
		cpfsrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int idd) {
				if (idd == R.id.cpjy) {
					// Codes follow button order, as in the other groups: the first button stores
					// "0" and the second stores "1".
					cpzs = "0";
				} else if (idd == R.id.cpbz) {
					cpzs = "1";
				}
			}
		});
		Button bsure = (Button) v.findViewById(R.id.ybsure);
		bsure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 写入数据
				if (App.GetSETList().size() >= 1) {
					for (SET set : App.GetSETList()) {
						if (set.id.equals("05")) {
							set.detail = lrth;
						} else if (set.id.equals("06")) {
							set.detail = cpxxs;
						} else if (set.id.equals("07")) {
							set.detail = dcsj;
						} else if (set.id.equals("08")) {
							set.detail = cpsl;
						} else if (set.id.equals("13")) {
							set.detail = fyan;
						} else if (set.id.equals("14")) {
							set.detail = xsje;
						} else if (set.id.equals("15")) {
							set.detail = cpzs;
						}
					}

				} else {
					// Reached only with an empty list. It builds all seven entries with two-digit
					// ids, so a later run of this dialog will match them both when reading and
					// when writing.
					SET lrthset = new SET();
					SET cpxxsset = new SET();
					SET dcsjset = new SET();
					SET cpslset = new SET();
					SET fyanset = new SET();
					SET xsjeset = new SET();
					SET cpzsset = new SET();

					lrthset.id = "05";
					lrthset.detail = lrth;

					cpxxsset.id = "06";
					cpxxsset.detail = cpxxs;

					dcsjset.id = "07";
					dcsjset.detail = dcsj;

					cpslset.id = "08";
					cpslset.detail = cpsl;

					fyanset.id = "13";
					fyanset.detail = fyan;

					xsjeset.id="14";
					xsjeset.detail=xsje;
					
					cpzsset.id="15";
					cpzsset.detail=cpzs;
					
					App.GetSETList().add(lrthset);
					App.GetSETList().add(cpxxsset);
					App.GetSETList().add(dcsjset);
					App.GetSETList().add(cpslset);
					App.GetSETList().add(fyanset);
					App.GetSETList().add(xsjeset);
					App.GetSETList().add(cpzsset);
				}

				// The shared SET list has already been changed in memory before this write and the
				// dismiss.
				db.WriteData("设置.txt");
				mPopupWindow.dismiss();
			}
		});

		// Closes without touching the SET list, so field changes made through the radio groups are
		// dropped with this instance.
		Button bback = (Button) v.findViewById(R.id.ybback);
		bback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	public void show() {
		// A new fixed 1024 by 768 window is created on every call, replacing the previous
		// reference.
		mPopupWindow = new PopupWindow(v, 1024, 768);

		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		// A PopupWindow with no background does not close on outside touches or the back key on
		// older Android versions, so an empty drawable is set.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		// Centred vertically and shifted up 100 pixels.
		mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -100);
	}

}
