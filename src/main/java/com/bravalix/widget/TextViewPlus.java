/*
 * Text view that gives each of its four compound drawables a fixed width and height, taken from
 * XML attributes or from setDrawableSize. A size of -1 means unset, and a side is resized only
 * when both its width and height are set; otherwise its drawable keeps its current bounds. Every
 * change re-applies bounds through applyDrawableBounds and then calls setCompoundDrawables, which
 * uses the bounds each drawable holds.
 */
package com.bravalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bravalix.R2;

import skin.support.widget.SkinCompatTextView;

/**
 * 定义左、上、右、下的图片，并支持skin动态换肤(主要动态换肤图片)
 */
public class TextViewPlus extends SkinCompatTextView {
    /**
     * The pos++ loops in initAttributes and setDrawableSize depend on this numbering.
     */
    public static final int DRAWABLE_LEFT = 0;
    public static final int DRAWABLE_TOP = 1;
    public static final int DRAWABLE_RIGHT = 2;
    public static final int DRAWABLE_BOTTOM = 3;

    /**
     * -1 marks an unset size; applyDrawableBounds skips a side if either of its values is -1.
     */
    private int leftWidth = -1;
    private int leftHeight = -1;

    private int topWidth = -1;
    private int topHeight = -1;

    private int rightWidth = -1;
    private int rightHeight = -1;

    private int bottomWidth = -1;
    private int bottomHeight = -1;

    /**
     * This constructor skips initAttributes, so views made in code, as SearchViewPagerIndicator
     * makes them, start with every size unset.
     */
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.TextViewPlus, defStyleAttr, 0);
        if (typedArray != null) {
            // getIndexCount counts only attributes present in the XML or style, so absent sizes
            // stay -1.
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    // Styleable indices map 0-1 to bottom, 2-3 to left, 4-5 to top and 6-7 to
                    // right, each as width then height.
                    case 2:
                        leftWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 3:
                        leftHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;

                    case 4:
                        topWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 5:
                        topHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 6:
                        rightWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 7:
                        rightHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 0:
                        bottomWidth = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 1:
                        bottomHeight = typedArray.getDimensionPixelSize(attr, -1);
                        break;
                    default:
                        break;
                }
            }
            // Drawables from the standard XML attributes already exist after super's constructor;
            // they get the configured bounds here.
            Drawable[] drawables = this.getCompoundDrawables();
            int position = 0;
            for (Drawable drawable : drawables) {
                applyDrawableBounds(drawable, position++);
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            typedArray.recycle();
        }
    }

    /**
     * 设置上、下、左、右的图片
     *
     * @param drawable 图
     * @param position 上下左右的位置
     */
    public void setCompoundDrawable(Drawable drawable, int position) {
        // getCompoundDrawables returns left, top, right, bottom: the order of the position
        // constants.
        Drawable[] drawables = this.getCompoundDrawables();
        // A position outside 0-3 changes no slot and, with no size for it, sets no bounds, so only
        // the existing drawables are set again.
        switch (position) {
            case DRAWABLE_LEFT:
                drawables[DRAWABLE_LEFT] = drawable;
                break;
            case DRAWABLE_RIGHT:
                drawables[DRAWABLE_RIGHT] = drawable;
                break;
            case DRAWABLE_TOP:
                drawables[DRAWABLE_TOP] = drawable;
                break;
            case DRAWABLE_BOTTOM:
                drawables[DRAWABLE_BOTTOM] = drawable;
                break;
            default:
                break;
        }
        // If this side has no complete size, the new drawable keeps whatever bounds it already
        // had.
        applyDrawableBounds(drawable, position);
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

    }

    /**
     * 设置Compound Drawables的宽和高
     *
     * @param position 上下左右的位置
     * @param height   高
     * @param width    宽
     */
    public void setDrawableSize(int position, int height, int width) {
        // The parameter order is height before width. An unknown position stores nothing, but
        // every side is still re-bound.
        if (position == DRAWABLE_LEFT) {
            leftWidth = width;
            leftHeight = height;
        } else if (position == DRAWABLE_TOP) {
            topWidth = width;
            topHeight = height;
        } else if (position == DRAWABLE_RIGHT) {
            rightWidth = width;
            rightHeight = height;
        } else if (position == DRAWABLE_BOTTOM) {
            bottomWidth = width;
            bottomHeight = height;
        }

        // Re-applies all four sides, not just the changed one, so sizes set earlier are applied as
        // well.
        Drawable[] drawables = this.getCompoundDrawables();
        int pos = 0;
        for (Drawable drawable : drawables) {
            applyDrawableBounds(drawable, pos++);
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void applyDrawableBounds(Drawable drawable, int position) {
        if (drawable == null) {
            return;
        }
        int width = -1;
        int height = -1;
        switch (position) {
            case DRAWABLE_LEFT:
                width = leftWidth;
                height = leftHeight;
                break;
            case DRAWABLE_TOP:
                width = topWidth;
                height = topHeight;
                break;
            case DRAWABLE_RIGHT:
                width = rightWidth;
                height = rightHeight;
                break;
            case DRAWABLE_BOTTOM:
                width = bottomWidth;
                height = bottomHeight;
                break;
            default:
                break;
        }
        // A -1 passed to setDrawableSize also counts as unset. Example: leftWidth 48 and
        // leftHeight 32 give bounds (0, 0, 48, 32).
        if (height == -1 || width == -1)
            return;
        drawable.setBounds(0, 0, width, height);
    }
}
