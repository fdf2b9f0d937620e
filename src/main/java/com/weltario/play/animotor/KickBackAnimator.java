/*
 * Computes float animation values on a back-ease-out curve that runs past the end value and
 * settles back onto it; evaluate scales the fraction by mDuration and hands the time, start value
 * and change to calculate.
 */
package com.weltario.play.animotor;

import android.animation.TypeEvaluator;

public class KickBackAnimator implements TypeEvaluator<Float> {
   
	private final float overshoot = 1.70158f;
	float mDuration=0.0f;
	public void setDuration(float duration){
		this.mDuration=duration;
	}
    
    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return calculate((mDuration*fraction), startValue,endValue-startValue, mDuration);
    }
    
    public Float calculate(float t, float b, float c, float d) {
    	float s=overshoot;
        // With u = t/d - 1 running from -1 to 0, fraction 0 gives b and fraction 1 gives b + c; at
        // u = -0.5 the factor is 0.25 * (2.70158 * -0.5 + 1.70158) + 1 ≈ 1.088, about 9% past the
        // end. Since t = d * fraction, any nonzero duration gives the same curve, while d = 0
        // yields NaN.
        return c*((t=t/d-1)*t*((s+1)*t + s) + 1) + b;
    }
}
