/*
 * Exposes a single colour resource id under its resource name.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Colour ids.
 */
public final class ResColor {
    public static final int RowNotImportant = R.color.RowNotImportant;
}
