package cn.sellelin;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

/**
 * The pay callback shared by the five Demo buttons: shows the billing result as
 * PayResultListener does (code 1 paid, 2 failed, any other cancelled).
 */
final class DemoPayCallback implements GameInterface.IPayCallback {
    final Demo demo;

    DemoPayCallback(Demo demo) {
	this.demo = demo;
    }

    @Override
    public final void onResult(int resultCode, String billingIndex, Object extra) {
	String str;
	switch (resultCode) {
	case 1:
	    str = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u6210\u529f\uff01";
	    break;
	case 2:
	    str = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u5931\u8d25\uff01";
	    break;
	default:
	    str = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u53d6\u6d88\uff01";
	    break;
	}
	Toast.makeText(demo, str, Toast.LENGTH_SHORT).show();
    }
}
