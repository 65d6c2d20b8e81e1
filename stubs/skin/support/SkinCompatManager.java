// Stand-in for skin-support (skin.support) written for this project: keeps the name of the
// built-in skin in use (its resources are the app's own, named "<entry>_<skin>") and asks every
// live skin-aware view to apply it again when the skin changes.
package skin.support;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private final Map<SkinCompatSupportable, Boolean> views = new WeakHashMap<>();
    private String skinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a built-in skin (strategy 1: resources named with the suffix "_" + skinName).
     * "default" or "" goes back to the plain resources.
     */
    public void loadSkin(String skinName, int strategy) {
        // Ignores strategy and reapplies at once, unlike skin-support, which loads skins in a
        // background task and then notifies observers.
        this.skinName = skinName == null || "default".equals(skinName) ? "" : skinName;
        for (SkinCompatSupportable view : new ArrayList<>(views.keySet())) {
            view.applySkin();
        }
    }

    /** The skin in use, "" for the default one. */
    public String getCurSkinName() {
        return skinName;
    }

    /** Called by skin-aware views when they are created; they are held weakly. */
    public void register(SkinCompatSupportable view) {
        views.put(view, Boolean.TRUE);
    }
}
