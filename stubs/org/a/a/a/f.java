package org.a.a.a;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the obfuscated name of commons-lang3's StringUtils, with the calls the code makes
 * under it. Where one name stood for two calls that differ only in return type, the caller uses
 * StringUtils itself.
 */
public class f {
    /** indexOf; -1 for null text. */
    public static int a(CharSequence text, CharSequence search) {
        return StringUtils.indexOf(text, search);
    }

    /** substringBefore: the text before the first separator, or all of it. */
    public static String a(String text, String separator) {
        return StringUtils.substringBefore(text, separator);
    }

    /** left: the first len characters. */
    public static String a(String text, int len) {
        return StringUtils.left(text, len);
    }

    /** removeEnd. */
    public static String b(String text, String remove) {
        return StringUtils.removeEnd(text, remove);
    }

    /** isNotBlank. */
    public static boolean c(CharSequence text) {
        return StringUtils.isNotBlank(text);
    }

    /** endsWith. */
    public static boolean c(CharSequence text, CharSequence suffix) {
        return StringUtils.endsWith(text, suffix);
    }
}
