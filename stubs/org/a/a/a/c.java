package org.a.a.a;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Stand-in for the obfuscated name of commons-lang3's StringEscapeUtils.
 */
@SuppressWarnings("deprecation")
public class c {
    /** unescapeHtml4. */
    public static String a(String html) {
        return StringEscapeUtils.unescapeHtml4(html);
    }

    /** unescapeHtml3. */
    public static String b(String html) {
        return StringEscapeUtils.unescapeHtml3(html);
    }
}
