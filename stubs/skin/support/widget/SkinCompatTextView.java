// Stand-in for skin-support (skin.support) written for this project: an AppCompatTextView
// (support library) whose background and text colour from resources follow the current skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper;
    private int textColorResId;

    public SkinCompatTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        if (attrs == null) {
            // Made in code: its colours are set by the code, not by the skin.
            return;
        }
        // Only android:textColor is followed here; skin-support's text helper also reskins the
        // hint colour and the compound drawables.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        try {
            textColorResId = ta.getResourceId(0, 0);
        } finally {
            ta.recycle();
        }
        if (!SkinCompatManager.getInstance().getCurSkinName().isEmpty()) {
            applyTextColor();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Null while the super constructor runs.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    private void applyTextColor() {
        if (textColorResId != 0) {
            // Setting a single colour drops any selector states, unlike skin-support, which sets a
            // ColorStateList.
            setTextColor(SkinCompatResources.getColor(getContext(), textColorResId));
        }
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
        applyTextColor();
    }
}
