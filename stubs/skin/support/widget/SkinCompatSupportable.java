// Stand-in for skin-support (skin.support) written for this project: a view that can apply the
// current skin.
package skin.support.widget;

public interface SkinCompatSupportable {

    /** Applies the current skin. */
    void applySkin();
}
