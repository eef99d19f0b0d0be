package com.a;

import com.pdfjet.Dimension;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Dimension (com.hynnet:pdfjet:5.75): a
 * page size in points.
 */
public class r {
    final Dimension size;

    public r(float width, float height) {
        size = new Dimension(width, height);
    }

    /** getWidth. */
    public float a() {
        return size.getWidth();
    }

    /** getHeight. */
    public float b() {
        return size.getHeight();
    }
}
