/*
 * Shows a full-screen popup where the current user, whose id and name are read from the shared
 * Application object, types two values on an on-screen numeric pad. The constructor inflates the
 * layout and wires every handler, but nothing is displayed until show() builds the PopupWindow.
 * Confirming copies both entries into App.XMM and App.XMM2, sets App.SEND_FUN_ID to 30 and opens a
 * BLSendDialog with the same Application and Handler, so those fields are filled before that
 * dialog is created. The back button only dismisses.
 */
package com.dialog.system;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.dialog.BLSendDialog;

import vo.MyDialog;
import vo.NumKeyboard;

public class BLUpdatePasswordDialog {

    Context Con;
    public String modeStr;

    PopupWindow mPopupWindow;
    MyDialog md;
    View v;
    Application App;
    EditText etu, etp;
    Handler returnHandler;

    public BLUpdatePasswordDialog(final Context orderContext, final Application app, final Handler h) {
        this.Con = orderContext;
        App = app;
        returnHandler=h;
        v = LayoutInflater.from(Con).inflate(R.layout.set_xgmm, null);

        final EditText xma = (EditText) v.findViewById(R.id.xmma);
        final EditText xmb = (EditText) v.findViewById(R.id.xmmb);

        // TYPE_NULL keeps the system keyboard from opening, so the touch listener is the only way
        // to enter text. Each ACTION_DOWN opens a new NumKeyboard bound to this field, and
        // returning false lets the field still handle the touch itself.
        xma.setInputType(InputType.TYPE_NULL);
        xma.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    NumKeyboard pNumKeyboard = new NumKeyboard(Con, xma);
                    pNumKeyboard.show(0, 142, 186);
                }
                return false;
            }
        });
        // Same scheme as the first field; only the arguments passed to show() differ.
        xmb.setInputType(InputType.TYPE_NULL);
        xmb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    NumKeyboard pNumKeyboard = new NumKeyboard(Con, xmb);
                    pNumKeyboard.show(0, 204, 186);
                }
                return false;
            }
        });

        TextView id = (TextView) v.findViewById(R.id.adminid);
        id.setText(this.App.UserId);
        TextView tname = (TextView) v.findViewById(R.id.adminname);
        tname.setText(this.App.CurrentUser);

        // 确定
        Button btn_sure = (Button) v.findViewById(R.id.mmsure);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both texts are copied exactly as typed, empty strings included, and the popup is
                // dismissed before the sending dialog opens with the same app and handler.
                App.XMM = xma.getText().toString();
                App.XMM2 = xmb.getText().toString();
                mPopupWindow.dismiss();
                App.SEND_FUN_ID = 30;
                new BLSendDialog(Con, app, returnHandler).show();
            }
        });

        // 返回键
        Button btn_back = (Button) v.findViewById(R.id.mmback);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new 1024 by 768 focusable PopupWindow on every call and stores it in mPopupWindow.
     * Both button handlers dismiss that field, so they act on the most recently shown window.
     */
    public void show() {
        mPopupWindow = new PopupWindow(v, 1024, 768);
        mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        mPopupWindow.showAtLocation(this.v, Gravity.CENTER_VERTICAL, 0, -100);

    }

}
