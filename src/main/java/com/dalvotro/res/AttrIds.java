/*
 * Exposes the theme attribute id for the action bar height.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Attribute ids.
 */
public final class AttrIds {
    public static final int actionBarSize = R.attr.actionBarSize;
}
