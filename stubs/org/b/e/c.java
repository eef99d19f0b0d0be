package org.b.e;

import org.htmlparser.util.ParserException;

/**
 * Stand-in for the obfuscated name of the HTML Parser lexer's org.htmlparser.util.ParserException
 * (org.htmlparser:htmllexer:2.1); wraps the lexer's exception.
 */
public class c extends Exception {
    public c(ParserException cause) {
        super(cause.getMessage(), cause);
    }
}
