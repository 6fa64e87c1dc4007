package com.daltalia.leasehouses;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SoundPool as a device runs it for sounds loaded from assets, which Robolectric's own shadow does
 * not load: each load reports its completion on the main thread, and each play is recorded by the
 * length of the asset it plays.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
    static final Map<Integer, Long> loadedLengths = new HashMap<>();
    static final List<Long> playedLengths = new ArrayList<>();

    @RealObject
    private SoundPool pool;
    private SoundPool.OnLoadCompleteListener listener;

    @Implementation
    @Override
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        int soundId = loadedLengths.size() + 1;
        loadedLengths.put(soundId, afd.getLength());
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(pool, soundId, 0));
        return soundId;
    }

    @Implementation
    protected int play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        playedLengths.add(loadedLengths.get(soundId));
        return playedLengths.size();
    }
}
