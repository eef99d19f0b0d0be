/*
 * Turns report HTML and pictures into layout element groups for PDF pages. renderHtml tokenizes
 * the markup and keeps a stack of open tags and a stack of open lists. For each text run it
 * derives font, size and colour from every open tag, and appendText flows the words onto the
 * current line and then onto new lines. Sizes come from scale, sizeForLevel and parseLength
 * relative to baseFontSize, which renderHtml takes from the canvas before parsing; until then
 * these helpers use 12. renderSections stacks each section's rendered title and header text, and
 * renderImages lays pictures out in rows of at most three.
 */
package com.dalvotro.reporter.render;

import android.graphics.Bitmap;

import com.dalvotro.core.ColorTable;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.core.RomanNumerals;
import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.layout.element.Alignment;
import com.dalvotro.layout.element.ImageElement;
import com.dalvotro.layout.element.MultiLineText;
import com.dalvotro.layout.element.SingleLineText;
import com.dalvotro.layout.element.SpacerElement;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.pdf.TextLayout;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.reporter.report.SectionList;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;

import harmony.java.awt.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.nodes.TextNode;

public abstract class HtmlRenderer {
	
	/**
	 * Point size that scale treats as 100%; renderHtml overwrites it from the canvas text layout
	 * each time it runs.
	 */
	float baseFontSize = 12;

	/**
	 * Converts a FONT size attribute into points. A single character is tried as an HTML size
	 * level 1–7, then CSS size keywords, then units. Text that matches none of these, such as "8"
	 * or "+1", yields 12.
	 */
	private float parseLength(String hint) {
		hint = hint.toLowerCase();
		float sizeInPoints = -1;
		if (hint.length() == 1) {
			// NumberUtils.toInt gives 10 for a non-digit, and sizeForLevel(10) is -1, so such a
			// character falls through to the keyword check.
			int size = NumberUtils.toInt(hint, 10);
			sizeInPoints = sizeForLevel(size);
			if (sizeInPoints != -1) return sizeInPoints;
		}
		sizeInPoints = parseKeywordSize(hint);
		if (sizeInPoints != -1) return sizeInPoints;
		// Units are tested in this order because a bare "m" would also match "em", "mm", "cm" and
		// "dm", so it has to come last.
		int pos = hint.indexOf("px"); // pixels
		if (pos != -1) {
			hint = hint.substring(0, pos);
			int px = NumberUtils.toInt(hint, 10);
			// 10px gives 7, since pixelsToPoints truncates the quotient.
			sizeInPoints = pixelsToPoints(px);
		} else if ((pos = hint.indexOf("pt")) != -1) { // points
			hint = hint.substring(0, pos);
			// Points are parsed as an integer, so text that is not a whole number gives 10 points.
			float pt = NumberUtils.toInt(hint, 10);
			sizeInPoints = pt;
		} else if ((pos = hint.indexOf("%")) != -1) { // percent
			hint = hint.substring(0, pos);
			float percent = NumberUtils.toFloat(hint, 100.0f);
			// With a base of 12, "150%" gives scale(150) = 18.
			sizeInPoints = scale(percent);
		} else if ((pos = hint.indexOf("em")) != -1) { // multiple of the base font size
			hint = hint.substring(0, pos);
			float ems = NumberUtils.toFloat(hint, 100.0f);
			// Ems become a percentage of the base, so "2em" with a base of 12 gives scale(200) =
			// 24.
			sizeInPoints = scale(ems * 100);
		} else if ((pos = hint.indexOf("mm")) != -1) { // millimeters
			hint = hint.substring(0, pos);
			// An unparsable millimetre value falls back to 4.233333, which millimetersToPoints
			// rounds to 12 points.
			float millimeters = NumberUtils.toFloat(hint, 4.233333f);
			sizeInPoints = millimetersToPoints(millimeters);
		} else if ((pos = hint.indexOf("cm")) != -1) { // centimeters
			hint = hint.substring(0, pos);
			float centimeters = NumberUtils.toFloat(hint, 4.233333f);
			sizeInPoints = millimetersToPoints(centimeters * 10);
		} else if ((pos = hint.indexOf("dm")) != -1) { // decimeters
			hint = hint.substring(0, pos);
			float decimeters = NumberUtils.toFloat(hint, 4.233333f);
			sizeInPoints = millimetersToPoints(decimeters * 100);
		} else if ((pos = hint.indexOf("m")) != -1) { // meters
			hint = hint.substring(0, pos);
			float meters = NumberUtils.toFloat(hint, 4.233333f);
			sizeInPoints = millimetersToPoints(meters * 1000);
		}
		// -1 is the not-found value from sizeForLevel and parseKeywordSize, and it also remains
		// when no unit matched.
		if (sizeInPoints == -1) {
			return 12.0f; // default point size
		}
		return sizeInPoints;
	}

	/**
	 * Sets the scale so that one side becomes size points: the width when the width/height ratio
	 * is above 1, otherwise the height. renderImages passes 150.
	 */
	void fitImage(ImageElement image, int size) {
		float aspectRatio = image.getWidth() / image.getHeight();
		if (aspectRatio > 1) {
			image.setScale(size / image.getWidth());
		} else {
			image.setScale(size / image.getHeight());
		}
	}

	/**
	 * Divides by about 1.333 and truncates toward zero. 40 px gives 29, not 30, because the
	 * quotient lands just under 30.
	 */
	int pixelsToPoints(int pixels) {
		return (int)(pixels / 1.3333333730697632);
	}

	/**
	 * Multiplies by 72/25.4 and rounds, taking millimetres to points. For
	 * example, 10 gives 28.
	 */
	int millimetersToPoints(float millimeters) {
		return Math.round(millimeters * 2.8346457f);
	}
	
	/**
	 * Rounds to whole points, so with a base of 12, scale(112) = round(13.44) = 13.
	 */
	float scale(float percentage) {
		return Math.round(baseFontSize / 100.0f * percentage);
	}

	/**
	 * Maps HTML size levels 1–7 to percentages of the base font. With a base of 12 they give 6, 8,
	 * 10, 12, 14, 18 and 24 points. Any other level returns -1, which callers read as not a level.
	 */
	float sizeForLevel(int level) {
		float pointSize = -1.0f;
		switch (level) {
		case 1:
			pointSize = scale(50.0f);
			return pointSize;
		case 2:
			pointSize = scale(63.0f);
			return pointSize;
		case 3:
			pointSize = scale(80.0f);
			return pointSize;
		case 4:
			pointSize = scale(100.0f);
			return pointSize;
		case 5:
			pointSize = scale(112.5f);
			return pointSize;
		case 6:
			pointSize = scale(150.0f);
			return pointSize;
		case 7:
			pointSize = scale(200.0f);
			return pointSize;
		default:
			return pointSize;
		}
	}

	private void setBaseFontSize(float basePointSize) {
		baseFontSize = basePointSize;
	}
	
	/**
	 * Flows text after whatever element was added last, so consecutive runs in different styles
	 * share a line. When that element has a nonzero right edge, the text is first wrapped to the
	 * width left after it and the first line is joined to it. The rest is rewrapped to the full
	 * width and stacked below, one group per line.
	 */
	private void appendText(ElementGroup target, TextLayout textLayout, float maxWidth, String text, Alignment alignment) {
		float offset = 0;
		Element lastComponent = target.getLast();
		if (lastComponent != null) {
			offset = lastComponent.getRight();
		}
		List<String> lines = null;
		// A zero offset, from an empty target or a last element ending at x 0, sends every line
		// straight to the full-width pass.
		if (offset != 0) {
			// The cut further down removes the first line's length from the front of text, which
			// holds only if wrap returns a first line that is an exact prefix of it.
			lines = textLayout.wrap(text, maxWidth - offset);
			// If nothing fits in the remaining width, text is left whole and goes below at full
			// width.
			if (lines.size() == 0) {
				
			}
			else if (lastComponent instanceof ElementGroup) {
				ElementGroup go = (ElementGroup) lastComponent;
				// A keep-together group receives every wrapped line: the first continues its line
				// and the others go below inside it at x = offset. The target grows after each
				// addition so its bounds keep enclosing the group. Nothing is left for the
				// full-width pass, hence the return.
				if (go.isKeepTogether()) {
					String line;
					for (int i = 0; i < lines.size(); i++) {
						line = lines.get(i);
						if (i == 0) {
							((ElementGroup) lastComponent).addRelative(new SingleLineText(textLayout, lines.get(0)), alignment);
						} else {
							((ElementGroup) lastComponent).addBelow(new ElementGroup(new Element[] { new SingleLineText(textLayout, line).setX(offset) }));
						}
						target.growBounds(lastComponent);
					}
					return;
				}
				if (lines.size() > 0) {
					((ElementGroup) lastComponent).addRelative(new SingleLineText(textLayout, lines.get(0)), alignment);
					target.growBounds(lastComponent);
				}
			} else if (lines.size() > 0) {
				// After an element that is not a group, the first line is placed beside it in the
				// target itself.
				target.addBeside(new SingleLineText(textLayout, lines.get(0)));
			}
			// delete leading part of the remaining text so it doesn't get
			// wrapped twice:
			if (lines.size() > 0) text = text.substring(lines.get(0).length());
		}
		// add remaining lines:
		if (text.length() != 0) {
			lines = textLayout.wrap(text, maxWidth);
			for (String line: lines) {
				target.addBelow(new ElementGroup(new Element[] { new SingleLineText(textLayout, line) }));
			}
		}
	}

	/**
	 * Writes number as letters the way list items are lettered. For example, 0 gives "A", 25
	 * gives "Z" and 26 gives "AA". Negative input gives null.
	 */
	public static String toAlphabetic(int number) {
		if (number < 0) return null;
		String converted = "";
		// Works in bijective base 26: taking 1 off before each modulo and divide makes 26 end in Z
		// rather than carry. Input 26 becomes 27, which yields A and then A.
		for (number++; number > 0; number = (number - 1) / 26) {
			converted = (char) ('A' + (number - 1) % 26) + converted;
		}
		return converted;
	}

	/**
	 * Maps the seven CSS absolute size keywords onto levels 1–7 in order, so "medium" equals the
	 * base size; anything else gives -1.
	 */
	float parseKeywordSize(String hint) {
		if (hint.compareToIgnoreCase("xx-small") == 0) return sizeForLevel(1);
		if (hint.compareToIgnoreCase("x-small") == 0) return sizeForLevel(2);
		if (hint.compareToIgnoreCase("small") == 0) return sizeForLevel(3);
		if (hint.compareToIgnoreCase("medium") == 0) return sizeForLevel(4);
		if (hint.compareToIgnoreCase("large") == 0) return sizeForLevel(5);
		if (hint.compareToIgnoreCase("x-large") == 0) return sizeForLevel(6);
		if (hint.compareToIgnoreCase("xx-large") == 0) return sizeForLevel(7);
		return -1;
	}
	
	/**
	 * Compresses the bitmap into memory at quality 80 and hands the bytes to pdfjet. PNG format is
	 * tagged PNG and every other format JPG. Returns null after logging when the image cannot be
	 * built.
	 */
	Image imageFromBitmap(PdfCanvas canvas, Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
		bitmap.compress(format, 80, output);
		int size = output.size();
		ByteArrayInputStream imageInputStream = new ByteArrayInputStream(output.toByteArray());
		Image image = null;
		try {
			image = new Image(canvas.getDocument(),	imageInputStream, Bitmap.CompressFormat.PNG == format ? ImageType.PNG : ImageType.JPG);
		} catch (Exception e) {
			ErrorLog.logException(e);
			image = null;
		}
		return image;
	}
	
	/**
	 * Reads the stream as a JPG image; a null stream or a failed read gives null.
	 */
	Image imageFromStream(PdfCanvas canvas, InputStream inputStream) {
		Image image = null;
		if (inputStream != null) {
			try {
				image = new Image(canvas.getDocument(), inputStream, ImageType.JPG);
			} catch (Exception e) {
				ErrorLog.logException(e);
				image = null;
			}
		}
		return image;
	}

	/**
	 * For each section, its title and its header note are rendered in turn and their children are
	 * stacked into one column.
	 */
	ElementGroup renderSections(PdfCanvas canvas, float width, SectionList sections) throws SQLException {
		ElementGroup htmlRow = new ElementGroup();
		for (Section section: sections) {
			for (Element element : renderHtml(canvas, width, section.getTitle()).getChildren()) {
				// Each child keeps the y it had inside its own rendered group; clearing it lets
				// addBelow alone decide where it sits in the column.
				element.setY(0);
				htmlRow.addBelow(element);
			}
			for (Element element : renderHtml(canvas, width, section.getPages().getPage(Report.PAGE_TYPE.HEADER).getText()).getChildren()) {
				element.setY(0);
				htmlRow.addBelow(element);
			}
		}
		return htmlRow;
	}
	
	/**
	 * Up to three pictures go side by side in one row, and four or more are split into rows of
	 * three stacked below each other. Each image is fitted to 150 points, and neighbours in a row
	 * are moved 3 points apart. An empty collection yields a row holding one empty group.
	 */
	ElementGroup renderImages(PdfCanvas canvas, float width, PictureCollection pictures) {
		ElementGroup row = new ElementGroup();
		int index = 0;
		try {
		if (pictures.size() < 4) {
			ElementGroup horizontal = new ElementGroup();
			for (index = 0; index < pictures.size(); index++) {
				Picture pict = pictures.getPart(index);
				// A picture that fails with SQLException is skipped. Any other exception ends the
				// loop, and the rows built so far are returned.
				try {
				Image image = imageFromBitmap(canvas,pict.loadFromDatabase().getBitmap(), Bitmap.CompressFormat.JPEG);
				ImageElement iImageElement = new ImageElement(image);
				fitImage(iImageElement, 150);
				if (index > 0) iImageElement.moveX(3);
				horizontal.addBeside(iImageElement);
				} catch (SQLException ioException) {
					ioException.printStackTrace();
				}
			}
			row.addBeside(horizontal);
		} else {
			// three pictures per row
			for (index = 0; index < pictures.size();) {
				ElementGroup subrow = new ElementGroup();
				for (int j = 0; j < 3 && index < pictures.size(); index++, j++) {
					Picture pict = pictures.getPart(index);
					try {
					Image image = imageFromBitmap(canvas,pict.loadFromDatabase().getBitmap(), Bitmap.CompressFormat.JPEG);
					ImageElement iImageElement = new ImageElement(image);
					fitImage(iImageElement, 150);
					if (j > 0) iImageElement.moveX(3);
					// An index above 2 means the picture is past the first row, so each later row
					// is moved down 3 points.
					if (index > 2) iImageElement.moveY(3);
					subrow.addBeside(iImageElement);
					} catch (SQLException ioException) {
						ioException.printStackTrace();
					}

				}
				row.addBelow(subrow);
			}
		}
		} catch (Exception exception) {
			ErrorLog.logException(exception);
		}
		return row;
	}
	
	/**
	 * Lays out an HTML fragment at the given width. Tag events update openTags, the list stack and
	 * margin, and each text node computes its style from all open tags before appendText places
	 * it. Any exception discards the partial layout and returns the tag-stripped text as one
	 * MultiLineText.
	 */
	public ElementGroup renderHtml(PdfCanvas canvas, float width, String html) {
		ElementGroup root = null;
		try {
			ArrayList<OpenTag> openTags = new ArrayList<OpenTag>();
			ArrayList<OpenTag> lists = new ArrayList<OpenTag>();
			html = HtmlUtil.extractBody(html);
			html = HtmlUtil.cleanHtml(html);
			html = html.replace("\t", "    ");
			html = html.trim();
			// From here on, scale and sizeForLevel follow the canvas font: a 10-point canvas makes
			// level 7 equal 20.
			setBaseFontSize(canvas.getTextLayout().getFontSize());
			TextLayout htmlLayout = new TextLayout(canvas);
			htmlLayout.setFontSize(canvas.getTextLayout().getFontSize());
			root = new ElementGroup();
			Lexer parser = new Lexer(html);
			// margin is read only when a list marker is placed, where it becomes the marker's
			// right edge. P, BLOCKQUOTE and lists add to it on open and take it back on close,
			// while heading text sets it outright.
			float margin = 0;
			for (Node n = null; null != (n = parser.nextNode());) {
				if (n instanceof Tag) {
					Tag tag = (Tag) n;
					String name = tag.getTagName();
					if (tag.isEndTag()) {
						// A block-level end other than BR adds a spacer. LI and DIV keep the
						// spacer's default height, and other blocks get one line of the current
						// font size.
						if (tag.breaksFlow()) {
							if (!"BR".equals(name)) {
								SpacerElement spacer = new SpacerElement();
								if (!"LI".equals(name) && !"DIV".equals(name)) {
									spacer.setHeight(htmlLayout.getFontSize());
								}
								root.addBelow(spacer);
							}
						}
						if ("LI".equals(name)) {
						}

						if ("OL".equals(name) || "UL".equals(name)) {
							// OpenTag equality compares tag names only, so this finds the
							// innermost list of the same kind. A closing list tag with no open
							// list gives -1, remove throws, and the document goes to the fallback.
							int pos = lists.lastIndexOf(new OpenTag(this, tag));
							lists.remove(pos);
							// Takes back the 29 points added when the list opened.
							margin -= pixelsToPoints(40);
						}
						if ("P".equals(name) || "BLOCKQUOTE".equals(name)) {
							margin -= scale(112);
						}
						// Closing FONT returns the layout used by later markers and spacers to the
						// canvas default.
						if ("FONT".equals(name)) {
							htmlLayout = new TextLayout(canvas);
							htmlLayout.setFontSize(canvas.getTextLayout().getFontSize());
						}
						// Only the newest open tag with this name is removed; an unmatched end tag
						// is ignored.
						int pos = openTags.lastIndexOf(new OpenTag(this, tag));
						if (-1 != pos) openTags.remove(pos);
					} else { // begin
						// BR only adds a spacer and is never pushed, so it never affects text
						// styling.
						if ("BR".equals(name)) {
							root.addBelow(new SpacerElement());
							continue;
						}
						OpenTag newOpenTag = new OpenTag(this, tag);
						// Every other start tag is pushed, including tags that never get an end
						// tag and so stay open. Only the names the text branch checks change
						// styling.
						openTags.add(newOpenTag);
						if ("P".equals(name) || "BLOCKQUOTE".equals(name)) {
							// With a base of 12, each open P or BLOCKQUOTE adds 13 points.
							margin += scale(112);
						}
						if ("OL".equals(name) || "UL".equals(name)) {
							lists.add(newOpenTag);
							// Each list level moves markers 29 points right (40 px after
							// truncation).
							margin += pixelsToPoints(40);
							root.addBelow(new SpacerElement());
							if ("OL".equals(name)) {
								newOpenTag.marker = new ListMarker(this);
								{
									// start must be an integer, otherwise parseInt throws and the
									// fallback is used; without it numbering begins at 1.
									String startAttr = newOpenTag.getTag().getAttribute("start");
									if (startAttr != null) {
										((ListMarker) newOpenTag.marker).counter = Integer.parseInt(startAttr);
									} else {
										((ListMarker) newOpenTag.marker).counter = 1;
									}
								}
								// A type attribute is taken verbatim and wins over style. Values
								// outside 1, I, i, A, a, disc, circle and square produce no
								// marker.
								String typeAttr = tag.getAttribute("type");
								if (typeAttr == null) {
									String style = tag.getAttribute("style");
									// StringUtils.indexOf returns -1 for a missing style
									// attribute, so an OL with neither type nor style is numbered
									// with digits.
									int pos = StringUtils.indexOf(style, "list-style-type:");
									if (-1 != pos) {
										// 16 is the length of "list-style-type:", so the value
										// starts here and is cut at the next semicolon. For
										// example, "list-style-type: Lower-Roman;" gives
										// "lower-roman".
										pos += 16;
										typeAttr = style.substring(pos);
										typeAttr = StringUtils.substringBefore(typeAttr, ";").toLowerCase().trim();

										String listType;
										if ("upper-roman".equals(typeAttr)) {
											listType = "I";
										} else if ("upper-alpha".equals(typeAttr) || "upper-latin".equals(typeAttr)) {
											listType = "A";
										} else if ("lower-roman".equals(typeAttr)) {
											listType = "i";
										} else if ("lower-latin".equals(typeAttr) || "lower-alpha".equals(typeAttr)) {
											listType = "a";
										} else if ("circle".equals(typeAttr)) {
											listType = "circle";
										} else if ("disc".equals(typeAttr)) {
											listType = "disc";
										} else if ("square".equals(typeAttr)) {
											listType = "square";
										} else if ("none".equals(typeAttr)) {
											listType = "none";
										} else {
											listType = "1";
										}
										((ListMarker) newOpenTag.marker).listType = listType;
									} else {
										((ListMarker) newOpenTag.marker).listType = "1";
									}
								} else {
									((ListMarker) newOpenTag.marker).listType = typeAttr;
								}
							} else if ("UL".equals(name)) {
								newOpenTag.marker = new ListMarker(this);
								String listType;
								String typeAttr = tag.getAttribute("type");
								// UL honours only circle or square from the type attribute and
								// ignores style; everything else is a disc.
								if (typeAttr != null && ("circle".equals(typeAttr) || "square".equals(typeAttr))) {
									listType = typeAttr;
								} else {
									listType = "disc";
								}
								((ListMarker) newOpenTag.marker).listType = listType;
							}
						} else if ("LI".equals(name)) {
							// An LI outside any list makes get(-1) throw, which sends the document
							// to the fallback.
							OpenTag currentList = lists.get(lists.size() - 1);
							if (currentList.marker != null) {
								SingleLineText marker = null;
								// Markers use htmlLayout as the last text node or FONT end left
								// it, so a marker takes on the style of the text before it.
								if ("1".equals(((ListMarker) currentList.marker).listType)) {
									marker = new SingleLineText(htmlLayout, Integer.toString(((ListMarker) currentList.marker).counter) + ". ");
								} else if ("I".equals(((ListMarker) currentList.marker).listType)) {
									marker = new SingleLineText(htmlLayout, RomanNumerals.toRoman(((ListMarker) currentList.marker).counter) + ". ");
								} else if ("i".equals(((ListMarker) currentList.marker).listType)) {
									marker = new SingleLineText(htmlLayout, RomanNumerals.toRoman(((ListMarker) currentList.marker).counter).toLowerCase() + ". ");
								} else if ("A".equals(((ListMarker) currentList.marker).listType)) {
									// Letters count from start: counter 1 gives A and 27 gives AA.
									// A counter of 0 or below makes toAlphabetic return null, and
									// the call throws into the fallback.
									marker = new SingleLineText(htmlLayout, toAlphabetic(((ListMarker) currentList.marker).counter - 1).toUpperCase() + ". ");
								} else if ("a".equals(((ListMarker) currentList.marker).listType)) {
									marker = new SingleLineText(htmlLayout, toAlphabetic(((ListMarker) currentList.marker).counter - 1).toLowerCase() + ". ");
								} else if ("disc".equals(((ListMarker) currentList.marker).listType)) {
									marker = new SingleLineText(htmlLayout, StringEscapeUtils.unescapeHtml4("&#8226; "));
								} else if ("circle".equals(((ListMarker) currentList.marker).listType)) {
									// circle and square are drawn with the Symbol core font at the
									// current size.
									Font font = new Font(canvas.getDocument(), CoreFont.SYMBOL);
									TextLayout fontMetrics = new TextLayout(font, htmlLayout.getFontSize());
									marker = new SingleLineText(fontMetrics, "\u00B0 ");
								} else if ("square".equals(((ListMarker) currentList.marker).listType)) {
									Font font = new Font(canvas.getDocument(), CoreFont.SYMBOL);
									TextLayout fontMetrics = new TextLayout(font, htmlLayout.getFontSize());
									marker = new SingleLineText(fontMetrics, "\u00A8 ");
								} else {
									// Unknown list types get no marker, but the counter still
									// advances.
									marker = null;
								}
								((ListMarker) currentList.marker).counter++;
								// list types such as "none" have no marker
								if (marker != null) {
									// The marker's right edge sits on margin. In a first-level
									// list with no enclosing P, margin is 29, so a marker 12
									// points wide starts at 17.
									marker.setX(margin - marker.getWidth());
									// The marker gets its own group beside the last element, so
									// appendText places the item's following text after it.
									ElementGroup layoutWrapper = new ElementGroup(true);
									layoutWrapper.add(marker);
									root.addBeside(layoutWrapper);
								}
							}
						}
					}
				} else if (n instanceof TextNode) {
					// Styling starts from the canvas colour and size, then applies each open tag
					// from oldest to newest. Inner FONT sizes and headings therefore override
					// outer ones, while BIG, SMALL and compact adjust the running size.
					Color textColor = canvas.getTextLayout().getColor();
					float textSize = canvas.getTextLayout().getFontSize();
					String text = StringEscapeUtils.unescapeHtml4(n.getText());
					boolean bold = false;
					boolean italic = false;
					boolean underline = false;
					String name;
					Iterator<OpenTag> iterator = openTags.iterator();
					while (iterator.hasNext()) {
						OpenTag ot = iterator.next();
						Tag tag = ot.getTag();
						name = tag.getTagName();
						if ("FONT".equals(name)) {
							String colorValue = tag.getAttribute("color");
							if (colorValue != null) {
								try {
									// Color.decode reads numeric forms such as "#ff0000". A name
									// such as "red" throws NumberFormatException and is looked up
									// in ColorTable instead.
									textColor = Color.decode(colorValue);
								} catch (NumberFormatException nfe) {
									ColorTable colorTable = new ColorTable();
									textColor = colorTable.findColor(colorValue);
								}
							}
							String sizeValue = tag.getAttribute("size");
							if (sizeValue != null) {
								// The size goes through parseLength, so "5" gives 14 with a base
								// of 12 and "14pt" gives 14.
								textSize = parseLength(sizeValue);
							}
						}
						if ("B".equals(name)) {
							bold = true;
						}
						if ("STRONG".equals(name)) {
							bold = true;
						}
						if ("H1".equals(name)) {
							bold = true;
						}
						if ("H2".equals(name)) {
							bold = true;
						}
						if ("H3".equals(name)) {
							bold = true;
						}
						if ("H4".equals(name)) {
							bold = true;
						}
						if ("H5".equals(name)) {
							bold = true;
						}
						if ("H6".equals(name)) {
							bold = true;
						}
						if ("I".equals(name)) {
							italic = true;
						}
						if ("EM".equals(name)) {
							italic = true;
						}
						if ("U".equals(name)) {
							underline = true;
						}
						if ("BIG".equals(name)) {
							// With a base of 12, BIG adds 2 points (14 - 12) and SMALL takes off 2
							// (12 - 10); nested tags repeat the change.
							textSize += sizeForLevel(5) - sizeForLevel(4);
						}
						if ("SMALL".equals(name)) {
							textSize -= sizeForLevel(4) - sizeForLevel(3);
						}
						// Headings set the size outright and overwrite margin; with a base of 12,
						// H1 gives 24 points and a margin of scale(67) = 8.
						if ("H1".equals(name)) {
							textSize = sizeForLevel(7);
							margin = scale(67);
						} else if ("H2".equals(name)) {
							textSize = sizeForLevel(6);
							margin = scale(75);
						} else if ("H3".equals(name)) {
							textSize = sizeForLevel(5);
							margin = scale(83);
						} else if ("H4".equals(name)) {
							textSize = sizeForLevel(4);
							margin = scale(112);
						} else if ("H5".equals(name)) {
							textSize = sizeForLevel(4);
							margin = scale(150);
						} else if ("H6".equals(name)) {
							textSize = sizeForLevel(3);
							margin = scale(167);
						}
						if ("OL".equals(name) || "UL".equals(name)) {
							if (tag.getAttribute("compact") != null) {
								// compact on an enclosing list subtracts level 1, which is 6
								// points with a base of 12.
								textSize -= sizeForLevel(1);
							}
						}
					}
					// Bold and italic text uses a Helvetica core font, while plain text keeps the
					// canvas layout's font at the computed size.
					if (bold && italic) {
						Font font = new Font(canvas.getDocument(), CoreFont.HELVETICA_BOLD_OBLIQUE);
						htmlLayout = new TextLayout(font, textSize);
					} else if (bold) {
						Font font = new Font(canvas.getDocument(), CoreFont.HELVETICA_BOLD);
						htmlLayout = new TextLayout(font, textSize);
					} else if (italic) {
						Font font = new Font(canvas.getDocument(), CoreFont.HELVETICA_OBLIQUE);
						htmlLayout = new TextLayout(font, textSize);
					} else {
						htmlLayout = new TextLayout(canvas);
						htmlLayout.setFontSize(textSize);
					}
					if (htmlLayout != null) {
						if (textColor != null) {
							htmlLayout.setColor(textColor);
						}
					}
					// Each run is flowed at the full width given to renderHtml, continuing the
					// line of the last element.
					appendText(root, htmlLayout, width, text, Alignment.baseline);
				}
			}
		} catch (Exception exception) {
			// html is at whatever stage of cleaning was reached; its tags are stripped and the
			// text is laid out as one block.
			exception.printStackTrace();
			// we have a last resort:
			html = HtmlUtil.stripTags(html);
			root = new ElementGroup().addBelow(new MultiLineText(canvas, width, html));
		}

		return root;
	}

		
}
