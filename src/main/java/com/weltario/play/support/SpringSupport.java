/*
 * Runs one-shot Rebound spring animations on a View through a lazily created singleton that shares
 * one SpringSystem. Each call makes a new spring and attaches a listener that maps the spring's 0
 * to 1 progress onto a view property on every update. The listener destroys the spring once it
 * comes to rest. The spring field is overwritten by each call and holds only the latest spring.
 */
package com.weltario.play.support;

import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class SpringSupport {

	private static SpringSupport mSpringSupport;
	SpringSystem springSystem = SpringSystem.create();

	public static SpringSupport getInstance() {
		if (mSpringSupport == null) {
			mSpringSupport = new SpringSupport();
		}
		return mSpringSupport;
	}

	Spring spring;

	public void SpringOpen(final View v) {
		spring = springSystem.createSpring();
		spring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float) spring.getCurrentValue();
				// Progress 0 to 1 maps to an X offset of 500 to 1; at 0.5 the offset is 250.5, so
				// the view slides in from the right.
				float translationY = (float) SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 500, 1);
				v.setTranslationX(translationY);
			}

			@Override
			public void onSpringAtRest(Spring spring) {
				// done: leaves the spring system, with this listener and its view
				spring.destroy();
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}

		});

		// Setting the end value from the resting value 0 starts the motion; the listener does the
		// rest.
		spring.setEndValue(1);
	}

	public void SpringLage(final View v) {
		spring = springSystem.createSpring();
		spring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float) spring.getCurrentValue();
				// Maps progress 0 to 1 onto scale 0 to 2, so the view ends at twice its size and
				// is at 1 halfway.
				float translationY = (float) SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 0, 2);
				v.setScaleX(translationY);
				v.setScaleY(translationY);
			}

			@Override
			public void onSpringAtRest(Spring spring) {
				spring.destroy();
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}

		});

		spring.setEndValue(1);
	}
}
