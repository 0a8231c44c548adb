/*
 * Builds a popup form with a two-option radio group, one code field, and Confirm and Back buttons;
 * the constructor inflates and wires everything, and show() displays it. The radio group keeps the
 * field ddfs in step with the checked option. The code field opens one of three pickers chosen by
 * App.getInputType_TH(), and its TextWatcher fills a name label from the BFMC list. Confirm copies
 * ddfs and the code into App.DDFS and App.KTH, chooses SEND_FUN_ID from App.CurrentVersion and
 * opens a BLSendDialog with the same return Handler.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class BLYJDDDialog {
    Context context;
    Application App;
    Handler returnHandler;
    View contentView;
    PopupWindow mPopupWindow;
    public String modeStr;
    MyDialog myDialog;
    EditText editPrimary;
    EditText editUnit;
    String ddfs ; // "1" for the dtdd option, "0" for the qbdd option

    /**
     * Inflates R.layout.ct_yddd and wires the radio group, field and buttons; nothing shows until
     * show() is called.
     */
    public BLYJDDDialog(Context context,Application App,Handler Handler) {

        this.context = context;
        this.App = App;
        this.returnHandler = Handler;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ct_yddd, null);
        // Starts at "1" so that Confirm sends a value even if the radio group never fires a
        // change.
        ddfs = "1";
        final RadioGroup rg = (RadioGroup)contentView.findViewById(R.id.ddfs);
        final RadioButton ddt = (RadioButton)contentView.findViewById(R.id.dtdd);
        final RadioButton dqb = (RadioButton)contentView.findViewById(R.id.qbdd);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id matching neither button leaves ddfs unchanged.
                if(checkedId == ddt.getId()){
                    ddfs = "1";
                }
                else if(checkedId == dqb.getId()){
                    ddfs = "0";
                }
            }
        });

        final EditText dth = (EditText)contentView.findViewById(R.id.ddth);
        // TYPE_NULL keeps the system soft keyboard away, so only the touch-opened pickers fill
        // this field.
        dth.setInputType(InputType.TYPE_NULL);
        // The shared Constant layout params apply only while App is not yet initialized.
        if(!App.initialized){
            dth.setLayoutParams(Constant.layoutParams);
        }
        dth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()== MotionEvent.ACTION_DOWN){
                    // Values other than 1, 2 or 3 open no picker.
                    switch(BLYJDDDialog.this.App.getInputType_TH()) {
                        case 1:
                            new BLTHSelect(BLYJDDDialog.this.context,BLYJDDDialog.this.App,dth).show();
                            break;
                        case 2:
                            NumKeyboard nbd = new NumKeyboard(BLYJDDDialog.this.context,dth);
                            nbd.setMode(Constant.InputMap.get("YJDDTH"));
                            nbd.show(0,204,186);
                            break;
                        case 3:
                            new MyKeyBoard(BLYJDDDialog.this.context,dth).Show();
                            break;

                    }

                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });

        final TextView bfmc =(TextView)contentView.findViewById(R.id.bfmc);
        dth.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At most the first four characters form the lookup key: "20481" becomes "2048",
                // while "20" stays "20". Blank-named entries are skipped, and the first id match
                // sets the label and stops the loop. If at least one non-blank entry is checked
                // and none matches, the label ends empty.
                String key = dth.getText().toString();

                if(!key.equals("")){
                    for(BFMC x:(List<BFMC>)BLYJDDDialog.this.App.listBFMC){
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

        Button sure = (Button)contentView.findViewById(R.id.ddsure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both values are handed on through App, so they are written before BLSendDialog
                // is created.
                BLYJDDDialog.this.App.DDFS = BLYJDDDialog.this.ddfs;
                BLYJDDDialog.this.App.KTH = dth.getText().toString();

                mPopupWindow.dismiss();
                // CurrentVersion "6.03" or "6.05" selects function id 16; any other version string
                // selects 12. Either way the id is set before BLSendDialog is constructed.
                if(BLYJDDDialog.this.App.CurrentVersion.equals("6.03") || BLYJDDDialog.this.App.CurrentVersion.equals("6.05"))
                    BLYJDDDialog.this.App.SEND_FUN_ID = 16;
                else
                    BLYJDDDialog.this.App.SEND_FUN_ID = 12;
                new BLSendDialog(BLYJDDDialog.this.context,BLYJDDDialog.this.App,BLYJDDDialog.this.returnHandler).show();
            }
        });

        Button back = (Button)contentView.findViewById(R.id.ddback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes the popup and leaves App's fields as they were.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * A new 1024 by 768 focusable PopupWindow wraps the same contentView on each call, so the
     * radio choice and the code carry over between showings.
     */
    public void show(){
        mPopupWindow = new PopupWindow(contentView, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        // Offsetting y by -100 under CENTER_VERTICAL places the popup 100 pixels above the
        // vertical centre.
        mPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
    }

}
