/*
 * Plays a two-screen win sequence: the first image for one timed state, then the other two images
 * for a second, after which StoryScene.finishScene() is called. advance() drives the timer and
 * draw() renders the current state; in state -1 nothing is drawn and advance() does nothing.
 */
package app.core.flags;

import app.audio.GameUtil;
import app.game.StoryScene;
import app.core.frames.Sprite;

import android.graphics.Canvas;

public final class WinScreen {

	private Sprite[] images;
	private int timer;
	private byte state;
    public WinScreen(){
        if(images == null){
            images = new Sprite[3];
            images[0] = new Sprite(GameUtil.loadBitmapPng("imgs/win1"));
            images[1] = new Sprite(GameUtil.loadBitmapPng("imgs/win2"));
            images[2] = new Sprite(GameUtil.loadBitmapPng("imgs/win3"));
            // Places the third image against the bottom of a layout 480 units high.
            images[2].setPosition(0, 480 - images[2].getSize(false));
        }
        state = 1;
    }
    public final void advance(){
        switch (state){
            case 1:
                // Each state lasts 401 advance() calls: 400 increments and one call that resets
                // the timer and moves on.
                if(timer < 400){
                    timer++;
                }else{
                    timer = 0;
                    state = 2;
                }
                break;
            case 2:
                if(timer < 400){
                    timer++;
                }else{
                    timer = 0;
                    state = -1;
                    StoryScene.finishScene();
                }
                break;
        }

    }
    public final void draw(Canvas pCanvas){
        switch (state){
            case 1:
                System.out.println("gameStategameState111");
                images[0].drawChain(pCanvas, 200.0f, 200.0f);
                break;
            case 2:
                System.out.println("gameStategameState222");
                images[2].draw(pCanvas);
                images[1].drawChain(pCanvas, 250.0f, 120.0f);
        }
    }
}
