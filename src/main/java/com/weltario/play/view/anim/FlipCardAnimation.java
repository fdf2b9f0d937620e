/*
 * Rotates the view in 3D by feeding each frame's angle into a Camera, then moves the resulting
 * matrix so the turn pivots on the given centre. The listener fires from inside the frame loop, so
 * the content can be swapped while the card is edge-on.
 */
package com.weltario.play.view.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), from fromDegrees to toDegrees.
 * At the half turn, when the view is edge-on, it calls the content-change listener once; call
 * setCanContentChange to let it call again.
 */
public class FlipCardAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private Camera camera;
    private boolean canContentChange = true;
    private OnContentChangeListener listener;

    public interface OnContentChangeListener {
        void contentChange();
    }

    public FlipCardAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setCanContentChange() {
        canContentChange = true;
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is made here, so applyTransformation needs initialize to have run first, as
        // the animation framework does.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 0.5f && canContentChange) {
            canContentChange = false;
            if (listener != null) {
                listener.contentChange();
            }
        }
        // The angle is linear in interpolatedTime: from 0 to 180 gives 90 degrees, edge-on, at
        // 0.5.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding to the previous one.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the view
        // turn about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
