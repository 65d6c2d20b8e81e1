/*
 * Center-crops a Glide bitmap to the aspect ratio of the requested output size, then paints it
 * through a shader into a rounded rectangle, optionally refilling any of the four corners as
 * square. transform picks the crop size and scales the radius to match it. updateDiskCacheKey
 * folds the radius and the four flags into the key, so calling setSquareCorners after construction
 * also changes the key.
 */
package com.bravalix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * 圆角和正方型图片的混合
 */
public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * The digest below feeds this string, the radius and the square-corner flags into the cache
     * key, encoded with CHARSET.
     */
    private static final String CACHE_ID = "com.bravalix.utils.b";

    /**
     * Corner radius in output pixels; transform rescales it to the crop's resolution before
     * drawing.
     */
    private float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public void setSquareCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    public RoundedCornersTransformation(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform,
                                   int outWidth, int outHeight) {

        int sourceWidth;
        int sourceHeight;

        // Wide output: keep the full source width and take the height the ratio gives, falling
        // back to the full height when that is too tall. Example: output 200x100 and source
        // 400x100 give ratio 0.5 and height 200, which exceeds 100, so the crop becomes 200x100.
        if (outWidth > outHeight) {
            float ratio = (float) outHeight / outWidth;

            sourceWidth = toTransform.getWidth();
            sourceHeight = (int) (toTransform.getWidth() * ratio);
            if (sourceHeight > toTransform.getHeight()) {
                sourceHeight = toTransform.getHeight();
                sourceWidth = (int) (toTransform.getHeight() * ((float) outWidth / outHeight));
            }

        } else if (outWidth < outHeight) {
            float ratio = (float) outWidth / outHeight;

            sourceWidth = (int) (toTransform.getHeight() * ratio);
            sourceHeight = toTransform.getHeight();

            if (sourceWidth > toTransform.getWidth()) {
                sourceWidth = toTransform.getWidth();
                sourceHeight = (int) (toTransform.getWidth() * ((float) outHeight / outWidth));

            }

        } else {
            sourceWidth = Math.min(toTransform.getWidth(), toTransform.getHeight());
            sourceHeight = sourceWidth;
        }

        // Converts the radius to crop pixels so that it keeps the same share of the height as in
        // the output: radius 10, crop height 200 and output height 100 give 20.
        float radius = this.radius * sourceHeight / outHeight;


        // The result has the crop's size, not outWidth by outHeight; a new bitmap is created when
        // the pool yields none.
        Bitmap result = pool.get(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Offsets that center the crop; translating the shader by their negatives puts source
        // pixel (x, y) at the result's origin. In the 400x100 example x is 100 and y is 0.
        int x = (toTransform.getWidth() - sourceWidth) / 2;
        int y = (toTransform.getHeight() - sourceHeight) / 2;
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);

        // The corner squares reuse the shaded paint, so they fill with the same image pixels and
        // cover the rounded corner.
        if (squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((CACHE_ID + radius + squareTopLeft + squareTopRight + squareBottomLeft
                + squareBottomRight).getBytes(CHARSET));
    }
}
