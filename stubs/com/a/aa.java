package com.a;

import com.pdfjet.Legal;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Legal (com.hynnet:pdfjet:5.75): a is
 * PORTRAIT and b LANDSCAPE.
 */
public class aa {
    public static final float[] a = Legal.PORTRAIT;
    public static final float[] b = Legal.LANDSCAPE;
}
