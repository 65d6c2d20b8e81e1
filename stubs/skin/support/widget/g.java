// Stand-in for skin-support (skin.support) written for this project: a view that can apply the
// current skin, under the name the app calls.
package skin.support.widget;

public interface g {

    /** Applies the current skin. */
    void c();
}
