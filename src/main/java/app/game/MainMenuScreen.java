/*
 * Runs the title menu: a blinking tap-to-start overlay, a scroll-in that slides a frame strip in
 * and fades the menu buttons up, popup panels handled in onTouch, a slide-out into the shop intro
 * scene, and a slow fade that hands off to battle loading. Most state is static and shared with
 * the listener classes, which read menuPhase, transitioning, ready and menuOpen and flip them. The
 * constructor starts ScreenLoadThread, which calls loadSprites off the calling thread. update
 * advances timers, scroll and fades one tick at a time, while draw paints the current stage; once
 * the fade to battle completes, draw releases menu resources and passes control to GameManager.
 * update and draw return at once while paused.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.audio.AudioBase;
import app.audio.GameUtil;
import app.audio.MusicPlayer;
import app.audio.SoundEffects;
import app.core.flags.HelpOverlay;
import app.core.frames.FloatPoint;
import app.core.frames.SimpleSprite;
import app.core.frames.Sprite;
import app.core.stats.SaveState;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.R;

public final class MainMenuScreen 
{
	/**
	 * Set at the end of loadSprites, on the loader thread; drawMenu touches the sprite array only
	 * while it is true, and the hand-off to battle clears it.
	 */
	private static boolean imagesLoaded;
	
	private static Sprite[] logoImages;
	/**
	 * Below 2 a logo image is drawn and timed; the constructor sets it to 2 when it builds the
	 * logo array, and from 2 on draw and update take the menu branch.
	 */
	private static int logoStage;
	private static int logoTimer;
	private static boolean suspended;
	
	private static boolean fadeDone;
	/**
	 * True once the menu has handed over to the shop intro scene or started the fade toward
	 * battle; touches and drawing then go to the sub screen.
	 */
	public static boolean inGameMode;
	/**
	 * transitioning drives the slide-out of the menu in update; fadingOut drives the slow fade of
	 * the full-screen layer toward battle loading.
	 */
	public static boolean transitioning, fadingOut;
	static MusicPlayer musicPlayer;
	public static SoundEffects menuSounds;
	
	public static boolean ready;
	static Sprite[] shopImages, musicImages;
	
	static Sprite[] menuImages;
	
	/**
	 * True while a popup (help or panel 1, 3 or 4) is up; onTouch then handles only action 1
	 * against the popup areas.
	 */
	static boolean menuOpen;
	
	/**
	 * Checked by SpriteClickListener so a tap cannot start the scroll before the menu has been
	 * drawn once.
	 */
	boolean firstFrameDrawn;
	
	/**
	 * Intro layer: 0 is a full-screen tap target, 1 blinks and 2 is a still image; resetState
	 * rebuilds all three.
	 */
	private static app.game.Sprite[] overlaySprites;
	
	/**
	 * Three-frame strip that slides in during the scroll-in and steps to its next frame every 16
	 * ticks.
	 */
	private static FrameSprite scroller;
	/**
	 * sprites holds the thirteen menu sprites built by loadSprites; musicButtons holds the on and
	 * off buttons, with one shown at a time.
	 */
	static app.game.Sprite[] sprites, musicButtons;
	
	/**
	 * Set by update once the slid-out menu is far enough off screen; draw then paints the fade
	 * layer and opens the shop intro.
	 */
	private boolean enterPending;
	/**
	 * Skin alpha of the menu buttons during the scroll-in: 0 while the scroller slides, then 0.02
	 * rising to 1.0 in steps of 0.1.
	 */
	private float alpha;
	/**
	 * blinkCounter drives the overlay blink; tickCounter divides update ticks by 16.
	 */
	private byte blinkCounter;
	private byte tickCounter;
	
	private boolean scrolled;
	public boolean scrolling;
	/**
	 * Scale of sprites[2] during the scroll-in, grown from 0.11 to 1.0 in steps of 0.02 after the
	 * scroller lands.
	 */
	private float slideFactor;
	
	private static RectF quitArea;
	private static RectF keyArea;
	
	private static RectF startArea;
	private static RectF backArea;
	
	/**
	 * 0 while fading toward battle, 1 once fadeProgress passes 0.91, 2 after draw has loaded the
	 * battle images.
	 */
	private byte exitStage;
	/**
	 * Shared by both fades: the slide-out into the shop intro and the slow fade toward battle.
	 */
	private float fadeProgress;
	/**
	 * Hand-off steps in draw: 0 menu not yet released, 1 released, 2 loading screen drawn, which
	 * lets update tick the wait animation.
	 */
	private int exitPhase;
	private boolean menuReleased;
	
	/**
	 * Popup hit areas, given in 800 by 480 layout units and passed through FloatPoint.scaleX and
	 * scaleY once when the class loads.
	 */
	static
	{
		// The quit and key areas are tested when help and panels 3 and 4 are all hidden.
		quitArea = new RectF(
		FloatPoint.scaleX(241), FloatPoint.scaleY(270), 
		FloatPoint.scaleX(313), FloatPoint.scaleY(334));
		
		keyArea = new RectF(
		FloatPoint.scaleX(360), FloatPoint.scaleY(270), 
		FloatPoint.scaleX(533), FloatPoint.scaleY(434));
		
		// The start and back areas are tested only while panel 4 is shown.
		startArea = new RectF(
		FloatPoint.scaleX(252), FloatPoint.scaleY(285), 
		FloatPoint.scaleX(342), FloatPoint.scaleY(360));
		
		backArea = new RectF(
		FloatPoint.scaleX(459), FloatPoint.scaleY(285), 
		FloatPoint.scaleX(540), FloatPoint.scaleY(360));
	}
	
	/**
	 * Sets up the menu state at once, then starts ScreenLoadThread to build the shop sprites;
	 * ready is already true, but onTouch skips null entries and drawMenu waits for imagesLoaded
	 * until loadSprites is done.
	 */
	public MainMenuScreen()
	{
		alpha = 0.0f;
		slideFactor = 0.1f;
		exitStage = 0;
		exitPhase = 0;
		
		// The logo images load once per process, and logoStage doubles as their count.
		if(logoImages==null)
		{
			logoStage=2;
			logoImages = new Sprite[logoStage];
			logoImages[0] = new Sprite(GameUtil.loadBitmapPng("imgs/logo"));
			logoImages[1] = new Sprite(GameUtil.loadBitmapPng("imgs/fclogo"));
		}
		
		overlaySprites=null;
		
		BattleScreen.levelPhase=0;
		BattleScreen.levelTick=0;
		
		// Cleared so onTouch and drawMenu see no sprites until the loader thread assigns a new
		// array.
		sprites=null;
		resetState();
		
		updateMusicButtons();
		
		ready=true;
		
		(new ScreenLoadThread(this)).start();
		
	}
	
	/**
	 * Loads the shop images once, then rebuilds all thirteen menu sprites with their touch bounds
	 * and listeners on every call; runs from ScreenLoadThread and from restart.
	 */
	final void loadSprites()
	{
		// After a release imagesLoaded is false but shopImages stays set, so the same images are
		// reused rather than loaded again.
		if((!imagesLoaded) && (shopImages==null))
		{
			shopImages=new Sprite[17];
			// Index j+1 takes file j+2, and j from 3 to 7 loads a plain Sprite (indices 4 to 8)
			// while the rest load a SimpleSprite; j 12 loads 1.jpg into both 0 and 13, and j 13
			// loads nothing. Example: j 8 fills index 9 from file 10.
			for(int j=0;j<14;j++)
			{
				if((j!=6) && (j!=5) && (j!=4) && (j!=7) && (j!=3))
				{
					if(j!=13) 
						{
						 if(j!=12)
						 shopImages[j+1] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/" + (j+2))); 
						 else
						 {
							 
							 shopImages[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/1.jpg")); 
							 shopImages[13] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/1.jpg"));
						 }
						 }
				}
				else
					shopImages[j+1] = new Sprite(GameUtil.loadBitmapPng("imgs/shop/" + (j+2))); 
			}
			
			// Indices 14 to 16 hold the more-games button, the help button and the help screen
			// that draw paints while helpVisible.
			shopImages[14]=new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/gdyx"));
			shopImages[15]=new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/bangzu"));
			shopImages[16]=new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/bangzhujiemian"));
		}
		// Scale and alpha are reset on every call since the images outlive the sprites; image 13
		// starts at 0.1, matching fadeProgress for the full-screen fade layer.
		shopImages[0].resetScale();
		shopImages[13].resetScale();
		shopImages[0].setAlpha(0.6f);
		shopImages[13].setAlpha(fadeProgress=0.1f);
		// Positions use the 800 by 480 layout, some anchored to an edge by image size: sprites[5]
		// sits at y = 480 minus its height, sprites[9] in the lower right corner.
		sprites=new app.game.Sprite[13];
		sprites[0] = new app.game.Sprite(shopImages[6], 210, 108, (byte) 0);
		sprites[1] = new app.game.Sprite(shopImages[8], 156, 138, (byte) 0);
		sprites[2] = new app.game.Sprite(shopImages[6], 136, 116, (byte) 0);
		sprites[3] = new app.game.Sprite(shopImages[2], 0, 0, (byte) 0);
		sprites[4] = new app.game.Sprite(shopImages[9], 84, 49, (byte) 0);
		// Popup panels 1, 3 and 4 carry image 0, at 0.6 alpha, as an extra layer.
		sprites[1].layers=new Sprite[]{shopImages[0]};
		sprites[3].layers=new Sprite[]{shopImages[0]};
		sprites[4].layers=new Sprite[]{shopImages[0]};
		sprites[5] = new app.game.Sprite(shopImages[1], 0, 480 - shopImages[1].getSize(false), (byte) 0);
		sprites[6] = new ClickableSprite(shopImages[5], 659, 332, (byte) 0);
		sprites[7] = new ClickableSprite(shopImages[4], 381, 369, (byte) 0);
		sprites[11] = new ClickableSprite(shopImages[14], 480, 410, (byte) 0);
		sprites[8] = new ClickableSprite(shopImages[7], 55, 398, (byte) 0);
		sprites[9] = new ClickableSprite(shopImages[3], 
		800 - shopImages[3].getSize(true),
		480 - shopImages[3].getSize(false), (byte) 0);
		sprites[12] = new ClickableSprite(shopImages[15], 
		800 - shopImages[15].getSize(true), 0, (byte) 0);
		
		// Touch bounds are set apart from the drawn position and can be larger than the image.
		sprites[6].setBounds(670, 329, 800, 410);
		sprites[7].setBounds(410, 350, 580, 450);
		sprites[8].setBounds(20, 390, 140, 460);
		sprites[9].setBounds(650, 410, 800, 480);
		sprites[12].setBounds(650, 0, 800, 80);
		
		// Full-screen fade layer; drawMenu skips it and draw paints it only during the two fades.
		sprites[10] = new ClickableSprite(shopImages[13], 0.0f, 0.0f, (byte) 0);
		
		sprites[2].setScaleAll(slideFactor, false);
		
		// Buttons start at the current alpha, which is 0 after resetState, and fade in during the
		// scroll.
		sprites[5].setSkinAlpha(alpha);
		sprites[6].setSkinAlpha(alpha);
		sprites[7].setSkinAlpha(alpha);
		sprites[8].setSkinAlpha(alpha);
		sprites[9].setSkinAlpha(alpha);
		sprites[12].setSkinAlpha(alpha);
		sprites[11].setSkinAlpha(alpha);
		
		// The scroller starts one screen width off to the left, and update slides it in once the
		// scroll starts.
		final Sprite[] scrollFrames = GameUtil.spritesOf(shopImages[10], shopImages[11], shopImages[12]);
		scroller = new FrameSprite();
		scroller.setPosition(-800.0f, 0);
		scroller.setFrames(scrollFrames);
		
		// Each button listener acts only at menuPhase 1 with no transition running, so the buttons
		// do nothing until the scroll-in has shown them.
		sprites[7].setEffect(new MenuItemOneListener(this));
		sprites[6].setEffect(new MenuItemZeroListener(this));
		sprites[9].setEffect(new MenuItemThreeListener(this));
		
		sprites[12].setEffect(new MenuItemFiveListener(this));
		sprites[11].setEffect(new MenuItemFourListener(this));
		
		sprites[8].setEffect(new StartGameListener(this));
		
		// Hides every sprite except background 0 and fade layer 10; update reveals them during the
		// scroll-in.
		MainMenuScreen.resetMenuVisibility();
		
		// Set last, so drawMenu uses the array only after every entry exists.
		imagesLoaded=true;
	}
	
	/**
	 * Called when the menu comes back: stops sound, then either rebuilds the menu on the calling
	 * thread or, if already past the menu, keeps the fade toward battle going.
	 */
	public final void restart()
	{
		if(menuSounds!=null)
		menuSounds.pauseAll();		
		MusicPlayer.pause();
		
		if(!inGameMode)
		{
			menuPhase = 0;
			resetState();
			loadSprites();
		}
		else
		{
			fadingOut = true;
		}
		
		ready = true;
	}
	
	/**
	 * Freezes the menu: draw and update return at once until resume clears it.
	 */
	public static void pause()
	{
		suspended = true;
	}
	
	/**
	 * Battle resumes only if the menu is not mid fade toward battle. Then the music paused with the
	 * activity goes on and the music button is matched to the mute flag.
	 */
	public static void resume()
	{
		if(!fadingOut)
			BattleScreen.resumeGame();
		suspended = false;
		MusicPlayer.resume();
		updateMusicButtons();
	}
	
	public final void onTouch(final int x, final int y, final int pointerId, final byte action)
	{
		// Only pointer 0 is handled, and nothing before ready.
		if(pointerId==0 && ready)
		{
			// Once past the menu, every touch goes to the shop intro scene if it exists.
			if(inGameMode)
			{
				if(subScreen!=null)
				subScreen.onTouch(x, y, action);
			}
			else
			{
				// With no popup up, every sprite gets the touch and its listener decides what it
				// means.
				if(!menuOpen)
				{
					for(final app.game.Sprite sp: overlaySprites)
					sp.onTouch(x, y, action);
					
					for(final app.game.Sprite sp: musicButtons)
					sp.onTouch(x, y, action);
					
					if(sprites!=null)
					{
						for(final app.game.Sprite sp: sprites)
						if(sp!=null)
						sp.onTouch(x, y, action);
						
						// On action 1 the button press scale is undone and choiceMade is cleared,
						// so the next music tap is accepted.
						if(action==1)
						{
							// The last entry is assigned after all the rescaled buttons, so this
							// keeps the rescale off a half-filled array while the loader thread
							// runs.
							if(sprites[sprites.length-1]!=null)
							{
							sprites[6].setScaleAll(1.0f, false);
							sprites[7].setScaleAll(1.0f, false);
							sprites[8].setScaleAll(1.0f, false);
							sprites[9].setScaleAll(1.0f, false);
							sprites[12].setScaleAll(1.0f, false);
							sprites[11].setScaleAll(1.0f, false);
							}
							choiceMade=false;
						}
					}
					return;
				}
				
				// With a popup up only action 1 is handled, and the first matching case decides:
				// help, then panel 3, then panel 4, then the quit and key areas.
				switch(action)
				{
					case 1: {
							if(helpVisible)
							{
								MainMenuScreen.menuOpen=false;
								helpVisible=false;
							}
							else if(MainMenuScreen.sprites[3].visible)
							{
								MainMenuScreen.menuOpen=false;
								
								MainMenuScreen.sprites[1].visible=false;
								MainMenuScreen.sprites[3].visible=false;
								MainMenuScreen.sprites[4].visible=false;
							}
							else if(MainMenuScreen.sprites[4].visible)
							{
								if(startArea.contains(x, y))
								{
									// Starts the slide-out toward the shop intro with a fresh
									// save.
									transitioning=true;
									
									// Keep the unlock flags across the fresh save data
									final boolean[] savedUnlocks=new boolean[GameManager.saveData.unlockFlags.length];
									
									// Both loops use the current flag array's length, so a fresh
									// SaveState must have the same number of unlock flags.
									for(int a=0; a<GameManager.saveData.unlockFlags.length; a++)
									savedUnlocks[a]=GameManager.saveData.unlockFlags[a];
									
									GameManager.saveData=new SaveState();
									
									for(int a=0; a<GameManager.saveData.unlockFlags.length; a++)
									GameManager.saveData.unlockFlags[a]=savedUnlocks[a];
									
									BattleScreen.autoMode=false;
									BattleScreen.levelReady=true;
									
									MainMenuScreen.menuOpen=false;
									
									MainMenuScreen.sprites[1].visible=false;
									MainMenuScreen.sprites[3].visible=false;
									MainMenuScreen.sprites[4].visible=false;
								}
								
								if(backArea.contains(x, y))
								{
									MainMenuScreen.menuOpen=false;
									
									MainMenuScreen.sprites[1].visible=false;
									MainMenuScreen.sprites[3].visible=false;
									MainMenuScreen.sprites[4].visible=false;
									
									if(!inGameMode)
									MusicPlayer.play(1);
								}
							}
							else
							{
								// The process ends only if panel 1 is shown; otherwise the tap
								// just closes the popup.
								if(quitArea.contains(x, y)) 
								{
									if(MainMenuScreen.sprites[1].visible)
									System.exit(1);
									
									MainMenuScreen.menuOpen=false;
									
									MainMenuScreen.sprites[1].visible=false;
									MainMenuScreen.sprites[3].visible=false;
									MainMenuScreen.sprites[4].visible=false;
								}
								if(keyArea.contains(x, y)) 
								{
									System.out.println("-按键-");
									
									MainMenuScreen.menuOpen=false;
									
									MainMenuScreen.sprites[1].visible=false;
									MainMenuScreen.sprites[3].visible=false;
									MainMenuScreen.sprites[4].visible=false;
									
									if(!inGameMode)
									MusicPlayer.play(1);
								}
							}
					break;}
				}
			}
		}
	}
	
	/**
	 * Shop intro scene opened by draw at the end of the slide-out; while set it gets all touches
	 * and drawing.
	 */
	private ShopIntroScene subScreen;
	
	/**
	 * Paints the current stage; while handing off to battle it spreads the work over frames so
	 * release, loading and start happen in that order.
	 */
	public final void draw(final Canvas c)
	{
		if(suspended) return;
		
		if(logoStage<2)
		{
			switch(logoStage)
			{
				case 0:
					logoImages[0].draw(c);
					break;
				case 1:
					logoImages[1].draw(c);
					break;
			}
		}
		else
		{
			if(inGameMode)
			{
				// The fade has passed 0.9 after the battle images were loaded, so menu drawing
				// stops and only the wait animation is shown.
				if((exitStage==2) && (fadeProgress>=0.9f))
				{
					// Checked before the release step, so the first loading frame comes one frame
					// after the release.
					if(exitPhase>0)
					{
					 // GameManager.startGame runs on the frame where drawLoading returns true;
					 // exitPhase 2 lets update tick the wait animation.
					 if(GameManager.drawLoading(c))
					 GameManager.startGame();
					 exitPhase=2;
					}
					if(exitPhase==0)
					{
						// Runs once, dropping sounds, logo images and the sub screen, and clearing
						// ready and imagesLoaded so touches and menu drawing stop.
						if(!menuReleased)
						{
							// drawMenu recreates menuSounds if the menu is drawn again.
							menuSounds.releaseAll();
							menuSounds = null;
							
							GameUtil.recycleAll(logoImages);
							
							fadingOut = false;
							
							if(subScreen!=null)
							{
								subScreen.release();
								subScreen=null;
							}
							scroller = null;
							ready = false;
							imagesLoaded = false;
							
							System.out.println("菜单是否释放......");
							
							menuReleased=true;
						}
						exitPhase=1;
					}
					BattleScreen.drawWaitAnimation(c);
				}
				else
				{
					if(subScreen!=null)
					subScreen.draw(c);
					else
					drawMenu(c);
					
					// The fade layer is painted over the scene at fadeProgress; when update has
					// set exitStage 1, the battle images load here on the draw thread and audio is
					// paused.
					if(fadingOut)
					{
						sprites[10].setSkinAlpha(fadeProgress);
						sprites[10].draw(c);
						
						if(exitStage==1)
						{
							exitStage=2;
							
							BattleScreen.loadWaitAnimation();
							BattleScreen.loadImages();
							
							MusicPlayer.pause(); menuSounds.pauseAll();
						}
					}
				}
			}
			else
			{
				drawMenu(c);
			}
		
			// Runs after any menu drawing so the fade layer covers it; at 0.9 the shop intro opens
			// and fadeProgress is zeroed so a later fade toward battle starts from nothing.
			if(enterPending)
			{
				sprites[10].setSkinAlpha(fadeProgress);
				sprites[10].draw(c);
				if((fadeProgress>=0.9f)&&(subScreen==null))
				{
					subScreen = new ShopIntroScene();
					MainMenuScreen.inGameMode=true;
					fadeProgress=0;
					enterPending=false;
					transitioning=false;
				}
			}
			
			// The help screen is drawn last, over everything else.
			if(helpVisible)
			{
				shopImages[16].draw(c);
			}
			
			if(!firstFrameDrawn)
			{
			 firstFrameDrawn=true;
			}
		}
	}
	
	/**
	 * Set by a music button listener on its first accepted change and cleared by onTouch on action
	 * 1, so one touch flips the music setting at most once.
	 */
	boolean choiceMade;
	
	/**
	 * Draws the menu and creates the sound effects and music player when they are missing; it also
	 * calls HelpOverlay.unload and StoryScene.reset on every frame.
	 */
	private void drawMenu(final Canvas c)
	{
		// During the scroll-in the intro overlays are hidden and the alpha and slideFactor that
		// update computes are applied every frame.
		if(scrolling)
		{
			if(imagesLoaded)
			{
			 sprites[0].visible=false;
			 overlaySprites[1].visible=false;
			 overlaySprites[2].visible=false;
			 
			 sprites[5].setSkinAlpha(alpha);
			 sprites[6].setSkinAlpha(alpha);
			 sprites[7].setSkinAlpha(alpha);
			 sprites[8].setSkinAlpha(alpha);
			 sprites[9].setSkinAlpha(alpha);
			 sprites[12].setSkinAlpha(alpha);
			 sprites[11].setSkinAlpha(alpha);
			 
			 sprites[2].setScaleAll(slideFactor, false);
			 
			 musicButtons[0].visible=true;
			}
		}
		if(overlaySprites!=null)
		for(final app.game.Sprite s:overlaySprites)
		s.draw(c);
		// Sprites are drawn only after loadSprites has finished on the loader thread.
		if((sprites!=null)&&(imagesLoaded))
		{
			// The scroller is drawn from the start of the scroll and stays once menuPhase is 1.
			if((menuPhase==1)||(scrolling))
			scroller.draw(c);
			
			// Entries are drawn in index order, so higher indices paint over lower ones.
			for(int i = 0; i < sprites.length;i++)
			{
			 // Sprites 1, 3 and 4 are drawn on top below, and the fade layer 10 only while fading
			 if(i!=1 && i!=3 && i!=4 && i!=10)
			 {
				sprites[i].draw(c);
			 }
			}
			sprites[1].draw(c);
			sprites[3].draw(c);
			sprites[4].draw(c);
			
			musicButtons[0].draw(c);
			musicButtons[1].draw(c);
		}
		
		if(menuSounds==null)
		{
			menuSounds=new SoundEffects();
			menuSounds.load(R.raw.a4);
			menuSounds.load(R.raw.a5);
			menuSounds.load(R.raw.a6);
			menuSounds.load(R.raw.a7);
		}
		
		// Created once; update starts track 0 after the logos only if this player already exists.
		if(musicPlayer==null)
		{
			musicPlayer = new MusicPlayer();
			musicPlayer.addTrack(R.raw.a1);
			musicPlayer.addTrack(R.raw.a2);
			musicPlayer.addTrack(R.raw.a3);
			musicPlayer.addTrack(R.raw.smile);
			musicPlayer.addTrack(R.raw.a9);
			musicPlayer.addTrack(R.raw.a11);
			musicPlayer.addTrack(R.raw.a8);
			musicPlayer.addTrack(R.raw.a10);
		}
		
		HelpOverlay.unload();
		
		StoryScene.reset();
	}
	
	/**
	 * Starts the scroll-in once and restarts music on track 1; later calls do nothing while
	 * scrolling is true.
	 */
	public final void startScroll()
	{
		if(!scrolling)
		{
			scrolling=true;
			MusicPlayer.pause();MusicPlayer.play(1);
		}
	}
	
	/**
	 * 0 before the scroll-in, while the overlay blinks; 1 once the buttons have faded in, which
	 * the listeners check.
	 */
	byte menuPhase;
	/**
	 * Set by MenuItemFiveListener; draw then paints the help screen, and the next action 1 closes
	 * it.
	 */
	boolean helpVisible;
	
	/**
	 * Hides indices 1 to 12, then shows 10 again; sprite 0 keeps its visibility.
	 */
	private static void resetMenuVisibility()
	{
		for(int i=1; i < sprites.length; i++)
		sprites[i].visible=false;
		sprites[10].visible=true;
	}
	
	/**
	 * The full-screen overlay 0 starts the scroll through SpriteClickListener, and the two music
	 * buttons toggle mute.
	 */
	private void setupListeners()
	{
		overlaySprites[0].setEffect(new SpriteClickListener(this));
		
		for(int i=0; i<overlaySprites.length; i++)
		overlaySprites[i].visible=true;
		
		musicButtons[0].setEffect(new MusicOnListener(this));
		musicButtons[1].setEffect(new MusicOffListener(this));
	}
	
	/**
	 * Resets every flag and counter for a fresh menu; the menu and music images load once, while
	 * the overlay sprites and music buttons are rebuilt on each call and start hidden.
	 */
	private void resetState()
	{
		fadeDone=false;
		ready=false;
		imagesLoaded=false;
		scrolling=false;
		
		menuPhase = 0;
		blinkCounter = 0;
		tickCounter = 0;
		scrolled = false;
		alpha = 0.0f;
		slideFactor = 0.1f;
		menuOpen = false;
		transitioning = false;
		enterPending = false;
		fadingOut = false;
		fadeProgress = 0.0f;
		exitStage = 0;
		firstFrameDrawn = false;
		inGameMode = false;
		exitPhase = 0;
		menuReleased = false;
		
		if(menuImages==null)
		{
			menuImages=new Sprite[3];
			for(int i=0; i<menuImages.length; i++)
			menuImages[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/d"+(i+1)));
			
			musicImages=new Sprite[2];
			musicImages[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/musicon"));
			musicImages[1] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/musicoff"));
		}
		
		overlaySprites = new app.game.Sprite[3];
		overlaySprites[0] = new ClickableSprite(menuImages[0], 0.0f, 0.0f, (byte) 0);
		overlaySprites[1] = new app.game.Sprite(menuImages[1], 207, 382, (byte) 0);
		overlaySprites[2] = new app.game.Sprite(menuImages[2], 210, 108, (byte) 0);
		
		musicButtons=new app.game.Sprite[2];
		musicButtons[0]=new ClickableSprite(musicImages[0], 0.0f, 0.0f, (byte) 0);
		musicButtons[1]=new ClickableSprite(musicImages[1], 0.0f, 0.0f, (byte) 0);
		
		musicButtons[0].visible=false;
		musicButtons[1].visible=false;
		
		setupListeners();
	}
	
	/**
	 * Shows exactly one music button: the off image when muted, the on image otherwise.
	 */
	private static void updateMusicButtons()
	{
		if(AudioBase.muted)
		{
			musicButtons[0].visible=false;
			musicButtons[1].visible=true;
		}
		else
		{
			musicButtons[1].visible=false;
			musicButtons[0].visible=true;
		}
	}
	
	/**
	 * Advances one tick: logo timing, the scroll-in and button fade, the slow fade toward battle,
	 * and the slide-out toward the shop intro.
	 */
	public final void update()
	{
		if(suspended) return;
		
		if(logoStage<2)
		{
			// Compares, then increments, so each logo lasts 401 ticks.
			if(logoTimer++==400)
			{
				logoTimer=0;
				logoStage++;
				if((logoStage>=2) && (musicPlayer!=null))
				{
					MusicPlayer.play(0);
				}
			}
		}
		else
		{
			if(inGameMode)
			{
				// The wait animation ticks only after draw has released the menu and drawn the
				// first loading frame.
				if((exitStage==2) && (fadeProgress>=0.9f))
				{
					if(menuReleased&&(exitPhase==2))
					BattleScreen.tickWaitAnimation();
				}
				else
				{
				 if(subScreen!=null)
				 subScreen.update();
				}
				
				if(fadingOut)
				{
					// Adds 0.005 per tick and caps at 1.0; from 0 it takes about 182 ticks to pass
					// 0.91 and set exitStage 1, which draw then acts on.
					if(fadeProgress+0.005f>=1.0f)
					fadeProgress=1.0f;
					else
					{
					 fadeProgress+=0.005f;
					 if(exitStage==0 && fadeProgress>=0.91f)
					 exitStage=1;
					}
				}
			}
			else
			{
				// Scroll-in, first part: while alpha is 0 the scroller moves 40 per tick; from
				// -800 it reaches -40 after 19 ticks and snaps to 0 on the 20th, which also shows
				// sprites 2 and 5 and sets slideFactor to 0.11.
				if(scrolling && (alpha==0.0f))
				{
					// Second part: slideFactor grows 0.02 per tick from 0.11; at about 0.99 the
					// check reaches 1.0, so it is set to 1.0 and alpha to 0.02, which ends this
					// block.
					if(slideFactor>0.1f)
					{
						if(slideFactor+0.01f>=1.0f)
						{
						 slideFactor=1.0f;
						 alpha=0.02f;
						}
						else
						slideFactor+=0.02f;
					}
					else
					{
					 if(scroller!=null)
					 {
					  if(scroller.getX()+40>=0)
					  {
						scroller.setPosition(0,0);
						slideFactor=0.11f;
						sprites[2].visible=true;
						sprites[5].visible=true;
						scrolled=true;
					  }
					  else
					  scroller.translate(40, 0);
					 }
					}
				}
				// Compares, then increments, so this body runs every 16 ticks.
				if(tickCounter++==15)
				{
					tickCounter=0;
					// The scroller steps its frames once it has landed, and keeps doing so at
					// menuPhase 1.
					if(scrolled||(1==menuPhase))
					scroller.nextFrame();
					if(scrolling)
					{
						// Button fade: alpha goes 0.02, 0.12 and so on to 0.92 and then 1.0, and
						// from 0.52 menuPhase is 1 and the buttons show; a pass with alpha at
						// exactly 1.0 ends the scroll.
						if(alpha!=0.0f)
						{
							if(alpha!=1.0f)
							{
								if(alpha+0.1f>1.0f)
								{
									alpha=1.0f;
														
									sprites[5].setSkinAlpha(alpha);
									sprites[6].setSkinAlpha(alpha);
									sprites[7].setSkinAlpha(alpha);
									sprites[8].setSkinAlpha(alpha);
									sprites[9].setSkinAlpha(alpha);
									sprites[12].setSkinAlpha(alpha);
									sprites[11].setSkinAlpha(alpha);
									fadeDone=true;
								}
								else
								alpha+=0.1f;
								if(alpha>=0.5f)
								{
									menuPhase=1;
									scrolled=false;
									sprites[6].visible=true;
									sprites[7].visible=true;
									sprites[8].visible=true;
									sprites[9].visible=true;
									sprites[12].visible=true;
									sprites[11].visible=true;
								}
							}
							else
							{
								scrolling=false;
							}
						}
					}
					else
					{
						switch(menuPhase)
						{
							// Before the scroll, overlay 1 blinks: blinkCounter runs 1 to 7 and
							// then 0, and the overlay shows for 1, 2, 3, 7 and 0, so five passes
							// out of every eight.
							case 0:
								if(blinkCounter<7)
								blinkCounter++;
								else
								blinkCounter=0;
								if(blinkCounter%7<4)
								overlaySprites[1].visible = true;
								else
								overlaySprites[1].visible = false;
								break;
						}
					}
				}
			}
			// Slide-out: the scroller moves right, sprites[2] left and the buttons 1.5 per tick;
			// once sprites[5].y is below -460, fadeProgress rises 0.125 per tick and enterPending
			// makes draw fade in and open the shop intro.
			if(transitioning)
			{
				fadeDone=false;
				scroller.translate(20, 0);
				sprites[2].translate(-20, 0);
				sprites[5].translate(0, 1.5f);
				sprites[6].translate(0, 1.5f);
				sprites[7].translate(0, 1.5f);
				sprites[8].translate(0, 1.5f);
				sprites[9].translate(0, 1.5f);
				sprites[12].translate(0, -1.5f);
				sprites[11].translate(0, 1.5f);
				if(sprites[5].y<-460)
				{
					if(fadeProgress+0.125f>=1.0f)
					fadeProgress=1.0f;
					else
					fadeProgress+=0.125f;
					enterPending=true;
				}
				// Ends when sprites[5].y is below -480 with the fade full, unless draw has already
				// cleared it on opening the shop intro.
				if((sprites[5].y<-480)&&(fadeProgress==1.0f))
				transitioning=false;
			}
		}
	}
}
