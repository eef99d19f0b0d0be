package org.a.a.a.a;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Stand-in for the obfuscated name of commons-lang3's math.NumberUtils.
 */
public class a {
    /** toInt: the number, or the default when the text is not one. */
    public static int a(String text, int defaultValue) {
        return NumberUtils.toInt(text, defaultValue);
    }

    /** toFloat: the number, or the default when the text is not one. */
    public static float a(String text, float defaultValue) {
        return NumberUtils.toFloat(text, defaultValue);
    }
}
