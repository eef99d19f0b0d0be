package org.b;

import org.htmlparser.Tag;

/**
 * Stand-in for the obfuscated name of the HTML Parser lexer's org.htmlparser.Tag
 * (org.htmlparser:htmllexer:2.1); the code names that class org.b.e as e_2.
 */
public class e_2 extends b_2 {
    public e_2(Tag tag) {
        super(tag);
    }

    /** getAttribute, by a name in any case; null when absent. */
    public String a(String name) {
        return ((Tag) node).getAttribute(name);
    }

    /** getTagName: upper case, without the slash of an end tag. */
    public String b() {
        return ((Tag) node).getTagName();
    }

    /** breaksFlow: whether the tag starts a new block. */
    public boolean c() {
        return ((Tag) node).breaksFlow();
    }

    /** isEndTag. */
    public boolean d() {
        return ((Tag) node).isEndTag();
    }
}
