/*
 * Scroll view whose height is capped at two thirds of the screen height during measuring.
 */
package com.bravalix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import com.bravalix.R2;

/**
 * 最大高度为屏幕的2/3
 */

public class MaxHeightScrollView extends ScrollView {
    private Context context;
    private float maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initAttributes(context,attrs,defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the styleable is read only when set; otherwise maxHeight stays 0. The array
        // is recycled after reading.
        TypedArray ta=context.obtainStyledAttributes(attrs, R2.styleable.MaxHeightScrollView,defStyleAttr,0);
        if(ta.hasValue(0)){
            maxHeight=ta.getDimension(0,-2);
        }
        ta.recycle();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        try {
            //获取屏幕的高度
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // AT_MOST lets the content be shorter but never taller: a 1920-pixel screen gives a
            // 1280-pixel cap. It replaces the parent's height spec entirely.
            height = outMetrics.heightPixels * 2 / 3;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
