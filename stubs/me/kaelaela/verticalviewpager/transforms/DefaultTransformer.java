// Stand-in for vertical-viewpager's DefaultTransformer (me.kaelaela.verticalviewpager) written for
// this project: cancels the horizontal slide and moves the page vertically instead.
package me.kaelaela.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setAlpha(position >= -1 && position <= 1 ? 1f : 0f);
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
