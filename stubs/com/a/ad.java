package com.a;

import com.pdfjet.PDF;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the obfuscated name of PDFjet's com.pdfjet.PDF (com.hynnet:pdfjet:5.75): the
 * document. Hands on to PDFjet; its wider checked exceptions come out as IOException.
 */
public class ad {
    final PDF pdf;

    public ad(OutputStream out) throws IOException {
        try {
            pdf = new PDF(out);
        } catch (Exception e) {
            throw io(e);
        }
    }

    /** Ends the document: writes the pages and closes the stream (PDF.close). */
    public void f() throws IOException {
        try {
            pdf.close();
        } catch (Exception e) {
            throw io(e);
        }
    }

    static IOException io(Exception e) {
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }
}
