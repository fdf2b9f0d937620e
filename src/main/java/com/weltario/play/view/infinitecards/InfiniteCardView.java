/*
 * Keeps the cards in a list whose order is their stack position, with index 0 at the front.
 * placeCards puts every card at its index using the common transformers. A tap reorders the list
 * first and then animates every card from its old index to its new one: the tapped card with the
 * to-front or to-back transformer, the rest with the common ones. When the animation ends,
 * placeCards snaps all cards to their final places, and the animating flag blocks taps in the
 * meantime.
 */
package com.weltario.play.view.infinitecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.weltario.play.view.infinitecards.transformer.DefaultCommonTransformer;
import com.weltario.play.view.infinitecards.transformer.DefaultTransformerToBack;
import com.weltario.play.view.infinitecards.transformer.DefaultTransformerToFront;
import com.weltario.play.view.infinitecards.transformer.DefaultZIndexTransformerCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows its adapter's views as a stack of cards, the first one in front. While the view is
 * clickable, a tap on a card moves it through the transformers: with anim type 2 a tap on the
 * front card sends it to the back, with any other type a tap on a card behind brings it to the
 * front; the cards in between move one step.
 */
public class InfiniteCardView extends FrameLayout {
    public static final int ANIM_TYPE_FRONT = 0;
    public static final int ANIM_TYPE_FRONT_TO_LAST = 2;
    private static final int DURATION = 400;

    private final List<CardItem> cards = new ArrayList<>();
    private AnimationTransformer transformerToFront = new DefaultTransformerToFront();
    private AnimationTransformer transformerToBack = new DefaultTransformerToBack();
    private final AnimationTransformer commonTransformer = new DefaultCommonTransformer();
    /**
     * The to-back depth rule defaults to the common one, so the card sent back rises from zIndex
     * 1.00 to the last index's value as it passes the others.
     */
    private ZIndexTransformer zIndexTransformerToBack = new DefaultZIndexTransformerCommon();
    private final ZIndexTransformer zIndexTransformerCommon = new DefaultZIndexTransformerCommon();
    private Interpolator animInterpolator = new LinearInterpolator();
    private int animType = ANIM_TYPE_FRONT;
    private boolean animating;

    public InfiniteCardView(Context context) {
        this(context, null);
    }

    public InfiniteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for getChildDrawingOrder to be called, which draws the cards by zIndex and not by
        // child order.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Rebuilds the stack from scratch. Each adapter view, made with no view to reuse, becomes a
     * card whose click listener holds that card, and the adapter's order becomes the starting
     * stack order.
     */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        cards.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final CardItem card = new CardItem(adapter.getView(i, null, this), 0);
            card.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClick(card);
                }
            });
            cards.add(card);
            addView(card.view);
        }
        placeCards();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setAnimInterpolator(Interpolator interpolator) {
        this.animInterpolator = interpolator;
    }

    public void setTransformerToFront(AnimationTransformer transformer) {
        this.transformerToFront = transformer;
    }

    public void setTransformerToBack(AnimationTransformer transformer) {
        this.transformerToBack = transformer;
    }

    public void setZIndexTransformerToBack(ZIndexTransformer transformer) {
        this.zIndexTransformerToBack = transformer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called again on resize because the cards' lift depends on the view's height.
        placeCards();
    }

    /**
     * Draws the deepest card first, so the front card is drawn last, on top.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // A copy is sorted, highest zIndex first, so the card furthest back is drawn first and the
        // stack order in cards is kept. Example: zIndex 1.00, 1.02, 1.01 are drawn as 1.02, 1.01,
        // 1.00.
        List<CardItem> order = new ArrayList<>(cards);
        Collections.sort(order, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem a, CardItem b) {
                return Float.compare(b.zIndex, a.zIndex);
            }
        });
        return drawingPosition < order.size() ? indexOfChild(order.get(drawingPosition).view) : drawingPosition;
    }

    private void placeCards() {
        for (int i = 0; i < cards.size(); i++) {
            // With fraction 1 and both from and to equal to i, card i gets scale 1 - 0.1i, a lift
            // of 5% of the height per step and zIndex 1 + 0.01i.
            move(cards.get(i), commonTransformer, zIndexTransformerCommon, 1f, i, i);
        }
        invalidate();
    }

    private void onCardClick(CardItem card) {
        int position = cards.indexOf(card);
        if (!isClickable() || animating || cards.size() < 2) {
            return;
        }
        // With FRONT_TO_LAST only the front card reacts, and it goes to the last index. With any
        // other type only cards behind react, and they come to index 0. Example: A,B,C with C
        // tapped becomes C,A,B.
        if (animType == ANIM_TYPE_FRONT_TO_LAST) {
            if (position == 0) {
                animate(card, transformerToBack, zIndexTransformerToBack, cards.size() - 1);
            }
        } else if (position > 0) {
            animate(card, transformerToFront, zIndexTransformerCommon, 0);
        }
    }

    private void animate(final CardItem card, final AnimationTransformer transformer, final ZIndexTransformer zIndexTransformer, final int to) {
        // A copy of the old order gives each card's starting index. cards is updated at once, so
        // cards.indexOf gives each card's target. For C,A,B above, A moves 0 to 1, B moves 1 to 2
        // and C moves 2 to 0.
        final List<CardItem> before = new ArrayList<>(cards);
        final int from = before.indexOf(card);
        cards.remove(card);
        cards.add(to, card);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < before.size(); i++) {
                    CardItem item = before.get(i);
                    if (item == card) {
                        move(item, transformer, zIndexTransformer, fraction, from, to);
                    } else {
                        // The cards in between shift one position with the common transformers.
                        move(item, commonTransformer, zIndexTransformerCommon, fraction, i, cards.indexOf(item));
                    }
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Taps work again once the flag is cleared, and placeCards then settles every card
                // at its new index.
                animating = false;
                placeCards();
            }
        });
        animating = true;
        animator.start();
    }

    private void move(CardItem card, AnimationTransformer transformer, ZIndexTransformer zIndexTransformer, float fraction, int from, int to) {
        // Transformers get both values: transformAnimation the raw linear fraction,
        // transformInterpolatedAnimation the one shaped by animInterpolator. Each transformer
        // chooses which of its properties follow the interpolator.
        float interpolated = animInterpolator.getInterpolation(fraction);
        int width = getWidth();
        int height = getHeight();
        transformer.transformAnimation(card.view, fraction, width, height, from, to);
        transformer.transformInterpolatedAnimation(card.view, interpolated, width, height, from, to);
        zIndexTransformer.transformAnimation(card, fraction, width, height, from, to);
        zIndexTransformer.transformInterpolatedAnimation(card, interpolated, width, height, from, to);
    }
}
