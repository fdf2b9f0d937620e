/*
 * Interpolates a fractional position between from and to and maps it to size and lift. Scale
 * follows the raw fraction; lift follows the interpolated one.
 */
package com.weltario.play.view.infinitecards.transformer;

import android.view.View;

import com.weltario.play.view.infinitecards.AnimationTransformer;

/**
 * Moves a card one step along the stack: each position back is 10% smaller and raised by 5% of
 * the card's height, so the cards behind show above the front one.
 */
public class DefaultCommonTransformer implements AnimationTransformer {

    @Override
    public void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        float position = fromPosition + (toPosition - fromPosition) * fraction;
        // Example: position 2 gives scale 0.8 and, for a 500 px card, a lift of 50 px; halfway
        // from 1 to 2 gives scale 0.85.
        float scale = 1f - 0.1f * position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        float position = fromPosition + (toPosition - fromPosition) * fraction;
        view.setTranslationY(-0.05f * cardHeight * position);
    }
}
