/*
 * Repeatedly calls the native Test routine on a background thread and keeps each result in the
 * shared Application field TestCon. After each call it posts a state code to the caller's Handler.
 * Stop() clears a flag that the loop checks only between passes, so a Test call already in
 * progress finishes first.
 */
package BL;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activity.Application;

public class TestThread extends Thread {

    private Application App;

    /**
     * This is volatile so that a Stop() call from another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean IsRunning;

    private Handler handler;

    Message msg;
    Bundle bundle;

    public TestThread(Application app, Handler handler) {
        this.App = app;
        this.IsRunning = true;
        this.handler = handler;

    }

    public void Stop()
    {
        this.IsRunning = false;
    }

    @Override
    public void run() {

        // Runs until interrupted or stopped; an "O" result does not end it. Each result is posted
        // as "state" 2 for "F", 1 for "O", else 0.
        while (!Thread.currentThread().isInterrupted() && IsRunning) {

            App.TestCon = "";
            App.TestCon = WX.Test();

            msg = handler.obtainMessage();
            bundle = new Bundle();
            if (App.TestCon.equals("F")) {
                bundle.putInt("state", 2);
            } else if (App.TestCon.equals("O")) {
                bundle.putInt("state", 1);
            } else {
                bundle.putInt("state", 0);
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

}
