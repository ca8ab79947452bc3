/*
 * Keeps a camera position and a zoom held within 0.25 to 10. applyTo copies both onto an
 * OrthographicCamera and updates the camera's matrices.
 */
package com.nortario.lotto.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds the position and zoom that WorldController moves and WorldRenderer applies to its camera.
 */
public class CameraHelper {
    private static final float MAX_ZOOM_IN = 0.25f;
    private static final float MAX_ZOOM_OUT = 10.0f;

    private final Vector2 position = new Vector2();
    private float zoom = 1.0f;

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public Vector2 getPosition() {
        // Returns the held vector itself, so changing it moves the camera on the next applyTo.
        return position;
    }

    public void addZoom(float amount) {
        setZoom(zoom + amount);
    }

    public void setZoom(float zoom) {
        // For example, addZoom(-1) from 1.0 asks for 0 and gets 0.25; a request of 12 gets 10.
        this.zoom = MathUtils.clamp(zoom, MAX_ZOOM_IN, MAX_ZOOM_OUT);
    }

    public float getZoom() {
        return zoom;
    }

    public void applyTo(OrthographicCamera camera) {
        camera.position.x = position.x;
        camera.position.y = position.y;
        camera.zoom = zoom;
        camera.update();
    }
}
