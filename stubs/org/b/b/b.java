package org.b.b;

import org.b.b_2;
import org.b.e_2;
import org.b.c.d;
import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.util.ParserException;

/**
 * Stand-in for the obfuscated name of the HTML Parser lexer's org.htmlparser.lexer.Lexer
 * (org.htmlparser:htmllexer:2.1). Hands its nodes on wrapped as the obfuscated node types.
 */
public class b {
    final Lexer lexer;

    public b(String html) {
        lexer = new Lexer(html);
    }

    /** nextNode: the next tag, text or remark, or null at the end. */
    public b_2 c() throws org.b.e.c {
        Node node;
        try {
            node = lexer.nextNode();
        } catch (ParserException e) {
            throw new org.b.e.c(e);
        }
        if (node instanceof Tag) {
            return new e_2((Tag) node);
        }
        if (node instanceof Text) {
            return new d((Text) node);
        }
        return node == null ? null : new b_2(node);
    }
}
