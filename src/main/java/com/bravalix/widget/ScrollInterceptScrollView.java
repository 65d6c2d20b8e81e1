/*
 * Scroll view that takes a gesture from its children once the finger has moved vertically farther
 * than the system touch slop from where it went down.
 */
package com.bravalix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 * 用于拦截上下滑动的基本事件(上下滑动超过touchSlop时，拦截childView的onTouch事件)
 */
public class ScrollInterceptScrollView extends ScrollView
{
    private int touchSlop;

    private int downRawX;
    private int downRawY;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop scaled for this context's display; both constructors that take a style set
        // it, and it is the threshold for interception.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates rather than view-relative ones; only downRawY is compared
                // later.
                downRawX = (int)(ev.getRawX());
                downRawY = (int)ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement never triggers interception, and a vertical move of exactly
                // touchSlop does not either, because the check is strictly greater.
                if (Math.abs((int)ev.getRawY() - downRawY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
