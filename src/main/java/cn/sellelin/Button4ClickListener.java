package cn.sellelin;

import android.view.View;

import cn.cmgame.billing.api.GameInterface;

final class Button4ClickListener implements View.OnClickListener {
    final Demo demo;
    private final GameInterface.IPayCallback callback;

    Button4ClickListener(Demo demo, GameInterface.IPayCallback callback) {
	this.demo = demo;
	this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
	// Billing code "003"; the result goes to the callback shared by all Demo buttons.
	GameInterface.doBilling(demo, true, true, "003", null, callback);
    }
}
