/*
 * Nested scroll view that stops intercepting its children's touches when a drag runs past the end
 * of its content: upward at the bottom, or downward at the top.
 */
package com.bravalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import skin.support.widget.SkinCompatScrollView;

/**
 * 内部scrollview
 */
public class MyInnerScrollView extends SkinCompatScrollView {
    /**
     * Y of the last ACTION_DOWN; UP and MOVE measure from it, and a positive difference means the
     * finger moved up.
     */
    private int lastTouchY = 0;

    public MyInnerScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int touchY = (int) ev.getY();
        View child = getChildAt(0);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                lastTouchY = touchY;

                break;

            case MotionEvent.ACTION_UP:
                int delta = lastTouchY - touchY;
                if (delta > 0) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                int offset = lastTouchY - touchY;//正数代表向上滑

                if (offset > 0 ) {  // 向上滑且内容已滚动到底部时不拦截

                    // True when the child's bottom is in view, for example child height 1500,
                    // scrollY 700 and view height 800.
                    if (child != null && child.getMeasuredHeight() <= getScrollY() + getHeight()) {

                        return false;

                    }
                } else {

                    // Covers a downward or zero move while already at the top.
                    if (getScrollY() == 0) {

                        return false;
                    }

                }

        }

        return super.onInterceptTouchEvent(ev);

    }

}
