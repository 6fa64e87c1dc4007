/*
 * Sends the app's sound-play broadcast by type and checks which asset plays, using
 * ShadowAssetSoundPool's record of played asset lengths. The failure type must play lose.wav and
 * the success type must play dingdong1.OGG.
 */
package com.daltalia.leasehouses;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daltalia.leasehouses.receiver.SoundPlayReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@Config(shadows = ShadowAssetSoundPool.class)
public class SoundTest extends AppTestCase {

    @Test
    public void soundBroadcastPlaysTheSoundOfItsTypeFromAssets() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a sound asked for while the app is still starting, before the sound pool exists
        app.sendBroadcast(new Intent("com.zhihuicheng.ACT_SOUND_PLAY")
                .putExtra(SoundPlayReceiver.KEY_SOUND_TYPE, SoundPlayReceiver.KEY_SOUND_TYPE_OPEN_FAILD));
        // Runs the queued main-thread work, including any load-complete callbacks the shadow
        // posted, before the real checks begin.
        shadowOf(Looper.getMainLooper()).idle();
        // Sounds are told apart by asset byte length, so each expected value is its file's length.
        long success = app.getAssets().openFd("dingdong1.OGG").getLength();
        long failure = app.getAssets().openFd("lose.wav").getLength();

        app.sendBroadcast(new Intent("com.zhihuicheng.ACT_SOUND_PLAY")
                .putExtra(SoundPlayReceiver.KEY_SOUND_TYPE, SoundPlayReceiver.KEY_SOUND_TYPE_OPEN_FAILD));
        waitUntil("failure sound", () -> ShadowAssetSoundPool.playedLengths.contains(failure));
        // one sound at a time: the next one plays once the first has had its half second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.sendBroadcast(new Intent("com.zhihuicheng.ACT_SOUND_PLAY")
                .putExtra(SoundPlayReceiver.KEY_SOUND_TYPE, SoundPlayReceiver.KEY_SOUND_TYPE_OPEN_SUCCESS));
        waitUntil("success sound", () -> ShadowAssetSoundPool.playedLengths.contains(success));
    }
}
