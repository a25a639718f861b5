/*
 * Receives the billing SDK's answer for a purchase started by BillingManager.startBilling, turns
 * it into a payState value for the game loop to poll, and shows a toast on the activity given at
 * construction.
 */
package app.billing;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

final class PayResultListener implements GameInterface.IPayCallback {

    private final Activity activity;

    PayResultListener(Activity paramActivity) {
	activity = paramActivity;
    }

    public final void onResult(int paramInt, String paramString, Object paramObject) {
	String str;
	// Code 1 sets payState to 100 (paid). Code 2 and every other code set -1, so the game loop
	// handles failure and cancellation alike and only the toast text differs.
	switch (paramInt) {
	case 1:
	    str = "\u8d2d\u4e70\u9053\u5177\u6210\u529f\uff01";
	    BillingManager.setPayState((byte) 100);
	    break;
	case 2:
	    str = "\u8d2d\u4e70\u9053\u5177 \u5931\u8d25\uff01";
	    BillingManager.setPayState((byte) -1);
	    break;
	default:
	    str = "\u8d2d\u4e70\u9053\u5177\u53d6\u6d88\uff01";
	    BillingManager.setPayState((byte) -1);
	    break;
	}
	// The duration 0 is Toast.LENGTH_SHORT.
	Toast.makeText(activity, str, 0).show();
    }
}
