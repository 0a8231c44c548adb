/*
 * Sends one request through the native Func call on a background thread and keeps the reply in
 * App.SendBack. The call takes the function id, payload, size and delay held on the shared
 * Application object. Before run() reads the serial string, the constructor fills it with the
 * current time (HH:mm:ss) when it is missing. For id 18 the DC serial is replaced when it is
 * "00000000" or shorter than 8 characters; for other ids SEND_LSH is replaced only when blank.
 */
package BL;

import android.util.Log;

import com.activity.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendThread extends Thread {

	private Application App;

	private String CurrentDate;

	public SendThread(Application app)
	{
		this.App = app;
		CurrentDate = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));

		if(App.SEND_FUN_ID==18)
		{
			if(App.SEND_LSH_DC.trim().equals("00000000")||App.SEND_LSH_DC.trim().length()<8)
			{
				App.SEND_LSH_DC = CurrentDate;
				Log.v("流水号", App.SEND_LSH_DC);
			}
		}
		else
		{
			if(App.SEND_LSH.trim().equals("") )
				{App.SEND_LSH =CurrentDate;	}
		}
	}

 	@Override
	public void run() {

		while(!Thread.currentThread().isInterrupted())
		{
			App.SendBack = "";

            // The size is 1 for every id except 18, which asks Application for its size.
            int k = 1;
            if(App.SEND_FUN_ID == 18)
            {
                k = App.getSentSize(App.SEND_FUN_ID);
            }
            App.SendBack = WX.Func(App.SEND_FUN_ID,
                    App.getSentStr(App.SEND_FUN_ID),
                    k,
                    App.getSentDelayTime(App.SEND_FUN_ID),
                    App.SEND_FUN_ID==18?App.SEND_LSH_DC:App.SEND_LSH);

            App.closePort();
			// Interrupting itself makes the loop body run exactly once, after the port is closed.
			Thread.currentThread().interrupt();
		}
	}
}
