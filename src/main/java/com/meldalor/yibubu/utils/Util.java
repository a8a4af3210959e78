package com.meldalor.yibubu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers for WeChat share thumbnails. They block, so call them off the main thread.
 */
public class Util {
    /**
     * WeChat rejects a thumbData longer than 64 KB; stay well below it.
     */
    private static final int THUMB_LIMIT = 32 * 1024;
    /**
     * Longest side, in pixels, of a thumbnail from alpha8Compress.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Downloads and decodes an image; null on any failure.
     */
    public static Bitmap netPicToBmp(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Anything but 2xx returns null without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream gives null for data it cannot decode, and that null is returned.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Shrinks a bitmap to fit THUMB_SIZE x THUMB_SIZE, keeping its aspect ratio, in RGB_565.
     */
    public static Bitmap alpha8Compress(Bitmap bmp) {
        // min(1f, …) never enlarges. e.g. 600x300 gives scale 0.25, so 150x75.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
        // Each side is kept at least 1 px for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        Bitmap out = scaled.copy(Bitmap.Config.RGB_565, false);
        // createScaledBitmap can return the input itself when the size is unchanged; recycling it
        // would destroy the caller's bitmap.
        if (scaled != bmp) {
            scaled.recycle();
        }
        return out;
    }

    /**
     * JPEG bytes of bmp, lowering quality and then size until they fit WeChat's thumbnail limit.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        Bitmap current = bmp;
        byte[] result;
        int quality = 90;
        // Quality goes 90, 70, 50, 30; after that each pass halves the width and height at quality
        // 30.
        while (true) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, quality, output);
            result = output.toByteArray();
            // The size floor ends the loop, so a 16x16 or smaller image is returned even if it is
            // still over THUMB_LIMIT.
            if (result.length <= THUMB_LIMIT || (current.getWidth() <= 16 && current.getHeight() <= 16)) {
                break;
            }
            if (quality > 30) {
                quality -= 20;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                        Math.max(1, current.getHeight() / 2), true);
                // Only intermediate copies are recycled here; needRecycle alone decides about bmp.
                if (current != bmp) {
                    current.recycle();
                }
                current = smaller;
            }
        }
        if (current != bmp) {
            current.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }
}
