/*
 * Desktop entry point: opens a 540x960 window limited to 60 frames per second and runs the game
 * with the desktop implementation of the platform services.
 */
package com.nortario.lotto.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nortario.lotto.LottoGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Lotto");
        // The game's 720x1280 proportion, small enough for a 1024-high screen.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new LottoGame(new DesktopAppOs()), config);
    }
}
