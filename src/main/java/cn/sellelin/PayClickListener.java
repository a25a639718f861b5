/*
 * Click handler that starts SDK billing for code "000" on the Demo activity, reporting through the
 * callback it was given.
 */
package cn.sellelin;

import android.view.View;

import cn.cmgame.billing.api.GameInterface;

final class PayClickListener implements View.OnClickListener {
    final Demo demo;
    private final GameInterface.IPayCallback callback;

    PayClickListener(Demo demo, GameInterface.IPayCallback callback) {
	this.demo = demo;
	this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
	// The argument order matches BillingManager.startBilling: true, the flag false, the code,
	// null, then the callback.
	GameInterface.doBilling(demo, true, false, "000", null, callback);
    }
}
