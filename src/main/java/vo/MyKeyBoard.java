/*
 * Shows an on-screen keyboard of ten digits and twenty-six capital letters in a popup at the
 * bottom of the screen and types into the one EditText given at construction. Every key goes
 * through onClick, where the tag flag makes the first character of each session replace the
 * field's old text, and the OK key re-arms that flag and hides the popup. Callers build the
 * keyboard, then call Show(); the downloadRun thread is separate and must be started by the
 * caller. That thread posts a message every 500 ms to a Handler, which adds or strips a "|" marker
 * in the same field while isStop is false.
 */
package vo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.activity.R;

public class MyKeyBoard implements OnClickListener {
	/**
	 * The inflated keyboard layout: it is the popup's content, the source of every key button, and
	 * the view passed to showAtLocation.
	 */
	View v;
	PopupWindow mk;
	EditText et;
	/**
	 * True until the first character key after construction or after OK; that key clears the field
	 * before appending, so a fresh session replaces the old text instead of adding to it.
	 */
	boolean tag=true;
	
	public	MyKeyBoard(Context c,EditText et){
		this.et=et;
		v=LayoutInflater.from(c).inflate(R.layout.popkeyboardall2, null);
		// A fixed 1024 by 200 pixel popup; its width does not follow the screen size.
		mk=new PopupWindow(v,1024,200);
		mk.setAnimationStyle(R.style.AnimationKeyboard);
		mk.setFocusable(true);
		mk.setBackgroundDrawable(new BitmapDrawable());
		// The 38 keys registered next (0 to 9, A to Z, del and ok) share this one listener, so
		// onClick tells them apart by view id; each id must exist in popkeyboardall2, or
		// findViewById returns null and the call on it throws.
		mk.update();
		((Button)this.v.findViewById(R.id.b1)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b2)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b3)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b4)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b5)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b6)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b7)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b8)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b9)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.b0)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.ba)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bb)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bc)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bd)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.be)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bf)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bg)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bh)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bi)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bj)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bk)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bl)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bm)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bn)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bo)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bp)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bq)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.br)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bs)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bt)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bu)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bv)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bw)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bx)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.by)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bz)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bdel)).setOnClickListener(this);
		((Button)this.v.findViewById(R.id.bok)).setOnClickListener(this);
	}
	public void Show()
	{
		// Anchors the popup to the bottom edge of the screen with zero x and y offsets.
		mk.showAtLocation(this.v,Gravity.BOTTOM,0,0);
	}

	@Override
	public void onClick(View v) {
		// Character keys all follow one pattern: if tag is set, clear the field and drop tag, then
		// append the key's character. Example: the field holds AB; pressing 1 then 2 gives 12;
		// after OK, reopening and pressing 3 leaves just 3.
		switch(v.getId()){
		case R.id.b1:if(tag){et.setText("");tag=false;}et.append("1");break;
		case R.id.b2:if(tag){et.setText("");tag=false;}et.append("2");break;
		case R.id.b3:if(tag){et.setText("");tag=false;}et.append("3");break;
		case R.id.b4:if(tag){et.setText("");tag=false;}et.append("4");break;
		case R.id.b5:if(tag){et.setText("");tag=false;}et.append("5");break;
		case R.id.b6:if(tag){et.setText("");tag=false;}et.append("6");break;
		case R.id.b7:if(tag){et.setText("");tag=false;}et.append("7");break;
		case R.id.b8:if(tag){et.setText("");tag=false;}et.append("8");break;
		case R.id.b9:if(tag){et.setText("");tag=false;}et.append("9");break;
		case R.id.b0:if(tag){et.setText("");tag=false;}et.append("0");break;
		case R.id.bq:if(tag){et.setText("");tag=false;}et.append("Q");break;
		case R.id.bw:if(tag){et.setText("");tag=false;}et.append("W");break;
		case R.id.be:if(tag){et.setText("");tag=false;}et.append("E");break;
		case R.id.br:if(tag){et.setText("");tag=false;}et.append("R");break;
		case R.id.bt:if(tag){et.setText("");tag=false;}et.append("T");break;
		case R.id.by:if(tag){et.setText("");tag=false;}et.append("Y");break;
		case R.id.bu:if(tag){et.setText("");tag=false;}et.append("U");break;
		case R.id.bi:if(tag){et.setText("");tag=false;}et.append("I");break;
		case R.id.bo:if(tag){et.setText("");tag=false;}et.append("O");break;
		case R.id.bp:if(tag){et.setText("");tag=false;}et.append("P");break;
		case R.id.ba:if(tag){et.setText("");tag=false;}et.append("A");break;
		case R.id.bs:if(tag){et.setText("");tag=false;}et.append("S");break;
		case R.id.bd:if(tag){et.setText("");tag=false;}et.append("D");break;
		case R.id.bf:if(tag){et.setText("");tag=false;}et.append("F");break;
		case R.id.bg:if(tag){et.setText("");tag=false;}et.append("G");break;
		case R.id.bh:if(tag){et.setText("");tag=false;}et.append("H");break;
		case R.id.bj:if(tag){et.setText("");tag=false;}et.append("J");break;
		case R.id.bk:if(tag){et.setText("");tag=false;}et.append("K");break;
		case R.id.bl:if(tag){et.setText("");tag=false;}et.append("L");break;
		// Clears the whole field, not one character, and leaves tag unchanged, so keys pressed
		// after it append normally.
		case R.id.bdel:et.setText("");break;
		case R.id.bz:if(tag){et.setText("");tag=false;}et.append("Z");break;
		case R.id.bx:if(tag){et.setText("");tag=false;}et.append("X");break;
		case R.id.bc:if(tag){et.setText("");tag=false;}et.append("C");break;
		case R.id.bv:if(tag){et.setText("");tag=false;}et.append("V");break;
		case R.id.bb:if(tag){et.setText("");tag=false;}et.append("B");break;
		case R.id.bn:if(tag){et.setText("");tag=false;}et.append("N");break;
		case R.id.bm:if(tag){et.setText("");tag=false;}et.append("M");break;
		// Re-arms tag so the next session's first key replaces the text, then hides the popup; the
		// text typed so far stays in the field.
		case R.id.bok:
			this.tag=true;
			mk.dismiss();
			break;
		// Any other view id does nothing.
		default:;
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the MyKeyBoard; that thread needs a Looper, and both message kinds change et on
	 * it.
	 */
	Handler courHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Strips every "|" in the text, wherever it sits, so repeated removals do no harm.
				et.setText(et.getText().toString().replace("|", ""));
				break;
			case 0:
				// The marker becomes part of the field's real text, so reading et while blinking
				// can include a trailing "|". A message left from before a pause adds none.
				if (!isStop)
					et.setText(et.getText().append("|"));
				break;
			}
		}
	};
	/**
	 * Setting this pauses the blinking and takes the marker out; the thread keeps looping until it
	 * is interrupted, and takes the marker out when it ends.
	 */
	public boolean isStop = false;
	// Blinks a "|" cursor marker in the edit text every 500 ms
	public class downloadRun extends Thread {
		/**
		 * downloadRun is an inner class, so it is built from a MyKeyBoard instance and uses that
		 * instance's isStop, handler and field.
		 */
		@Override
		public void run() {
			// b starts false, so the first pass removes the marker, the next adds it, and so on,
			// with one message per 500 ms sleep: the marker is shown for half a second, then
			// hidden for half a second.
			boolean b = false;
			while (true) {
				// Checked once per pass, so after an interrupt the loop ends at the top of the
				// following pass.
				if (Thread.currentThread().isInterrupted())
					break;
				if (!isStop) {
					if (b) {
						courHandler.sendEmptyMessageDelayed(0, 0);
					} else {
						courHandler.sendEmptyMessageDelayed(1, 0);
					}
				} else {
					// While paused, each pass sends a removal and b keeps flipping, so blinking
					// resumes at whatever phase b has reached.
					courHandler.sendEmptyMessageDelayed(1, 0);
				}
				try {
					Thread.sleep(500);
					// b flips only after a full sleep; an interrupted sleep skips the flip.
					if (b) {
						b = false;
					} else {
						b = true;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Catching InterruptedException clears the interrupt flag, so it is set again
					// here; without this the check at the top of the loop would never see it and
					// the thread would never stop.
					Thread.currentThread().interrupt();
				}
			}
			courHandler.sendEmptyMessage(1);
		}
	}
}
