package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Bool ids.
 */
public final class ResBool {
    public static final int has_two_panes = R.bool.has_two_panes;
}
