/*
 * Builds a payment screen on a card-stack view: onCreateView inflates the layout, then initView
 * finds the InfiniteCardView and gives it one of two adapters. Each adapter gets its own inner
 * PayTypeCallback that forwards the chosen type to the callback stored by setPayypeCallback. That
 * callback is checked for null at each event, so it may be set before or after the view is built.
 * The "PayUIType" argument from newInstance picks the adapter. The three setStyle methods
 * configure the card view's click, interpolator and transformers for the move-to-back animation.
 */
package com.weltario.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewHelper;
import com.weltario.play.fragment.payAdapter.PayItemAdapter;
import com.weltario.play.fragment.payAdapter.PayUIdapter;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.infinitecards.AnimationTransformer;
import com.weltario.play.view.infinitecards.CardItem;
import com.weltario.play.view.infinitecards.InfiniteCardView;
import com.weltario.play.view.infinitecards.ZIndexTransformer;
import com.weltario.play.view.infinitecards.transformer.DefaultCommonTransformer;
import com.weltario.play.view.infinitecards.transformer.DefaultTransformerToBack;
import com.weltario.play.view.infinitecards.transformer.DefaultTransformerToFront;
import com.weltario.play.view.infinitecards.transformer.DefaultZIndexTransformerCommon;

public class NutsFragmentViewPay extends Fragment {
    private View mView;
    private InfiniteCardView mCardView;
    /**
     * Adapter used for every PayUIType other than 2; it only receives the card view when the
     * arguments are present.
     */
    private BaseAdapter mPayUIFragment;
    /**
     * Outer listener that the two adapters' inner callbacks forward to; it may stay null, and
     * events are then dropped.
     */
    private PayTypeCallback payCallback;
    public interface PayTypeCallback
    {
        void onChange(int tppe);
    }
    private BaseAdapter mPayItemAdapter;

    /**
     * Stores the type in the arguments Bundle so it is still there when the framework recreates
     * the fragment; initView reads it back under the same "PayUIType" key.
     */
    public static NutsFragmentViewPay newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("PayUIType",type);
        NutsFragmentViewPay fragment = new NutsFragmentViewPay();
        fragment.setArguments(args);
        return fragment;
    }
    public void setPayypeCallback(PayTypeCallback mpayCallback){
        this.payCallback=mpayCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against the container; initView must run after this because it searches mView.
        mView = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_view_pay", "layout"), null);
        initView();
        return mView;
    }
    private void initView(){

        mCardView = (InfiniteCardView)mView.findViewById(NutsResUtils.getResId(getContext(),"view", "id"));
        mPayUIFragment = new PayUIdapter(getActivity(), new PayTypeCallback() {
            @Override
            public void onChange(int tppe) {
                if(payCallback!=null)
                {
                    payCallback.onChange(tppe);
                }
            }
        });
        mPayItemAdapter = new PayItemAdapter(getActivity(), new PayTypeCallback() {
            @Override
            public void onChange(int tppe) {
                if(payCallback!=null)
                {
                    payCallback.onChange(tppe);
                }
            }
        });
        // Without arguments neither adapter is attached, and the card view keeps whatever adapter
        // it had.
        if(getArguments() != null)
        {
            if(getArguments().getInt("PayUIType")==2)
            {
                mCardView.setAdapter(mPayItemAdapter);
            }
            else{
                mCardView.setAdapter(mPayUIFragment);
            }
        }
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardView.isAnimating())
                    return;
            }
        });
    }
    private void setStyle1(){
        mCardView.setClickable(true);
        mCardView.setAnimType(0);
        mCardView.setAnimInterpolator(new LinearInterpolator());
        mCardView.setTransformerToFront(new DefaultTransformerToFront());
        mCardView.setTransformerToBack(new DefaultTransformerToBack());
        mCardView.setZIndexTransformerToBack(new DefaultZIndexTransformerCommon());
    }
    private void setStyle2(){
        mCardView.setClickable(true);
        mCardView.setAnimType(2);
        mCardView.setAnimInterpolator(new OvershootInterpolator(-18f));
        mCardView.setTransformerToFront(new DefaultTransformerToFront());
        mCardView.setTransformerToBack(new AnimationTransformer() {
            @Override
            public void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {
                // Scale moves from the card's own slot toward the slot of maxIndex: at fraction 1
                // the index terms cancel to 0.8 - 0.1*maxIndex. Example: index 1, maxIndex 3 goes
                // from 0.7 at fraction 0 to 0.5 at fraction 1.
                final float progress = 0.8F - (float)index * 0.1F + 0.1F * fraction * (float)(index - maxIndex);
                ViewHelper.setScaleX(view, progress);
                ViewHelper.setScaleY(view, progress);

                // Rotation climbs to 90 degrees at fraction 0.5, where both branches give 90, and
                // returns to 0 at fraction 1, so the card ends flat.
                if (fraction < 0.5) {
                    ViewCompat.setRotationX(view, 180 * fraction);
                } else {
                    ViewCompat.setRotationX(view, 180 - 180 * fraction);
                }

            }

            @Override
            public void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {
                final float progress = 0.8F - (float)index * 0.1F + 0.1F * fraction * (float)(index - maxIndex);
                final float invertedProgress = 0.8F - progress;
                // invertedProgress is 0.1*index - 0.1*fraction*(index - maxIndex), so the upward
                // shift grows with slot depth. Example: index 0, maxIndex 3, fraction 1 gives
                // progress 0.5 and inverted 0.3, and the bracket is 0 - (0 - 3) = 3, so the result
                // is -0.15*cardHeight - 0.06*cardWidth.
                ViewHelper.setTranslationY(view, -0.5F * cardHeight * invertedProgress - 0.02F * cardWidth * ((float)index - fraction * (float)(index - maxIndex)));
            }
        });
        mCardView.setZIndexTransformerToBack(new ZIndexTransformer() {
            @Override
            public void transformAnimation(CardItem item, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {

                // The card keeps the z value of its start slot until 40% of the animation, then
                // jumps to the value of the last slot. Example: index 0, maxIndex 3 goes from 1.00
                // to 1.03.
                if (fraction < 0.4F) {
                    item.zIndex = 1F + (float)index * 0.01F;
                } else {
                    item.zIndex = 1F + (float)maxIndex * 0.01F;
                }
            }

            // Left empty, so only the raw fraction in transformAnimation changes the z order.
            @Override
            public void transformInterpolatedAnimation(CardItem item, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {

            }
        });
    }
    private void setStyle3(){
        // Unlike the other two styles, this turns clicking on the card view off.
        mCardView.setClickable(false);
        mCardView.setAnimType(2);
        mCardView.setAnimInterpolator(new OvershootInterpolator(-8f));
        mCardView.setTransformerToFront(new DefaultCommonTransformer());
        mCardView.setTransformerToBack(new AnimationTransformer() {
            @Override
            public void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {
                final float progress = 0.8F - (float)index * 0.1F + 0.1F * fraction * (float)(index - maxIndex);
                ViewHelper.setScaleX(view, progress);
                ViewHelper.setScaleY(view, progress);

                // The card slides sideways to 0.75*cardWidth and turns to -22.5 degrees at
                // fraction 0.5, then both return to 0 at fraction 1. Example: fraction 0.25 gives
                // 0.375*cardWidth and -11.25 degrees.
                if (fraction < 0.5) {
                    ViewCompat.setTranslationX(view,1.5f * cardWidth * fraction);
                    ViewCompat.setRotationY(view, -45 * fraction);
                } else {
                    ViewCompat.setTranslationX(view,1.5f * cardWidth * (1 - fraction));
                    ViewCompat.setRotationY(view, -45 * (1 - fraction));
                }

            }

            @Override
            public void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {
                final float progress = 0.8F - (float)index * 0.1F + 0.1F * fraction * (float)(index - maxIndex);
                final float invertedProgress = 0.8F - progress;
                ViewHelper.setTranslationY(view, -0.5F * cardHeight * invertedProgress - 0.02F * cardWidth * ((float)index - fraction * (float)(index - maxIndex)));
            }
        });
        mCardView.setZIndexTransformerToBack(new ZIndexTransformer() {
            @Override
            public void transformAnimation(CardItem item, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {

                // Same z switch as in setStyle2, but at the midpoint (0.5), so it lines up with
                // the peak of the sideways slide above.
                if (fraction < 0.5F) {
                    item.zIndex = 1F + (float)index * 0.01F;
                } else {
                    item.zIndex = 1F + (float)maxIndex * 0.01F;
                }
            }

            @Override
            public void transformInterpolatedAnimation(CardItem item, float fraction, int cardWidth, int cardHeight, int index, int maxIndex) {

            }
        });
    }
}
