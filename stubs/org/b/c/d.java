package org.b.c;

import org.b.b_2;
import org.htmlparser.Text;

/**
 * Stand-in for the obfuscated name of the HTML Parser lexer's org.htmlparser.nodes.TextNode
 * (org.htmlparser:htmllexer:2.1): text between tags.
 */
public class d extends b_2 {
    public d(Text text) {
        super(text);
    }
}
