/*
 * Per-game world object that WorldController creates in its constructor and on every R key press,
 * updates each frame, and that WorldRenderer draws through `render` and `renderDebug`.
 */
package com.nortario.lotto.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.nortario.lotto.utils.GamePreferences;

public class Level {
    public static final String TAG = Level.class.getSimpleName();
    /**
     * Holds the shared preferences singleton for use by the level's own methods.
     */
    private GamePreferences prefs = GamePreferences.instance;

    public Level (){
        init();
    }

    private void init(){

    }

    public void update(float deltaTime){


    }

    public void render(SpriteBatch batch){


    }

    public void renderDebug(ShapeRenderer shapeRenderer){

    }
}
