/*
 * Row of equally weighted tab labels for a ViewPager, with a line indicator drawn along the bottom
 * edge and colours re-resolved when the skin changes. setTitles builds the tabs and must come
 * before updateIndicatorOffset, which divides the width by the tab count. The caller passes that
 * method the pager's position and offset; it moves the line and highlights the current tab.
 * Tapping a tab selects the pager page with the same index.
 */
package com.bravalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.bjlib.math.DensityUtils;
import com.gpk17.gbrowser.cc00101apk.R;
import com.bravalix.R2;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 支持skin 换肤功能的的SearchViewPagerIndicator也就是智能指示器：
 * 主要是设置tab和处理tab的appearance
 */
public class SearchViewPagerIndicator extends LinearLayout implements SkinCompatSupportable {
    /**
     * Stroke paint for the indicator line, 3dp wide, coloured from indicatorColor in the
     * constructor, setIndicatorColor and applySkin.
     */
    private Paint indicatorPaint;
    /**
     * Holds a colour resource id from getResourceId. Every use passes it through
     * SkinCompatResources.getColor with the context.
     */
    private int indicatorColor; //Indicator颜色
    /**
     * X of the line's left end before drawing, set by updateIndicatorOffset.
     */
    private float indicatorOffset;//Indicator的偏移量
    private int indicatorWidth = DensityUtils.dp2px(25);//Indicator的宽度

    private int tabCount;

    /**
     * Colour resource id, like indicatorColor, for unselected tab text.
     */
    private int normalTextColor;

    private String[] titles;

    private ViewPager viewPager;

    /**
     * Last position passed to updateIndicatorOffset, so applySkin can re-highlight the same tab.
     */
    private int currentPosition;
    private SkinCompatBackgroundHelper skinHelper;

    public SearchViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SearchViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // skinHelper is null until the three-argument constructor assigns it, so a call before
        // that only sets the background.
        super.setBackgroundResource(resId);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    public SearchViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        // Attributes are read before the paint is made because the paint's colour comes from the
        // resource id they set; missing attributes fall back to colorPrimary and
        // p_content_aid_color.
        initAttributes(context, attrs, defStyleAttr);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(SkinCompatResources.getColor(getContext(), indicatorColor));
        indicatorPaint.setStrokeWidth(DensityUtils.dp2px(3));
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R2.styleable.ViewPagerIndicator, defStyleAttr, 0);
        indicatorColor = ta.getResourceId(0, R.color.colorPrimary);
        normalTextColor = ta.getResourceId(1, R.color.p_content_aid_color);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * 设置动态盖的title
     *
     * @param titles
     * @param viewPager
     */
    public void setTitles(String[] titles, ViewPager viewPager) {
        this.titles = titles;
        // An empty array leaves tabCount at 0, and a later updateIndicatorOffset then divides by
        // zero.
        this.tabCount = titles.length;
        this.viewPager = viewPager;
        createTabs();
    }

    /**
     * 设置指示器的颜色
     *
     * @param indicatorColor
     */
    public void setIndicatorColor(int indicatorColor) {
        // Takes a colour resource id, not a colour value; it is kept so that applySkin can resolve
        // it again.
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(SkinCompatResources.getColor(getContext(), indicatorColor));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Drawn after the children so the line sits over them, 2 pixels above the bottom edge.
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(0, 0, indicatorWidth, 0, indicatorPaint);
        canvas.restore();

    }

    /**
     * 更新指示器的偏移量
     *
     * @param position
     * @param positionOffset
     */
    public void updateIndicatorOffset(int position, float positionOffset) {
        currentPosition = position;
        // Example: width 1080 and 4 tabs give tabWidth 270; if dp2px(10) is 30, indicatorLeft is
        // 105, and position 1 with offset 0.5 puts the left end at 105 + 270 * 1.5 = 510.
        int tabWidth = getWidth() / tabCount;
        int indicatorLeft = tabWidth / 2 - DensityUtils.dp2px(10);
        indicatorOffset = indicatorLeft + tabWidth * (position + positionOffset);
        // Highlights by the integer position only; positionOffset moves the line but not the
        // highlight.
        highlightTab(SkinCompatResources.getColor(getContext(), indicatorColor), position);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    private void createTabs() {
        // Earlier tabs are removed, so calling setTitles again replaces them.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        int tabCount = titles.length;
        TextViewPlus item;

        // A weight sum equal to the count, with weight 1 and zero width on each tab, gives all
        // tabs equal widths.
        this.setWeightSum(tabCount);
        for (int i = 0; i < tabCount; i++) {
            item = new TextViewPlus(getContext());
            LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            item.setGravity(Gravity.CENTER);
            item.setTextColor(SkinCompatResources.getColor(getContext(), normalTextColor));
            item.setText(titles[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setLayoutParams(layoutParams);
            final int tabIndex = i;
            // Every case selects the page at the tab's own index; a tap before a pager is set does
            // nothing.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager == null) {
                        return;
                    }
                    switch (tabIndex) {
                        case 1:
                            viewPager.setCurrentItem(1);
                            break;
                        case 2:
                            viewPager.setCurrentItem(2);
                            break;
                        case 3:
                            viewPager.setCurrentItem(3);
                            break;
                        case 4:
                            viewPager.setCurrentItem(4);
                            break;
                        default:
                            viewPager.setCurrentItem(tabIndex);
                            break;
                    }
                }
            });
            this.addView(item);
        }
    }


    /**
     * 设置tab的标题
     *
     * @param title
     * @param position
     */
    public void setTabTitle(String title, int position) {
        // position must be an existing tab index; otherwise getChildAt returns null and setText
        // throws.
        TextView titleTv = (TextView) this.getChildAt(position);
        titleTv.setText(title);
    }

    /**
     * 高亮显示tab
     *
     * @param color
     * @param position
     */
    public void highlightTab(int color, int position) {
        // The selected tab gets the given colour value at 16sp and the others get the normal
        // colour at 14sp; each of the first tabCount children must be a TextView.
        for (int i = 0; i < tabCount; i++) {
            if (i == position) {
                TextView titleTv = (TextView) this.getChildAt(i);
                titleTv.setTextColor(color);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                TextView titleTv = (TextView) this.getChildAt(i);
                titleTv.setTextColor(SkinCompatResources.getColor(getContext(), normalTextColor));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    @Override
    public void applySkin() {
        // Re-resolves both resource ids against the current skin; the paint check guards a call
        // made before the constructor creates the paint.
        if (indicatorPaint != null) {
            indicatorPaint.setColor(SkinCompatResources.getColor(getContext(), indicatorColor));
        }
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
        highlightTab(SkinCompatResources.getColor(getContext(), indicatorColor), currentPosition);
        this.invalidate();
    }

}
