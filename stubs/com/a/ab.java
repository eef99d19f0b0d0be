package com.a;

import com.pdfjet.Letter;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Letter (com.hynnet:pdfjet:5.75): a is
 * PORTRAIT and b LANDSCAPE.
 */
public class ab {
    public static final float[] a = Letter.PORTRAIT;
    public static final float[] b = Letter.LANDSCAPE;
}
