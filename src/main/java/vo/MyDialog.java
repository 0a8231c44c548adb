/*
 * Dialog whose two constructors both stop a touch outside its window from cancelling it;
 * BLTHSelect uses the themed one.
 */
package vo;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
	
	public MyDialog(Context context,int theme) {
		super(context,theme);
		setCanceledOnTouchOutside(false);
	}

}
