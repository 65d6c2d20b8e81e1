// Stand-in for skin-support (skin.support) written for this project: the background helper of
// a skin-aware view. It remembers the background resource and sets
// it again through the current skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {

    private final View view;
    private int backgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
        if (view instanceof SkinCompatSupportable) {
            SkinCompatManager.getInstance().register((SkinCompatSupportable) view);
        }
    }

    /** Reads android:background from the layout attributes (none for a view made in code). */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = view.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            backgroundResId = ta.getResourceId(0, 0);
        } finally {
            ta.recycle();
        }
        applyIfSkinned();
    }

    /** Remembers a background resource the view was given. */
    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applyIfSkinned();
    }

    /** Sets the remembered background again through the current skin. */
    public void applySkin() {
        if (backgroundResId == 0) {
            return;
        }
        Context context = view.getContext();
        if ("color".equals(context.getResources().getResourceTypeName(backgroundResId))) {
            view.setBackgroundColor(SkinCompatResources.getColor(context, backgroundResId));
        } else {
            // setBackground, not setBackgroundResource: views forward the latter back to onSetBackgroundResource.
            view.setBackground(ContextCompat.getDrawable(context, SkinCompatResources.skinned(context, backgroundResId)));
        }
    }

    /** The view already shows the plain resource; only another skin needs work. */
    private void applyIfSkinned() {
        if (!SkinCompatManager.getInstance().getCurSkinName().isEmpty()) {
            applySkin();
        }
    }
}
