/*
 * Numeric on-screen keypad that edits a given EditText from a custom dialog, with a blinking
 * cursor and an optional masked mode. show builds the dialog around the inflated key layout and
 * starts a background thread that, every 500 ms, posts to courHandler to add or strip a trailing
 * "|" cursor. onClick pauses that blinking, strips the cursor, applies the key and then resumes
 * it. In mode 2 the display turns into asterisks shortly after each key while modeString keeps the
 * real characters, and OK sends them to autoHandler in a Bundle under "modestring"; in mode 1 OK
 * sends an empty message 0. Once the text reaches the per-mode length from Constant.InputNumMap,
 * further input keys play an alert sound instead.
 */
package vo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.activity.Constant;
import com.activity.R;

public class NumKeyboard implements View.OnClickListener {
	private View popupView;
	private PopupWindow popupWindow;
	private EditText editText;
	/**
	 * True until the first key after show or OK; the first digit, point or delete key then clears
	 * whatever text was there before it acts.
	 */
	private boolean tag = true;
	/**
	 * Pauses the blink: while true the thread posts nothing and a queued cursor-on message adds no
	 * "|". Every click and every dismiss sets it, and non-confirming clicks clear it again.
	 */
	private boolean isStop = false;
	/**
	 * Set only by OK and never cleared here, so after the first OK later clicks on this instance
	 * leave isStop set.
	 */
	private boolean confirmed = false;
	private MyDialog dialog;
	private Context context;
	private SoundPool pool;
	private Handler autoHandler;
	/**
	 * 0 by default; 2 masks the text and keeps the real input in modeString, and 1 notifies
	 * autoHandler with an empty message on OK. It is also the key into Constant.InputNumMap for
	 * the length limit.
	 */
	public int inputMode = 0;
	/**
	 * Real characters typed in mode 2, kept because the EditText shows only asterisks there;
	 * cleared by the clear key and after OK.
	 */
	private String modeString = "";
	/**
	 * Builds the key layout and hooks each of the 14 keys to onClick; no handler is set, so
	 * setHandler must be called before OK is pressed in mode 1.
	 */
	public NumKeyboard(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popkeyboard, null);
		popupWindow = new PopupWindow(popupView, 400, 340);
		popupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		((Button) popupView.findViewById(R.id.button1))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button2))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button3))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button4))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button5))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button6))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button7))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button8))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button9))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonc))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttond))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button0))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonp))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonok))
				.setOnClickListener(this);
	}
	/**
	 * Same setup as the two-argument constructor, also taking the handler that receives the OK
	 * result and the starting mode.
	 */
	public NumKeyboard(Context context, EditText editText, Handler autoHandler,int inputMode) {
		this.autoHandler = autoHandler;
		this.inputMode = inputMode;
		this.context = context;
		this.editText = editText;
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popkeyboard, null);
		popupWindow = new PopupWindow(popupView, 400, 340);
		popupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		((Button) popupView.findViewById(R.id.button1))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button2))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button3))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button4))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button5))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button6))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button7))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button8))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button9))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonc))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttond))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.button0))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonp))
				.setOnClickListener(this);
		((Button) popupView.findViewById(R.id.buttonok))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Blinking is paused and the cursor stripped before the key is applied, so length checks
		// and edits see only real characters.
		isStop = true;
		String text = editText.getText().toString().replace("|", "");
		editText.setText(text);
		switch (v.getId()) {
		case R.id.button1:
			// The first key after show or OK replaces the old text instead of appending to it.
			if (tag) {
				editText.setText("");
				tag = false;
			}
			// Mode 2 appends to both the display and modeString, so the two stay equal in length
			// for the delete key.
			if(inputMode==2){
				// A full field blocks the key: the alert plays and the method returns, skipping
				// the masking and resume steps after the switch. Example: with a limit of 6 and
				// "123456" shown, a seventh digit only beeps.
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("1");
				modeString+="1";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("1");
			break;
		case R.id.button2:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("2");
				modeString+="2";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("2");
			break;
		case R.id.button3:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("3");
				modeString+="3";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("3");
			break;
		// Clear resets both the display and the hidden mode 2 input but leaves tag unchanged.
		case R.id.buttonc:
			editText.setText("");
			modeString = "";
			break;
		case R.id.button4:
			if (tag) {
				editText.setText("");
				tag = false;
			}if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("4");
				modeString+="4";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("4");
			break;
		case R.id.button5:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("5");
				modeString+="5";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("5");
			break;
		case R.id.button6:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("6");
				modeString+="6";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("6");
			break;
		// Delete right after show or OK clears everything and stops there instead of removing one
		// character.
		case R.id.buttond:
			if (tag) {
				editText.setText("");
				tag = false;
				break;
			}
			if(inputMode==2){
				// In mode 2 the display is all asterisks, so one character is cut from each:
				// modeString "12.5" becomes "12." and "****" becomes "***".
				if(!modeString.equals("")){
					modeString = modeString.substring(0,modeString.length()-1);
					editText.setText(editText.getText().toString().substring(0,editText.getText().length()-1));
				}
				else
					editText.setText("");
					
			}else{
				String temp = editText.getText().toString();
				// Empty text is left empty, since substring with an end of -1 would throw.
				if (!temp.equals("")) {
					temp = temp.substring(0, temp.length() - 1);
					editText.setText(temp);
				} else
					editText.setText("");
			}
			break;
		case R.id.button7:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("7");
				modeString+="7";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("7");
			break;
		case R.id.button8:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("8");
				modeString+="8";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("8");
			break;
		case R.id.button9:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("9");
				modeString+="9";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("9");
			break;
		case R.id.button0:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append("0");
				modeString+="0";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append("0");
			break;
		case R.id.buttonp:
			if (tag) {
				editText.setText("");
				tag = false;
			}
			if(inputMode==2){
				if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
					playAlertSound();
					return;
				}
				editText.append(".");
				modeString+=".";
				break;
			}
			if (editText.getText().length() == Constant.InputNumMap.get(inputMode)) {
				playAlertSound();
				return;
			}
			editText.append(".");
			break;
		// OK re-arms tag so the next key starts fresh, closes the dialog (its dismiss listener
		// stops the blink thread) and delivers the result according to the mode.
		case R.id.buttonok:
			tag = true;
			dialog.dismiss();
			isStop = true;
			String ttext = editText.getText().toString().replace("|", "");
			editText.setText(ttext);
			confirmed = true;
			Log.v("inputMode",inputMode+"");
			if(inputMode==2){
				Log.v("modestring",modeString);
				if(autoHandler!=null){
					// obtainMessage ties the message to autoHandler, and the receiver reads the
					// entry from the message's data Bundle.
					Message mMessage = autoHandler.obtainMessage();
					Bundle mBundle = new Bundle();
					mBundle.putString("modestring", modeString);
					mMessage.setData(mBundle);
					autoHandler.sendMessage(mMessage);
				}
				// Reset after sending so the next entry starts empty.
				modeString = "";
			}else if(inputMode==1){
				Log.v("update","update");
				autoHandler.sendEmptyMessage(0);
			}
		// There is no break above, so OK falls into default, which only breaks.
		default:
			break;
		}
		// 200 ms later courHandler replaces every shown character with an asterisk, so a typed
		// digit is briefly visible before it is masked.
		if(inputMode==2)
			courHandler.sendEmptyMessageDelayed(3, 200);
		// Blinking resumes only while no OK has happened on this instance.
		if (!confirmed) {
			isStop = false;
			String mtext = editText.getText().toString().replace("|", "");
			editText.setText(mtext);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object, and the blink thread's text edits happen there.
	 */
	Handler courHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cursor on: appends "|" unless blinking is paused.
			case 0:
				if (!isStop)
					editText.setText(editText.getText().append("|"));
				break;
			// Cursor off; also sent once on dismiss so no "|" is left in the field.
			case 1:
				String text = editText.getText().toString().replace("|", "");
				editText.setText(text);
				break;
			// Masking: the text without the cursor becomes that many asterisks, so "12.5" becomes
			// "****".
			case 3:
				String mtext = editText.getText().toString().replace("|", "");
				editText.setText(mtext);
				StringBuilder mBuilder = new StringBuilder();
				for(int i=0;i<editText.getText().length();i++){
					mBuilder.append("*");
				}editText.setText(mBuilder.toString());
				break;
			}
		};
	};

	/**
	 * A new pool is made on every call and the previous one released. Playback waits for the
	 * load-complete callback, because the sample cannot be played before it has loaded.
	 */
	public void playAlertSound() {
		if (pool != null)
			pool.release();
		// Up to 10 simultaneous streams, played on the system audio stream.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		final int sourceid = pool.load(context, R.raw.jg, 0);
		SoundPool.OnLoadCompleteListener listener = new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Plays once with priority 0, no loop and normal rate; the id comes from load, not
				// from the callback's sampleId.
				pool.play(sourceid, 2, 2, 0, 0, 1);
			}
		};
		pool.setOnLoadCompleteListener(listener);
	}
	/**
	 * Replaces the receiver of OK results; needed with the two-argument constructor.
	 */
	public void setHandler(Handler autoHandler){
		this.autoHandler = autoHandler;
	}
	/**
	 * Changing the mode mid-entry does not touch modeString or the current text.
	 */
	public void setMode(int mode){
		this.inputMode = mode;
	}
	/**
	 * marLeft and marTop become the dialog window's x and y offsets; posX, when positive, is the
	 * left margin of the 20 by 10 pixel pointer image.
	 */
	public void show(int marLeft, int marTop, int posX) {
		ImageView ivtitle = (ImageView) popupView.findViewById(R.id.ivtitle);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(20, 10);
		ivtitle.setLayoutParams(lParams);
			// The image keeps this same params object, so the margin set after setLayoutParams
			// still applies when the dialog is first laid out.
			if (posX > 0) {
				lParams.setMargins(posX, 0, 0, 0);
			}
		// A new dialog is made on each call, and OK dismisses the latest one, so show must run
		// before OK is pressed.
		dialog = new MyDialog(context, R.style.MyDialog2);
		dialog.setContentView(popupView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.x = marLeft;
		wlp.y = marTop;
		window.setAttributes(wlp);
		// Each call to show starts another blink thread, which ends when the dialog closes.
		downloadThread = new downloadRun();
		downloadThread.start();
		// On close: pause the blink, strip the cursor through message 1, and stop the thread.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				isStop = true;
				courHandler.sendEmptyMessage(1);
				downloadThread.interrupt();
			}
		});
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	downloadRun downloadThread;
	/**
	 * Blink thread: alternates cursor-on and cursor-off messages every 500 ms until interrupted,
	 * posting nothing while isStop is set.
	 */
	public class downloadRun extends Thread {
		@Override
		public void run() {
			// A local flag, separate from the field tag; starting at false makes the first post
			// strip the cursor.
			boolean tag = false;
			while (!Thread.currentThread().isInterrupted()) {
				if (!isStop)
					if (tag)
						courHandler.sendEmptyMessageDelayed(0, 0);
					else
						courHandler.sendEmptyMessageDelayed(1, 0);
				try {
					Thread.sleep(500);
					// Toggled only after a full sleep; an interrupt during the sleep skips the
					// toggle and ends the loop.
					if (tag)
						tag = false;
					else
						tag = true;
				} catch (InterruptedException e) {
					// Catching the exception clears the interrupt status. Setting it again lets the
					// loop end.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
