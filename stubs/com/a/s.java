package com.a;

import com.pdfjet.Font;

import java.io.IOException;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Font (com.hynnet:pdfjet:5.75), made
 * from a core font. Hands on to PDFjet; its wider checked exceptions come out as IOException.
 */
public class s {
    final Font font;

    public s(ad pdf, k coreFont) throws IOException {
        try {
            font = new Font(pdf.pdf, coreFont.font);
        } catch (Exception e) {
            throw ad.io(e);
        }
    }

    /** setSize. */
    public void a(float size) {
        font.setSize(size);
    }

    /** getSize. */
    public float a() {
        return font.getSize();
    }

    /** getAscent. */
    public float b() {
        return font.getAscent();
    }

    /** The descent, negative as the callers take it (PDFjet gives it positive). */
    public float c() {
        return -font.getDescent();
    }

    /** getHeight: ascent plus descent. */
    public float d() {
        return font.getHeight();
    }

    /** stringWidth. */
    public float a(String text) {
        return font.stringWidth(text);
    }
}
