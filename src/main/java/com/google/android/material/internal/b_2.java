package com.google.android.material.internal;

import android.graphics.Typeface;

import text.appearance.TypefaceCallback;

/**
 * Text helper that draws with typeface s; v is its pending font request. k recomputes the
 * layout after s changes.
 */
public abstract class b_2 {
    public Typeface s;
    public TypefaceCallback v;

    public abstract void k();
}
