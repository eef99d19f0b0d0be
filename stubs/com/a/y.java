package com.a;

import com.pdfjet.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.Image (com.hynnet:pdfjet:5.75). Hands
 * on to PDFjet; its wider checked exceptions come out as IOException, and from drawing as an
 * unchecked exception.
 */
public class y {
    final Image image;

    /** type is PDFjet's ImageType: 0 JPEG, 1 PNG. */
    public y(ad pdf, InputStream in, int type) throws IOException {
        try {
            image = new Image(pdf.pdf, in, type);
        } catch (Exception e) {
            throw ad.io(e);
        }
    }

    /** getWidth, after scaling. */
    public float a() {
        return image.getWidth();
    }

    /** getHeight, after scaling. */
    public float b() {
        return image.getHeight();
    }

    /** scaleBy(factor). */
    public void a(float factor) {
        image.scaleBy(factor);
    }

    /** scaleBy(x factor, y factor). */
    public void b(float xFactor, float yFactor) {
        image.scaleBy(xFactor, yFactor);
    }

    /** setPosition of the top left corner. */
    public void a(float x, float y) {
        image.setPosition(x, y);
    }

    /** drawOn the page. */
    public void a(af page) {
        try {
            image.drawOn(page.page);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
