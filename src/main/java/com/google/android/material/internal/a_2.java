package com.google.android.material.internal;

import text.appearance.TypefaceCallback;

/**
 * Font target whose results go to the text helper a.
 */
public final class a_2 implements TypefaceCallback.TypefaceTarget {
    public final b_2 a;

    public a_2(b_2 a) {
        this.a = a;
    }
}
