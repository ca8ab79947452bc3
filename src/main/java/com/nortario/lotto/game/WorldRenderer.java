/*
 * Draws the game each frame using two cameras. A world camera 5 units tall is positioned from
 * WorldController's `cameraHelper`; a separate GUI camera with y pointing down draws the FPS
 * counter. Building one requires `Assets.instance.init` to have run, because it takes `font30`
 * from there. The world camera is static so WorldController can unproject touches without a
 * reference to the renderer; each new WorldRenderer replaces it.
 */
package com.nortario.lotto.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public class WorldRenderer implements Disposable
{
    private String TAG = WorldRenderer.class.getSimpleName();

    /**
     * Static and reassigned by every `init`, so the most recently built renderer's camera is the
     * one used by `unprojectCoords`.
     */
    private static OrthographicCamera camera;
    private static OrthographicCamera cameraGUI;
    private WorldController worldController;
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;

    // in gui space
    private float x, y;

    private StringBuilder fpsBuilder;
    private BitmapFont fpsFont;
    private int fps;

    public WorldRenderer (WorldController worldController){
        this.worldController = worldController;
        init();
    }

    private void init(){
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();

        // Starts as 5 by 5 world units; `resize` keeps the height at 5 and widens the view to
        // match the window's aspect ratio.
        camera = new OrthographicCamera(5,5);
        camera.position.set(0,0,0);
        // Handed to the controller before the first frame so it can refer to the same camera.
        worldController.setCamera(camera);
        camera.update();

        cameraGUI = new OrthographicCamera(720, 1280);
        cameraGUI.position.set(0,0,0);
        // `setToOrtho(true)` flips y to grow downward. This overload also resets the viewport to
        // the current window size and recentres the camera, replacing the 720x1280 and the
        // position set above until `resize` runs.
        cameraGUI.setToOrtho(true);
        cameraGUI.update();

        fpsFont = Assets.instance.fonts.font30;

        // Position of the FPS text, in GUI camera units.
        x = 400;
        y = 240;

        fpsBuilder = new StringBuilder("FPS: ");

    }

    /**
     * The GUI is drawn last so the FPS counter appears above the world and the debug lines.
     */
    public void render(){
        // render game world/level
        renderWorld(batch);
        // render debug objects
        renderDebug();
        // render GUI: the FPS counter
        renderGui(batch);
    }

    private void renderWorld(SpriteBatch batch){
        // Lets `cameraHelper` position the camera before its matrix is used, so debug moves and
        // zooms show up on the same frame.
        worldController.cameraHelper.applyTo(camera);

        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        worldController.level.render(batch);

        batch.end();
    }

    private void renderDebug(){
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.GREEN);
        worldController.level.renderDebug(shapeRenderer);
        shapeRenderer.end();
    }

    public void resize (int width, int height)
    {
        // Keeps the world height at 5 units and scales the width by the aspect ratio: a 1280x720
        // window gives 5/720×1280 ≈ 8.89 units wide.
        camera.viewportWidth = (5.0f / height) * width;
        camera.update();

        cameraGUI.viewportHeight = 1280;
        // The GUI height is fixed at 1280; a 1280x720 window gives 720/720×1280 = 1280 wide.
        // Centring at half the viewport places GUI coordinate (0,0) at a screen corner.
        cameraGUI.viewportWidth = (720 / (float)height) * width;
        cameraGUI.position.set(cameraGUI.viewportWidth / 2,
                cameraGUI.viewportHeight / 2, 0);
        cameraGUI.update();
    }

    private void renderGui(SpriteBatch batch){
        batch.setProjectionMatrix(cameraGUI.combined);
        batch.begin();
        renderGuiFpsCounter(batch);
        batch.end();
    }

    // convert screen coordinates to world coordinates
    public static Vector3 unprojectCoords(Vector3 screenCoords, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        return(camera.unproject(screenCoords, viewportX, viewportY, viewportWidth, viewportHeight));
    }
    public static Vector3 unprojectCoords(Vector3 screenCoords){
        return(camera.unproject(screenCoords));
    }

    private void renderGuiFpsCounter(SpriteBatch batch){
        // Cuts the builder back to its five-character "FPS: " prefix, so the new number replaces
        // the old one without allocating a new builder each frame.
        fpsBuilder.setLength(5);
        fps = Gdx.graphics.getFramesPerSecond();
        fpsBuilder.append(fps);
        // Thresholds: 45 or more draws green, 30 to 44 yellow, below 30 red; for example, 38 fps
        // is drawn in yellow.
        if (fps >= 45){
            // 45 to 60 = green color
            fpsFont.setColor(0,1,0,1);
        } else if (fps >= 30){
            // 30 to 45 = yellow color
            fpsFont.setColor(1,1,0,1);
        }else {
            //less than 30 = red color
            fpsFont.setColor(1,0,0,1);
        }
        fpsFont.draw(batch, fpsBuilder, x , y);
        // Resets the colour to white because this is the shared `font30` from Assets, so other
        // code drawing with it does not inherit the FPS colour.
        fpsFont.setColor(1,1,1,1);
    }


    @Override
    public void dispose() {
        // `fpsFont` is not disposed here, because Assets owns it and frees it in its own
        // `dispose`.
        batch.dispose();
        shapeRenderer.dispose();
    }
}
