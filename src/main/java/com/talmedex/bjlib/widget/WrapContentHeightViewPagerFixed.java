/*
 * Sizes a ViewPagerFixed to its tallest child, lets swiping be switched off, and catches the
 * IllegalArgumentException the parent's touch handling can throw with several fingers, logging it
 * and reporting the event unhandled.
 */
package com.talmedex.bjlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 *  在嵌套ViewPagerFixed的情况下，ViewPagerFixed无法知道子View的大小
 * 该ViewPagerFixed会选择子View1和子View2大的那个作为自己的大小
 * 例如子View1的大小是300，子View2的大小是200，则ViewPagerFixed的大小是300
 */

public class WrapContentHeightViewPagerFixed extends ViewPagerFixed {

    private static final String TAG = "ViewPagerFixed";
    private static final int INVALID_POINTER = -1;

    /**
     * Local copy of the flag so interception can be refused before the parent runs.
     */
    private boolean slideable = true;

    /**
     * Used only to log a MOVE whose tracked pointer is missing.
     */
    private int activePointerId = INVALID_POINTER;

    public WrapContentHeightViewPagerFixed(Context context) {
        super(context);
    }

    public WrapContentHeightViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSlideAble(boolean slideable) {
        this.slideable = slideable;
        super.setSlideAble(slideable);
    }

    /**
     * 捕获多点触控时父类抛出的IllegalArgumentException
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onTouchEvent catch IllegalArgumentException");
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, touches are never intercepted, so child views get them; onTouchEvent
        // still calls the parent.
        if (!slideable) {
            return false;
        }

        updateActivePointer(event);

        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onInterceptTouchEvent catch IllegalArgumentException");
            return false;
        }
    }

    private void updateActivePointer(MotionEvent event) {

        // The mask strips the pointer-index bits so multi-touch actions match the plain constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when the tracked pointer is not in this event; this
                // is only logged.
                if (pointerIndex == INVALID_POINTER) {
                    Log.e(TAG, "ACTION_MOVE , pointerIndex == INVALID_POINTER");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the given width and unspecified height, and the largest
        // height becomes the exact height; children of 300 and 200 give 300, and no children give
        // 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
