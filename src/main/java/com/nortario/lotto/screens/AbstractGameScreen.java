package com.nortario.lotto.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public abstract class AbstractGameScreen implements Screen {
    protected DirectedGame game;

    public AbstractGameScreen(DirectedGame game) {
        this.game = game;
    }

    /**
     * The processor that takes this screen's input once it is shown.
     */
    public abstract InputProcessor getInputProcessor();

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
