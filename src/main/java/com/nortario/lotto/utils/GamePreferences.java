/*
 * Holds the sound and music switches and their volumes in public fields; load() fills them from
 * the store named lotto.prefs, and save() writes all four back and flushes.
 */
package com.nortario.lotto.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Singleton with the sound and music settings, kept in the platform's preferences store.
 */
public class GamePreferences {
    public static final GamePreferences instance = new GamePreferences();
    private static final String PREFS_NAME = "lotto.prefs";

    public boolean sound;
    public boolean music;
    public float volSound;
    public float volMusic;

    //singleton: prevent instantiation from other classes
    private GamePreferences() {}

    public void load() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // Keys missing from the store, as on a first run, give sound and music on at half volume.
        sound = prefs.getBoolean("sound", true);
        music = prefs.getBoolean("music", true);
        volSound = prefs.getFloat("volSound", 0.5f);
        volMusic = prefs.getFloat("volMusic", 0.5f);
    }

    public void save() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean("sound", sound);
        prefs.putBoolean("music", music);
        prefs.putFloat("volSound", volSound);
        prefs.putFloat("volMusic", volMusic);
        // Until flush is called, the values written may exist only in memory and be lost when the
        // app ends.
        prefs.flush();
    }
}
