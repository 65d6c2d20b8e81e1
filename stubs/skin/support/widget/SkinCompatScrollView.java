// Stand-in for skin-support (skin.support) written for this project: a ScrollView whose
// background from resources follows the current skin.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SkinCompatScrollView extends ScrollView implements g {

    private a_2 backgroundHelper;

    public SkinCompatScrollView(Context context) {
        super(context);
        init(null, 0);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        backgroundHelper = new a_2(this);
        backgroundHelper.a(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Null while the super constructor runs.
        if (backgroundHelper != null) {
            backgroundHelper.a(resId);
        }
    }

    @Override
    public void c() {
        backgroundHelper.a();
    }
}
