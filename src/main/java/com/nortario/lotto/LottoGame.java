/*
 * Starts the game: stores the platform services where any screen can reach them, loads the shared
 * assets, then opens the start screen; on exit it disposes the current screen first, then the
 * assets.
 */
package com.nortario.lotto;

import com.badlogic.gdx.assets.AssetManager;
import com.nortario.lotto.game.Assets;
import com.nortario.lotto.screens.DirectedGame;
import com.nortario.lotto.screens.StartScreen;

public class LottoGame extends DirectedGame {
    /**
     * The platform's ad, consent and browser-music services, handed in by the launcher.
     */
    public static AppOsInterface aoi;

    public LottoGame(AppOsInterface aoi) {
        LottoGame.aoi = aoi;
    }

    @Override
    public void create() {
        Assets.instance.init(new AssetManager());
        setScreen(new StartScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.instance.dispose();
    }
}
