// Stand-in for skin-support (skin.support) written for this project: colours read through the
// skin in use.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {

    /**
     * The colour of colorResId in the current skin: with skin S loaded, the colour resource named
     * "<entry>_S" beside it when there is one, else the colour itself.
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, skinned(context, colorResId));
    }

    /** The id of the resource named "<entry>_<skin>" of the same type, else resId. */
    public static int skinned(Context context, int resId) {
        String skin = SkinCompatManager.getInstance().getCurSkinName();
        if (skin.isEmpty() || resId == 0) {
            return resId;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return id != 0 ? id : resId;
    }
}
