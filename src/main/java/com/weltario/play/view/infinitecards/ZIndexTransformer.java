/*
 * Called on each frame, first with the raw fraction and then with the interpolated one, along with
 * the stack's from and to indexes.
 */
package com.weltario.play.view.infinitecards;

/**
 * Sets a card's zIndex while it moves from one position of the stack to another.
 */
public interface ZIndexTransformer {
    void transformAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);
}
