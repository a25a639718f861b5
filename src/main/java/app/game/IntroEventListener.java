/*
 * Reacts to press changes on a sprite: pressing a kind 0 sprite scales it to 1.5, pressing a kind
 * 1 sprite raises MainMenuScreen.fadingOut, and any release scales it back to 1.0.
 */
package app.game;

import app.core.draw.Listener;

final class IntroEventListener implements Listener {
    final ShopIntroScene scene;

    IntroEventListener(ShopIntroScene shopIntroScene) {
        this.scene = shopIntroScene;
    }

    @Override // app.core.draw.Listener
    public final void onChange(boolean pressed, Sprite sprite) {
        if (pressed) {
            switch (sprite.kind) {
                case 0:
                    sprite.setScaleAll(1.5f, false);
                    return;
                case 1:
                    MainMenuScreen.fadingOut = true;
                    return;
                default:
                    return;
            }
        }
        sprite.setScaleAll(1.0f, false);
    }
}
