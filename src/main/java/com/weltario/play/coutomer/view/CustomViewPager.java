/*
 * Adds no behaviour to ViewPager: both constructors pass straight through, and the one taking an
 * AttributeSet is what XML inflation calls.
 */
package com.weltario.play.coutomer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the pay methods; its tabs choose the page.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
