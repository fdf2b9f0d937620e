/*
 * Contract for applying one animation step to a view, given a progress fraction, the width and
 * height, and its start and end positions.
 */
package com.weltario.play.view.infinitecards;

import android.view.View;

public interface AnimationTransformer {
    void transformAnimation(View view, float fraction, int width, int height, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(View view, float fraction, int width, int height, int fromPosition, int toPosition);
}
