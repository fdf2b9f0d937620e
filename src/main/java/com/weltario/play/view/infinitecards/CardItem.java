/*
 * Holds a card's view together with the zIndex that the transformers set and getChildDrawingOrder
 * sorts by; zIndex starts at 0.
 */
package com.weltario.play.view.infinitecards;

import android.view.View;

/**
 * One card of an InfiniteCardView: its view and its depth; a card with a higher zIndex is drawn
 * behind one with a lower zIndex.
 */
public class CardItem {
    public final View view;
    public float zIndex;

    public CardItem(View view, float zIndex) {
        this.view = view;
        this.zIndex = zIndex;
    }
}
