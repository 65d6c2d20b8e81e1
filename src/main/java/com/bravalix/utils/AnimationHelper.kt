/*
 * Builds (in, out) animation pairs and applies one to a view. The pair either slides by the view's
 * own width to either side or fades, each over DURATION milliseconds.
 */
package com.bravalix.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Shows or hides a view with an (in, out) animation pair. The visibility changes at once; the
 * parent still draws the out-animation of a view that has just gone.
 */
object AnimationHelper {
    private const val DURATION = 300L

    fun toggleVisibility(view: View, show: Boolean, anim: Pair<Animation, Animation>) {
        // first is used for show and second for hide, so every pair must be ordered (in, out), as
        // slide and fadeAnim build them.
        view.startAnimation(if (show) anim.first else anim.second)
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Enters from one width to the right (fromX 1) and leaves the same way; leftAnim mirrors it
     * with -1.
     */
    fun rightAnim(): Pair<Animation, Animation> = slide(1f)

    fun leftAnim(): Pair<Animation, Animation> = slide(-1f)

    fun fadeAnim(): Pair<Animation, Animation> =
            Pair(AlphaAnimation(0f, 1f).apply { duration = DURATION }, AlphaAnimation(1f, 0f).apply { duration = DURATION })

    /** Slides in from / out to the side given in own widths: 1 = right edge, -1 = left edge. */
    private fun slide(fromX: Float): Pair<Animation, Animation> = Pair(translate(fromX, 0f), translate(0f, fromX))

    /**
     * RELATIVE_TO_SELF makes the X values fractions of the view's own width; Y stays 0, so the
     * move is horizontal only.
     */
    private fun translate(fromX: Float, toX: Float): Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = DURATION }
}
