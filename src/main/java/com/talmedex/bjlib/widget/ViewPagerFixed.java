/*
 * Both touch entry points check slideAble first. When it is false the pager never intercepts its
 * children's touches and never consumes its own, so nothing drags it.
 */
package com.talmedex.bjlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class ViewPagerFixed extends ViewPager {

    /**
     * Defaults to true, so the pager swipes like a plain ViewPager until setSlideAble(false) is
     * called.
     */
    private boolean slideAble = true;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideAble(boolean slideAble) {
        this.slideAble = slideAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && calls super only when slideAble is true, so the ViewPager's drag tracking never sees
        // an event while swiping is off.
        return slideAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideAble && super.onTouchEvent(ev);
    }
}
