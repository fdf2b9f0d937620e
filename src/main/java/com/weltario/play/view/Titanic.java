/*
 * Animates TitanicTextView.maskX from 0 to twice the view's width every 1.5 s, linearly and
 * without end. start cancels any running animator first, so only one runs at a time.
 */
package com.weltario.play.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a TitanicTextView's light band across its text, over and over, until cancel.
 */
public class Titanic {
    private ObjectAnimator animator;

    public void start(final TitanicTextView textView) {
        cancel();
        // Posted so the width is read after the view has been laid out; ObjectAnimator calls
        // setMaskX through the property name.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int width = textView.getWidth();
                animator = ObjectAnimator.ofFloat(textView, "maskX", 0, 2 * width);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
