/*
 * Plays one looping background track at a time through a single static MediaPlayer, picked by the
 * position at which addTrack stored its resource.
 */
package app.audio;

import android.media.MediaPlayer;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;

import java.util.ArrayList;

public final class MusicPlayer extends AudioBase {
	private static MediaPlayer player;
	private static int currentTrack = -1;
	private static ArrayList trackIds = new ArrayList();
		
	public static final void addTrack(int rawId){
		trackIds.add(rawId);
	}

	public static final void pause(){
		if(player != null){
			player.pause();
		}
	}

	public static final void resume(){
		if(!muted && player != null){
			if(player.isLooping() && !(player.isPlaying())){
				player.start();
			}
		}
	}

	public static final void play(int id){
		if(!muted){
			if(currentTrack == id && player != null){
				if(!player.isPlaying()){
					player.start();
				}
			}
			else{
				if(player != null){
					player.stop();
					player.release();
				}
				// id indexes trackIds, so the first addTrack call is id 0; currentTrack is set
				// before the lookup.
				player = MediaPlayer.create(AAndroidLibgdxActivity.instance, (Integer) trackIds.get(currentTrack = id));
				player.setLooping(true);
				player.start();
			}
		}
	}
}
