package org.b;

import org.htmlparser.Node;

/**
 * Stand-in for the obfuscated name of the HTML Parser lexer's org.htmlparser.Node
 * (org.htmlparser:htmllexer:2.1); the code names that class org.b.b as b_2. Wraps the lexer's node.
 */
public class b_2 {
    final Node node;

    public b_2(Node node) {
        this.node = node;
    }

    /** getText: the raw text of the node, entities not decoded. */
    public String a() {
        return node.getText();
    }
}
