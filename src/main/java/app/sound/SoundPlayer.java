/*
 * Plays short notification sounds through a one-stream SoundPool, scaled to the device's current
 * notification volume. loadSound queues a resource and returns its sample id. With hasLoadListener
 * true, each sample plays as soon as it finishes loading; otherwise the caller plays it by id with
 * playAtSystemVolume.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer {
    public Context context;
    public SoundPool pool;

    public SoundPlayer(Context context, boolean hasLoadListener) {
        this.context = context;
        SoundPool pool;
        // API 21 and later build the pool with notification audio attributes; older versions use
        // the constructor on the notification stream with the same one-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            pool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(1)
                    .build();
        } else {
            pool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        }

        this.pool = pool;
        if (hasLoadListener) {
            // The load status is not checked before playing.
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    SoundPlayer.this.playAtSystemVolume(sampleId);
                }
            });
        }
    }

    public int loadSound(int resId) {
        return pool.load(context, resId, 1);
    }

    public int playAtSystemVolume(int soundId) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = 1;
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            // Level 5 of max 7 gives 5/7 ≈ 0.71 on both channels; the float cast avoids integer
            // division, which would give 0 for any level below the maximum. Without an
            // AudioManager, full volume 1 is used.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / (float) maxVolume;
        }

        // Priority 1, no looping and normal rate; SoundPool returns the stream id, or 0 when
        // playback fails.
        return pool.play(soundId, currentVolume, currentVolume, 1, 0, 1);
    }

}
