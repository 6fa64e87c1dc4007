/*
 * Plays one of two bundled asset sounds, a success cue and a failure cue, through one shared
 * MediaPlayer. The constructor opens both asset descriptors once, and each play method resets the
 * player, points it at its descriptor's byte range, prepares and starts. Because the player is
 * shared, starting either cue stops whichever cue was playing.
 */
package com.daltalia.leasehouses.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class OpenSoundPlayer {
	private static final String TAG = "OpenSoundPlayer";
	private Context context = null;
	private static OpenSoundPlayer instance = null;
	private AssetManager assetManager;
	private MediaPlayer m_MediaPlayer = null;
	private AssetFileDescriptor successAssetFileDescriptor = null;
	private AssetFileDescriptor faildAssetFileDescriptor = null;

	private OpenSoundPlayer(Context context) {
		this.context = context;
			m_MediaPlayer = new MediaPlayer();
			assetManager = context.getAssets();
			try {
				// Both descriptors stay open for the instance's lifetime and are reused on every
				// play; if openFd throws, the exception is only printed and the descriptor stays
				// null.
				successAssetFileDescriptor = assetManager.openFd("dingdong1.OGG");
				faildAssetFileDescriptor = assetManager.openFd("lose.wav");
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * The first call with a non-null context builds the instance under the class lock, and later
	 * contexts are ignored; a null context before any instance exists returns null.
	 */
	public static OpenSoundPlayer getSingle(Context context) {
		if (context != null && instance == null) {
			synchronized (OpenSoundPlayer.class) {
				if (context != null && instance == null) {
					instance = new OpenSoundPlayer(context);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 *  打开门成功提示音
	 */
	public void openDoorSuccessVoice() {
		// reset returns the player to the idle state, which setDataSource requires, so the same
		// player can be reloaded on every call.
		m_MediaPlayer.reset();
		try {
			// Offset and length pick the asset's bytes inside the file the descriptor refers to,
			// rather than the whole file.
			m_MediaPlayer.setDataSource(successAssetFileDescriptor.getFileDescriptor(),
					successAssetFileDescriptor.getStartOffset(),
					successAssetFileDescriptor.getLength());
			// prepare is synchronous, so the calling thread blocks until the player is ready.
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
		} catch (IOException e) {
			Log.e(TAG, "shakevoice IOException");
		}
	}
	
	/**
	 * 打开门失败提示音
	 */
	public void openDoorFaildVoice() {
		m_MediaPlayer.reset();
		try {
			m_MediaPlayer.setDataSource(faildAssetFileDescriptor.getFileDescriptor(),
					faildAssetFileDescriptor.getStartOffset(),
					faildAssetFileDescriptor.getLength());
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
		} catch (IOException e) {
			Log.e(TAG, "shakevoice IOException");
		}
	}
}
