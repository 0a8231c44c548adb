/*
 * Builds a popup form with two code fields plus Confirm and Back buttons; the constructor inflates
 * and wires everything, and show() displays it. Both fields open one of three input pickers chosen
 * by App.getInputType_TH(). Each field has its own TextWatcher that looks up a BFMC entry by code
 * and writes the name to its own label, bfmc for the first field and bfmc1 for the second. Confirm
 * stores the two texts in App.YTH and App.XTH, sets SEND_FUN_ID to 14 and opens a BLSendDialog
 * with the same return Handler. Both buttons dismiss mPopupWindow, which exists only after show()
 * has run.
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

public class BLHTDialog{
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
     * Inflates R.layout.ct_ht and attaches every listener up front; the form stays hidden until
     * show() is called.
     */
    public BLHTDialog(Context context,Application App,Handler Handler) {

        this.context = context;
        this.App = App;
        this.returnHandler = Handler;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ct_ht, null);
        final EditText kyt = (EditText)contentView.findViewById(R.id.htyt);
        final EditText kxt = (EditText)contentView.findViewById(R.id.htxt);

        // TYPE_NULL suppresses the system soft keyboard, so this field is filled only through the
        // pickers opened on touch.
        kyt.setInputType(InputType.TYPE_NULL);
        // The shared Constant layout params are applied only while App is not yet initialized;
        // otherwise the layout-file parameters stand.
        if(!App.initialized){
            kyt.setLayoutParams(Constant.layoutParams);
        }
        kyt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    // Case 1 opens a BLTHSelect, case 2 a NumKeyboard and case 3 a MyKeyBoard; any
                    // other value opens nothing.
                    switch(BLHTDialog.this.App.getInputType_TH()) {
                        case 1:
                            new BLTHSelect(BLHTDialog.this.context,BLHTDialog.this.App,kyt).show();
                            break;
                        case 2:
                            NumKeyboard nbd = new NumKeyboard(BLHTDialog.this.context,kyt);
                            nbd.setMode(Constant.InputMap.get("HTYT"));
                            nbd.show(0,142,186);
                            break;
                        case 3:
                            new MyKeyBoard(BLHTDialog.this.context,kyt).Show();
                            break;

                    }

                }
                // Returning false does not consume the touch, so the EditText's default handling
                // still runs.
                return false;
            }
        });

        final TextView bfmc =(TextView)contentView.findViewById(R.id.bfmc);
        kyt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first four characters take part when the key is longer than three:
                // "98765" is compared as "9876", while "98" is compared as is. Blank-named entries
                // are skipped. A match sets the label and ends the loop. If at least one non-blank
                // entry is checked and none matches, the label is left empty.
                String key = kyt.getText().toString();
                if(!key.equals("")){
                    for(BFMC x:(List<BFMC>)BLHTDialog.this.App.listBFMC){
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

        // The second field repeats the first field's setup, including the initialization check,
        // but uses the "HTXT" keyboard mode and a different keyboard position.
        kxt.setInputType(InputType.TYPE_NULL);
        if(!App.initialized){
            kxt.setLayoutParams(Constant.layoutParams);
        }
        kxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    switch(BLHTDialog.this.App.getInputType_TH()) {
                        case 1:
                            new BLTHSelect(BLHTDialog.this.context,BLHTDialog.this.App,kxt).show();
                            break;
                        case 2:
                            NumKeyboard nbd = new NumKeyboard(BLHTDialog.this.context,kxt);
                            nbd.setMode(Constant.InputMap.get("HTXT"));
                            nbd.show(0,204,186);
                            break;
                        case 3:
                            new MyKeyBoard(BLHTDialog.this.context,kxt).Show();
                            break;

                    }

                }
                return false;
            }
        });


        // This watcher writes to bfmc1, so each field keeps its own name label and editing one
        // field does not change the other's label.
        final TextView bfmc1 =(TextView)contentView.findViewById(R.id.bfmc1);
        kxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same four-character lookup as the first field, so a code like "4321X" matches an
                // entry whose id is "4321".
                String key = kxt.getText().toString();
                if(!key.equals("")){
                    for(BFMC x:(List<BFMC>)BLHTDialog.this.App.listBFMC){
                        String val = x.name;
                        if(!val.trim().equals("")){
                            if(x.id.equals(key.length()>3?key.substring(0, 4):key)){
                                bfmc1.setText(val);
                                break;
                            }
                            else
                                bfmc1.setText("");
                        }
                    }
                }else
                    bfmc1.setText("");

            }
        });

        Button sure = (Button)contentView.findViewById(R.id.htsure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The two codes are passed on through App's fields, so they are written before
                // BLSendDialog is created below.
                BLHTDialog.this.App.YTH = kyt.getText().toString();
                BLHTDialog.this.App.XTH = kxt.getText().toString();

                mPopupWindow.dismiss();
                // SEND_FUN_ID 14 is set before BLSendDialog is constructed, so it is already in
                // place when that dialog starts; the returnHandler given to this form is handed
                // on.
                BLHTDialog.this.App.SEND_FUN_ID = 14;
                new BLSendDialog(BLHTDialog.this.context,BLHTDialog.this.App,BLHTDialog.this.returnHandler).show();
            }
        });

        Button back = (Button)contentView.findViewById(R.id.htback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back just closes the popup and writes nothing to App.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * A new 1024 by 768 focusable PopupWindow wraps the same contentView on each call, so the
     * field contents persist between showings.
     */
    public void show(){
        mPopupWindow = new PopupWindow(contentView, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        // Gravity.CENTER_VERTICAL with a y offset of -100 places the popup 100 pixels above the
        // vertical centre.
        mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
    }

}
