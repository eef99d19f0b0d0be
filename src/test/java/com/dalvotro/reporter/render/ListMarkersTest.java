/*
 * Renders HTML snippets through HtmlRenderer onto a throwaway PdfCanvas and walks the resulting
 * element tree to collect ordered-list markers or text with its font size. It also checks the
 * Roman-numeral conversion that the upper- and lower-roman markers rely on. The static helpers
 * recurse through ElementGroup children and match leaf elements by their toString text.
 */
package com.dalvotro.reporter.render;

import static org.junit.Assert.assertEquals;

import com.dalvotro.core.RomanNumerals;
import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.layout.element.SingleLineText;
import com.dalvotro.layout.element.TextElement;
import com.dalvotro.pdf.PageLayout;
import com.dalvotro.pdf.PdfCanvas;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The markers of ordered lists, and the text sizes, in the HTML of a report. */
public class ListMarkersTest {

	/**
	 * Descends through groups. A SingleLineText whose text ends in ". " counts as a marker and is
	 * stored trimmed, so "IV. " becomes "IV.".
	 */
	static void markers(Element element, List<String> found) {
		if (element instanceof ElementGroup)
			for (Element child : ((ElementGroup) element).getChildren())
				markers(child, found);
		else if (element instanceof SingleLineText && element.toString().endsWith(". "))
			found.add(element.toString().trim());
	}

	static List<String> markers(String html) throws Exception {
		// The PDF bytes are discarded; only the element tree built for the content width matters.
		PdfCanvas canvas = new PdfCanvas(new ByteArrayOutputStream(), new PageLayout(PageLayout.smallPortrait, 45));
		List<String> found = new ArrayList<String>();
		// An empty anonymous subclass is enough to reach renderHtml.
		markers(new HtmlRenderer() {}.renderHtml(canvas, canvas.getContentWidth(), html), found);
		return found;
	}

	/**
	 * Records each text leaf as its trimmed text plus the font size of its parent, for example
	 * "big 14.0".
	 */
	static void sizes(Element element, List<String> found) {
		if (element instanceof ElementGroup)
			for (Element child : ((ElementGroup) element).getChildren())
				sizes(child, found);
		else if (element instanceof TextElement)
			found.add(element.toString().trim() + " " + ((TextElement) element).getParent().getFontSize());
	}

	/**
	 * items(3) gives three "<li>x</li>" in a row, and items(0) gives an empty string.
	 */
	static String items(int count) {
		String html = "";
		for (int i = 0; i < count; i++)
			html += "<li>x</li>";
		return html;
	}

	@Test
	public void romanNumerals() {
		assertEquals("IV", RomanNumerals.toRoman(4));
		assertEquals("IX", RomanNumerals.toRoman(9));
		assertEquals("XIV", RomanNumerals.toRoman(14));
		assertEquals("XCIX", RomanNumerals.toRoman(99));
		assertEquals("CDXLIV", RomanNumerals.toRoman(444));
		assertEquals("MCMXCIV", RomanNumerals.toRoman(1994));
		assertEquals("MMMCMXCIX", RomanNumerals.toRoman(3999));
	}

	@Test
	public void startTypeAndLetters() throws Exception {
		assertEquals("[I., II., III., IV.]", markers("<ol type=\"I\">" + items(4) + "</ol>").toString());
		// The start attribute sets the first number, so two items starting at 9 are marked ix and
		// x in lower case.
		assertEquals("[ix., x.]", markers("<ol start=\"9\" style=\"list-style-type: lower-roman\">" + items(2) + "</ol>").toString());
		List<String> letters = markers("<ol type=\"A\">" + items(28) + "</ol>");
		// Indexes 25 to 27 are items 26 to 28: after Z, the letters go on as AA, AB.
		assertEquals("[Z., AA., AB.]", letters.subList(25, 28).toString());
	}

	@Test
	public void bigAndSmallStepOneSize() throws Exception {
		PdfCanvas canvas = new PdfCanvas(new ByteArrayOutputStream(), new PageLayout(PageLayout.smallPortrait, 45));
		List<String> found = new ArrayList<String>();
		sizes(new HtmlRenderer() {}.renderHtml(canvas, canvas.getContentWidth(), "<p>plain <big>big</big><small>small</small></p>"), found);
		// Against the 12-point body text, big adds two points and small takes away two.
		assertEquals("[plain 12.0, big 14.0, small 10.0]", found.toString());
	}
}
