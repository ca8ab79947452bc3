package com.nortario.lotto.utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Singleton that plays sounds and the main theme by the settings in GamePreferences.
 */
public class AudioManager {
    public static final AudioManager instance = new AudioManager();

    private Music playingMusic;

    //singleton: prevent instantiation from other classes
    private AudioManager() {}

    public void play(Sound sound) {
        play(sound, 1);
    }

    public void play(Sound sound, float volume) {
        play(sound, volume, 1);
    }

    /**
     * volume is relative to the sound volume of the settings.
     */
    public void play(Sound sound, float volume, float pitch) {
        if (!GamePreferences.instance.sound) return;
        sound.play(GamePreferences.instance.volSound * volume, pitch, 0);
    }

    public void playMainTheme(Music music) {
        stopMainThemeMusic();
        playingMusic = music;
        music.setLooping(true);
        music.setVolume(GamePreferences.instance.volMusic);
        if (GamePreferences.instance.music) music.play();
    }

    public void pauseMainThemeMusic() {
        if (playingMusic != null) playingMusic.pause();
    }

    public void resumeMainThemeMusic() {
        if (playingMusic != null && GamePreferences.instance.music) playingMusic.play();
    }

    public void stopMainThemeMusic() {
        if (playingMusic != null) playingMusic.stop();
    }

    public void setMusicVolume(float volume) {
        if (playingMusic != null) playingMusic.setVolume(volume);
    }
}
