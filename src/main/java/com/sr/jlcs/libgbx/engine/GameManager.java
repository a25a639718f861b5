/*
 * Runs the game's top-level loop and holds its shared state in static fields, with the byte state
 * choosing between the menu (2) and the battle scene (3). onFrame updates the active screen and
 * then throttles the frame, while render draws it. In the battle state, render also counts frames
 * and stops drawing for a non-pro save once maxFrames is reached. The constructor must run before
 * the static touch, render and pause paths, because it creates menu, sets state 2 and loads
 * saveData from shared preferences. startGame moves to the battle state and resetGame returns to
 * the menu.
 */
package com.sr.jlcs.libgbx.engine;

import app.audio.GameUtil;
import app.audio.MusicPlayer;
import app.core.flags.HelpOverlay;
import app.core.stats.SaveState;
import app.game.BattleScreen;
import app.game.MainMenuScreen;
import app.game.Player;
import app.game.enemy.Wanderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Message;

/**
 * State 2 runs the menu and state 3 runs the battle scene. Most switches here ignore any
 * other value.
 */
public final class GameManager
{
  public static boolean running;
  public static byte state;
  public static int frameCount;
  public static SaveState saveData;
  public static boolean gameOverSent;
  /**
   * Limit on rendered battle frames for a save whose pro flag is false; render counts toward it
   * and onFrame checks it.
   */
  public static int maxFrames;
  public static BattleScreen scene;
  public static MainMenuScreen menu;

  static
  {
    GameManager.running = true;
    GameManager.maxFrames = 9000;
    GameManager.saveData = new SaveState();
  }
  
  /**
   * Counts frames spent while Player.paused; because of the post-increment, the restart happens on
   * the 101st paused frame, after which the counter goes back to 0.
   */
  int pausedFrames = 0;

  public static void pauseMusic()
  {
    MusicPlayer.pause();
  }

  public static void resume()
  {
    switch(GameManager.state)
    {
    // While the loader is missing or unfinished, a tick only flags a resume request. Once loading is
    // finished, state 3 does nothing here.
    case 3:
      if(BattleScreen.loader == null || !BattleScreen.loader.hasFinished())
      {
        BattleScreen.resumeRequested = true;
      }
      break;
    default:
      MainMenuScreen.resume();
    }
  }

  public final void onFrame()
  {
    long startTime = System.currentTimeMillis();
      switch (state)
      {
        case 2:
          menu.update();
          break;
        case 3:
          // stop updating once the frame limit is reached without the full version
          if (frameCount >= maxFrames && !saveData.pro)
            return;
          if (scene != null)
            BattleScreen.update();
          if (Player.paused && this.pausedFrames++ == 100)
          {
            this.pausedFrames = 0;
            Player.paused = false;
            BattleScreen.restartLevel();
          }
          break;
      }
    
    try
    {
      // The frame's start time is passed so the throttle can measure how long the frame took; an
      // exception is only printed, so the loop keeps running.
      GameUtil.throttle(startTime);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void pause()
  {
    BattleScreen.pauseGame();
    // The battle is always paused first, and the menu is paused as well in any state other than 3.
    if (state != 3)
      menu.pause();
  }

  public static void playStageMusic(int stage)
  {
    // Stages 1 and 4 play track 6 and stages 2 and 3 play track 7; any other stage, or locked
    // input, leaves the music unchanged.
    if (!BattleScreen.inputLocked)
      switch (stage)
      {
      case 1:
        MusicPlayer.play(6);
        return;
      case 2:
        MusicPlayer.play(7);
        return;
      case 3:
        MusicPlayer.play(7);
        return;
      case 4:
        MusicPlayer.play(6);
        break;
      }
  }

  public static void onTouch(int x, int y, int pointerId, byte action)
  {
    if (running)
      switch (state)
      {
      case 2:
        if (!running)
          break;
        menu.onTouch(x, y, pointerId, action);
        return;
      default:
        return;
      case 3:
        if (Player.paused)
          break;
        if (running)
        {
          BattleScreen current = scene;
          // Action codes are 0 for press, 1 for release and 2 for move; note that onMove takes the
          // pointer id first.
          switch (action)
          {
          case 0:
            if (current != null)
              current.onPress(x, y, pointerId);
            break;
          case 1:
            if (current != null)
              current.onRelease(x, y, pointerId);
            break;
          case 2:
            if (current != null)
              current.onMove(pointerId, x, y);
            break;
          }
        }
        // Reached only when the player is not paused; touchActive is cleared after every battle
        // touch unless input is locked.
        if (BattleScreen.inputLocked)
          return;
        BattleScreen.touchActive = false;
      }
  }

  public static void render(Canvas canvas)
  {
    switch (state)
    {
    case 2:
      menu.draw(canvas);
      BattleScreen.drawEnabled = false;
      Wanderer.waitingForStory = true;
      return;
    case 3:
      // Frames are counted per battle render, not per update. Once the limit is hit, gameOverSent
      // makes sure the handler gets a single message with arg1 0, and nothing more is drawn.
      frameCount += 1;
      if (frameCount >= maxFrames && !saveData.pro)
      {
        if (!gameOverSent)
        {
          gameOverSent = true;
          Message message = new Message();
          message.arg1 = 0;
          AAndroidLibgdxActivity.handler.sendMessage(message);
        }
      }
      else
      {
        BattleScreen current = scene;
        if (current != null)
          current.render(canvas);
        break;
      }
    }
  }

  public static void writeData()
  {
    // The constructor rebuilds the save by splitting this text on "|" and parsing integers, so
    // toString must keep that layout.
    String data = saveData.toString();
    SharedPreferences prefs = AAndroidLibgdxActivity.instance.getSharedPreferences("zdfm", Context.MODE_PRIVATE);
    // commit writes synchronously; its success flag is only logged.
    boolean committed = prefs.edit().putString("gamedata", data).commit();
    System.out.println(committed + "当前保存writeData的数据位" + data);
  }

  public GameManager()
  {
    menu = new MainMenuScreen();
    state = 2;
    SharedPreferences prefs = AAndroidLibgdxActivity.instance.getSharedPreferences("zdfm", Context.MODE_PRIVATE);
    String data = prefs.getString("gamedata", "");
    System.out.println("当前读取的数据为" + data);
    SaveState loaded = null;
    if (data != null)
    {
      // An empty stored string, which is also the default when nothing was saved, leaves the
      // SaveState created in the static block.
      if ((data.trim() != "") && (data.length() != 0))
      {
        String[] parts = data.split("\\|");
        int[] values = GameUtil.parseInts(parts);
        loaded = new SaveState(values);
      }
    }
    if (loaded != null)
      saveData = loaded;
  }

  /**
   * The first call only builds the scene and draws nothing; later calls draw a loading frame.
   * Loading counts as done when loadProgress reaches 1000.
   */
  public static boolean drawLoading(Canvas canvas)
  {
    BattleScreen current = scene;
    if (current == null)
      scene = new BattleScreen();
    else
      current.drawFrame(canvas);
    return BattleScreen.loadProgress >= 1000.0F;
  }

  public static void startGame()
  {
    state = 3;
    playStageMusic(saveData.stage);
  }

  public static void resetGame()
  {
    BattleScreen.touchActive = false;
    state = 2;
    MainMenuScreen.inGameMode = false;
    menu.restart();
    // Dropping the scene makes the next drawLoading build a fresh BattleScreen.
    scene = null;
    BattleScreen.restored = false;
    Player.stage = 0;
    BattleScreen.showHelp = false;
    BattleScreen.hasExit = false;
    HelpOverlay.reset();
    menu.startScroll();
    MusicPlayer.play(1);
  }
}
