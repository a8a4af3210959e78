/*
 * Turns a Glide bitmap into a centre-cropped copy with rounded corners, drawn through a shader of
 * the cropped image. Corners that should stay square are painted back over the rounded ones.
 * equals, hashCode and updateDiskCacheKey all derive from the same two fields, dp and cornerType,
 * so Glide's memory and disk caches treat instances with equal settings as one transformation.
 */
package com.meldalor.yibubu.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops to the target size and rounds the corners by dp (converted with the system density,
 * since no Context is passed). cornerType picks the rounded corners: 0 all, 1 left, 2 top, 3 right,
 * 4 bottom.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Prefixes both the hash and the disk cache key, so these keys differ from those of other
     * transformations with similar numbers.
     */
    private static final String ID = "com.meldalor.yibubu.utils.GlideRoundTransform";
    private final float dp;
    private final int cornerType;

    public GlideRoundTransform(float dp, int cornerType) {
        this.dp = dp;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // The corners outside the rounded shape are left undrawn and must come out transparent, so
        // the bitmap has to be marked as having alpha.
        result.setHasAlpha(true);
        // Radius in pixels, for example dp 5 at density 3 gives r = 15.
        float r = dp * Resources.getSystem().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at the same coordinates inside any shape, so the corner
        // rectangles below refill exactly the image pixels the rounding removed.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        // Square off the corners that stay sharp.
        if (cornerType == 1 || cornerType == 4) {
            // Type 1 (left corners round) and type 4 (bottom round) square the top-right corner;
            // with w = 300 and r = 15 this fills x 285 to 300, y 0 to 15. Type 0 or any value
            // outside 1 to 4 matches none of these tests, so all four corners stay round.
            canvas.drawRect(w - r, 0, w, r, paint);
        }
        if (cornerType == 1 || cornerType == 2) {
            // Bottom-right corner, squared for type 1 and type 2.
            canvas.drawRect(w - r, h - r, w, h, paint);
        }
        if (cornerType == 2 || cornerType == 3) {
            // Bottom-left corner, squared for type 2 and type 3.
            canvas.drawRect(0, h - r, r, h, paint);
        }
        if (cornerType == 3 || cornerType == 4) {
            // Top-left corner, squared for type 3 and type 4.
            canvas.drawRect(0, 0, r, r, paint);
        }
        // Detaches the canvas from the result, so the canvas no longer refers to the bitmap handed
        // back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // True only when both settings match exactly, the same fields that feed hashCode and the
        // disk key.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).dp == dp
                && ((GlideRoundTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + Float.floatToIntBits(dp) * 31 + cornerType;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For dp 5 and type 2 the digested text is ID followed by "5.0,2".
        messageDigest.update((ID + dp + "," + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
