/*
 * Loads, reloads and releases the sprite frame banks for eight NPC types and six bosses, held in
 * public static Sprite arrays that other code reads directly. Each loadX method tests whether its
 * first bank array is null, not its loaded flag. If the array is null it builds every array,
 * placing one Sprite in several slots where a frame repeats. Otherwise it reads the PNGs again and
 * pushes the bitmaps into the existing Sprites with setBitmap, so array references that callers
 * already hold stay valid. releaseX recycles a bank and nulls its fields, and resetAll clears
 * every flag and releases six NPC banks.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.core.frames.Sprite;

/**
 * Loaders for NPC and boss sprite frames.
 *
 * <p>The first call of a loader creates the frame arrays, with shared frames
 * aliased to the same {@link Sprite} objects; later calls load the bitmaps
 * again into the existing sprites through {@code setBitmap(...)}.
 */
public final class NpcSprites {
   /**
    * Each loaded flag is set true as the last step of its loader and cleared here only by
    * resetAll. No loader reads these flags; the choice between building and reloading rests on
    * whether the bank's first array is null.
    */
   public static boolean npc1Loaded;
   public static boolean npc2Loaded;
   public static boolean npc3Loaded;
   public static boolean npc4Loaded;
   public static boolean npc5Loaded;

   /**
    * Seven slots over three Sprites: w1 fills slots 0, 1 and 6, w3 fills 2 and 3, and w5 fills 4
    * and 5.
    */
   public static Sprite[] npc1WalkFrames;
   /**
    * Ten frames from q1 to q10, one Sprite per slot.
    */
   public static Sprite[] npc1QFrames;
   /**
    * Twelve slots over six of the seven x parts, in the order x1, x1, x2, x2, x2, x3, x3, x4, x4,
    * x6, x6, x7.
    */
   public static Sprite[] npc1AttackFrames;
   public static Sprite[] npc1SFrames;
   public static Sprite[] npc1ZFrames;
   public static Sprite[] npc1CFrames;
   /**
    * A one-slot array holding the same Sprite as walk slot 0, so refreshing the walk bank also
    * refreshes this frame.
    */
   public static Sprite[] npc1IdleFrame;

   /**
    * Same seven-slot, three-Sprite layout as npc1's walk bank, built from b1, b3 and b5.
    */
   public static Sprite[] npc2WalkFrames;
   /**
    * Nine frames whose file names are built as "c0" followed by the index plus one, giving c01 to
    * c09.
    */
   public static Sprite[] npc2C0Frames;
   public static Sprite[] npc2DFrames;
   public static Sprite[] npc2EFrames;
   public static Sprite[] npc2FFrames;
   public static Sprite[] npc2GFrames;
   /**
    * One slot sharing walk slot 0's Sprite, so it changes whenever that slot is refreshed.
    */
   public static Sprite[] npc2GuardFrame;

   /**
    * Six frames read from the files a1, a3, a5, a7, a9 and a10, named one by one rather than in a
    * loop.
    */
   public static Sprite[] npc3AFrames;
   public static Sprite[] npc3BFrames;
   public static Sprite[] npc3CFrames;
   public static Sprite[] npc3DFrames;
   /**
    * Ten frames read from e1 to e6 and then e9 to e12; e7 and e8 are not read.
    */
   public static Sprite[] npc3EFrames;
   public static Sprite[] npc3GFrames;
   public static Sprite[] npc3FFrames;

   /**
    * Six slots over three Sprites: aa1 fills slots 0 and 1, aa2 fills 2 and 3, and aa3 fills 4 and
    * 5.
    */
   public static Sprite[] npc4AaFrames;
   public static Sprite[] npc4BFrames;
   public static Sprite[] npc4CFrames;
   public static Sprite[] npc4DFrames;
   public static Sprite[] npc4EFrames;
   public static Sprite[] npc4GFrames;
   public static Sprite[] npc4FFrames;
   public static Sprite[] npc4HFrames;

   public static Sprite[] npc5AFrames;
   public static Sprite[] npc5BFrames;
   /**
    * Fifteen slots built from nine files, with the last seven slots holding pairs of shared
    * Sprites.
    */
   public static Sprite[] npc5DFrames;
   public static Sprite[] npc5EFrames;
   public static Sprite[] npc5SFrames;
   /**
    * Eighteen frames, c1 to c18. Its first eleven Sprites also make up npc5CSubsetFrames.
    */
   public static Sprite[] npc5CFrames;
   // Shared with npc5CFrames: a distinct array pointing at the same Sprite
   // objects.
   public static Sprite[] npc5CSubsetFrames;
   /**
    * Four frames, b1 to b4. Together the npc6 arrays read b1 to b21: B reads b1–b4, B5 reads
    * b5–b9, B10 reads b10, B11 reads b11–b17 and B18 reads b18–b21.
    */
   public static Sprite[] npc6BFrames;
   public static Sprite[] npc6B18Frames;
   public static Sprite[] npc6B5Frames;
   /**
    * Four slots that all hold one Sprite loaded from b10.
    */
   public static Sprite[] npc6B10Frames;
   public static Sprite[] npc6B11Frames;
   /**
    * Six slots sharing B11's first six Sprites, b11 to b16.
    */
   public static Sprite[] npc6B11SubsetFrames;
   /**
    * Nine slots in which slots 0 to 2 are always null. Slots 3 to 8 hold B11's Sprites from index
    * 5 down to 0, which is b16 down to b11.
    */
   public static Sprite[] npc6B11ReversedFrames;
   /**
    * Seven slots over four Sprites: dj1, dj1, dj2, dj2, dj3, dj3, dj4.
    */
   public static Sprite[] npc7DjFrames;
   /**
    * The four distinct Dj Sprites, in order, with no repeats. On reload the files are read into
    * this array first.
    */
   public static Sprite[] npc7DjSubsetFrames;
   public static Sprite[] npc7GjFrames;
   public static Sprite[] npc7SsFrames;
   /**
    * Eleven slots mapped from Sw's first four Sprites: sw1 twice, sw2 twice, sw3 three times and
    * sw4 four times.
    */
   public static Sprite[] npc7SwMappedFrames;
   /**
    * Nine slots: sw1 to sw8 in slots 0 to 7, and slot 8 repeats slot 7's Sprite.
    */
   public static Sprite[] npc7SwFrames;
   /**
    * One slot sharing the dj3 Sprite, the subset's index 2.
    */
   public static Sprite[] npc7DjGuardFrame;
   /**
    * Twelve slots in which each of the six yd Sprites appears twice in a row.
    */
   public static Sprite[] npc8Frames;
   public static Sprite[] npc8YdFrames;
   public static Sprite[] npc8GjFrames;
   public static Sprite[] npc8SsFrames;
   public static Sprite[] npc8SwFrames;
   public static Sprite[] npc8ExtraFrames;

   // Boss 1..6 bitmaps
   public static boolean boss1Loaded;
   public static boolean boss2Loaded;
   public static boolean boss3Loaded;
   public static boolean boss4Loaded;
   public static boolean boss5Loaded;
   public static boolean boss6Loaded;

   /**
    * Four slots over two Sprites: dj1 in slots 0 and 1, dj2 in slots 2 and 3.
    */
   public static Sprite[] boss1DjFrames;
   public static Sprite[] boss1DFrames;
   public static Sprite[] boss1GjFrames;
   public static Sprite[] boss1Gj2Frames;
   public static Sprite[] boss1SsFrames;
   public static Sprite[] boss1YdFrames;
   public static Sprite[] boss1SwFrames;

   /**
    * Four slots over two Sprites: a1 in slots 0 and 1, a4 in slots 2 and 3.
    */
   public static Sprite[] boss2Frames;
   public static Sprite[] boss2YFrames;
   public static Sprite[] boss2GFrames;
   /**
    * Eight slots: sg1 to sg7 in slots 0 to 6, and slot 7 repeats slot 0's Sprite, so the sequence
    * ends on its opening frame.
    */
   public static Sprite[] boss2SgFrames;
   public static Sprite[] boss2SzgFrames;
   public static Sprite[] boss2SFrames;
   /**
    * Eleven frames, d1 to d11. The first six Sprites also fill the first six slots of
    * boss2DSubsetFrames.
    */
   public static Sprite[] boss2DFrames;
   // Shared with boss2DFrames: same Sprite objects.
   public static Sprite[] boss2DSubsetFrames;
   public static Sprite[] boss3YdFrames;
   // Shared with boss3YdFrames.
   public static Sprite[] boss3YdSubsetFrames;
   public static Sprite[] boss3GjFrames;
   /**
    * Eight frames whose names are "gj0" followed by the index plus one, giving gj01 to gj08.
    */
   public static Sprite[] boss3Gj0Frames;
   // Shared frames from boss3Gj0Frames.
   public static Sprite[] boss3Gj0SubsetFrames;
   public static Sprite[] boss3SsFrames;
   public static Sprite[] boss3JgFrames;
   public static Sprite[] boss3SwFrames;
   /**
    * One frame, loaded from the file named xiaoguo.
    */
   public static Sprite[] boss3XiaoguoFrame;
   /**
    * Four slots over two Sprites: dj1 twice, then dj2 twice.
    */
   public static Sprite[] boss4Dj1Frames;
   public static Sprite[] boss4YdFrames;
   public static Sprite[] boss4GjFrames;
   public static Sprite[] boss4Gj2Frames;
   /**
    * Four slots: the jia Sprite twice, then the same Sprites as boss4Gj2Frames slots 0 and 1,
    * which are gj21 and gj22.
    */
   public static Sprite[] boss4JiaFrames;
   public static Sprite[] boss4SsFrames;
   /**
    * Eight slots, of which the first six share the Sprites of sw1 to sw6 from boss4SwFrames.
    */
   public static Sprite[] boss4SwSubsetFrames;
   public static Sprite[] boss4SwFrames;
   public static Sprite[] boss4XiaoguoFrame;
   public static Sprite[] boss4ZidanFrame;
   /**
    * Five entries drawn from boss5AFrames: a2 to a6.
    */
   public static Sprite[] boss5Frames;
   /**
    * Four entries drawn from boss5AFrames: a3 to a6.
    */
   public static Sprite[] boss5Subset1Frames;
   /**
    * Two entries drawn from boss5AFrames: a1 and a2.
    */
   public static Sprite[] boss5Subset2Frames;
   public static Sprite[] boss5AFrames;
   public static Sprite[] boss5GjFrames;
   public static Sprite[] boss5Gj2Frames;
   public static Sprite[] boss5Gj3Frames;
   public static Sprite[] boss5ExtraFrames;
   // Wanderer's bank, filled by loadBoss6.
   public static Sprite[] boss6YdFrames;
   /**
    * Five slots that mirror boss6YdFrames one for one.
    */
   public static Sprite[] boss6YdSubsetFrames;
   public static Sprite[] boss6GjFrames;
   public static Sprite[] boss6Gj0Frames;
   /**
    * Six slots sharing the first six Gj0 Sprites, gj01 to gj06.
    */
   public static Sprite[] boss6Gj0SubsetFrames;
   public static Sprite[] boss6SsFrames;
   public static Sprite[] boss6SwFrames;

   public static boolean npc6Loaded;
   public static boolean npc7Loaded;
   public static boolean npc8Loaded;

   // Clears every loaded flag and releases the NPC 1, 2, 4, 5, 7 and 8 sprite banks.
   public static final void resetAll() {
      // Every flag is cleared, including the flags of banks whose arrays this method keeps. The
      // next load of a kept bank (npc3, npc6 and the bosses) takes the setBitmap path, because its
      // first array is still non-null, and then sets its flag again.
      boss6Loaded = false;
      boss5Loaded = false;
      boss4Loaded = false;
      boss3Loaded = false;
      boss2Loaded = false;
      boss1Loaded = false;
      npc8Loaded = false;
      npc7Loaded = false;
      npc6Loaded = false;
      npc5Loaded = false;
      npc4Loaded = false;
      npc3Loaded = false;
      npc2Loaded = false;
      npc1Loaded = false;
      // These six calls are the only release methods in this class. The npc3, npc6 and boss arrays
      // stay allocated after a reset.
      releaseNpc1();
      releaseNpc2();
      releaseNpc4();
      releaseNpc5();
      releaseNpc7();
      releaseNpc8();
   }

   /**
    * Copies bitmaps slot by slot from src into the Sprites already in dst, over dst.length slots.
    * src must be at least that long or the indexing fails, and an empty dst returns at once. For
    * example, a two-slot dst with src {a1, a2} ends with a1's bitmap in slot 0 and a2's in slot 1.
    */
   private static void copyFrames(Sprite[] dst, Sprite[] src) {
      int i = 0;
      do {
         // The bound is checked before each copy, so this do-while behaves like an ordinary for
         // loop over dst.
         if (i >= dst.length)
            return;
         dst[i].setBitmap(src[i].getBitmap());
         i = i + 1;
      } while (true);
   }

   /**
    * Builds or refreshes npc1's walk, attack, Q, S, Z, C and idle banks. The seven parts x1 to x7
    * are loaded as new Sprites on every call, before the branch, because both paths need them. The
    * build path stores them in the attack array, while the reload path only copies their bitmaps
    * into the existing attack Sprites.
    */
   public static void loadNpc1() {
      Sprite[] parts = new Sprite[7];
      for (int i = 0; i < parts.length; i++) {
         parts[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/x" + (i + 1)));
      }
      // A non-null walk array is taken to mean that every npc1 array exists. The reload path
      // indexes all of them without further null checks, so they must be created and released
      // together.
      if (npc1WalkFrames != null) {
         npc1WalkFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/w1"));
         // After a build, slot 1 is the same Sprite as slot 0. This copy, and the other copies
         // from a neighbouring slot, therefore give a Sprite the bitmap it already received. They
         // would still keep the slots matching if the slots were separate Sprites.
         npc1WalkFrames[1].setBitmap(npc1WalkFrames[0].getBitmap());
         npc1WalkFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/w3"));
         npc1WalkFrames[3].setBitmap(npc1WalkFrames[2].getBitmap());
         npc1WalkFrames[4].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/w5"));
         npc1WalkFrames[5].setBitmap(npc1WalkFrames[4].getBitmap());
         // Slot 6 copies slot 1, which holds w1, so the walk cycle ends on its first image.
         npc1WalkFrames[6].setBitmap(npc1WalkFrames[1].getBitmap());
         // The parts indexes used are 0, 0, 1, 1, 1, 2, 2, 3, 3, 5, 5, 6, the same order as the
         // build path. parts[4] (x5) is loaded but takes no attack slot.
         npc1AttackFrames[0].setBitmap(parts[0].getBitmap());
         npc1AttackFrames[1].setBitmap(parts[0].getBitmap());
         npc1AttackFrames[2].setBitmap(parts[1].getBitmap());
         npc1AttackFrames[3].setBitmap(parts[1].getBitmap());
         npc1AttackFrames[4].setBitmap(parts[1].getBitmap());
         npc1AttackFrames[5].setBitmap(parts[2].getBitmap());
         npc1AttackFrames[6].setBitmap(parts[2].getBitmap());
         npc1AttackFrames[7].setBitmap(parts[3].getBitmap());
         npc1AttackFrames[8].setBitmap(parts[3].getBitmap());
         npc1AttackFrames[9].setBitmap(parts[5].getBitmap());
         npc1AttackFrames[10].setBitmap(parts[5].getBitmap());
         npc1AttackFrames[11].setBitmap(parts[6].getBitmap());
         // The loop bounds come from the arrays the build path created, so the reload reads
         // exactly those files, for example q1 to q10 for the ten-slot Q bank.
         for (int i = 0; i < npc1QFrames.length; i++) {
            npc1QFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/q" + (i + 1)));
         }
         for (int i = 0; i < npc1SFrames.length; i++) {
            npc1SFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/s" + (i + 1)));
         }
         for (int i = 0; i < npc1ZFrames.length; i++) {
            npc1ZFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/z" + (i + 1)));
         }
         {
            // The do-while with a top-of-loop break reads c1 to c8, the same as the for loops
            // above.
            int i = 0;
            do {
               if (i >= npc1CFrames.length)
                  break;
               npc1CFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc1/c" + (i + 1)));
               i = i + 1;
            } while (true);
         }
      } else {
         // Build path: the repeated walk slots receive the same Sprite object, so each file is
         // decoded once per bank.
         npc1WalkFrames = new Sprite[7];
         npc1WalkFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/w1"));
         npc1WalkFrames[1] = npc1WalkFrames[0];
         npc1WalkFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/w3"));
         npc1WalkFrames[3] = npc1WalkFrames[2];
         npc1WalkFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/w5"));
         npc1WalkFrames[5] = npc1WalkFrames[4];
         npc1WalkFrames[6] = npc1WalkFrames[1];
         // The attack array holds the part Sprites themselves, so the x2 part object appears in
         // three slots.
         npc1AttackFrames = new Sprite[12];
         npc1AttackFrames[0] = parts[0];
         npc1AttackFrames[1] = parts[0];
         npc1AttackFrames[2] = parts[1];
         npc1AttackFrames[3] = parts[1];
         npc1AttackFrames[4] = parts[1];
         npc1AttackFrames[5] = parts[2];
         npc1AttackFrames[6] = parts[2];
         npc1AttackFrames[7] = parts[3];
         npc1AttackFrames[8] = parts[3];
         npc1AttackFrames[9] = parts[5];
         npc1AttackFrames[10] = parts[5];
         npc1AttackFrames[11] = parts[6];
         npc1QFrames = new Sprite[10];
         for (int i = 0; i < npc1QFrames.length; i++) {
            npc1QFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/q" + (i + 1)));
         }
         npc1SFrames = new Sprite[4];
         for (int i = 0; i < npc1SFrames.length; i++) {
            npc1SFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/s" + (i + 1)));
         }
         npc1ZFrames = new Sprite[13];
         for (int i = 0; i < npc1ZFrames.length; i++) {
            npc1ZFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/z" + (i + 1)));
         }
         npc1CFrames = new Sprite[8];
         for (int i = 0; i < npc1CFrames.length; i++) {
            npc1CFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc1/c" + (i + 1)));
         }
         // The idle frame aliases walk slot 0 and is not refreshed separately on reload;
         // refreshing walk slot 0 updates it.
         npc1IdleFrame = new Sprite[1];
         npc1IdleFrame[0] = npc1WalkFrames[0];
      }
      // The flag is set only after every npc1 array has been filled on either path.
      npc1Loaded = true;
   }

   /**
    * Recycles each npc1 array through GameUtil.recycleAll, then drops the references so that the
    * next loadNpc1 takes the build path. npc1Loaded is left as it was; in this class only resetAll
    * clears it.
    */
   public static void releaseNpc1() {
      GameUtil.recycleAll(npc1WalkFrames);
      GameUtil.recycleAll(npc1QFrames);
      GameUtil.recycleAll(npc1AttackFrames);
      GameUtil.recycleAll(npc1SFrames);
      GameUtil.recycleAll(npc1ZFrames);
      GameUtil.recycleAll(npc1CFrames);
      GameUtil.recycleAll(npc1IdleFrame);

      // Nulling comes after recycling, because these fields are the only references this class
      // holds to the arrays.
      npc1WalkFrames = null;
      npc1QFrames = null;
      npc1AttackFrames = null;
      npc1SFrames = null;
      npc1ZFrames = null;
      npc1CFrames = null;
      npc1IdleFrame = null;
   }

   /**
    * Recycles and nulls the npc2 arrays in the same way as releaseNpc1, so the next loadNpc2
    * rebuilds them. The guard frame shares walk slot 0's Sprite.
    */
   public static void releaseNpc2() {
      GameUtil.recycleAll(npc2WalkFrames);
      GameUtil.recycleAll(npc2C0Frames);
      GameUtil.recycleAll(npc2DFrames);
      GameUtil.recycleAll(npc2EFrames);
      GameUtil.recycleAll(npc2FFrames);
      GameUtil.recycleAll(npc2GFrames);
      GameUtil.recycleAll(npc2GuardFrame);

      npc2WalkFrames = null;
      npc2C0Frames = null;
      npc2DFrames = null;
      npc2EFrames = null;
      npc2FFrames = null;
      npc2GFrames = null;
      npc2GuardFrame = null;
   }

   /**
    * Recycles and nulls all eight npc4 arrays, so the next loadNpc4 takes its build path.
    */
   public static void releaseNpc4() {
      GameUtil.recycleAll(npc4AaFrames);
      GameUtil.recycleAll(npc4BFrames);
      GameUtil.recycleAll(npc4CFrames);
      GameUtil.recycleAll(npc4DFrames);
      GameUtil.recycleAll(npc4EFrames);
      GameUtil.recycleAll(npc4GFrames);
      GameUtil.recycleAll(npc4FFrames);
      GameUtil.recycleAll(npc4HFrames);

      npc4AaFrames = null;
      npc4BFrames = null;
      npc4CFrames = null;
      npc4DFrames = null;
      npc4EFrames = null;
      npc4GFrames = null;
      npc4FFrames = null;
      npc4HFrames = null;
   }

   /**
    * Recycles and nulls the npc5 arrays. The C subset array is passed to recycleAll separately,
    * although its Sprites are the same objects as C's first eleven.
    */
   public static void releaseNpc5() {
      GameUtil.recycleAll(npc5AFrames);
      GameUtil.recycleAll(npc5BFrames);
      GameUtil.recycleAll(npc5DFrames);
      GameUtil.recycleAll(npc5EFrames);
      GameUtil.recycleAll(npc5SFrames);
      GameUtil.recycleAll(npc5CFrames);
      GameUtil.recycleAll(npc5CSubsetFrames);

      npc5AFrames = null;
      npc5BFrames = null;
      npc5DFrames = null;
      npc5EFrames = null;
      npc5SFrames = null;
      npc5CFrames = null;
      npc5CSubsetFrames = null;
   }

   /**
    * Recycles and nulls the seven npc7 arrays. Several of them share Sprites with npc7DjFrames or
    * npc7SwFrames.
    */
   public static void releaseNpc7() {
      GameUtil.recycleAll(npc7DjFrames);
      GameUtil.recycleAll(npc7DjSubsetFrames);
      GameUtil.recycleAll(npc7GjFrames);
      GameUtil.recycleAll(npc7SsFrames);
      GameUtil.recycleAll(npc7SwMappedFrames);
      GameUtil.recycleAll(npc7SwFrames);
      GameUtil.recycleAll(npc7DjGuardFrame);
      npc7DjFrames = null;
      npc7DjSubsetFrames = null;
      npc7GjFrames = null;
      npc7SsFrames = null;
      npc7SwMappedFrames = null;
      npc7SwFrames = null;
      npc7DjGuardFrame = null;
   }

   /**
    * Recycles and nulls the npc8 arrays, so the next loadNpc8 rebuilds them from the yd, gj, ss
    * and sw files.
    */
   public static void releaseNpc8() {
      GameUtil.recycleAll(npc8Frames);
      GameUtil.recycleAll(npc8YdFrames);
      GameUtil.recycleAll(npc8GjFrames);
      GameUtil.recycleAll(npc8SsFrames);
      GameUtil.recycleAll(npc8SwFrames);
      GameUtil.recycleAll(npc8ExtraFrames);

      npc8Frames = null;
      npc8YdFrames = null;
      npc8GjFrames = null;
      npc8SsFrames = null;
      npc8SwFrames = null;
      npc8ExtraFrames = null;
   }

   /**
    * Uses npc1's three-Sprite walk layout with b1, b3 and b5, plus the C0, D, E, F and G banks and
    * a guard frame. Unlike loadNpc1 it keeps no list of shared parts.
    */
   public static void loadNpc2() {
      if (npc2WalkFrames != null) {
         npc2WalkFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/b1"));
         npc2WalkFrames[1].setBitmap(npc2WalkFrames[0].getBitmap());
         npc2WalkFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/b3"));
         npc2WalkFrames[3].setBitmap(npc2WalkFrames[2].getBitmap());
         npc2WalkFrames[4].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/b5"));
         npc2WalkFrames[5].setBitmap(npc2WalkFrames[4].getBitmap());
         // Slot 6 copies slot 1, which holds b1.
         npc2WalkFrames[6].setBitmap(npc2WalkFrames[1].getBitmap());
         for (int i = 0; i < npc2C0Frames.length; i++) {
            // "c0" plus the index plus one reads c01 to c09. The bound comes from the nine-slot
            // array made on the build path.
            npc2C0Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/c0" + (i + 1)));
         }
         for (int i = 0; i < npc2DFrames.length; i++) {
            npc2DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/d" + (i + 1)));
         }
         for (int i = 0; i < npc2EFrames.length; i++) {
            npc2EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/e" + (i + 1)));
         }
         for (int i = 0; i < npc2FFrames.length; i++) {
            npc2FFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/f" + (i + 1)));
         }
         for (int i = 0; i < npc2GFrames.length; i++) {
            npc2GFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc2/g" + (i + 1)));
         }
      } else {
         // Build path: sizes are walk 7, C0 9, D 8, E 4, F 13, G 9, and guard 1.
         npc2WalkFrames = new Sprite[7];
         npc2WalkFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/b1"));
         npc2WalkFrames[1] = npc2WalkFrames[0];
         npc2WalkFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/b3"));
         npc2WalkFrames[3] = npc2WalkFrames[2];
         npc2WalkFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/b5"));
         npc2WalkFrames[5] = npc2WalkFrames[4];
         npc2WalkFrames[6] = npc2WalkFrames[1];
         npc2C0Frames = new Sprite[9];
         for (int i = 0; i < npc2C0Frames.length; i++) {
            npc2C0Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/c0" + (i + 1)));
         }
         npc2DFrames = new Sprite[8];
         for (int i = 0; i < npc2DFrames.length; i++) {
            npc2DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/d" + (i + 1)));
         }
         npc2EFrames = new Sprite[4];
         for (int i = 0; i < npc2EFrames.length; i++) {
            npc2EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/e" + (i + 1)));
         }
         npc2FFrames = new Sprite[13];
         for (int i = 0; i < npc2FFrames.length; i++) {
            npc2FFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/f" + (i + 1)));
         }
         npc2GFrames = new Sprite[9];
         for (int i = 0; i < npc2GFrames.length; i++) {
            npc2GFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc2/g" + (i + 1)));
         }
         // The guard array reuses walk slot 0's Sprite, so the reload path needs no separate step
         // for it.
         npc2GuardFrame = new Sprite[1];
         npc2GuardFrame[0] = npc2WalkFrames[0];
      }
      npc2Loaded = true;
   }

   /**
    * Builds or refreshes npc3's seven banks. Its arrays are never released in this class, so after
    * the first call every later call, including after resetAll, takes the reload path.
    */
   public static void loadNpc3() {
      if (npc3AFrames != null) {
         // The A slots read odd-numbered files a1 to a9 and then a10, one by one.
         npc3AFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a1"));
         npc3AFrames[1].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a3"));
         npc3AFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a5"));
         npc3AFrames[3].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a7"));
         npc3AFrames[4].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a9"));
         npc3AFrames[5].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/a10"));
         for (int i = 0; i < npc3BFrames.length; i++) {
            npc3BFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/b" + (i + 1)));
         }
         for (int i = 0; i < npc3CFrames.length; i++) {
            npc3CFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/c" + (i + 1)));
         }
         for (int i = 0; i < npc3DFrames.length; i++) {
            npc3DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/d" + (i + 1)));
         }
         // The E index splits the file names. Indexes 0 to 5 read e1 to e6, and indexes 6 to 9
         // read name i + 3, for example i = 6 gives e9 and i = 9 gives e12. Files e7 and e8 are
         // skipped.
         for (int i = 0; i < npc3EFrames.length; i++) {
            if (i < 6) {
               npc3EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/e" + (i + 1)));
            } else {
               npc3EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/e" + (i + 3)));
            }
         }
         for (int i = 0; i < npc3GFrames.length; i++) {
            npc3GFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/g" + (i + 1)));
         }
         for (int i = 0; i < npc3FFrames.length; i++) {
            npc3FFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc3/f" + (i + 1)));
         }
      } else {
         // Build path: one Sprite per file. npc3 banks share no Sprites between slots.
         npc3AFrames = new Sprite[6];
         npc3AFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a1"));
         npc3AFrames[1] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a3"));
         npc3AFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a5"));
         npc3AFrames[3] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a7"));
         npc3AFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a9"));
         npc3AFrames[5] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/a10"));
         npc3BFrames = new Sprite[8];
         for (int i = 0; i < npc3BFrames.length; i++) {
            npc3BFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/b" + (i + 1)));
         }
         npc3CFrames = new Sprite[8];
         for (int i = 0; i < npc3CFrames.length; i++) {
            npc3CFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/c" + (i + 1)));
         }
         npc3DFrames = new Sprite[4];
         for (int i = 0; i < npc3DFrames.length; i++) {
            npc3DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/d" + (i + 1)));
         }
         // Ten E slots hold ten distinct files, using the same split of names as the reload loop.
         npc3EFrames = new Sprite[10];
         for (int i = 0; i < npc3EFrames.length; i++) {
            if (i < 6) {
               npc3EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/e" + (i + 1)));
            } else {
               npc3EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/e" + (i + 3)));
            }
         }
         npc3GFrames = new Sprite[6];
         for (int i = 0; i < npc3GFrames.length; i++) {
            npc3GFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/g" + (i + 1)));
         }
         npc3FFrames = new Sprite[8];
         for (int i = 0; i < npc3FFrames.length; i++) {
            npc3FFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc3/f" + (i + 1)));
         }
      }
      // The flag is set after all seven npc3 arrays are filled.
      npc3Loaded = true;
   }

   /**
    * Builds or refreshes npc4's eight banks. Only the Aa bank has shared slots.
    */
   public static void loadNpc4() {
      if (npc4AaFrames != null) {
         // The three aa files are read into the even slots first, because the odd slots below copy
         // their bitmaps from them.
         npc4AaFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/aa1"));
         npc4AaFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/aa2"));
         npc4AaFrames[4].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/aa3"));
         npc4AaFrames[1].setBitmap(npc4AaFrames[0].getBitmap());
         npc4AaFrames[3].setBitmap(npc4AaFrames[2].getBitmap());
         npc4AaFrames[5].setBitmap(npc4AaFrames[4].getBitmap());
         for (int i = 0; i < npc4BFrames.length; i++) {
            npc4BFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/b" + (i + 1)));
         }
         for (int i = 0; i < npc4CFrames.length; i++) {
            npc4CFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/c" + (i + 1)));
         }
         for (int i = 0; i < npc4DFrames.length; i++) {
            npc4DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/d" + (i + 1)));
         }
         for (int i = 0; i < npc4EFrames.length; i++) {
            npc4EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/e" + (i + 1)));
         }
         for (int i = 0; i < npc4GFrames.length; i++) {
            npc4GFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/g" + (i + 1)));
         }
         for (int i = 0; i < npc4FFrames.length; i++) {
            npc4FFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/f" + (i + 1)));
         }
         for (int i = 0; i < npc4HFrames.length; i++) {
            npc4HFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc4/h" + (i + 1)));
         }
      } else {
         // The even slots are created first, so the odd slots can alias Sprites that already
         // exist.
         npc4AaFrames = new Sprite[6];
         npc4AaFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/aa1"));
         npc4AaFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/aa2"));
         npc4AaFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/aa3"));
         npc4AaFrames[1] = npc4AaFrames[0];
         npc4AaFrames[3] = npc4AaFrames[2];
         npc4AaFrames[5] = npc4AaFrames[4];
         // Sizes are B 9, C 8, D 6, E 15, G 7, F 4 and H 15, each read from files numbered 1
         // upward.
         npc4BFrames = new Sprite[9];
         for (int i = 0; i < npc4BFrames.length; i++) {
            npc4BFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/b" + (i + 1)));
         }
         npc4CFrames = new Sprite[8];
         for (int i = 0; i < npc4CFrames.length; i++) {
            npc4CFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/c" + (i + 1)));
         }
         npc4DFrames = new Sprite[6];
         for (int i = 0; i < npc4DFrames.length; i++) {
            npc4DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/d" + (i + 1)));
         }
         npc4EFrames = new Sprite[15];
         for (int i = 0; i < npc4EFrames.length; i++) {
            npc4EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/e" + (i + 1)));
         }
         npc4GFrames = new Sprite[7];
         for (int i = 0; i < npc4GFrames.length; i++) {
            npc4GFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/g" + (i + 1)));
         }
         npc4FFrames = new Sprite[4];
         for (int i = 0; i < npc4FFrames.length; i++) {
            npc4FFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/f" + (i + 1)));
         }
         npc4HFrames = new Sprite[15];
         for (int i = 0; i < npc4HFrames.length; i++) {
            npc4HFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc4/h" + (i + 1)));
         }
      }
      npc4Loaded = true;
   }

   /**
    * Builds or refreshes npc5's A, B, D, E, S and C banks and the C subset that shares C's first
    * eleven Sprites.
    */
   public static void loadNpc5() {
      if (npc5AFrames != null) {
         // As with npc4, the aa-style files a1, a2 and a3 go into the even slots before the odd
         // slots copy them.
         npc5AFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/a1"));
         npc5AFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/a2"));
         npc5AFrames[4].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/a3"));
         npc5AFrames[1].setBitmap(npc5AFrames[0].getBitmap());
         npc5AFrames[3].setBitmap(npc5AFrames[2].getBitmap());
         npc5AFrames[5].setBitmap(npc5AFrames[4].getBitmap());
         for (int i = 0; i < npc5BFrames.length; i++) {
            npc5BFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/b" + (i + 1)));
         }
         for (int i = 0; i < npc5DFrames.length; i++) {
            npc5DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/d" + (i + 1)));
         }
         // The loop fills only the first eight of fifteen E slots (15 - 7 = 8). Indexes 0 to 2
         // read e1 to e3, and indexes 3 to 7 read name i + 2, giving e5 to e9, so e4 is not read.
         for (int i = 0; i < npc5EFrames.length - 7; i++) {
            if (i < 3) {
               npc5EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/e" + (i + 1)));
            } else {
               npc5EFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/e" + (i + 2)));
            }
         }
         // The remaining seven slots come in pairs. Slot 8 repeats e9 from slot 7, then e10, e11
         // and e12 each fill two slots: 9–10, 11–12 and 13–14.
         npc5EFrames[8].setBitmap(npc5EFrames[7].getBitmap());
         npc5EFrames[9].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/e10"));
         npc5EFrames[10].setBitmap(npc5EFrames[9].getBitmap());
         npc5EFrames[11].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/e11"));
         npc5EFrames[12].setBitmap(npc5EFrames[11].getBitmap());
         npc5EFrames[13].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/e12"));
         npc5EFrames[14].setBitmap(npc5EFrames[13].getBitmap());
         for (int i = 0; i < npc5SFrames.length; i++) {
            npc5SFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/s" + (i + 1)));
         }
         // Each C file is mirrored into the subset while the index is below the subset's length of
         // eleven, so subset slot k always carries C slot k's bitmap.
         for (int i = 0; i < npc5CFrames.length; i++) {
            npc5CFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc5/c" + (i + 1)));
            if (i < npc5CSubsetFrames.length) {
               npc5CSubsetFrames[i].setBitmap(npc5CFrames[i].getBitmap());
            }
         }
      } else {
         npc5AFrames = new Sprite[6];
         npc5AFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/a1"));
         npc5AFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/a2"));
         npc5AFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/a3"));
         npc5AFrames[1] = npc5AFrames[0];
         npc5AFrames[3] = npc5AFrames[2];
         npc5AFrames[5] = npc5AFrames[4];
         npc5BFrames = new Sprite[8];
         for (int i = 0; i < npc5BFrames.length; i++) {
            npc5BFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/b" + (i + 1)));
         }
         npc5DFrames = new Sprite[6];
         for (int i = 0; i < npc5DFrames.length; i++) {
            npc5DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/d" + (i + 1)));
         }
         // Build path for E: eight distinct Sprites from the loop, then four shared pairs, making
         // fifteen slots over twelve Sprites.
         npc5EFrames = new Sprite[15];
         for (int i = 0; i < npc5EFrames.length - 7; i++) {
            if (i < 3) {
               npc5EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/e" + (i + 1)));
            } else {
               npc5EFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/e" + (i + 2)));
            }
         }
         npc5EFrames[8] = npc5EFrames[7];
         npc5EFrames[9] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/e10"));
         npc5EFrames[10] = npc5EFrames[9];
         npc5EFrames[11] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/e11"));
         npc5EFrames[12] = npc5EFrames[11];
         npc5EFrames[13] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/e12"));
         npc5EFrames[14] = npc5EFrames[13];
         npc5SFrames = new Sprite[4];
         for (int i = 0; i < npc5SFrames.length; i++) {
            npc5SFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/s" + (i + 1)));
         }
         // C holds eighteen Sprites. The subset is a separate eleven-slot array holding the same
         // first eleven objects.
         npc5CFrames = new Sprite[18];
         npc5CSubsetFrames = new Sprite[11];
         for (int i = 0; i < npc5CFrames.length; i++) {
            npc5CFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc5/c" + (i + 1)));
            if (i < npc5CSubsetFrames.length) {
               npc5CSubsetFrames[i] = npc5CFrames[i];
            }
         }
      }
      // The flag is set only after the C subset has been filled.
      npc5Loaded = true;
   }

   /**
    * Builds or refreshes npc6's B banks, which all read the same b-numbered file series at
    * different offsets. Like npc3 it has no release method here, so once built it is only ever
    * reloaded.
    */
   public static void loadNpc6() {
      if (npc6BFrames != null) {
         // The offsets in the name (i + 1, i + 18, i + 5, i + 11) pick the file ranges for each
         // array.
         for (int i = 0; i < npc6BFrames.length; i++) {
            npc6BFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 1)));
         }
         for (int i = 0; i < npc6B18Frames.length; i++) {
            // For example, i = 0 reads b18 and i = 3 reads b21.
            npc6B18Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 18)));
         }
         for (int i = 0; i < npc6B5Frames.length; i++) {
            npc6B5Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 5)));
         }
         // Only slot 0 reads b10. The other three slots copy it, and after a build they are the
         // same Sprite anyway.
         npc6B10Frames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc6/b10"));
         npc6B10Frames[1].setBitmap(npc6B10Frames[0].getBitmap());
         npc6B10Frames[2].setBitmap(npc6B10Frames[0].getBitmap());
         npc6B10Frames[3].setBitmap(npc6B10Frames[0].getBitmap());
         // B11 reads b11 to b17, and the first six are mirrored into the subset while the index is
         // below the subset's length.
         for (int i = 0; i < npc6B11Frames.length; i++) {
            npc6B11Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 11)));
            if (i < npc6B11SubsetFrames.length) {
               npc6B11SubsetFrames[i].setBitmap(npc6B11Frames[i].getBitmap());
            }
         }
         // The first three reversed slots are null on both paths. Any code that walks this array
         // has to allow for null in slots 0 to 2.
         npc6B11ReversedFrames[0] = null;
         npc6B11ReversedFrames[1] = null;
         npc6B11ReversedFrames[2] = null;
         // Slots 3 to 8 take B11 indexes 5 down to 0, which is b16 down to b11, so playing slots 3
         // to 8 runs the files backwards. b17, at B11 index 6, is not included.
         npc6B11ReversedFrames[3].setBitmap(npc6B11Frames[5].getBitmap());
         npc6B11ReversedFrames[4].setBitmap(npc6B11Frames[4].getBitmap());
         npc6B11ReversedFrames[5].setBitmap(npc6B11Frames[3].getBitmap());
         npc6B11ReversedFrames[6].setBitmap(npc6B11Frames[2].getBitmap());
         npc6B11ReversedFrames[7].setBitmap(npc6B11Frames[1].getBitmap());
         npc6B11ReversedFrames[8].setBitmap(npc6B11Frames[0].getBitmap());
      } else {
         // Build path: sizes are B 4, B18 4, B5 5, B10 4 (one Sprite), B11 7, subset 6 and
         // reversed 9.
         npc6BFrames = new Sprite[4];
         for (int i = 0; i < npc6BFrames.length; i++) {
            npc6BFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 1)));
         }
         npc6B18Frames = new Sprite[4];
         for (int i = 0; i < npc6B18Frames.length; i++) {
            npc6B18Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 18)));
         }
         npc6B5Frames = new Sprite[5];
         for (int i = 0; i < npc6B5Frames.length; i++) {
            npc6B5Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 5)));
         }
         npc6B10Frames = new Sprite[4];
         npc6B10Frames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc6/b10"));
         npc6B10Frames[1] = npc6B10Frames[0];
         npc6B10Frames[2] = npc6B10Frames[0];
         npc6B10Frames[3] = npc6B10Frames[0];
         npc6B11Frames = new Sprite[7];
         npc6B11SubsetFrames = new Sprite[6];
         for (int i = 0; i < npc6B11Frames.length; i++) {
            npc6B11Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc6/b" + (i + 11)));
            if (i < npc6B11SubsetFrames.length) {
               npc6B11SubsetFrames[i] = npc6B11Frames[i];
            }
         }
         // A new nine-slot array starts with every entry null, so the explicit nulls below only
         // restate the default.
         npc6B11ReversedFrames = new Sprite[9];
         npc6B11ReversedFrames[0] = null;
         npc6B11ReversedFrames[1] = null;
         npc6B11ReversedFrames[2] = null;
         npc6B11ReversedFrames[3] = npc6B11Frames[5];
         npc6B11ReversedFrames[4] = npc6B11Frames[4];
         npc6B11ReversedFrames[5] = npc6B11Frames[3];
         npc6B11ReversedFrames[6] = npc6B11Frames[2];
         npc6B11ReversedFrames[7] = npc6B11Frames[1];
         npc6B11ReversedFrames[8] = npc6B11Frames[0];
      }
      // The flag is set after the reversed array is filled.
      npc6Loaded = true;
   }

   /**
    * Builds or refreshes npc7's idle, strike, hurt and Sw banks. Dj, its subset and the guard
    * frame share Sprites, and the Sw mapped array shares Sw's first four.
    */
   public static void loadNpc7() {
      if (npc7DjFrames != null) {
         // On reload, each dj file is read into a subset Sprite and the two matching Dj slots copy
         // from it. After a build, subset slot k is the same object as Dj slot 2k. For example,
         // dj3 lands in subset slot 2, which is also Dj slots 4 and 5 and the guard frame.
         npc7DjSubsetFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/dj1"));
         npc7DjFrames[0].setBitmap(npc7DjSubsetFrames[0].getBitmap());
         npc7DjFrames[1].setBitmap(npc7DjSubsetFrames[0].getBitmap());
         npc7DjSubsetFrames[1].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/dj2"));
         npc7DjFrames[2].setBitmap(npc7DjSubsetFrames[1].getBitmap());
         npc7DjFrames[3].setBitmap(npc7DjSubsetFrames[1].getBitmap());
         npc7DjSubsetFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/dj3"));
         npc7DjFrames[4].setBitmap(npc7DjSubsetFrames[2].getBitmap());
         npc7DjFrames[5].setBitmap(npc7DjSubsetFrames[2].getBitmap());
         npc7DjSubsetFrames[3].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/dj4"));
         npc7DjFrames[6].setBitmap(npc7DjSubsetFrames[3].getBitmap());
         for (int i = 0; i < npc7GjFrames.length; i++) {
            npc7GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/gj" + (i + 1)));
         }
         for (int i = 0; i < npc7SsFrames.length; i++) {
            npc7SsFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/ss" + (i + 1)));
         }
         // The loop stops one slot short, reading sw1 to sw8 into slots 0 to 7. Slot 8 then copies
         // slot 7.
         for (int i = 0; i < npc7SwFrames.length - 1; i++) {
            npc7SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc7/sw" + (i + 1)));
         }
         npc7SwFrames[8].setBitmap(npc7SwFrames[7].getBitmap());
         // The mapped array stretches Sw's first four images over eleven slots: sw1 twice, sw2
         // twice, sw3 three times and sw4 four times.
         npc7SwMappedFrames[0].setBitmap(npc7SwFrames[0].getBitmap());
         npc7SwMappedFrames[1].setBitmap(npc7SwFrames[0].getBitmap());
         npc7SwMappedFrames[2].setBitmap(npc7SwFrames[1].getBitmap());
         npc7SwMappedFrames[3].setBitmap(npc7SwFrames[1].getBitmap());
         npc7SwMappedFrames[4].setBitmap(npc7SwFrames[2].getBitmap());
         npc7SwMappedFrames[5].setBitmap(npc7SwFrames[2].getBitmap());
         npc7SwMappedFrames[6].setBitmap(npc7SwFrames[2].getBitmap());
         npc7SwMappedFrames[7].setBitmap(npc7SwFrames[3].getBitmap());
         npc7SwMappedFrames[8].setBitmap(npc7SwFrames[3].getBitmap());
         npc7SwMappedFrames[9].setBitmap(npc7SwFrames[3].getBitmap());
         npc7SwMappedFrames[10].setBitmap(npc7SwFrames[3].getBitmap());
         // The guard frame copies dj3 from subset slot 2.
         npc7DjGuardFrame[0].setBitmap(npc7DjSubsetFrames[2].getBitmap());
      } else {
         // Build path: the Dj Sprites are created here and the subset records each new one, so
         // both arrays point at the same four objects.
         npc7DjFrames = new Sprite[7];
         npc7DjSubsetFrames = new Sprite[4];
         npc7DjFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/dj1"));
         npc7DjSubsetFrames[0] = npc7DjFrames[0];
         npc7DjFrames[1] = npc7DjFrames[0];
         npc7DjFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/dj2"));
         npc7DjSubsetFrames[1] = npc7DjFrames[2];
         npc7DjFrames[3] = npc7DjFrames[2];
         npc7DjFrames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/dj3"));
         npc7DjSubsetFrames[2] = npc7DjFrames[4];
         npc7DjFrames[5] = npc7DjFrames[4];
         npc7DjFrames[6] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/dj4"));
         npc7DjSubsetFrames[3] = npc7DjFrames[6];
         npc7GjFrames = new Sprite[7];
         for (int i = 0; i < npc7GjFrames.length; i++) {
            npc7GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/gj" + (i + 1)));
         }
         npc7SsFrames = new Sprite[7];
         for (int i = 0; i < npc7SsFrames.length; i++) {
            npc7SsFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/ss" + (i + 1)));
         }
         // The mapped array is allocated before Sw is filled, but its slots are assigned only
         // after the Sw Sprites exist.
         npc7SwMappedFrames = new Sprite[11];
         npc7SwFrames = new Sprite[9];
         for (int i = 0; i < npc7SwFrames.length - 1; i++) {
            npc7SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc7/sw" + (i + 1)));
         }
         npc7SwFrames[8] = npc7SwFrames[7];
         npc7SwMappedFrames[0] = npc7SwFrames[0];
         npc7SwMappedFrames[1] = npc7SwFrames[0];
         npc7SwMappedFrames[2] = npc7SwFrames[1];
         npc7SwMappedFrames[3] = npc7SwFrames[1];
         npc7SwMappedFrames[4] = npc7SwFrames[2];
         npc7SwMappedFrames[5] = npc7SwFrames[2];
         npc7SwMappedFrames[6] = npc7SwFrames[2];
         npc7SwMappedFrames[7] = npc7SwFrames[3];
         npc7SwMappedFrames[8] = npc7SwFrames[3];
         npc7SwMappedFrames[9] = npc7SwFrames[3];
         npc7SwMappedFrames[10] = npc7SwFrames[3];
         npc7DjGuardFrame = new Sprite[1];
         npc7DjGuardFrame[0] = npc7DjSubsetFrames[2];
      }
      // The flag is set only after the guard frame is assigned.
      npc7Loaded = true;
   }

   /**
    * Builds or refreshes npc8's doubled yd bank and its gj, ss and sw banks.
    */
   public static void loadNpc8() {
      if (npc8Frames != null) {
         // Each yd file fills two consecutive slots of npc8Frames, at 2i and 2i + 1. For example,
         // yd3 (i = 2) fills slots 4 and 5. Six files times two gives twelve slots, so npc8Frames
         // must stay twice the length of npc8YdFrames.
         for (int i = 0; i < npc8YdFrames.length; i++) {
            npc8YdFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc8/yd" + (i + 1)));
            npc8Frames[i * 2].setBitmap(npc8YdFrames[i].getBitmap());
            npc8Frames[i * 2 + 1].setBitmap(npc8YdFrames[i].getBitmap());
         }
         for (int i = 0; i < npc8GjFrames.length; i++) {
            npc8GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc8/gj" + (i + 1)));
         }
         for (int i = 0; i < npc8SsFrames.length; i++) {
            npc8SsFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc8/ss" + (i + 1)));
         }
         for (int i = 0; i < npc8SwFrames.length; i++) {
            npc8SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/npc8/sw" + (i + 1)));
         }
      } else {
         // Build path: twelve combined slots over six yd Sprites, then Gj 8, Ss 3 and Sw 7.
         npc8Frames = new Sprite[12];
         npc8YdFrames = new Sprite[6];
         for (int i = 0; i < npc8YdFrames.length; i++) {
            npc8YdFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc8/yd" + (i + 1)));
            npc8Frames[i * 2] = npc8YdFrames[i];
            npc8Frames[i * 2 + 1] = npc8YdFrames[i];
         }
         npc8GjFrames = new Sprite[8];
         for (int i = 0; i < npc8GjFrames.length; i++) {
            npc8GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc8/gj" + (i + 1)));
         }
         npc8SsFrames = new Sprite[3];
         for (int i = 0; i < npc8SsFrames.length; i++) {
            npc8SsFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc8/ss" + (i + 1)));
         }
         npc8SwFrames = new Sprite[7];
         for (int i = 0; i < npc8SwFrames.length; i++) {
            npc8SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/npc8/sw" + (i + 1)));
         }
      }
      // The flag is set after the Sw bank is filled.
      npc8Loaded = true;
   }

   /**
    * Builds or refreshes boss1's seven banks. Boss arrays have no release method in this class, so
    * after the first build every call reloads bitmaps into the same Sprites.
    */
   public static void loadBoss1() {
      if (boss1DjFrames != null) {
         // dj1 and dj2 are each read into the first slot of a pair, and the second slot copies it.
         boss1DjFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/dj1"));
         boss1DjFrames[1].setBitmap(boss1DjFrames[0].getBitmap());
         boss1DjFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/dj2"));
         boss1DjFrames[3].setBitmap(boss1DjFrames[2].getBitmap());
         for (int i = 0; i < boss1DFrames.length; i++) {
            boss1DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/d" + (i + 1)));
         }
         for (int i = 0; i < boss1GjFrames.length; i++) {
            boss1GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/gj" + (i + 1)));
         }
         // The loop bound is the Gj2 array's length of eight, set on the build path.
         for (int i = 0; i < boss1Gj2Frames.length; i++) {
            // "gj2" + (i + 1) gives the names gj21-gj28.
            boss1Gj2Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/gj2" + (i + 1)));
         }
         // The hurt bank uses the same pairing as Dj: ss1 fills slots 0 and 1, ss2 fills slots 2
         // and 3.
         boss1SsFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/ss1"));
         boss1SsFrames[1].setBitmap(boss1SsFrames[0].getBitmap());
         boss1SsFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/ss2"));
         boss1SsFrames[3].setBitmap(boss1SsFrames[2].getBitmap());
         for (int i = 0; i < boss1YdFrames.length; i++) {
            boss1YdFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/yd" + (i + 1)));
         }
         for (int i = 0; i < boss1SwFrames.length; i++) {
            boss1SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss1/sw" + (i + 1)));
         }
      } else {
         // ChaserEnemy plays Dj as idle, D as knockdown and final frames, Gj as the strike (hit
         // on frame 4), Gj2 as the lunge (frames 5 and 6), Ss as hurt, Yd as the walk (frame 2 in
         // the intro) and Sw as death. dj1 and dj2 each fill two slots.
         boss1DjFrames = new Sprite[4];
         boss1DjFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/dj1"));
         boss1DjFrames[1] = boss1DjFrames[0];
         boss1DjFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/dj2"));
         boss1DjFrames[3] = boss1DjFrames[2];
         // Sizes are D 6, Gj 6, Gj2 8, Ss 4 (two Sprites), Yd 4 and Sw 8.
         boss1DFrames = new Sprite[6];
         for (int i = 0; i < boss1DFrames.length; i++) {
            boss1DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/d" + (i + 1)));
         }
         boss1GjFrames = new Sprite[6];
         for (int i = 0; i < boss1GjFrames.length; i++) {
            boss1GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/gj" + (i + 1)));
         }
         boss1Gj2Frames = new Sprite[8];
         for (int i = 0; i < boss1Gj2Frames.length; i++) {
            boss1Gj2Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/gj2" + (i + 1)));
         }
         boss1SsFrames = new Sprite[4];
         boss1SsFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/ss1"));
         boss1SsFrames[1] = boss1SsFrames[0];
         boss1SsFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/ss2"));
         boss1SsFrames[3] = boss1SsFrames[2];
         boss1YdFrames = new Sprite[4];
         for (int i = 0; i < boss1YdFrames.length; i++) {
            boss1YdFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/yd" + (i + 1)));
         }
         boss1SwFrames = new Sprite[8];
         for (int i = 0; i < boss1SwFrames.length; i++) {
            boss1SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss1/sw" + (i + 1)));
         }
      }
      // The flag is set after the Sw bank is filled.
      boss1Loaded = true;
   }

   /**
    * Builds or refreshes boss2's banks. The Sg bank loops back to its first Sprite, and the D
    * subset shares six Sprites with D and adds one of its own.
    */
   public static void loadBoss2() {
      if (boss2Frames != null) {
         // Only a1 and a4 are read for this bank, each filling a pair of slots.
         boss2Frames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/a1"));
         boss2Frames[1].setBitmap(boss2Frames[0].getBitmap());
         boss2Frames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/a4"));
         boss2Frames[3].setBitmap(boss2Frames[2].getBitmap());
         for (int i = 0; i < boss2YFrames.length; i++) {
            boss2YFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/y" + (i + 1)));
         }
         for (int i = 0; i < boss2GFrames.length; i++) {
            boss2GFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/g" + (i + 1)));
         }
         // The loop reads sg1 to sg7 into slots 0 to 6. Slot 7 then copies slot 0 rather than
         // reading an eighth file.
         for (int i = 0; i < boss2SgFrames.length - 1; i++) {
            boss2SgFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/sg" + (i + 1)));
         }
         boss2SgFrames[7].setBitmap(boss2SgFrames[0].getBitmap());
         for (int i = 0; i < boss2SzgFrames.length; i++) {
            boss2SzgFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/szg" + (i + 1)));
         }
         for (int i = 0; i < boss2SFrames.length; i++) {
            boss2SFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/s" + (i + 1)));
         }
         // Both branches read d1 to d11 into D. Only indexes below 6 also mirror their bitmap into
         // the subset.
         for (int i = 0; i < boss2DFrames.length; i++) {
            if (i < 6) {
               boss2DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/d" + (i + 1)));
               boss2DSubsetFrames[i].setBitmap(boss2DFrames[i].getBitmap());
            } else {
               boss2DFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/d" + (i + 1)));
            }
         }
         // Subset slot 6 is its own Sprite, read from a separate file rather than from d7, so the
         // subset's last frame differs from D's seventh.
         boss2DSubsetFrames[6].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss2/788"));
      } else {
         // Build path: sizes are 4 (two Sprites), Y 5, G 5, Sg 8 (seven Sprites), Szg 11, S 3, D
         // 11 and D subset 7.
         boss2Frames = new Sprite[4];
         boss2Frames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/a1"));
         boss2Frames[1] = boss2Frames[0];
         boss2Frames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/a4"));
         boss2Frames[3] = boss2Frames[2];
         boss2YFrames = new Sprite[5];
         for (int i = 0; i < boss2YFrames.length; i++) {
            boss2YFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/y" + (i + 1)));
         }
         boss2GFrames = new Sprite[5];
         for (int i = 0; i < boss2GFrames.length; i++) {
            boss2GFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/g" + (i + 1)));
         }
         boss2SgFrames = new Sprite[8];
         for (int i = 0; i < boss2SgFrames.length - 1; i++) {
            boss2SgFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/sg" + (i + 1)));
         }
         boss2SgFrames[7] = boss2SgFrames[0];
         boss2SzgFrames = new Sprite[11];
         for (int i = 0; i < boss2SzgFrames.length; i++) {
            boss2SzgFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/szg" + (i + 1)));
         }
         boss2SFrames = new Sprite[3];
         for (int i = 0; i < boss2SFrames.length; i++) {
            boss2SFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/s" + (i + 1)));
         }
         boss2DFrames = new Sprite[11];
         // The subset gets seven slots: six shared with D and one loaded separately afterwards.
         boss2DSubsetFrames = new Sprite[7];
         for (int i = 0; i < boss2DFrames.length; i++) {
            if (i < 6) {
               boss2DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/d" + (i + 1)));
               boss2DSubsetFrames[i] = boss2DFrames[i];
            } else {
               boss2DFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/d" + (i + 1)));
            }
         }
         boss2DSubsetFrames[6] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss2/788"));
      }
      // The flag is set after the D subset's separately loaded slot is filled.
      boss2Loaded = true;
   }

   /**
    * Builds or refreshes boss3's banks. Yd and Gj0 each have a second array sharing their Sprites,
    * and the Gj0 subset replays some Gj0 frames.
    */
   public static void loadBoss3() {
      if (boss3YdFrames != null) {
         // The subset is indexed with Yd's loop index, so both arrays must keep the same length,
         // five on the build path.
         for (int i = 0; i < boss3YdFrames.length; i++) {
            boss3YdFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/yd" + (i + 1)));
            boss3YdSubsetFrames[i].setBitmap(boss3YdFrames[i].getBitmap());
         }
         for (int i = 0; i < boss3GjFrames.length; i++) {
            boss3GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/gj" + (i + 1)));
         }
         // "gj0" plus the index plus one reads gj01 to gj08. The fixed bound of 6 mirrors only the
         // first six into the subset.
         for (int i = 0; i < boss3Gj0Frames.length; i++) {
            boss3Gj0Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/gj0" + (i + 1)));
            if (i < 6) {
               boss3Gj0SubsetFrames[i].setBitmap(boss3Gj0Frames[i].getBitmap());
            }
         }
         boss3SsFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/ss1"));
         boss3SsFrames[1].setBitmap(boss3SsFrames[0].getBitmap());
         boss3SsFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/ss2"));
         boss3SsFrames[3].setBitmap(boss3SsFrames[2].getBitmap());
         // Subset slots 6 to 13 replay gj05, gj06, gj05, gj06, gj05, gj06, gj07 and gj08. These
         // copies must come after the Gj0 loop, which refreshes those bitmaps first.
         boss3Gj0SubsetFrames[6].setBitmap(boss3Gj0Frames[4].getBitmap());
         boss3Gj0SubsetFrames[7].setBitmap(boss3Gj0Frames[5].getBitmap());
         boss3Gj0SubsetFrames[8].setBitmap(boss3Gj0Frames[4].getBitmap());
         boss3Gj0SubsetFrames[9].setBitmap(boss3Gj0Frames[5].getBitmap());
         boss3Gj0SubsetFrames[10].setBitmap(boss3Gj0Frames[4].getBitmap());
         boss3Gj0SubsetFrames[11].setBitmap(boss3Gj0Frames[5].getBitmap());
         boss3Gj0SubsetFrames[12].setBitmap(boss3Gj0Frames[6].getBitmap());
         boss3Gj0SubsetFrames[13].setBitmap(boss3Gj0Frames[7].getBitmap());
         // Sw reads nine files and Jg reads seven, as sized on the build path.
         for (int i = 0; i < boss3SwFrames.length; i++) {
            boss3SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/sw" + (i + 1)));
         }
         for (int i = 0; i < boss3JgFrames.length; i++) {
            boss3JgFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/jg" + (i + 1)));
         }
         boss3XiaoguoFrame[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss3/xiaoguo"));
      } else {
         // Build path: Yd and its subset are both five slots over the same five Sprites.
         boss3YdFrames = new Sprite[5];
         boss3YdSubsetFrames = new Sprite[5];
         for (int i = 0; i < boss3YdFrames.length; i++) {
            boss3YdFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/yd" + (i + 1)));
            boss3YdSubsetFrames[i] = boss3YdFrames[i];
         }
         boss3GjFrames = new Sprite[8];
         for (int i = 0; i < boss3GjFrames.length; i++) {
            boss3GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/gj" + (i + 1)));
         }
         boss3Gj0Frames = new Sprite[8];
         // The subset has fourteen slots: gj01 to gj06, then the gj05 and gj06 pair three times,
         // then gj07 and gj08.
         boss3Gj0SubsetFrames = new Sprite[14];
         for (int i = 0; i < boss3Gj0Frames.length; i++) {
            boss3Gj0Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/gj0" + (i + 1)));
            if (i < 6) {
               boss3Gj0SubsetFrames[i] = boss3Gj0Frames[i];
            }
         }
         boss3SsFrames = new Sprite[4];
         boss3SsFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/ss1"));
         boss3SsFrames[1] = boss3SsFrames[0];
         boss3SsFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/ss2"));
         boss3SsFrames[3] = boss3SsFrames[2];
         // These slots alias Gj0's Sprites, so the subset repeats frames without loading any file
         // again.
         boss3Gj0SubsetFrames[6] = boss3Gj0Frames[4];
         boss3Gj0SubsetFrames[7] = boss3Gj0Frames[5];
         boss3Gj0SubsetFrames[8] = boss3Gj0Frames[4];
         boss3Gj0SubsetFrames[9] = boss3Gj0Frames[5];
         boss3Gj0SubsetFrames[10] = boss3Gj0Frames[4];
         boss3Gj0SubsetFrames[11] = boss3Gj0Frames[5];
         boss3Gj0SubsetFrames[12] = boss3Gj0Frames[6];
         boss3Gj0SubsetFrames[13] = boss3Gj0Frames[7];
         boss3SwFrames = new Sprite[9];
         for (int i = 0; i < boss3SwFrames.length; i++) {
            boss3SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/sw" + (i + 1)));
         }
         boss3JgFrames = new Sprite[7];
         for (int i = 0; i < boss3JgFrames.length; i++) {
            boss3JgFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/jg" + (i + 1)));
         }
         // Xiaoguo is a one-slot array, so it can be used wherever a frame bank is expected.
         boss3XiaoguoFrame = new Sprite[1];
         boss3XiaoguoFrame[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss3/xiaoguo"));
      }
      // The flag is set after the single xiaoguo frame is loaded.
      boss3Loaded = true;
   }

   /**
    * Builds or refreshes boss4's banks. The Jia bank borrows two Gj2 Sprites and the Sw subset
    * shares Sw's first Sprites.
    */
   public static void loadBoss4() {
      if (boss4Dj1Frames != null) {
         // As in the other boss idle banks, dj1 and dj2 each fill a pair of slots.
         boss4Dj1Frames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/dj1"));
         boss4Dj1Frames[1].setBitmap(boss4Dj1Frames[0].getBitmap());
         boss4Dj1Frames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/dj2"));
         boss4Dj1Frames[3].setBitmap(boss4Dj1Frames[2].getBitmap());
         for (int i = 0; i < boss4YdFrames.length; i++) {
            boss4YdFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/yd" + (i + 1)));
         }
         for (int i = 0; i < boss4GjFrames.length; i++) {
            boss4GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/gj" + (i + 1)));
         }
         // "gj2" plus the index plus one reads gj21 to gj24. This must run before the Jia slots
         // below copy from Gj2.
         for (int i = 0; i < boss4Gj2Frames.length; i++) {
            boss4Gj2Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/gj2" + (i + 1)));
         }
         // Jia slots 2 and 3 copy gj21 and gj22 from Gj2. After a build they are the same Sprites
         // as Gj2 slots 0 and 1.
         boss4JiaFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/jia"));
         boss4JiaFrames[1].setBitmap(boss4JiaFrames[0].getBitmap());
         boss4JiaFrames[2].setBitmap(boss4Gj2Frames[0].getBitmap());
         boss4JiaFrames[3].setBitmap(boss4Gj2Frames[1].getBitmap());
         boss4SsFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/ss1"));
         boss4SsFrames[1].setBitmap(boss4SsFrames[0].getBitmap());
         boss4SsFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/ss2"));
         boss4SsFrames[3].setBitmap(boss4SsFrames[2].getBitmap());
         // Sw reads sw1 to sw12. The condition compares against the subset's length minus 2, which
         // is 6, so subset slots 0 to 5 mirror sw1 to sw6.
         for (int i = 0; i < boss4SwFrames.length; i++) {
            boss4SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/sw" + (i + 1)));
            if (i < boss4SwSubsetFrames.length - 2) {
               boss4SwSubsetFrames[i].setBitmap(boss4SwFrames[i].getBitmap());
            }
         }
         boss4SwSubsetFrames[7] = boss4SwSubsetFrames[6];
         // The xiaoguo and zidan frames are single-slot arrays reloaded in place.
         boss4XiaoguoFrame[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/xiaoguo"));
         boss4ZidanFrame[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss4/zidan"));
      } else {
         // Build path: sizes are Dj1 4 (two Sprites), Yd 4, Gj 10, Gj2 4 and Jia 4.
         boss4Dj1Frames = new Sprite[4];
         boss4Dj1Frames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/dj1"));
         boss4Dj1Frames[1] = boss4Dj1Frames[0];
         boss4Dj1Frames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/dj2"));
         boss4Dj1Frames[3] = boss4Dj1Frames[2];
         boss4YdFrames = new Sprite[4];
         for (int i = 0; i < boss4YdFrames.length; i++) {
            boss4YdFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/yd" + (i + 1)));
         }
         boss4GjFrames = new Sprite[10];
         for (int i = 0; i < boss4GjFrames.length; i++) {
            boss4GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/gj" + (i + 1)));
         }
         boss4Gj2Frames = new Sprite[4];
         // Jia is allocated next to Gj2 but filled only after the Gj2 loop, because two of its
         // slots alias Gj2 Sprites.
         boss4JiaFrames = new Sprite[4];
         for (int i = 0; i < boss4Gj2Frames.length; i++) {
            boss4Gj2Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/gj2" + (i + 1)));
         }
         boss4JiaFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/jia"));
         boss4JiaFrames[1] = boss4JiaFrames[0];
         boss4JiaFrames[2] = boss4Gj2Frames[0];
         boss4JiaFrames[3] = boss4Gj2Frames[1];
         boss4SsFrames = new Sprite[4];
         boss4SsFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/ss1"));
         boss4SsFrames[1] = boss4SsFrames[0];
         boss4SsFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/ss2"));
         boss4SsFrames[3] = boss4SsFrames[2];
         // Sw holds twelve distinct Sprites, and the subset has eight slots.
         boss4SwFrames = new Sprite[12];
         boss4SwSubsetFrames = new Sprite[8];
         for (int i = 0; i < boss4SwFrames.length; i++) {
            boss4SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/sw" + (i + 1)));
            if (i < boss4SwSubsetFrames.length - 2) {
               boss4SwSubsetFrames[i] = boss4SwFrames[i];
            }
         }
         boss4SwSubsetFrames[7] = boss4SwSubsetFrames[6];
         // Xiaoguo and zidan each get their own one-slot array and Sprite.
         boss4XiaoguoFrame = new Sprite[1];
         boss4XiaoguoFrame[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/xiaoguo"));
         boss4ZidanFrame = new Sprite[1];
         boss4ZidanFrame[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss4/zidan"));
      }
      // The flag is set after the zidan frame is loaded.
      boss4Loaded = true;
   }

   /**
    * Builds or refreshes boss5's banks. Three frame lists are drawn from the six A Sprites, and
    * the three attack banks load their own files.
    */
   public static void loadBoss5() {
      if (boss5Frames != null) {
         // A must be reloaded first, because the three arrays below are refreshed from A's new
         // bitmaps.
         for (int i = 0; i < boss5AFrames.length; i++) {
            boss5AFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss5/a" + (i + 1)));
         }
         // copyFrames walks each destination's length, so each source list must be at least as
         // long as the array built on the first call. The mapping matches the build path: Subset1
         // from a3 to a6, Frames from a2 to a6, and Subset2 from a1 and a2.
         copyFrames(boss5Subset1Frames, GameUtil.spritesOf(boss5AFrames[2], boss5AFrames[3], boss5AFrames[4], boss5AFrames[5]));
         copyFrames(boss5Frames, GameUtil.spritesOf(boss5AFrames[1], boss5AFrames[2], boss5AFrames[3], boss5AFrames[4], boss5AFrames[5]));
         copyFrames(boss5Subset2Frames, GameUtil.spritesOf(boss5AFrames[0], boss5AFrames[1]));
         // The three attack banks read gj1 to gj6, gj21 to gj25 and gj31 to gj36, each bounded by
         // its array's length.
         for (int i = 0; i < boss5GjFrames.length; i++) {
            boss5GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss5/gj" + (i + 1)));
         }
         for (int i = 0; i < boss5Gj2Frames.length; i++) {
            boss5Gj2Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss5/gj2" + (i + 1)));
         }
         for (int i = 0; i < boss5Gj3Frames.length; i++) {
            boss5Gj3Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss5/gj3" + (i + 1)));
         }
      } else {
         boss5Frames = new Sprite[6];
         boss5Subset1Frames = new Sprite[6];
         boss5AFrames = new Sprite[6];
         for (int i = 0; i < boss5AFrames.length; i++) {
            boss5AFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss5/a" + (i + 1)));
         }
         // The three lists are whatever spritesOf returns for these A Sprites. Subset1 takes a3 to
         // a6, Frames takes a2 to a6, and Subset2 takes a1 and a2.
         boss5Subset1Frames = GameUtil.spritesOf(boss5AFrames[2], boss5AFrames[3], boss5AFrames[4], boss5AFrames[5]);
         boss5Frames = GameUtil.spritesOf(boss5AFrames[1], boss5AFrames[2], boss5AFrames[3], boss5AFrames[4], boss5AFrames[5]);
         boss5Subset2Frames = GameUtil.spritesOf(boss5AFrames[0], boss5AFrames[1]);
         // Sizes are Gj 6, Gj2 5 and Gj3 6, each one Sprite per file.
         boss5GjFrames = new Sprite[6];
         for (int i = 0; i < boss5GjFrames.length; i++) {
            boss5GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss5/gj" + (i + 1)));
         }
         boss5Gj2Frames = new Sprite[5];
         for (int i = 0; i < boss5Gj2Frames.length; i++) {
            boss5Gj2Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss5/gj2" + (i + 1)));
         }
         boss5Gj3Frames = new Sprite[6];
         for (int i = 0; i < boss5Gj3Frames.length; i++) {
            boss5Gj3Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss5/gj3" + (i + 1)));
         }
      }
      // The flag is set after the Gj3 bank is filled.
      boss5Loaded = true;
   }

   /**
    * Builds or refreshes boss6's Yd, Gj, Gj0, Ss and Sw banks. Yd and Gj0 each share Sprites with
    * a subset array.
    */
   public static void loadBoss6() {
      if (boss6YdFrames != null) {
         // The subset is indexed with Yd's loop index, so both arrays must keep the same length,
         // five on the build path.
         for (int i = 0; i < boss6YdFrames.length; i++) {
            boss6YdFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/yd" + (i + 1)));
            boss6YdSubsetFrames[i].setBitmap(boss6YdFrames[i].getBitmap());
         }
         for (int i = 0; i < boss6GjFrames.length; i++) {
            boss6GjFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/gj" + (i + 1)));
         }
         // Mirroring into the subset is bounded by the subset's own length of six, so the last two
         // Gj0 bitmaps are not copied into it.
         for (int i = 0; i < boss6Gj0Frames.length; i++) {
            // "gj0" + (i + 1) gives the names gj01-gj08.
            boss6Gj0Frames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/gj0" + (i + 1)));
            if (i < boss6Gj0SubsetFrames.length) {
               boss6Gj0SubsetFrames[i].setBitmap(boss6Gj0Frames[i].getBitmap());
            }
         }
         // ss1 and ss2 each fill a pair of slots, as in the other boss hurt banks.
         boss6SsFrames[0].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/ss1"));
         boss6SsFrames[1].setBitmap(boss6SsFrames[0].getBitmap());
         boss6SsFrames[2].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/ss2"));
         boss6SsFrames[3].setBitmap(boss6SsFrames[2].getBitmap());
         // Sw reads sw1 to sw9, bounded by the nine-slot array from the build path.
         for (int i = 0; i < boss6SwFrames.length; i++) {
            boss6SwFrames[i].setBitmap(GameUtil.loadBitmapPng("imgs/npc/boss6/sw" + (i + 1)));
         }
      } else {
         // The same bank layout as boss3. Wanderer strikes on Gj frame 4, lunges on Gj0Subset
         // frame 3 and spins on Gj0 frame 4.
         boss6YdFrames = new Sprite[5];
         boss6YdSubsetFrames = new Sprite[5];
         for (int i = 0; i < boss6YdFrames.length; i++) {
            boss6YdFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/yd" + (i + 1)));
            boss6YdSubsetFrames[i] = boss6YdFrames[i];
         }
         // Gj holds eight distinct Sprites, gj1 to gj8.
         boss6GjFrames = new Sprite[8];
         for (int i = 0; i < boss6GjFrames.length; i++) {
            boss6GjFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/gj" + (i + 1)));
         }
         // Eight sprites, gj01-gj08. The subset shares the first six.
         boss6Gj0Frames = new Sprite[8];
         boss6Gj0SubsetFrames = new Sprite[6];
         for (int i = 0; i < boss6Gj0Frames.length; i++) {
            boss6Gj0Frames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/gj0" + (i + 1)));
            if (i < boss6Gj0SubsetFrames.length) {
               boss6Gj0SubsetFrames[i] = boss6Gj0Frames[i];
            }
         }
         // Build path for the hurt bank: four slots over two Sprites.
         boss6SsFrames = new Sprite[4];
         boss6SsFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/ss1"));
         boss6SsFrames[1] = boss6SsFrames[0];
         boss6SsFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/ss2"));
         boss6SsFrames[3] = boss6SsFrames[2];
         boss6SwFrames = new Sprite[9];
         for (int i = 0; i < boss6SwFrames.length; i++) {
            boss6SwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/npc/boss6/sw" + (i + 1)));
         }
      }
      // The flag is set after the Sw bank is filled.
      boss6Loaded = true;
   }
}
