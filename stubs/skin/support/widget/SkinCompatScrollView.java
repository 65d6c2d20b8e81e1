// Stand-in for skin-support (skin.support) written for this project: a ScrollView whose
// background from resources follows the current skin.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SkinCompatScrollView extends ScrollView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper;

    /**
     * This is the only constructor here; skin-support's class also has the one- and three-argument
     * constructors.
     */
    public SkinCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Null while the super constructor runs.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
    }
}
