/*
 * Builds a popup form with three touch-driven fields plus Confirm and Back buttons; the
 * constructor inflates and wires everything, and show() displays it. The first field opens one of
 * three pickers chosen by App.getInputType_TH(), and its TextWatcher fills a name label from the
 * BFMC list. The other two fields always use a NumKeyboard. Confirm writes the texts into App.KTH,
 * App.KRS and App.FWY, sets SEND_FUN_ID to 13 and opens a BLSendDialog with the same return
 * Handler. show() has to run before the buttons can be used, since both dismiss mPopupWindow,
 * which only show() creates.
 */
package com.dialog.ctcz;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.dialog.BLSendDialog;

import java.util.List;

import vo.BFMC;
import vo.BLTHSelect;
import vo.MyDialog;
import vo.MyKeyBoard;
import vo.NumKeyboard;

public class BLKTDialog {
    Context context;
    Application App;
    Handler returnHandler;
    View contentView;
    PopupWindow mPopupWindow;
    public String modeStr;
    MyDialog myDialog;
    EditText editPrimary;
    EditText editUnit;

    /**
     * Inflates R.layout.ct_kt and wires its views; the form appears only when show() is called.
     */
    public BLKTDialog(Context context,Application App,Handler Handler) {

        this.context = context;
        this.App = App;
        this.returnHandler = Handler;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ct_kt, null);
        final EditText th = (EditText)contentView.findViewById(R.id.ktth);
        final EditText krs = (EditText)contentView.findViewById(R.id.ktkrs);
        final EditText fwy = (EditText)contentView.findViewById(R.id.ktfwy);

        // With TYPE_NULL the system soft keyboard stays closed, leaving the touch-opened pickers
        // as the only way to enter text.
        th.setInputType(InputType.TYPE_NULL);
        // Constant's shared layout params are applied only while App is not yet initialized.
        if(!App.initialized){
            th.setLayoutParams(Constant.layoutParams);
        }
        th.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    // Only the values 1, 2 and 3 open a picker; any other value leaves the touch
                    // without one.
                    switch(BLKTDialog.this.App.getInputType_TH()) {
                        case 1:
                            new BLTHSelect(BLKTDialog.this.context,BLKTDialog.this.App,th).show();
                            break;
                        case 2:
                            NumKeyboard nbd = new NumKeyboard(BLKTDialog.this.context,th);
                            // This form's code field uses the "TH" keyboard mode.
                            nbd.setMode(Constant.InputMap.get("TH"));
                            nbd.show(0,92,186);
                            break;
                        case 3:
                            new MyKeyBoard(BLKTDialog.this.context,th).Show();
                            break;

                    }

                }
                // false lets the touch continue to the EditText's own handling after the picker
                // opens.
                return false;
            }
        });


        final TextView bfmc =(TextView)contentView.findViewById(R.id.bfmc);
        th.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keys longer than three characters are cut to their first four, so "55501" is
                // compared as "5550" and "55" as "55". Entries with blank names are ignored, and
                // the first id match sets the label and stops the scan. If at least one non-blank
                // entry is checked and none matches, the label ends empty.
                String key = th.getText().toString();
                if(!key.equals("")){
                    for(BFMC x:(List<BFMC>)BLKTDialog.this.App.listBFMC){
                        String val = x.name;
                        if(!val.trim().equals("")){
                            if(x.id.equals(key.length()>3?key.substring(0, 4):key)){
                                bfmc.setText(val);
                                break;
                            }
                            else
                                bfmc.setText("");
                        }
                    }
                }else
                    bfmc.setText("");

            }
        });

        // Always opens a NumKeyboard in the "KRS" mode, whatever App.getInputType_TH() returns.
        krs.setInputType(InputType.TYPE_NULL);
        krs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    NumKeyboard nbd = new NumKeyboard(BLKTDialog.this.context,krs);
                    nbd.setMode(Constant.InputMap.get("KRS"));
                    nbd.show(0,142,186);
                }
                return false;
            }
        });

        // Also always uses NumKeyboard, in the "FWYH" mode.
        fwy.setInputType(InputType.TYPE_NULL);
        fwy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    NumKeyboard nbd = new NumKeyboard(BLKTDialog.this.context,fwy);
                    nbd.setMode(Constant.InputMap.get("FWYH"));
                    nbd.show(0,204,186);
                }
                return false;
            }
        });

        Button sure = (Button)contentView.findViewById(R.id.ktsure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The field texts go into App before BLSendDialog is created, since App is how
                // they reach it.
                BLKTDialog.this.App.KTH = th.getText().toString();
                BLKTDialog.this.App.KRS = krs.getText().toString();
                BLKTDialog.this.App.FWY = fwy.getText().toString();

                mPopupWindow.dismiss();
                // The function id is set before BLSendDialog is constructed so it is in place when
                // that dialog starts; returnHandler is handed on to it.
                BLKTDialog.this.App.SEND_FUN_ID = 13;
                new BLSendDialog(BLKTDialog.this.context,BLKTDialog.this.App,BLKTDialog.this.returnHandler).show();
            }
        });

        Button back = (Button)contentView.findViewById(R.id.ktback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes the popup without touching App.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Every call wraps the same contentView in a new 1024 by 768 focusable PopupWindow, so the
     * field contents carry over between showings.
     */
    public void show(){
        mPopupWindow = new PopupWindow(contentView, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        // The y offset of -100 with CENTER_VERTICAL places the popup 100 pixels above the vertical
        // centre.
        mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
    }

}
