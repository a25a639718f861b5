/*
 * A static flag and a FrameSprite, held globally.
 */
package app.core.flags;

import app.game.FrameSprite;

public final class HelpContext {

    public static boolean specialActive;
    public static FrameSprite specialEffect;

}
