/*
 * Keeps one lazily created shared manager with six sounds: id n uses slot n - 1 and the file
 * sounds/n.wav, so an id outside 1 to 6 throws. play does nothing while sound is disabled, but
 * stopAll stops every sound regardless.
 */
package com.game.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds 1 to 6 while sound is enabled.
 */
public final class SoundManager {
    private static SoundManager instance;

    private final Sound[] sounds = new Sound[6];
    private boolean soundEnabled = true;

    public static SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    /** Loads sounds/1.wav to sounds/6.wav into the shared manager. */
    public static void initialize() {
        // instance must already exist here, so getInstance has to be called before initialize.
        for (int id = 1; id <= instance.sounds.length; id++) {
            instance.sounds[id - 1] = Gdx.audio.newSound(Gdx.files.internal("sounds/" + id + ".wav"));
        }
    }

    public void play(int id) {
        if (soundEnabled) sounds[id - 1].play();
    }

    public void stopAll() {
        for (Sound sound : sounds) sound.stop();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
}
