package com.pdfjet;

/**
 * For PDFjet's Page (com.hynnet:pdfjet:5.75): PDFjet has no public
 * call for a link to a named destination, so this class, in PDFjet's package, reaches the
 * protected Page.addAnnotation. PDFjet resolves the name when the document is closed.
 */
public class GoToLink {
    /** Adds a link over the box at x, y (its top left, y growing down) to the named destination. */
    public static void add(Page page, String destination, float x, float y, float w, float h) {
        page.addAnnotation(new Annotation(null, destination,
                x, page.height - (y + h), x + w, page.height - y, null, null, null));
    }
}
