/*
 * Drives the game world each frame and handles its input. The constructor stores the DirectedGame
 * and builds a Level plus a CameraHelper. `update` applies desktop-only debug camera keys, then
 * advances the Level. WorldRenderer passes in its camera through `setCamera` and reads
 * `cameraHelper` and `level` every frame. `touchDown` converts touches to world coordinates
 * through WorldRenderer's static camera, so a WorldRenderer must exist before the first touch
 * arrives.
 */
package com.nortario.lotto.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.nortario.lotto.screens.DirectedGame;
import com.nortario.lotto.screens.StartScreen;
import com.nortario.lotto.utils.CameraHelper;
import com.nortario.lotto.utils.GamePreferences;

public class WorldController extends InputAdapter {
    private static final String TAG = WorldController.class.getSimpleName();

    public CameraHelper cameraHelper;
    public Level level;
    public OrthographicCamera camera;
    public boolean isPaused;// not using
    public GamePreferences prefs;

    /**
     * Reused for every touch so no vector is allocated per event.
     */
    private Vector3 touchPoint = new Vector3();
    /**
     * `unproject` writes into and returns the vector it is given, so this ends up pointing at the
     * same object as `touchPoint`.
     */
    private Vector3 touchCoords;
    private DirectedGame game;

    public WorldController (DirectedGame game){
        this.game = game;
        init();
    }

    /**
     * Also called from `keyUp` on R. It replaces `level` and `cameraHelper` with fresh objects,
     * which returns the camera to (5,3).
     */
    public void init(){
        prefs = GamePreferences.instance;
        initLevel();
    }

    private void initLevel(){
        level = new Level();
        cameraHelper = new CameraHelper();
        cameraHelper.setPosition(5,3);
    }

    public void update(float deltaTime){
        handleDebugInput(deltaTime);
        level.update(deltaTime);
    }

    private void handleDebugInput(float deltaTime){
        // Debug controls apply on desktop only; on any other platform `update` skips straight to
        // the level.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop) return;

        // Camera Controls (move)
        float camMoveSpeed = 5 * deltaTime;
        float camMoveSpeedAccelerationFactor = 8;
        if(Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) camMoveSpeed *= camMoveSpeedAccelerationFactor;
        if(Gdx.input.isKeyPressed(Input.Keys.LEFT)) moveCamera(-camMoveSpeed, 0);
        if(Gdx.input.isKeyPressed(Input.Keys.RIGHT)) moveCamera(camMoveSpeed, 0);
        if(Gdx.input.isKeyPressed(Input.Keys.UP)) moveCamera(0, camMoveSpeed);
        if(Gdx.input.isKeyPressed(Input.Keys.DOWN)) moveCamera(0, -camMoveSpeed);
        // Moves to the origin, not to the (5,3) starting position set in `initLevel`.
        if(Gdx.input.isKeyPressed(Input.Keys.DEL)) cameraHelper.setPosition(0,0);

        // CameraHelper Controls (zoom)
        float camZoomSpeed = 5 * deltaTime;
        float camZoomSpeedAccelerationFactor = 8;
        if(Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) camZoomSpeed *= camZoomSpeedAccelerationFactor;
        // Comma and period change zoom by the same per-frame step in opposite directions, and each
        // change is logged. Slash resets zoom to 1.
        if(Gdx.input.isKeyPressed(Input.Keys.COMMA)) {
            cameraHelper.addZoom(camZoomSpeed);
            Gdx.app.log(TAG, "cameraHelper zoom = " + cameraHelper.getZoom());
        }
        if(Gdx.input.isKeyPressed(Input.Keys.PERIOD)) {
            cameraHelper.addZoom(-camZoomSpeed);
            Gdx.app.log(TAG, "cameraHelper zoom = " + cameraHelper.getZoom());
        }
        if(Gdx.input.isKeyPressed(Input.Keys.SLASH)) cameraHelper.setZoom(1);

    }

    /**
     * Converts a relative offset into an absolute position, because CameraHelper is only given
     * positions.
     */
    private void moveCamera(float x, float y){
        x += cameraHelper.getPosition().x;
        y += cameraHelper.getPosition().y;
        cameraHelper.setPosition(x, y);
    }

    /**
     * Returns the same camera it receives. WorldRenderer calls this during its own `init`.
     */
    public OrthographicCamera setCamera(OrthographicCamera camera){
        this.camera = camera;
        return camera;
    }

    @Override
    public boolean keyUp(int keyCode) {
        // handle return button
        if((keyCode == Input.Keys.ESCAPE) || (keyCode == Input.Keys.BACK)){
            backToMenu();
        }
        if (keyCode == Input.Keys.R){
            init();
        }
        // Returning false marks the event as unhandled, so a wrapping input processor may still
        // receive it.
        return false;
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        touchPoint.set(screenX, screenY, 0);
        Gdx.app.log(TAG, "screen touch = " + touchPoint);
        // Relies on WorldRenderer's static camera, so this fails if no renderer has been
        // initialised yet.
        touchCoords = WorldRenderer.unprojectCoords(touchPoint);
        Gdx.app.log(TAG, "b2world touch = " + touchCoords);
        return false;
    }

    private void backToMenu() {
        game.setScreen(new StartScreen(game));
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {

        return false;
    }

}
