package app.billing;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;

public final class BillingManager {

    /**
     * payState values: 0 idle, 50 waiting for a billing result, 100 paid, -1 failed or cancelled. Set
     * on the main thread and polled by the game loop's thread, which must see each change.
     */
    public static volatile byte payState = 0;

    public static byte getPayState() {
	return payState;
    }

    public static void setPayState(byte b) {
	payState = b;
    }

    public static void startBilling(Activity paramActivity, String paramString, boolean paramBoolean) {
	GameInterface.doBilling(paramActivity, true, paramBoolean, paramString, null, new PayResultListener(paramActivity));
    }

    public static void showMoreGames() {
	GameInterface.viewMoreGames(AAndroidLibgdxActivity.instance);
    }

    public static void exitGame() {
	AAndroidLibgdxActivity.instance.requestExit();
    }
}
