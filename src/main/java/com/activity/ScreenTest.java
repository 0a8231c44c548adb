/*
 * Full-screen display test in which each touch on the layout raises a counter and posts a runnable
 * that colours the background. The runnable turns it green, then white, then blue, and the fourth
 * count closes the screen. Both the counting and the colour change run on the main thread's
 * looper, with the runnable taking the next pass after the touch. Counts above 4 leave the screen
 * as it is.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ScreenTest extends Activity implements View.OnTouchListener {

    int touchCount;
    LinearLayout layout;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (touchCount == 1) {
                layout.setBackgroundColor(Color.GREEN);
            } else if (touchCount == 2) {
                layout.setBackgroundColor(Color.WHITE);
            } else if (touchCount == 3) {
                layout.setBackgroundColor(Color.BLUE);
            } else if (touchCount == 4) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later setSystemUiVisibility call replaces this value instead of adding to it, so
        // only HIDE_NAVIGATION stays in effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.showtest);
        touchCount = 0;
        layout = (LinearLayout) findViewById(R.id.ll);
        layout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each delivered touch event adds one, and the runnable reads the count when it runs. For
        // example, count 2 gives white and count 4 finishes.
        touchCount++;
        handler.postDelayed(runnable, 0);
        return false;
    }
}
