/*
 * Builds a popup form with three touch-driven fields plus Confirm and Back buttons; the
 * constructor inflates and wires everything, and show() puts it on screen. The first field opens
 * one of three input pickers chosen by App.getInputType_TH(), and each edit to it looks up a BFMC
 * entry to fill a name label. The other two fields always open a NumKeyboard. Confirm copies the
 * three texts into the shared Application object, sets SEND_FUN_ID to 17 and opens a BLSendDialog
 * with the same return Handler. show() must run before either button can be tapped, because both
 * dismiss mPopupWindow, which only show() creates.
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

public class BLGTTDialog {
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
     * Only inflates R.layout.ct_gtt and attaches listeners; nothing is visible until show() is
     * called.
     */
    public BLGTTDialog(Context context,Application App,Handler Handler) {

        this.context = context;
        this.App = App;
        this.returnHandler = Handler;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ct_gtt, null);
        final EditText gth = (EditText)contentView.findViewById(R.id.gtth);
        final EditText gkrs = (EditText)contentView.findViewById(R.id.gtkrs);
        final EditText gfwy = (EditText)contentView.findViewById(R.id.gtfwy);


        // TYPE_NULL keeps the system soft keyboard from opening, so text reaches this field only
        // through the pickers opened by the touch listener below.
        gth.setInputType(InputType.TYPE_NULL);
        // Before App is initialized the field takes the shared layout params from Constant;
        // afterwards it keeps the parameters from the layout file.
        if(!App.initialized){
            gth.setLayoutParams(Constant.layoutParams);
        }
        gth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    // Any value other than 1, 2 or 3 matches no case, so the touch then opens no
                    // picker at all.
                    switch(BLGTTDialog.this.App.getInputType_TH()) {
                        case 1:
                            new BLTHSelect(BLGTTDialog.this.context,BLGTTDialog.this.App,gth).show();
                            break;
                        case 2:
                            NumKeyboard nbd = new NumKeyboard(BLGTTDialog.this.context,gth);
                            // The keyboard mode comes from Constant.InputMap under "GTTTH"; each
                            // field in this form uses its own key.
                            nbd.setMode(Constant.InputMap.get("GTTTH"));
                            nbd.show(0,92,186);
                            break;
                        case 3:
                            new MyKeyBoard(BLGTTDialog.this.context,gth).Show();
                            break;

                    }

                }
                // Returning false leaves the touch unconsumed, so the EditText still runs its
                // normal touch handling after the picker opens.
                return false;
            }
        });

        final TextView bfmc =(TextView)contentView.findViewById(R.id.bfmc);
        gth.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup uses at most the first four characters: "12345" is compared as
                // "1234", while "12" is compared whole. Entries with a blank name are skipped. The
                // first match sets the label and stops the scan. If at least one non-blank entry
                // is checked and none matches, the last miss has cleared the label.
                String key = gth.getText().toString();
                if(!key.equals("")){
                    for(BFMC x:(List<BFMC>)BLGTTDialog.this.App.listBFMC){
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

        // Unlike the first field, this one always uses NumKeyboard, with the mode stored under
        // "KRS".
        gkrs.setInputType(InputType.TYPE_NULL);
        gkrs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    NumKeyboard nbd = new NumKeyboard(BLGTTDialog.this.context,gkrs);
                    nbd.setMode(Constant.InputMap.get("KRS"));
                    nbd.show(0,142,186);
                }
                return false;
            }
        });

        // Same pattern as the previous field, with the mode keyed "FWYH".
        gfwy.setInputType(InputType.TYPE_NULL);
        gfwy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    NumKeyboard nbd = new NumKeyboard(BLGTTDialog.this.context,gfwy);
                    nbd.setMode(Constant.InputMap.get("FWYH"));
                    nbd.show(0,204,186);
                }
                return false;
            }
        });

        Button sure = (Button)contentView.findViewById(R.id.gtsure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The entered values are handed over through fields on App rather than as
                // arguments, so they must be written before BLSendDialog is created below.
                BLGTTDialog.this.App.KTH = gth.getText().toString();
                BLGTTDialog.this.App.KRS = gkrs.getText().toString();
                BLGTTDialog.this.App.FWY = gfwy.getText().toString();

                mPopupWindow.dismiss();
                // The function id is set before BLSendDialog is constructed, so it is already in
                // place when that dialog starts; returnHandler passes through unchanged.
                BLGTTDialog.this.App.SEND_FUN_ID = 17;
                new BLSendDialog(BLGTTDialog.this.context,BLGTTDialog.this.App,BLGTTDialog.this.returnHandler).show();
            }
        });

        Button back = (Button)contentView.findViewById(R.id.gtback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back only closes the popup; App's fields keep whatever values they already had.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Creates a fresh 1024 by 768 PopupWindow around the same contentView on every call; making it
     * focusable lets its fields and buttons take input.
     */
    public void show(){
        mPopupWindow = new PopupWindow(contentView, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        // CENTER_VERTICAL with a y offset of -100 places the popup 100 pixels above the vertical
        // centre.
        mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
    }

}
