/*
 * Builds the dish-return popup without a tczs field. It collects a tth1 value, a dish with its
 * unit, a quantity and reasons, then passes them to BLSendDialog. Layout ct1_tc1 is used when
 * app.S_CP is 0; otherwise ct2_tc1 is used along with its tctag Spinner for the dish lookup. Every
 * input is TYPE_NULL, so touching it opens a custom picker instead of the system keyboard. On
 * confirm App.ZS is set to an empty string. The reason ids held in app.gettcidlist() are cleared
 * on confirm, on back and on the reason popup's cancel.
 */
package com.dialog.tc;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.adapter.BAdapter;
import com.dialog.BLSendDialog;

import java.util.List;

import vo.BFMC;
import vo.BLCPCX;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;
import vo.TCLY;

public class BLTCWDialog {

    Context Con;
    public String modeStr;

    PopupWindow mPopupWindow;
    PopupWindow mmPopupWindow;
    MyDialog md;
    View v;
    Application App;
    EditText etu, etp;
    /**
     * Only set when app.S_CP is non-zero, the same condition under which tcp1's lookup passes it
     * to setSpinner, so it is null exactly when it goes unused.
     */
    Spinner tctag=null;
    Handler returnHandler;

    public BLTCWDialog(final Context orderContext, final Application app, final Handler h) {
        this.Con = orderContext;
        App = app;
        returnHandler = h;
        if (app.S_CP==0){
            v = LayoutInflater.from(Con).inflate(R.layout.ct1_tc1, null);
        }else {
            v = LayoutInflater.from(Con).inflate(R.layout.ct2_tc1, null);
            tctag= (Spinner) v.findViewById(R.id.tctag);
        }
        final EditText tcp1 = (EditText) v.findViewById(R.id.tccp1);
        final TextView tunit1 = (TextView) v.findViewById(R.id.tcunit1);
        final EditText tyy1 = (EditText) v.findViewById(R.id.tcyy1);//退菜原因
        final EditText tth1 = (EditText) v.findViewById(R.id.tcth1);
        final TextView xq=(TextView)v.findViewById(R.id.tcyy1xq);

        tth1.setText("");
        tth1.setInputType(InputType.TYPE_NULL);
        if (!app.initialized)
            tth1.setLayoutParams(Constant.layoutParams);
        tth1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // app.getInputType_TH() picks the picker: 1 a BLTHSelect, 2 a NumKeyboard, 3 a
                    // MyKeyBoard, each writing into tth1. Any other value opens nothing, and
                    // returning false still lets the field take the touch.
                    switch (app.getInputType_TH()) {
                        case 1:
                            BLTHSelect ts = new BLTHSelect(Con, app, tth1);
                            ts.show();
                            break;
                        case 2:
                            NumKeyboard pNumKeyboard = new NumKeyboard(Con, tth1);
                            pNumKeyboard.show(0, 62, 186);
                            break;
                        case 3:

                            MyKeyBoard keyB = new MyKeyBoard(Con, tth1);
                            keyB.Show();
                            break;
                    }

                }
                return false;
            }

        });


        final TextView bfmc = (TextView) v.findViewById(R.id.bfmc);
        tth1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Looks up a display name for the typed value. Inputs longer than three characters
                // are cut to their first four, so "98765" is compared as "9876" while "abc" is
                // compared whole, against each app.listBFMC id whose name is not blank. A match
                // sets bfmc and stops the loop. Every mismatch clears bfmc, so it shows nothing
                // when no id matches, yet keeps its old text when no entry has a non-blank name.
                String th = tth1.getText().toString();
                if (th.equals("")) {
                    bfmc.setText("");
                } else {
                    for (BFMC bf : (List<BFMC>) app.listBFMC) {
                        String name = bf.name;
                        if (!name.trim().equals("")) {
                            String thid = bf.id;
                            if (thid.equals((th.length() > 3) ? th.substring(0, 4) : th)) {
                                bfmc.setText(name);
                                return;
                            } else {
                                bfmc.setText("");
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tcp1.setText("");
        tunit1.setText("");
        tcp1.setInputType(InputType.TYPE_NULL);
        tcp1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Clears App.CPID and App.CPNAME before BLCPCX opens with the tag "退菜1", so
                    // the lookup does not start from values left by an earlier one. Its result
                    // goes into tcp1 and tunit1.
                    App.CPID = "";
                    App.CPNAME = "";
                    BLCPCX mDishQueryPopup = new BLCPCX(
                            Con, App, "退菜1", tcp1, tunit1);
                    if (app.S_CP!=0){
                        mDishQueryPopup.setSpinner(tctag);
                    }

                    mDishQueryPopup.show();
                }
                return false;
            }
        });

        final EditText tsl1 = (EditText) v.findViewById(R.id.tcsl1);
        tsl1.setText("");
        tsl1.setInputType(InputType.TYPE_NULL);
        tsl1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    NumKeyboard pNumKeyboard = new NumKeyboard(Con, tsl1);
                    pNumKeyboard.show(0, 162, 186);
                }

                return false;
            }
        });

        tyy1.setText("");
        tyy1.setInputType(InputType.TYPE_NULL);
        tyy1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LayoutInflater layoutInflater = LayoutInflater.from(Con);
                    View pw = layoutInflater.inflate(R.layout.ct1_tc_tcyy, null);
                    final ListView tlv = (ListView) pw.findViewById(R.id.tcyylv);
                    final Button btn_ok = (Button) pw.findViewById(R.id.tcyyok);
                    final Button btn_cancel = (Button) pw.findViewById(R.id.tcyycancel);
                    // BAdapter is given app.listTCLY, 8 and app. The OK handler reads the selected
                    // ids from app.gettcidlist() rather than from the adapter.
                    BAdapter adapter = new BAdapter(Con, app.listTCLY, 8, app);
                    tlv.setAdapter(adapter);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Rewrites tyy1 as the selected ids joined with no separator, and xq
                            // as the names of every reason whose id contains one of them, each
                            // followed by ";". Ids "03" and "07" give "0307" in tyy1. Because the
                            // test is a substring match, one id can pull in several names.
                            tyy1.setText("");
                            xq.setText("");
                            for (String s : app.gettcidlist()) {
                                tyy1.append(s);
                                for (TCLY tyy : (List<TCLY>) app.listTCLY) {
                                    if (tyy.id.contains(s))
                                        xq.append(tyy.name + ";");
                                }

                            }
                            mmPopupWindow.dismiss();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Drops the selected ids without touching tyy1 or xq, so texts from an
                            // earlier OK remain.
                            app.gettcidlist().clear();
                            mmPopupWindow.dismiss();
                        }
                    });

                    mmPopupWindow = new PopupWindow(pw, 500, 500);
                    mmPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
                    mmPopupWindow.setFocusable(true);
                    mmPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mmPopupWindow.update();
                    mmPopupWindow.showAtLocation(pw, Gravity.CENTER_VERTICAL, 0, -30);
                }
                return false;
            }
        });

        // 确定
        Button btn_sure = (Button) v.findViewById(R.id.tcsure1);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Copies the entries onto App before BLSendDialog is built with app. The popup is
                // dismissed first, and the id list is cleared only after the sending dialog is
                // shown.
                App.KTH = tth1.getText().toString();
                App.SL=tsl1.getText().toString();
                App.ZS="";
                App.TCYY=tyy1.getText().toString();
                mPopupWindow.dismiss();
                App.SEND_FUN_ID=21;//退菜功能ID
                BLSendDialog msd = new BLSendDialog(Con, app,returnHandler);
                msd.show();
                app.gettcidlist().clear();
            }
        });


        // 返回键
        Button btn_back = (Button) v.findViewById(R.id.tcback1);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.gettcidlist().clear();
                mPopupWindow.dismiss();
            }
        });
    }

    public void show() {

        // Creates a fresh 1024 by 768 focusable PopupWindow each time and keeps it in
        // mPopupWindow, the window the confirm and back buttons dismiss.
        mPopupWindow = new PopupWindow(v, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        mPopupWindow.showAtLocation(this.v, Gravity.CENTER_VERTICAL, 0, -100);
    }
}
