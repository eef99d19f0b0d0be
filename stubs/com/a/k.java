package com.a;

import com.pdfjet.CoreFont;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.CoreFont (com.hynnet:pdfjet:5.75), with
 * the fonts the code uses.
 */
public enum k {
    COURIER, HELVETICA, HELVETICA_BOLD, HELVETICA_OBLIQUE, HELVETICA_BOLD_OBLIQUE, SYMBOL;

    final CoreFont font = CoreFont.valueOf(name());
}
