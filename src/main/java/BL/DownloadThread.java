/*
 * Runs the native download routine over and over on a background thread and hands each result to
 * the caller's Handler. Each result is first stored in the shared Application field DownloadCon
 * and then posted as a Bundle. "F" is sent as state 2, and "O" is sent as state 1 and ends the
 * loop. Any other text is sent as state 0, with the text under "context".
 */
package BL;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activity.Application;

public class DownloadThread extends Thread {
	private Application App;
    private Handler handler;

    Message msg;
    Bundle bundle;

	public DownloadThread(Application app, Handler handler) {
		this.App = app;
        this.handler = handler;
    }

    @Override
    public void run() {

        while (!Thread.currentThread().isInterrupted()) {

            App.DownloadCon = "";
            App.DownloadCon = WX.Down();
            try {
                sleep(100);
            } catch (InterruptedException e) {
                // Restoring the flag still lets this pass post its message, and the while test
                // then ends the thread.
                Thread.currentThread().interrupt();
            }

            msg = handler.obtainMessage();
            bundle = new Bundle();
            if (App.DownloadCon.equals("F")) {
                // 下载错误
                bundle.putInt("state", 2);
            } else if (App.DownloadCon.equals("O")) {
                // 下载成功
                bundle.putInt("state", 1);
                // Setting the flag instead of breaking lets the success message below be sent
                // before the loop stops.
                Thread.currentThread().interrupt();
            } else {
                // 下载返回
                bundle.putInt("state", 0);
                bundle.putString("context", App.DownloadCon);
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

}
