/*
 * Runs the owner's updateFrame back to back, with no pause, until BattleScreen.running becomes
 * false.
 */
package app.game;

final class UpdateThread extends Thread {
    
    final BattleScreen owner;
    UpdateThread(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
            while (BattleScreen.running) {
            	owner.updateFrame();
            }
    }
  
}
