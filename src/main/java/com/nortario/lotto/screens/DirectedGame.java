/*
 * Holds one screen at a time and forwards each lifecycle call to it, doing nothing while none is
 * set. setScreen hides the old screen, then shows and sizes the new one, and only after that
 * routes input to it.
 */
package com.nortario.lotto.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Passes every call of the application on to the current screen.
 */
public abstract class DirectedGame implements ApplicationListener {
    protected AbstractGameScreen screen;

    public void setScreen(AbstractGameScreen screen) {
        if (this.screen != null) this.screen.hide();
        this.screen = screen;
        screen.show();
        // The new screen gets the current window size at once, so it can lay itself out before its
        // first render.
        screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // After show(), which builds the screen's input processor.
        Gdx.input.setInputProcessor(screen.getInputProcessor());
    }

    @Override
    public void render() {
        if (screen != null) screen.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) screen.resize(width, height);
    }

    @Override
    public void pause() {
        if (screen != null) screen.pause();
    }

    @Override
    public void resume() {
        if (screen != null) screen.resume();
    }

    @Override
    public void dispose() {
        if (screen != null) screen.dispose();
    }
}
