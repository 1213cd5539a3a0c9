/*
 * Resolves a string resource through the given context, so that context's locale and configuration
 * apply.
 */
package com.pridalor.nm.util;

import android.content.Context;

public class LocStringUtil {
    public static String getString(Context ctx, int resId) {
        return ctx.getString(resId);
    }
}
