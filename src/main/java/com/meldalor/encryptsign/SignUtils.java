package com.meldalor.encryptsign;

import android.content.Context;

import com.meldalor.yibubu.utils.MD5;

import java.nio.charset.StandardCharsets;

/**
 * Request signature: the lowercase hex MD5 of the UTF-8 bytes of all parts joined with "&", a null
 * part counting as "". RetrofitClient passes name, value, ... pairs followed by the store key, and
 * upper-cases the result; the stub server recomputes exactly this.
 */
public class SignUtils {
    /**
     * Nothing to load: the per-store key arrives as the last part.
     */
    public static void init(Context context) {
    }

    public static String sign(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Separators go only between parts, so {"a","b"} joins to "a&b", a single part stands
            // alone and an empty array signs "".
            if (i > 0) {
                sb.append('&');
            }
            // A null part adds no text but keeps its separators, so {null,"k"} signs "&k".
            sb.append(parts[i] == null ? "" : parts[i]);
        }
        return MD5.getMessageDigest(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
