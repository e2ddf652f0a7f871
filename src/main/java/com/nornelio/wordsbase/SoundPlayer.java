/*
 * Plays sound effects through one static SoundPool. init has to run before load, because load
 * ignores calls while the pool is null. load maps a caller-chosen id to the pool's sample id, and
 * play looks that id up and plays it once at the volume captured by the last init.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nornelio.wordsbase.app.GameSettings;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class SoundPlayer {

    private static HashMap<Integer,Integer> soundIds;
    private static SoundPool soundPool;
    private static AudioManager audioManager;
    /**
     * The volume is a fraction of the music stream maximum; for example, 6 of 15 gives 0.4. It is
     * recomputed only when init runs, not when the device volume changes.
     */
    private static float volume;

    public static void init() {

        if (audioManager == null)
            audioManager = (AudioManager) GameSettings.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);

        if (soundPool == null)
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        if (soundIds == null)
            soundIds = new HashMap<>();

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume /= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void load(Context context, int id, int resourceId) {

        // Loading the same id again replaces its mapping with the new sample.
        if (soundPool != null)
            soundIds.put(id, soundPool.load(context, resourceId, 1));
    }

    private static int playSound(int id, float volume, int repeat) {

        if (soundPool != null && soundIds.get(id) != null)
            return soundPool.play(soundIds.get(id), volume, volume, 1, repeat, 1.0f);

        // Returns 0 when the pool is missing or the id was never loaded, the same value
        // SoundPool.play uses for failure.
        return 0;
    }

    public static int play(int id) {

        // A repeat of 0 plays the sound once.
        return playSound(id, volume, 0);
    }
}
