package com.dalvotro.pdf;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;

import harmony.java.awt.Color;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Caches information to facilitate text layout.
 */
public class TextLayout {
    public static String keyboardChars = "`1234567890=-qwertyuiop][\\asdfghjkl;'zxcvbnm,./~!@#$%&*()+_+QWERTYUIOP}|ASDFGHJKL:\"ZXCVBNM<>?";
	/**
	 * Stays -1 until updateLineHeight runs, which the constructor does.
	 */
	protected float lineHeight = -1;
	protected float extraLeading = 0.5f;
	protected float spacing = 0.5f;
	protected Color color = new Color(0,0,0);
	public Font font = null;

	static Pattern lineBreakPattern = Pattern.compile("(\n|\r)");

	public TextLayout(Font font, float fontSize) {
		super();

		this.font = font;
		// Sets the size on the font object passed in. That object is not copied, so anything else
		// holding it sees the new size.
		this.font.setSize(fontSize);

		updateLineHeight();
	}

	public TextLayout(PdfCanvas canvas) throws Exception {
		// The canvas document must already exist. The default font is HELVETICA at 12.
		this(new Font(canvas.getDocument(), CoreFont.HELVETICA), 12.0f);
	}

	/**
	 * Returns the cut index for line within width. This is the last space before the overflow,
	 * else the first overflowing char, else length. The total starts at one dash width to leave
	 * room for a hyphen: with a dash of 5, chars of 10 and width 50, a line with no spaces breaks
	 * at 4. The result is 0 when even the first char does not fit.
	 */
	private int findBreak( final String line, final float width) {
		final int SPACE_CODE = 32;

		final float DASH_WIDTH = measureChar('-');

		// keeps track of position of last break fit
		int lastWhitespaceLocation = -1;
		float lineTotal = DASH_WIDTH;
		final int length = line.length();
		for (int i = 0; i < length; ++i ) {
			char c = line.charAt(i);
			
			if( c == SPACE_CODE) {
				// we keep the break location, but don't short-circuit yet
				lastWhitespaceLocation = i;
			}

			lineTotal += measureChar(c);
			if( (lineTotal > width)) {
				return lastWhitespaceLocation > -1 ? lastWhitespaceLocation : i;
			}           
		}
		return length;
	}

	private void updateLineHeight() {
		// Ascent minus descent; for example, 9 and -3 give 12.
		lineHeight = this.getAscent() - this.getDescent();
	}

	public float getAscent() {
		return font.getAscent();
	}

	public float measureChar(char c) {
		char[] ca = { c };
		String s = new String(ca);
		return font.stringWidth(s);
	}

    public float measureText(String s) {
        return font.stringWidth(s);
    }

	public float getDescent() {
		return -font.getDescent();
	}


	/**
	 * A line strictly narrower than pixelWidth comes back as one entry. If "W-" alone exceeds
	 * pixelWidth, the list is empty. Otherwise lines are wrapped greedily at spaces, and each
	 * emitted line keeps a trailing space.
	 */
	public List wrapLine(final String line, final float pixelWidth) {
		final float width = measureText(line);
        List arrayList;

        if( width < pixelWidth ) {
			arrayList = new ArrayList(1);
			arrayList.add(line);
		} else if(measureText("W-") > pixelWidth ) {
            arrayList = new ArrayList(0);
        } else {
			float totalHeight = 0; 
			final float advance = this.getLineAdvance();

			arrayList = new ArrayList((int)(width / pixelWidth) + 2); // pretty good estimate
			TextScanner ss = new TextScanner(line);
			StringBuilder current = new StringBuilder();
			float wholeWidth = 0;
			final float spaceWidth = measureChar(' ');
			while (ss.findStringOrEnd(" ")) {
				String word = ss.getBefore();
				float wordWidth = measureText(word);
				if (wholeWidth + wordWidth > pixelWidth && wholeWidth > 0) {
					// start new line
					// if word is (all of a sudden) longer than the pixel width & we're
					//   within 75% of the page, try to fit it on this line...
					if ((wordWidth > pixelWidth) && (wholeWidth + pixelWidth/4.0f) < pixelWidth) {
						word = current.toString() + word;
						wordWidth = measureText(word);
					}
					else {
						arrayList.add(current.toString());
						totalHeight += advance;
					}
					wholeWidth = 0;
					current.setLength(0);
				}

				// if word is too big to fit on any line (by itself), we need to try to add dashes;
				//  we need precision here, as we don't want to subdivide words unnecessarily
				if ((wordWidth > pixelWidth) && (wholeWidth == 0)) {					
					// Cuts off pieces that fit pixelWidth until the rest fits. When findBreak
					// returns 0, the remainder goes onto the line as it is.
					while ((( wordWidth > pixelWidth)) && (wholeWidth == 0)) {
						final int len = findBreak(word, pixelWidth);
						if (len == 0){
							break;
						}
						// A break at a space needs no hyphen. The remainder then begins with that
						// space.
						if (word.charAt(len) == ' ') {
							// most likely end of word...
							arrayList.add(word.substring(0, len));
						}
						else {
							arrayList.add(word.substring(0, len) + '-');
						}
						totalHeight += advance;
						word = word.substring(len);
						wordWidth = measureText(word);
					}

				}
				// ... in any case, add the word + trailing space to current
				//   line, since word is either small enough to put on line
				//   or it's the remains of a word that's too big for a line

				wholeWidth += wordWidth + spaceWidth;
				current.append(word);
				current.append(" ");
			}

			// Flushes the last partial line.
			if (current.length() > 0) {
				arrayList.add(current.toString());
			}
		}

		return arrayList;
	}

	/**
	 * CR and LF each split separately, so "\r\n" and blank lines produce empty segments, which are
	 * dropped. Text without breaks returns the wrapLine list directly.
	 */
	public List wrap( String line, float maxLineWidth ) {

		List arrayList = new LinkedList();

		float advance = getLineAdvance();
		
		// look for internal line breaks in the text
		if( ( line.indexOf( '\r' ) > -1 ) || ( line.indexOf( '\n' ) > -1 ) ) {
			TextScanner scanner = new TextScanner( line );
			
			while ( scanner.findPatternOrEnd( lineBreakPattern ) )  {
				line = scanner.getBefore();

				if ( "".equals( line) ) {
					continue;
				}

				List wrappedLines = wrapLine( line, maxLineWidth );
				
				for ( Object obj : wrappedLines ) {
					arrayList.add( obj );	
				}		
			}
						
		} else {
			// just wrap the line
			arrayList = wrapLine(line, maxLineWidth);
		}
	
		return arrayList;
	}

	public Color getColor() {

		return color;
	}

    public Font getFont() {
		return font;
	}


	public float getFontSize() {
		return font.getSize();	
	}

	public float getSpacing() {
		return spacing;
	}

	/**
	 * Returns the vertical advance from one line to the next.
	 */
	public float getLineAdvance() {
		// With the default spacing and extraLeading, this adds 1.0 to font.getHeight().
		return font.getHeight() + spacing + extraLeading;
	}

	public TextLayout setFontSize(float fontSize) {
		font.setSize(fontSize);
		updateLineHeight();
		
		return this;
	}

	/**
	 * Raises spacing until this ascent plus spacing reaches the other layout's; it never lowers
	 * it. For example, another layout with ascent 14 and spacing 0.5, against an ascent of 10
	 * here, gives 4.5.
	 */
	public TextLayout setSpacingAfter(TextLayout layout) {
		float layoutAscent = layout.font.getAscent();
		float layoutSpacing = layout.getSpacing();
		float existingAscent = font.getAscent();

		// only set the spacing if we have to
		if ((layoutAscent + layoutSpacing) - existingAscent > 0) {
			spacing = layoutAscent + layoutSpacing - existingAscent;
		}
		return this;
	}


	public TextLayout setColor(Color color) {
		this.color = color;

		return this;
	}
}
