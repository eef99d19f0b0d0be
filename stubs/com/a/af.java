package com.a;

import com.pdfjet.GoToLink;
import com.pdfjet.Page;

import java.io.IOException;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Page (com.hynnet:pdfjet:5.75). Points
 * with the origin at the top left and y growing down, as in PDFjet. Hands on to PDFjet; its wider
 * checked exceptions come out as IOException.
 */
public class af {
    final Page page;

    /** Adds a page of the given {width, height} to the document. */
    public af(ad pdf, float[] size) throws IOException {
        try {
            page = new Page(pdf.pdf, size);
        } catch (Exception e) {
            throw ad.io(e);
        }
    }

    /** drawRectRoundCorners: op 'f' fills, 's' strokes. */
    public void a(float x, float y, float w, float h, float rx, float ry, char op) throws IOException {
        try {
            page.drawRectRoundCorners(x, y, w, h, rx, ry, op);
        } catch (Exception e) {
            throw ad.io(e);
        }
    }

    /** drawString, with y at the baseline. */
    public void a(s font, String text, float x, float y) throws IOException {
        page.drawString(font.font, text, x, y);
    }

    /** setPenColor, components 0 to 1. */
    public void b(float r, float g, float b) throws IOException {
        page.setPenColor(r, g, b);
    }

    /** setBrushColor, components 0 to 1. */
    public void a(float r, float g, float b) throws IOException {
        page.setBrushColor(r, g, b);
    }

    /** setPenWidth. */
    public void a(float width) throws IOException {
        page.setPenWidth(width);
    }

    /** drawLine. */
    public void a(float x1, float y1, float x2, float y2) throws IOException {
        page.drawLine(x1, y1, x2, y2);
    }

    /** drawRect. */
    public void b(float x, float y, float w, float h) throws IOException {
        page.drawRect(x, y, w, h);
    }

    /** fillRect. */
    public void c(float x, float y, float w, float h) throws IOException {
        page.fillRect(x, y, w, h);
    }

    /** addDestination: names the place at y on this page as a link target. */
    public void a(String name, float y) {
        page.addDestination(name, y);
    }

    /** Adds a link over the box at x, y (its top left) that goes to the named destination. */
    public void a(String destination, float x, float y, float w, float h) {
        GoToLink.add(page, destination, x, y, w, h);
    }
}
