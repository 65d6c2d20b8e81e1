package com.bravalix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talmedex.bjlib.math.DensityUtils;

import me.kaelaela.verticalviewpager.transforms.DefaultTransformer;

/**
 * 支持垂直滑动的ViewPager:
 *      内部实现方式将x和y坐标互换，然后实现事件的处理
 */
public class VerticalViewPager extends ViewPager {
    /**
     * 0 doubles as "no gesture started". It is reset after every ACTION_UP and ACTION_CANCEL.
     */
    private int touchStartY = 0;


    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPageTransformer(true, new DefaultTransformer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent sees x and y swapped, so its horizontal drag handling follows vertical
        // movement. Swapping again restores the event. Example: in a 1080x1920 view, x=270 becomes
        // y=480 and maps back to x=270.
        boolean intercepted = super.onInterceptTouchEvent(swapCoordinates(ev));
        ev = swapCoordinates(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int touchY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchStartY == 0) {
                    touchStartY = touchY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release at least 150dp from the first move position changes one page directly
                // and passes the parent a cancel in place of ACTION_UP. A finger that moved up goes
                // to the next page; a tap without a move changes nothing here.
                if (touchStartY != 0 && Math.abs(touchStartY - touchY) >= DensityUtils.dp2px(150)) {
                    if (touchStartY - touchY > 0) {
                        setCurrentItem(getCurrentItem() + 1, true);
                    } else {
                        setCurrentItem(getCurrentItem() - 1, true);
                    }
                    touchStartY = 0;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(swapCoordinates(cancel));
                    cancel.recycle();
                    return false;
                }
                touchStartY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchStartY = 0;
                break;
            default:
                break;
        }

        return super.onTouchEvent(swapCoordinates(ev));
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Mutates and returns the same event. Coordinates are mapped proportionally, so a zero width
     * or height gives NaN or infinite values.
     */
    private MotionEvent swapCoordinates(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }


}
