/*
 * Tracks which half of the screen a touch starts on, using startSide and currentSide. A left-half
 * press sets them to 0/1 and a right-half press sets them to 1/0, and pointer events are then
 * filtered by those values. On release, both sides are reset to 0 and any pending scale matrices
 * are set to 1.5.
 */
package com.sr.jlcs.libgbx.engine;

import android.graphics.Matrix;
import android.view.MotionEvent;

public final class TouchController
{
  public static boolean paused;
  public static byte mode = 0;
  private static byte scaleIndexA = -1;
  private static byte scaleIndexB = -1;
  private boolean dragging;
  private boolean released;
  private Matrix scaleMatrixB;
  private Matrix scaleMatrixA;
  private boolean moving;
  
  private int startSide;
  private int currentSide;

  public static void finishMode()
  {
    byte current = mode;
    switch (current)
    {
    case 0:
      return;
    default:
      return;
    case 1:
      break;
    }
  }
  public static void idle()
  {
  }

  public static void prepareMode()
  {
    byte current = mode;
    switch (current)
    {
    case 0:
      return;
    default:
      return;
    case 1:
      break;
    }
  }

  private static boolean handlePointerDown()
  {
    return true;
  }

  private static boolean isPaused()
  {
    return GameView.paused;
  }

  /**
   * Always returns true, so every event counts as handled.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
      {
        float x = event.getX();
        // Integer halving splits the screen: with a width of 1081 the midpoint is 540, so x = 540
        // counts as left.
        if (x <= GameView.screenWidth / 2)
        {
          // Left side touched
          this.startSide = 0;
          this.currentSide = 1;
        }
        else if (x > GameView.screenWidth / 2)
        {
          // Right side touched
          this.startSide = 1;
          this.currentSide = 0;
          handlePointerDown();
        }
        break;
      }
      case MotionEvent.ACTION_MOVE:
      {
        if (!this.released)
        {
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      {
        this.released = true;
        this.moving = false;
        this.dragging = false;
        this.startSide = 0;
        this.currentSide = 0;

        // An index of -1 means no matrix is pending; each pending one is rescaled and then
        // cleared.
        if (scaleIndexA != -1)
        {
          scaleMatrixA.setScale(1.5F, 1.5F);
          scaleIndexA = -1;
        }

        if (scaleIndexB != -1)
        {
          scaleMatrixB.setScale(1.5F, 1.5F);
          scaleIndexB = -1;
        }
        break;
      }
      // getAction() keeps the pointer-index bits, so this case only matches a pointer-down with
      // index 0.
      case MotionEvent.ACTION_POINTER_DOWN:
      {
        // Acts only when the first touch began on the right half.
        if (this.startSide != 0 && this.currentSide == 0)
        {
          handlePointerDown();
        }
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
      {
        if (this.startSide == 0)
        {
          isPaused();
        }
        else if (this.currentSide == 0)
        {
        }
        break;
      }
      // 261 is a pointer-down with index 1 packed into the upper action bits; it acts only when
      // the first touch began on the left half.
      case 261: // second pointer down
      {
        if (this.startSide != 1 && this.currentSide == 1)
        {
          handlePointerDown();
        }
        break;
      }
      case 262: // second pointer up
      {
        if (this.startSide == 1)
        {
          isPaused();
        }
        else if (this.currentSide == 1)
        {
        }
        break;
      }
    }
    return true;
  }
}
