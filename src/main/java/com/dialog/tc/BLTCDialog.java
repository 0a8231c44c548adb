/*
 * Collects one dish-return entry in a full-screen popup and hands it to BLSendDialog. The layout
 * depends on app.S_CP: 0 selects ct1_tc, and any other value selects ct2_tc and also looks up the
 * tctag Spinner for the dish lookup. Every input field has the system keyboard disabled and opens
 * its own picker on touch: a selector or keyboard for tth, a BLCPCX lookup for the dish, a
 * NumKeyboard for the quantities, and a second popup of app.listTCLY for the reason. Confirming
 * writes the entries into App.KTH, SL, ZS and TCYY, sets SEND_FUN_ID and opens BLSendDialog. The
 * shared id list from app.gettcidlist() is then cleared, and back and the reason popup's cancel
 * clear it too.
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

public class BLTCDialog {

    Context Con;
    public String modeStr;
    /**
     * Stays null when app.S_CP is 0, because only the ct2_tc layout is searched for it. The dish
     * lookup receives it only in that same non-zero case, so the null is never handed on.
     */
    Spinner tctag=null;

    PopupWindow mPopupWindow;
    /**
     * Holds the reason-picker popup. It is reassigned on each touch of the reason field and
     * dismissed by that popup's own OK and cancel buttons.
     */
    PopupWindow mmPopupWindow;
    MyDialog md;
    View v;
    Application App;
    EditText etu, etp;
    Handler returnHandler;

    public BLTCDialog(final Context orderContext, final Application app, final Handler h) {
        this.Con = orderContext;
        App = app;
        returnHandler = h;
        if (app.S_CP==0){
            v = LayoutInflater.from(Con).inflate(R.layout.ct1_tc, null);
        }else {
            v = LayoutInflater.from(Con).inflate(R.layout.ct2_tc, null);
            tctag= (Spinner) v.findViewById(R.id.tctag);
        }
        final EditText tcp = (EditText) v.findViewById(R.id.tccp);
        final TextView tunit = (TextView) v.findViewById(R.id.tcunit);
        final EditText tyy = (EditText) v.findViewById(R.id.tcyy);//退菜原因
        final TextView xq = (TextView) v.findViewById(R.id.tcyyxq);
        final EditText tth = (EditText) v.findViewById(R.id.tcth);
        tth.setText("");

        tth.setInputType(InputType.TYPE_NULL);
        if (!app.initialized)
            tth.setLayoutParams(Constant.layoutParams);

        tth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 1 opens a BLTHSelect, 2 a NumKeyboard and 3 a MyKeyBoard, all bound to tth.
                    // Any other value opens nothing, and since the field is TYPE_NULL it then
                    // cannot be changed by touch.
                    switch (App.getInputType_TH()) {
                        case 1:
                            BLTHSelect ts = new BLTHSelect(Con, App, tth);
                            ts.show();
                            break;
                        case 2:
                            NumKeyboard pNumKeyboard = new NumKeyboard(Con, tth);
                            pNumKeyboard.show(0, 42, 186);
                            break;
                        case 3:
                            MyKeyBoard keyB = new MyKeyBoard(Con, tth);
                            keyB.Show();
                            break;
                    }

                }
                return false;
            }

        });

        final TextView bfmc = (TextView) v.findViewById(R.id.bfmc);
        tth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field itself rather than s. It checks the id of each app.listBFMC
                // entry whose name is not blank against at most the first four characters of the
                // input: "12345" is compared as "1234", and "12" as "12". The first match sets
                // bfmc and returns. Each non-matching entry clears bfmc, so with no match it ends
                // empty. If the list is empty or every name is blank, the previous text stays.
                String th = tth.getText().toString();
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

        tcp.setInputType(InputType.TYPE_NULL);
        tcp.setText("");
        tcp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Resets App.CPID and App.CPNAME so the lookup starts with both empty. BLCPCX
                    // then gets tcp, tunit and the tag string "退菜" to write its result into.
                    App.CPID = "";
                    App.CPNAME = "";
                    BLCPCX mDishQueryPopup = new BLCPCX(
                            Con, App, "退菜", tcp, tunit);
                    if (app.S_CP!=0){
                        mDishQueryPopup.setSpinner(tctag);
                    }

                    mDishQueryPopup.show();

                }
                return false;
            }
        });


        tunit.setText("");

        final EditText tsl = (EditText) v.findViewById(R.id.tcsl);
        tsl.setText("");
        tsl.setInputType(InputType.TYPE_NULL);
        tsl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    NumKeyboard pNumKeyboard = new NumKeyboard(Con, tsl);
                    pNumKeyboard.show(0, 142, 186);
                }
                return false;
            }
        });

        final EditText tzs = (EditText) v.findViewById(R.id.tczs);
        tzs.setText("");
        tzs.setInputType(InputType.TYPE_NULL);
        tzs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    NumKeyboard pNumKeyboard = new NumKeyboard(Con, tzs);
                    pNumKeyboard.show(0, 186, 186);
                }
                return false;
            }
        });

        tyy.setText("");
        tyy.setInputType(InputType.TYPE_NULL);
        tyy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LayoutInflater layoutInflater = LayoutInflater.from(Con);
                    View pw = layoutInflater.inflate(R.layout.ct1_tc_tcyy, null);
                    final ListView tlv = (ListView) pw.findViewById(R.id.tcyylv);
                    final Button btn_ok = (Button) pw.findViewById(R.id.tcyyok);
                    final Button btn_cancel = (Button) pw.findViewById(R.id.tcyycancel);
                    // The list shows app.listTCLY through BAdapter, given 8 and app. The OK
                    // handler below builds its texts from whatever ids app.gettcidlist() holds
                    // when OK is pressed.
                    BAdapter adapter = new BAdapter(Con, app.listTCLY, 8, app);
                    tlv.setAdapter(adapter);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Both texts are rebuilt from scratch. Each selected id is appended to
                            // tyy with no separator, and every reason whose id contains it adds
                            // its name plus ";" to xq. For ids "01" and "02", tyy reads "0102".
                            // Because contains is a substring test, a selected id "1" would also
                            // pick up reasons with ids "01" and "10".
                            tyy.setText("");
                            xq.setText("");
                            for (String s : app.gettcidlist()) {
                                tyy.append(s);
                                for (TCLY reason : (List<TCLY>) app.listTCLY) {
                                    if (reason.id.contains(s))
                                        xq.append(reason.name + ";");
                                }

                            }
                            mmPopupWindow.dismiss();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Empties the shared id list but leaves the texts already in tyy and
                            // xq unchanged.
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
        Button btn_sure = (Button) v.findViewById(R.id.tcsure);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All four texts are stored on App before BLSendDialog is built with app. The id
                // list is cleared only after that dialog has been shown.
                App.KTH = tth.getText().toString();
                App.SL=tsl.getText().toString();
                App.ZS=tzs.getText().toString();
                App.TCYY=tyy.getText().toString();

                mPopupWindow.dismiss();
                App.SEND_FUN_ID=21;//退菜功能ID
                BLSendDialog msd = new BLSendDialog(Con, app,returnHandler);
                msd.show();
                app.gettcidlist().clear();
            }
        });

        // 返回键
        Button btn_back = (Button) v.findViewById(R.id.tcback);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //清空已选退菜原因
                app.gettcidlist().clear();
                mPopupWindow.dismiss();
            }
        });
    }

    public void show() {

        // Builds a new 1024 by 768 focusable PopupWindow on each call. The confirm and back
        // handlers dismiss this field, and their buttons live in v, which only becomes visible
        // through this method.
        mPopupWindow = new PopupWindow(v, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        mPopupWindow.showAtLocation(this.v, Gravity.CENTER_VERTICAL, 0, -100);

    }

}
