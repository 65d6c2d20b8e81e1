/*
 * Static shortcut that passes a support Fragment to Glide.with and returns the RequestManager for
 * building image requests.
 */
package com.talmedex.bjlib.picture.loader;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide requests bound to a fragment's lifecycle.
 */
public class PictureLoader {

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
