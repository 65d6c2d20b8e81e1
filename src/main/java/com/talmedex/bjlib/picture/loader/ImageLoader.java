/*
 * Static shortcut that passes any Context to Glide.with and returns the RequestManager for
 * building image requests.
 */
package com.talmedex.bjlib.picture.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide requests bound to a context.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
