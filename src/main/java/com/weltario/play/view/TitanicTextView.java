/*
 * Paints the text with a gradient of text colour, white, text colour. onSizeChanged builds the
 * gradient, and onDraw shifts it right by maskX before the normal text drawing.
 */
package com.weltario.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose letters are filled by a light band that Titanic moves across them; maskX is
 * the band's offset.
 */
public class TitanicTextView extends TextView {
    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient shader;
    private float maskX;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMaskX() {
        return maskX;
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // The gradient spans x -w to 0 with white at -w/2, and CLAMP keeps the text colour outside
        // it. For w 200, maskX 200 puts the white at x 100, mid-text. The colour used is the one
        // current when the size changes.
        shader = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shader != null) {
            shaderMatrix.setTranslate(maskX, 0);
            shader.setLocalMatrix(shaderMatrix);
            getPaint().setShader(shader);
        }
        super.onDraw(canvas);
    }
}
