package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Styleable attribute sets and their indexes.
 */
public final class StyleableIds {
    public static final int[] IconPreference = R.styleable.IconPreference;
    public static final int IconPreference_android_icon = R.styleable.IconPreference_android_icon;
}
