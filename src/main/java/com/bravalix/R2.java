/*
 * Maps each R2 styleable onto the same int array in R, so code reading R2.styleable gets the app's
 * attribute ids.
 */
package com.bravalix;

/**
 * The styleables the widgets read through R2; they are the app's own resources.
 */
public final class R2 {
    public static final class styleable {
        public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
        public static final int[] TextViewPlus = R.styleable.TextViewPlus;
        public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;
    }
}
