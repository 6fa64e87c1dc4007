/*
 * Plays the same two cues through a SoundPool in which loading a sample triggers its playback. The
 * constructor posts pool creation to the main looper, and the load-complete listener plays each
 * sample as soon as it is loaded. playOpenSound and playOpenLose load an asset only while isPlayer
 * is false and then set it true; play schedules it back to false 500 ms later, so requests in that
 * window are skipped. Until the posted runnable has run, sp is null and both request methods
 * return -1.
 */
package com.daltalia.leasehouses.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import java.io.IOException;

public class SoundPlayerHandler {
	private static final String TAG = "SoundPoolHandler";
	private Context context = null;
	private SoundPool sp;
	private Handler handler = null;
	private Boolean isPlayer = false;
	private int openSoundId = 0;
	private int loseSoundId = 0;
	
	private static SoundPlayerHandler instance = null; 
	
	private SoundPlayerHandler(Context context){
		this.context = context;
		// Using the main looper puts pool creation and the delayed flag resets on the main thread.
		handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Arguments are the stream limit, the audio stream type, and a source quality of
				// 0.
				sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);//支持同时播放2个音频
				sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						// Playback starts here because SoundPool.load is asynchronous and a sample
						// cannot play before it finishes loading.
						play(sampleId);
					}
				});
			}
		});
	}
	
	public static SoundPlayerHandler getSingle(Context context) {
		if (instance == null && context != null) {
			synchronized (SoundPlayerHandler.class) {
				if (instance == null && context != null) {
					instance = new SoundPlayerHandler(context);
				}
			}
		}
		
		return instance;
	}

	/**
	 * Uses full left and right volume, priority 0, no loop and normal rate, and returns the stream
	 * id, or 0 if play throws.
	 */
	private synchronized int play(int sourceId) {
		int player = 0;
		try {
			player = sp.play(sourceId, 1, 1, 0, 0, 1); //重复次数 0 代表不重复
			// This 500 ms delay is the only place isPlayer becomes false after a successful load,
			// so it sets the throttle window.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isPlayer = false;
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return player;
	}

	public int playOpenSound() {
		synchronized (isPlayer) {
			if (!isPlayer) {
				L.i(TAG, "playOpenSound");
				try {
					if (sp == null) {
						return -1;
					}
					// The flag is set before loading so a second request is skipped even while the
					// first sample is still loading.
					isPlayer = true;
					AssetFileDescriptor afd = context.getAssets().openFd("dingdong1.OGG");
					// Every accepted call loads the asset as a new sample; a skipped call returns
					// the previous id, which is 0 before any load.
					openSoundId = sp.load(afd,1);
					afd.close();
				} catch (IOException e) {
					L.i(TAG, e.getMessage()+"");
					// Clearing the flag after a failed open lets the next call try again at once.
					isPlayer = false;
				}
			}
		}
		
		return openSoundId;
	}
	
	public int playOpenLose() {
		synchronized (isPlayer) {
			if (!isPlayer) {
				L.i(TAG, "playOpenSound");
				if (sp == null) {
					return -1;
				}
				// Unlike playOpenSound, the flag is set outside the try, but a failed open still
				// clears it at the catch.
				isPlayer = true;
				try {
					AssetFileDescriptor afd = context.getAssets().openFd("lose.wav");
					loseSoundId = sp.load(afd,1);
					afd.close();
				} catch (IOException e) {
					L.i(TAG, e.getMessage()+"");
					isPlayer = false;
				}
			}
		}
		
		return loseSoundId;
	}
}
