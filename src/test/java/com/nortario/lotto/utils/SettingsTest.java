/*
 * Checks that GamePreferences writes and reads back its sound and music settings, and that
 * AudioManager stays silent while those flags are off and applies the sound volume once they are
 * on. Both tests work on the shared singleton instances, with mocked Sound and Music objects whose
 * calls are verified through Mockito.
 */
package com.nortario.lotto.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.nortario.lotto.screens.GameTestBase;
import org.junit.jupiter.api.Test;

class SettingsTest extends GameTestBase {
    private final GamePreferences prefs = GamePreferences.instance;

    @Test
    void savedSettingsLoadBack() {
        prefs.sound = false;
        prefs.music = true;
        prefs.volSound = 0.25f;
        prefs.volMusic = 0.75f;
        prefs.save();
        // Every field is overwritten between save and load, so the assertions pass only if load
        // reads the stored values back.
        prefs.sound = true;
        prefs.music = false;
        prefs.volSound = prefs.volMusic = 0;
        prefs.load();
        assertFalse(prefs.sound);
        assertTrue(prefs.music);
        assertEquals(0.25f, prefs.volSound);
        assertEquals(0.75f, prefs.volMusic);
    }

    @Test
    void audioStaysSilentWhileSoundOrMusicIsOff() {
        Sound sound = mock(Sound.class);
        Music music = mock(Music.class);
        prefs.sound = false;
        prefs.music = false;
        AudioManager.instance.play(sound);
        AudioManager.instance.play(sound, 1, 1);
        AudioManager.instance.playMainTheme(music);
        AudioManager.instance.resumeMainThemeMusic();
        verify(sound, never()).play(anyFloat(), anyFloat(), anyFloat());
        // One never() check covers both play calls, and another covers both playMainTheme and
        // resume.
        verify(music, never()).play();

        prefs.sound = true;
        prefs.music = true;
        prefs.volSound = 0.5f;
        AudioManager.instance.play(sound, 0.5f);
        // Resuming plays the mock handed to playMainTheme earlier, so the manager keeps that track
        // across calls.
        AudioManager.instance.resumeMainThemeMusic();
        // Expected volume is 0.5 requested times volSound 0.5, giving 0.25, with pitch 1 and pan
        // 0.
        verify(sound).play(0.25f, 1, 0);
        verify(music).play();
    }
}
