/*
 * Animates a view flipping about a horizontal axis through a given pivot, by building a 3D
 * rotation for each frame with a graphics Camera.
 */
package com.sysazo.map.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D animation.
 */
public class FlipAnimation extends Animation {

    private final float fromDegrees;

    private final float toDegrees;

    private final float pivotX;

    private final float pivotY;

    private final float depth;

    /**
     * Created in initialize, so applyTransformation depends on initialize having run first.
     */
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: going from 0 to 90 degrees, an interpolatedTime of 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float x = pivotX;
        float y = pivotY;
        Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's rotation from building up on the Camera.
        camera.save();
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after it makes the flip turn
        // about the pivot instead of the top-left corner.
        matrix.preTranslate(-x, -y);
        matrix.postTranslate(x, y);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

}
