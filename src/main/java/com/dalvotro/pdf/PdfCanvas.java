package com.dalvotro.pdf;

import com.pdfjet.CoreFont;
import com.pdfjet.Dimension;
import com.pdfjet.Font;
import com.pdfjet.GoToLink;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import com.dalvotro.core.ErrorLog;

import harmony.java.awt.Color;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps PDF content stream with additional functionality.
 */
public class PdfCanvas {
    /**
     * Absolute coordinates that already include the margins. y grows down the page: newLine adds
     * to it, and wouldOverflow compares it against the bottom margin.
     */
    private float x, y;
    private PageLayout layout;
    private Color fillColor, savedFillColor;
    private TextLayout textLayout, savedTextLayout;
    Font font;
    private Font currentFont;
    Dimension pageSize;
    private PDF document;
    private Page contentStream;
    private float currentFontSize;

    /** current color we're applying, allows for filling vs. stroking case */
    private Color appliedColor;
    /**
     * appliedLineWidth starts at 0, so the first graphics operation writes width 1. savedLineWidth
     * stays -1 until saveState runs.
     */
    private float lineWidth = 1, appliedLineWidth, savedLineWidth = -1;
    protected boolean stateSaved = false;

    /**
     * 1 - cos(pi/4), used to scale the corner lengths of rectangles.
     */
    private static final float ARC_FACTOR = 1f - (float) Math.cos(Math.PI / 4);

    public PdfCanvas( OutputStream stream, PageLayout layout) throws Exception {
        super();

        // The layout is copied, so later margin changes by the caller do not move this canvas.
        // initialize must run first because TextLayout(this) reads the document it creates.
        initialize(new PageLayout(layout), stream );
        setTextLayout( new TextLayout(this).setColor( Color.BLACK) );

        // note that fill color is initialized by initialize
    }

    /**
     * Stroked rectangles are inset by half the line width so the stroke stays inside width by
     * height. For example, lineWidth 2 and width 100 draw from x + 1 and y + 1 with width 98.
     * Filled rectangles keep x and width but shift down to y + lineWidth. Failures are logged, not
     * thrown.
     */
    private PdfCanvas paintRect( float width, float height, float cornerX, float cornerY,
                                 float cornerX2, float cornerY2, final boolean fill) {
        applyGraphicsState();

        float ox = x, oy = y;

        if ( ! fill) {
            float inc = lineWidth / 2;
            ox += inc;
            width -= lineWidth;
            height -= lineWidth;
            oy -= inc;
        }

        float arcX = scaleCorner(cornerX);
        float arcY = scaleCorner(cornerY);
        scaleCorner(cornerX2);
        scaleCorner(cornerY2);

        try {
            contentStream.drawRectRoundCorners(
                    // offset x, y, width, height, corner x and y
                    ox, oy + lineWidth, width, height, arcX, arcY,
                    fill ? 'f' : 's');
        }
        catch ( Exception e ) {
            ErrorLog.logException(e);
        }
        return this;
    }


    /**
     * The document is created before the content stream, and the content stream before the cursor.
     * setX and setY read this.layout, so it is assigned first. The black fill is only recorded
     * here and reaches the stream at the first apply.
     */
    private void initialize( PageLayout layout, OutputStream out ) throws Exception {
        this.layout = layout;

        this.document = new PDF( out);
        font = new Font(document, CoreFont.COURIER );
        pageSize = layout.getPageSize();
        float []ca = { pageSize.getWidth(), pageSize.getHeight() };

        contentStream = new Page(document, ca);

        moveTo(0, 0); // set initial x, y
        setFillColor( Color.BLACK ); // set initial fill color
    }

    private PdfCanvas showTextAt(String text, float offsetX, float offsetY) {
        applyTextState();

        try {
            // The baseline sits ascent plus spacing below y, so y marks the top of the line.
            contentStream.drawString( currentFont, text, offsetX, textLayout.getAscent() + textLayout.getSpacing() + offsetY);
        }
        catch ( IOException e ) {
            ErrorLog.logException( e );
        }

        return this;
    }

    /**
     * Scales a corner length by {@link #ARC_FACTOR}.
     */
    private static float scaleCorner( float length ) {
        return length / ARC_FACTOR;
    }


    /**
     * Writes only what differs from the cached state. Colors compare by identity, so an equal but
     * distinct Color is written again. A null text color falls back to fillColor.
     */
    private void applyTextState() {
        if ( contentStream != null ) {
            Font font = textLayout.getFont();
            float fontSize = textLayout.getFontSize();
            if ( currentFont != font  ||  currentFontSize != fontSize ) {
                // assume new font, apply
                currentFont = font;
                currentFontSize = fontSize;
                currentFont.setSize(currentFontSize);
            }

            // then compare colors
            Color color = textLayout.getColor();
            if ( color != null && appliedColor != color ) {
                // content stream needs changing
                try {
                    // Both calls get the same 0–1 components: 255 gives 1.0 and 128 gives about
                    // 0.502.
                    contentStream.setPenColor(
                        (float) color.getRed() / 255,
                        (float) color.getGreen() / 255,
                        (float) color.getBlue() / 255);

                    contentStream.setBrushColor(
                        (float) color.getRed() / 255,
                        (float) color.getGreen() / 255,
                        (float) color.getBlue() / 255);

                        appliedColor = color;
                }
                catch ( IOException e ) {
                    ErrorLog.logException( e );
                }
            } else if ( color == null && fillColor != null && appliedColor != fillColor ) {
                // need to change to fill
                try {
                    contentStream.setPenColor(
                        (float) fillColor.getRed() / 255,
                        (float) fillColor.getGreen() / 255,
                        (float) fillColor.getBlue() / 255);

                    contentStream.setBrushColor(
                        (float) fillColor.getRed() / 255,
                        (float) fillColor.getGreen() / 255,
                        (float) fillColor.getBlue() / 255);

                        appliedColor = fillColor;
                }
                catch ( IOException e ) {
                    ErrorLog.logException( e );
                }
            }
        }
    }

    /**
     * Applies changes in color and line width to the current graphics context as necessary.
     */
    private void applyGraphicsState() {
        // appliedColor is shared with text output, so alternating between text and fill colors
        // rewrites the color each time.
        if ( contentStream != null ) {
            if ( fillColor != null && appliedColor != fillColor ) {
                // need to change to fill
                try {
                    contentStream.setPenColor(
                        (float) fillColor.getRed() / 255,
                        (float) fillColor.getGreen() / 255,
                        (float) fillColor.getBlue() / 255);

                    contentStream.setBrushColor(
                        (float) fillColor.getRed() / 255,
                        (float) fillColor.getGreen() / 255,
                        (float) fillColor.getBlue() / 255);

                        appliedColor = fillColor;
                }
                catch ( IOException e ) {
                    ErrorLog.logException( e );
                }
            }

            if ( appliedLineWidth != lineWidth ) {
                // need to change line width
                try {
                    contentStream.setPenWidth(lineWidth);
                }
                catch ( IOException e ) {
                    ErrorLog.logException( e );
                }

                appliedLineWidth = lineWidth;
            }
        }
    }

    /**
     * Save the text layout, fill color and line width on a one-level-deep stack.
     */
    public PdfCanvas saveState() {
        // References are saved, not copies. Changes made to the saved TextLayout's font size or
        // color persist after restoreState.
        if ( stateSaved ) {
            throw new RuntimeException( "State stack only goes one level deep; you must invoke restoreState() before invoking saveState() a second time." );
        }

        stateSaved = true;
        savedTextLayout = textLayout;
        savedLineWidth = lineWidth;
        savedFillColor = fillColor;

        return this;
    }

    /**
     * Set the x coordinate for output to the given value, offset by the layout's margin.
     * @param x the x coordinate, 0 places text at the margin
     * @return this
     * @see #moveTo(float, float)
     */
    public PdfCanvas setX(float x) {
        this.x = layout.leftMargin + x;
        return this;
    }

    /**
     * Move to the given position, relative to the margins.
     * @param x the x coordinate, relative to the margin
     * @param y the y coordinate, relative to top margin
     */
    public PdfCanvas moveTo( float x, float y) {
        return setX(x).setY(y);
    }

    /**
     * Renders a rectangle outline.
     * @param width the width of the rectangle, relative to fixed x coordinate
     * @param height the height of the rectangle, relative to fixed y coordinate
     * @param cornerX the length along the x dimension of the corner bezier
     * @param cornerY the length along the y dimension of the corner bezier
     */
    public PdfCanvas strokeRect(final float width, final float height, final float cornerX, final float cornerY,
                                final float cornerX2, final float cornerY2) {
        paintRect(width, height, cornerX, cornerY, cornerX2, cornerY2, false);
        return this;
    }

    /**
     * Draws the given image onto this object's content stream.
     */
    public PdfCanvas drawOn( Image image ) {
        image.getHeight();

        image.setPosition( x, y );

        try {
            image.drawOn( contentStream );
        }
        catch ( Exception e ) {
            throw new IllegalStateException( e );
        }
        return this;
    }

    public PdfCanvas setTextLayout(TextLayout textLayout) {
        this.textLayout = textLayout;
        return this;
    }

    /**
     * Only recorded here; it is written to the stream at the next text or graphics operation.
     */
    public PdfCanvas setFillColor(Color color) {
        this.fillColor = color;
        return this;
    }

    public PdfCanvas showText( String text ) {
        return showTextAt( text, x, y );
    }

    /**
     * Shifts x by half the spare width. For example, contentWidth 500 and text 100 start 200 past
     * x. Text wider than contentWidth starts left of x.
     */
    public PdfCanvas showTextCentered( String text, float contentWidth ) {
        final float w = contentWidth - textLayout.measureText(text);
        final float x = w / 2;
        return showTextAt( text, x + this.x, y );
    }

    public void addLink( String destination, float width, float height ) {
        GoToLink.add( contentStream, destination, x, y, width, height );
    }

    /**
     * Restores the references captured by saveState and clears the flag so the next save is
     * allowed. The cached applied state is left alone, so restored values reach the stream at the
     * next apply.
     */
    public PdfCanvas restoreState() {
        stateSaved = false;
        setTextLayout(savedTextLayout);

        lineWidth = savedLineWidth;

        fillColor = savedFillColor;

        return this;
    }

    /**
     * Set the y coordinate for output to the given value. The point obtained is expressed in terms of
     * distance from the top margin.
     * @param y the y coordinate, 0 places text at top margin
     * @return this
     * @see #moveTo(float, float)
     */
    public PdfCanvas setY(float y) {
        this.y = layout.topMargin + y;
        return this;
    }

    /**
     * Renders a line.
     * @param deltaX change in x value. Form new coordinate by adding deltaX to current X.
     * @param deltaY change in y value. Form new coordinate by adding deltaY to current Y.
     */
    public PdfCanvas drawLine(float deltaX, float deltaY) {
        // Draws from the cursor to the cursor plus delta; the cursor itself does not move.
        applyGraphicsState();

        try {
            contentStream.drawLine( x, y, x + deltaX, y + deltaY );
        }
        catch (IOException e) {
            ErrorLog.logException(e);
        }

        return this;
    }

    /**
     * Renders a filled rectangle.
     * @param width the width of the rectangle, relative to fixed x coordinate
     * @param height the height of the rectangle, relative to fixed y coordinate
     * @param cornerX the length along the x dimension of the corner bezier
     * @param cornerY the length along the y dimension of the corner bezier
     */
    public PdfCanvas fillRect(final float width, final float height, float cornerX, float cornerY,
                              float cornerX2, float cornerY2 ) {
        paintRect(width, height, cornerX, cornerY, cornerX2, cornerY2, true);
        return this;
    }

    public PdfCanvas showTextRight(String text) {
        final float width = textLayout.measureText(text);
        // The text ends at the current x.
        return showTextAt( text, x - width, y );
    }

    /**
     * Moves the current X coordinate by the given amount and returns this content.
     * @param x the amount to shift
     */
    public PdfCanvas shiftX( float x ) {
        this.x += x;
        return this;
    }

    /**
     * Strokes the rectangle as a stroked outline starting at current x,y coordinate.
     * @param width the width of the rectangle, relative to fixed x coordinate
     * @param height the height of the rectangle, relative to fixed y coordinate
     */
    public PdfCanvas strokeBox(final float width, final float height ) {
        applyGraphicsState();
        final float inset = lineWidth / 2;

        try {
            // Inset by half the line width on every side, as for stroked rectangles.
            contentStream.drawRect(x + inset, y + inset, width - lineWidth, height - lineWidth );
        }
        catch (IOException e) {
            ErrorLog.logException(e);
        }

        return this;
    }

    /**
     * Returns true if state is saved (on a one-level-deep stack).
     */
    public boolean isStateSaved() {
        return stateSaved;
    }

    public boolean addDestination( String name ) {
        contentStream.addDestination( name, y );
        return true;
    }

    public float measureText( String text ) {
        return textLayout.measureText(text);
    }

    public PDF getDocument() {
        return document;
    }

    public PdfCanvas fillBox(float width, float height) {
        try {
            applyGraphicsState();
            contentStream.fillRect( x, y, width, height );
        }
        catch (IOException e) {
            ErrorLog.logException(e);
        }

        return this;
    }

    /**
     * Tests if drawing something of a indicated height at the current
     * position would overflow the page boundary.
     */
    public boolean wouldOverflow(final float height) {
        // For example, page height 792, bottom margin 36, y 700 and height 60 give 760 > 756, so
        // the result is true.
        return y + height > layout.getPageHeight() - layout.bottomMargin;
    }

    public TextLayout getTextLayout() {
        return textLayout;
    }

    public PdfCanvas setLineWidth(float width) {
        lineWidth = width;
        return this;
    }

    public float getContentWidth() {
        return layout.getContentWidth();
    }

    public float getContentHeight() {
        return layout.getContentHeight();
    }

    /**
     * Subtracts the same margin setX adds, so setX(v) followed by getX() returns v. setY and
     * getY pair the same way through topMargin.
     */
    public float getX() {
        return x - layout.leftMargin;
    }

    public float getY() {
        return y - layout.topMargin;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getLineHeight( ) {
        return textLayout.getLineAdvance();
    }

    public PdfCanvas newLine() {
        // Moves down one line advance; x is kept.
        this.y += textLayout.getLineAdvance();
        return this;
    }

    /**
     * Adds a new page to the document. Preserves current font, color, and line weight.
     */
    public PdfCanvas newPage() {
        try {
            float [] ca = {pageSize.getWidth(), pageSize.getHeight()};
            // The cursor is kept, so callers must move it back to the top themselves.
            contentStream = new Page(document, ca);

            // force the state to be reapplied on the new page
            this.currentFontSize = -1;
            this.currentFont = null;
            // Color.BLACK now counts as already applied. A fill or text color that is that same
            // instance is not rewritten on the new page.
            this.appliedColor = Color.BLACK;
            this.appliedLineWidth = -1;
        }
        catch ( Exception e ) {
            ErrorLog.logException( e );
        }

        return this;
    }

    public void finish() throws Exception {
        try {
            // Errors are logged and thrown on, so callers can tell whether the document was
            // completed.
            document.close();
        }
        catch ( Exception e ) {
            ErrorLog.logException(e);
            throw e;
        }
    }
}
