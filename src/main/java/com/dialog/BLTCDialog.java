/*
 * Builds a popup that lists the items of one set meal, taken from App.mapTC.get(tcid), and lets
 * the user pick among interchangeable items before adding the set to the order. Each row shows the
 * item code and name, its quantity and unit, and a radio button. Rows whose tag is "0" are choices
 * and keep a visible radio button. Other rows are fixed, and their radio button is hidden.
 * Checking a choice unchecks every other button and shows a recalculated price. The order button
 * checks the item limit and the App.SendFailed flag, then adds the items through App.AddCP and
 * saves the list. show() must be called after construction to display the popup.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.data.DB;

import java.util.ArrayList;
import java.util.List;

import vo.TC;
import vo.TCCP;

public class BLTCDialog {
	PopupWindow mPopupWindow;
	Context context;
	View contentView;
	/**
	 * Holds the per-unit base price of the matching set, used to offset a choice's price.
	 */
	String tcYPrice;
	Application App;
	DB db;
	public BLTCDialog(final Context context, final Application app,
			final String ctitle, final String ctitle2, final String tcid) {
		this.context = context;
		this.App = app;
		db = new DB(this.context,App);
		for (Object o : App.listTC) {
			TC tc = (TC) o;
			if (tc.id.equals(tcid))
				tcYPrice = App.getTCYPrice(tc.id);
		}
		contentView = LayoutInflater.from(context).inflate(R.layout.layouttc, null);

		/**
		 * 下面我们自己来实现菜单窗口的具体功能
		 */
		TextView title = (TextView) contentView.findViewById(R.id.tvtcbt);
		title.setText(ctitle);
		title.setTextSize(22);
		title.setTextColor(Color.BLACK);
		final TextView tvzj = (TextView) contentView.findViewById(R.id.tvtczj);
		tvzj.setText(ctitle2);
		tvzj.setTextSize(20);
		tvzj.setTextColor(Color.BLACK);

		final LinearLayout ll = (LinearLayout) contentView
				.findViewById(R.id.tcmid);
		ll.setOrientation(LinearLayout.VERTICAL);
		final List<RadioButton> lstRB = new ArrayList<RadioButton>();
		RadioGroup rg = new RadioGroup(context);
		// Builds one row per set item; rows with an even index, such as 0 and 2, get a grey
		// background.
		for (int i = 0; i < App.mapTC.get(tcid).size(); i++) {
			RelativeLayout rl1 = new RelativeLayout(context);
			rl1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50));
			if (i % 2 == 0)
			
				rl1.setBackgroundColor(Color.GRAY);
			TextView tv1 = new TextView(context);
			tv1.setText(App.mapTC.get(tcid).get(i).cpid + "\t"
					+ App.getCPName(App.mapTC.get(tcid).get(i).cpid));

			tv1.setTextSize(20);
			tv1.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.CENTER_VERTICAL);
			tv1.setLayoutParams(p1);

			TextView tvnum = new TextView(context);
			tvnum.setText(App.mapTC.get(tcid).get(i).num
					+ App.mapTC.get(tcid).get(i).unit);
			tvnum.setTextSize(20);
			tvnum.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p2.addRule(RelativeLayout.CENTER_VERTICAL);
			p2.setMargins(0, 0, 80, 0);
			tvnum.setLayoutParams(p2);

			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p3.addRule(RelativeLayout.CENTER_VERTICAL);
			final RadioButton rb = new RadioButton(context);
			rb.setLayoutParams(p3);

			// The buttons are not added to a RadioGroup, so the listener below enforces that only
			// one can be checked.
			rl1.addView(rb);
			rb.setTag(App.mapTC.get(tcid).get(i));
			final String tag = App.mapTC.get(tcid).get(i).tag;
			final String tczhid = App.mapTC.get(tcid).get(i).tcid;
			final String cpprice = App.mapTC.get(tcid).get(i).price;
			final String cpnum = App.mapTC.get(tcid).get(i).num;
			lstRB.add(rb);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						for (int i = 0; i < lstRB.size(); i++) {
							if (lstRB.get(i) != rb)
								lstRB.get(i).setChecked(false);

						}

						// For a choice row, the shown price is the set price plus this item's
						// price times its quantity, minus the base price times that quantity. With
						// a set price of 30, item price 12, quantity 1 and base price 10, it shows
						// 32.
						if (tag.equals("0")) {
							float zhprice = Float.valueOf(App.getTCPrice(tczhid));
							String cprices = Constant.df1
									.format((zhprice
											+ Float.valueOf(cpprice)
											* Float.valueOf(cpnum)
											- Float.valueOf(tcYPrice)
											* Float.valueOf(cpnum)));
							tvzj.setText(cprices + "元/份");

						} else {
							tvzj.setText(ctitle2);
						}
					}

				}
			});
			rl1.addView(tv1);
			rl1.addView(tvnum);
			rl1.setId(i);
			ll.addView(rl1);
		}

		// Hides the radio button of every fixed row, so only choice rows are selectable.
		for (int i = 0; i < lstRB.size(); i++) {

			if (!((TCCP) lstRB.get(i).getTag()).tag.equals("0")) {
				lstRB.get(i).setVisibility(View.INVISIBLE);
			}
		}
		// For each choice row, the first row sharing its tczhid is made visible and checked. Each
		// check unchecks the others, so at most one button stays checked at the end.
		for (int i = 0; i < lstRB.size(); i++) {

			if (((TCCP) lstRB.get(i).getTag()).tag.equals("0")) {
				for (int j = 0; j < lstRB.size(); j++) {
					if (((TCCP) lstRB.get(i).getTag()).tczhid
							.equals(((TCCP) lstRB.get(j).getTag()).tczhid)) {
						lstRB.get(j).setVisibility(View.VISIBLE);
						lstRB.get(j).setChecked(true);

						break;
					}
				}
			}

		}

		/* 点击整餐按钮 */
		Button btn = (Button) contentView.findViewById(R.id.tcbtn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup closes before the checks, so a refused add still closes it.
				mPopupWindow.dismiss();
				Log.v("套餐size", String.valueOf(App.getTCNum(tcid)));
				// The set is refused if its item count, added to the items already ordered, would
				// exceed Constant.CP_MAX_SIZE.
				if (App.GetYDList().size() + App.getTCNum(tcid) > Constant.CP_MAX_SIZE)
					Constant.ShowMessage(context, "提示",
							" 此套餐点选后菜品数量将超过最大限度！", 2);
				else
					{
					
					if(App.SendFailed==false)
					{
					// Fixed rows are always added, with "00" as their group id. Visible rows are
					// added only when checked, with their own tczhid.
					for (int i = 0; i < lstRB.size(); i++) {
						if (lstRB.get(i).getVisibility() == View.INVISIBLE) {
							App.AddCP(((TCCP) lstRB.get(i).getTag()).cpid, ((TCCP) lstRB.get(i)
									.getTag()).num, ((TCCP) lstRB.get(i).getTag()).price,
									((TCCP) lstRB.get(i).getTag()).tcid, "00");
						} else if (lstRB.get(i).getVisibility() == View.VISIBLE) {
							if (lstRB.get(i).isChecked()) {
								App.AddCP(((TCCP) lstRB.get(i).getTag()).cpid, ((TCCP) lstRB
										.get(i).getTag()).num, ((TCCP) lstRB.get(i)
										.getTag()).price, ((TCCP) lstRB.get(i).getTag()).tcid,
										((TCCP) lstRB.get(i).getTag()).tczhid);
							}
						}
					}

					// The order list is saved to file only after all of the set's items have been
					// added.
					db.WriteData("已点菜品.txt");
					}else
					{
						Constant.ShowMessage(context, "提示",
								"当前菜单未发送成功，不能添加菜品！", 2);
					}
					
				}
			}
		});

		/* 关闭按钮 */
		Button btnrt = (Button) contentView.findViewById(R.id.tcbtn1);
		btnrt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
			}

		});

		// The popup has a fixed size of 400 by 600 pixels and is not shown until show() is called.
		mPopupWindow = new PopupWindow(contentView,400, 600);

	}

	public void show() {

		// 设置动画效果
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.setFocusable(true);
		// Focus and a background drawable are set before showing, so the popup takes input and can
		// be closed from outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 刷新状态
		mPopupWindow.update();

		mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
}
