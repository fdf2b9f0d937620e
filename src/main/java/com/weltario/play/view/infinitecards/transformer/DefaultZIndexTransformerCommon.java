/*
 * Sets depth from the raw fraction only; the interpolated step does nothing.
 */
package com.weltario.play.view.infinitecards.transformer;

import com.weltario.play.view.infinitecards.CardItem;
import com.weltario.play.view.infinitecards.ZIndexTransformer;

/**
 * Gives a card the depth of the position it is passing: 1 at the front, 0.01 more per step back.
 */
public class DefaultZIndexTransformerCommon implements ZIndexTransformer {

    @Override
    public void transformAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        // Example: moving from 0 to 2, at fraction 0.5 the card is at 1.01, level with the card at
        // position 1.
        card.zIndex = 1f + 0.01f * (fromPosition + (toPosition - fromPosition) * fraction);
    }

    @Override
    public void transformInterpolatedAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
    }
}
