/*
 * Renders small layout trees through PdfCanvas into an in-memory PDF and then reads the written
 * bytes back as ISO-8859-1 text, so that each byte becomes one char and regex offsets match byte
 * offsets. The tests check link rectangles, named destinations, image scaling, fill colour and
 * text operators, and that a failed write surfaces from finish. The shown, numbers and pageContent
 * helpers pull those values out of the raw file; shown and pageContent are public because
 * PdfReportTest reuses them on full reports. Each test builds its own canvas and must call finish
 * before it reads the output.
 */
package com.dalvotro.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.layout.element.BoxElement;
import com.dalvotro.layout.element.ImageElement;
import com.dalvotro.layout.element.SingleLineText;
import com.pdfjet.Image;
import com.pdfjet.ImageType;

import harmony.java.awt.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PdfCanvasTest {
    /**
     * A page as the report writer draws one: a heading that links to a named place further down,
     * a filled box, a photo and the place itself. The link must cover the heading and lead to the
     * place, in PDF coordinates (origin at the bottom left).
     */
    @Test
    public void drawsTextBoxImageAndLinkToNamedPlace() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A single margin of 36 on every side; the assertions below take the page to be 792 points
        // tall, so the top of the content area is at 756 in PDF coordinates.
        PdfCanvas canvas = new PdfCanvas(out, new PageLayout(PageLayout.smallPortrait, 36));
        SingleLineText heading = new SingleLineText(canvas.getTextLayout(), "3: Roof");
        heading.setLink("3");
        SingleLineText place = new SingleLineText(canvas.getTextLayout(), "Roof details");
        place.setDestination("3");
        ImageElement photo = new ImageElement(new Image(canvas.getDocument(), new ByteArrayInputStream(jpeg()), ImageType.JPG));
        // The JPEG from jpeg() is 240 by 120, so at half scale it should measure 120 by 60, which
        // the height check further down expects.
        photo.setScale(0.5f);
        new ElementGroup().addBelow(heading)
                .addBelow(new BoxElement().fillWith(Color.RED).setWidth(200).setHeight(50))
                .addBelow(photo).addBelow(place).draw(canvas);
        canvas.finish();

        String pdf = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        // The first /Rect in the file is the link annotation, written as [left bottom right top]:
        // left is the margin (36), top is 792 - 36 = 756, and right is 36 plus the heading's
        // width.
        float[] rect = numbers(pdf, "/Rect \\[([-\\d.]+) ([-\\d.]+) ([-\\d.]+) ([-\\d.]+)\\]");
        assertEquals(36, rect[0], 0.01);
        assertEquals(792 - 36, rect[3], 0.01);
        assertEquals(36 + heading.getWidth(), rect[2], 0.01);
        // Layout y grows downward from the top of the content area, while PDF y grows upward from
        // the bottom, so a place at y = 100 should give a destination of 792 - 36 - 100 = 656.
        float[] dest = numbers(pdf, "/Dest \\[\\d+ 0 R /XYZ 0 ([-\\d.]+) 0\\]");
        assertEquals(792 - 36 - place.getY(), dest[0], 0.01);
        assertEquals(60, photo.getHeight(), 0.01);
        // DCTDecode is the PDF filter for JPEG data, so the photo was embedded as its JPEG bytes.
        assertTrue(pdf.contains("/Filter /DCTDecode"));

        String content = pageContent(pdf);
        assertTrue(content, content.contains(shown("3: Roof")));
        assertTrue(content, content.contains(shown("Roof details")));
        // The rg operator sets the RGB fill colour, and "1 0 0" is full red, which comes from the
        // box filled with Color.RED.
        assertTrue(content, content.contains("1 0 0 rg"));
        // Do paints an XObject, which is how the photo is drawn on the page.
        assertTrue(content, content.contains(" Do"));
    }

    /** On a page whose left margin is wider than its right one, content starts at the left margin. */
    @Test
    public void placesContentFromTheLeftMargin() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The page has uneven margins; the 72 is the one the link's left edge is expected to start
        // from.
        PdfCanvas canvas = new PdfCanvas(out, new PageLayout(PageLayout.smallPortrait, 36, 72, 36, 18));
        SingleLineText heading = new SingleLineText(canvas.getTextLayout(), "3: Roof");
        heading.setLink("3");
        new ElementGroup().addBelow(heading).draw(canvas);
        canvas.finish();

        // Only the first number of the rectangle is captured, so the result holds a single value,
        // the left edge.
        float[] rect = numbers(new String(out.toByteArray(), StandardCharsets.ISO_8859_1), "/Rect \\[([-\\d.]+) ");
        assertEquals(72, rect[0], 0.01);
    }

    /** Vertical codes 7 and 8 put a child at the bottom and in the middle of the group. */
    @Test
    public void positionsAtBottomAndMiddle() {
        ElementGroup group = new ElementGroup().add(new BoxElement().setWidth(100).setHeight(100));
        Element bottom = new BoxElement().setWidth(40).setHeight(40);
        Element middle = new BoxElement().setWidth(40).setHeight(40);
        // The child height is 40 and the group height is 100, so the bottom position gives y = 100
        // - 40 = 60 and the middle position gives (100 - 40) / 2 = 30. Because both children fit
        // inside, the group keeps its height of 100.
        group.addPositioned(-1, 7, bottom).addPositioned(-1, 8, middle);
        assertEquals(60, bottom.getY(), 0.01);
        assertEquals(30, middle.getY(), 0.01);
        assertEquals(100, group.getHeight(), 0.01);
    }

    /** A document that cannot be written out is reported to the caller. */
    @Test
    public void finishReportsAFailedWrite() throws Exception {
        // A one-element array lets the anonymous stream read a flag that the test changes later.
        // Writes pass while the flag is false, so building the canvas and drawing succeed and only
        // the writes made by finish fail.
        final boolean[] broken = { false };
        PdfCanvas canvas = new PdfCanvas(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (broken[0]) throw new IOException("disk full");
            }
        }, new PageLayout(PageLayout.smallPortrait, 36));
        new SingleLineText(canvas.getTextLayout(), "Roof").draw(canvas);
        broken[0] = true;
        // fail throws an AssertionError, which is not an Exception, so the catch below does not
        // swallow it; any Exception from finish passes the test.
        try {
            canvas.finish();
            fail("finish returned after a failed write");
        } catch (Exception expected) {
        }
    }

    /** The operator that shows the text, as PDFjet writes it for a core font. */
    public static String shown(String text) {
        // Each char becomes two uppercase hex digits, so "3: Roof" turns into [<333A20526F6F66>]
        // TJ. Chars above 0xFF would print more digits.
        StringBuilder hex = new StringBuilder("[<");
        for (char c : text.toCharArray()) {
            hex.append(String.format("%02X", (int) c));
        }
        return hex.append(">] TJ").toString();
    }

    /**
     * Uses only the first match. The regex is the failure message when nothing matches, and the
     * result has one float per capture group, in order.
     */
    private static float[] numbers(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        float[] values = new float[m.groupCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(m.group(i + 1));
        }
        return values;
    }

    /** The inflated content streams of the document. */
    public static String pageContent(String pdf) throws Exception {
        StringBuilder content = new StringBuilder();
        // Expects /Filter before /Length in the stream dictionary, and the stream keyword followed
        // by an optional CR and then LF; the data starts right after that line break.
        Matcher m = Pattern.compile("/Filter /FlateDecode\\s*/Length (\\d+)\\s*>>\\s*stream\r?\n").matcher(pdf);
        while (m.find()) {
            // Because the PDF was decoded as ISO-8859-1, the Length in bytes is also the length in
            // chars, so the substring is exactly the compressed stream.
            byte[] data = pdf.substring(m.end(), m.end() + Integer.parseInt(m.group(1))).getBytes(StandardCharsets.ISO_8859_1);
            content.append(new String(new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        return content.toString();
    }

    /** A 240 by 120 JPEG, blue. */
    private static byte[] jpeg() throws Exception {
        // Every pixel gets the same colour, so the JPEG has only one colour but keeps the full 240
        // by 120 size.
        BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int yy = 0; yy < 120; yy++) {
                image.setRGB(x, yy, 0x2040C0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
