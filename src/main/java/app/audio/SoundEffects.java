package app.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SoundEffects extends AudioBase {
	private float volume = 1;
	private ArrayList pools = new ArrayList();
	
	public SoundEffects(){
	}
	
	public final void load(int res){
		if(this.pools == null){
			this.pools = new ArrayList();
		}
		// Each pool holds one sound with up to 2 streams. releaseAll and play address it as
		// id 1; pauseAll pauses every stream it plays.
		SoundPool pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		pool.load(AAndroidLibgdxActivity.instance, res, 1);
		pools.add(pool);
	}

	public final void pauseAll(){
		if(this.pools != null){
			Iterator ite = this.pools.iterator();
			SoundPool pool;
			while(ite.hasNext()){
				pool = (SoundPool) ite.next();
				pool.autoPause();
			}
		}
	}

	/**
	 * Afterwards pools is null, so play must not run until load rebuilds the list.
	 */
	public final void releaseAll(){
		if(this.pools != null){
			Iterator ite = this.pools.iterator();
			SoundPool pool;
			while(ite.hasNext()){
				pool = (SoundPool) ite.next();
				pool.unload(1);
				pool.release();
			}
			this.pools = null;
		}
	}
	
	/**
	 * id indexes pools in load order. When muted or out of range, it only prints the pool count.
	 */
	public final void play(int id){
		if(!muted && id < pools.size()){
			((SoundPool) pools.get(id)).play(1, volume, volume, 0, 0, 1.0f);
		}
		else{
			System.out.println("list" + pools.size());
		}
	}
	
	int loadCount = 0;
}
