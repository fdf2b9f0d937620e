/*
 * Works like the to-back move but swings to the right: at f 0.5 the card is half its width right
 * of centre, and at 0 and 1 it is back on it.
 */
package com.weltario.play.view.infinitecards.transformer;

import android.view.View;

/**
 * Brings a card from its position to the front, lifting it aside while it passes the others.
 */
public class DefaultTransformerToFront extends DefaultCommonTransformer {

    @Override
    public void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        super.transformInterpolatedAnimation(view, fraction, cardWidth, cardHeight, fromPosition, toPosition);
        view.setTranslationX(0.5f * cardWidth * (float) Math.sin(Math.PI * fraction));
    }
}
