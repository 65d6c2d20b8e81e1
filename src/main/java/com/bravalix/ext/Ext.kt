/*
 * Small view extensions. addTextWatcher wraps Android's three-method TextWatcher so a caller
 * supplies only the after-change step, and setDrawableRight swaps one compound drawable.
 */
package com.bravalix.ext

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Receiver of addTextWatcher's block: afterTextChanged { } sets the callback.
 */
class TextWatcherDsl {
    internal var after: ((Editable?) -> Unit)? = null

    fun afterTextChanged(block: (Editable?) -> Unit) {
        after = block
    }
}

fun EditText.addTextWatcher(init: TextWatcherDsl.() -> Unit) {
    // init runs once, right here; if it never calls afterTextChanged, the watcher is still added
    // but does nothing.
    val dsl = TextWatcherDsl().apply(init)
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            dsl.after?.invoke(s)
        }
    })
}

/**
 * Puts the drawable at the right, at its own size, keeping the other compound drawables.
 */
fun TextView.setDrawableRight(resId: Int) {
    // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws only a drawable whose
    // bounds are already set.
    val drawable = ContextCompat.getDrawable(context, resId)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    val old = compoundDrawables
    // Indexes 0 to 3 are left, top, right and bottom; only the right one changes.
    setCompoundDrawables(old[0], old[1], drawable, old[3])
}
