/*
 * Plays the sound for a door-open result: reads the SOUND_TYPE string extra and calls the
 * SoundPlayerHandler singleton's success or failure method.
 */
package com.daltalia.leasehouses.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.SoundPlayerHandler;

/**
 * 播放声音广播接收器
 */
public class SoundPlayReceiver extends BroadcastReceiver {
    private static final String TAG = "SoundPlayReceiver";
    /**
     * Senders put one of the two values below under this extra key.
     */
    public static final String KEY_SOUND_TYPE = "SOUND_TYPE";
    public static final String KEY_SOUND_TYPE_OPEN_SUCCESS = "OPEN_SUCCESS";
    public static final String KEY_SOUND_TYPE_OPEN_FAILD = "OPEN_FAILD";

    private SoundPlayerHandler playerHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG,"SoundPlayReceiver.onReceive");
        String soundType= intent.getStringExtra(KEY_SOUND_TYPE);
        playerHandler = SoundPlayerHandler.getSingle(context);
        // Comparing from the constant side lets a missing extra (null) match neither branch, so an
        // absent or unknown type plays no sound.
        if (KEY_SOUND_TYPE_OPEN_SUCCESS.equals(soundType)) {
            playerHandler.playOpenSound();
        } else if (KEY_SOUND_TYPE_OPEN_FAILD.equals(soundType)) {
            playerHandler.playOpenLose();
        }
    }
}
