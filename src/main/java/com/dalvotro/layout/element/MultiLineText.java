/*
 * A text element holding lines already wrapped by its TextLayout. One constructor wraps a string
 * to a maximum width, splitting first on carriage returns and line feeds, and sizes the element to
 * that width and one line advance per wrapped line; another takes ready lines and sizes to the
 * widest. Drawing applies the layout, shows each line left, right or centred, fills page
 * placeholders when a counter is set, then adds any destination and link.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Counter;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.pdf.TextLayout;
import com.dalvotro.pdf.TextScanner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class MultiLineText
  extends TextElement
{
  private String[] lines;
  /**
   * Matches one CR or LF, so a CRLF pair counts as two breaks.
   */
  static Pattern lineBreakPattern = Pattern.compile("(\n|\r)");
  
  public MultiLineText(TextLayout parentTextLayout, float maxWidth, String text)
  {
    super(parentTextLayout);
    setWidth(maxWidth);
    float lineAdvance = parentTextLayout.getLineAdvance();
    // Text without breaks is wrapped in a single call, and its height is set rather than grown.
    if ((text.indexOf('\r') > -1) || (text.indexOf('\n') > -1))
    {
      TextScanner textScan = new TextScanner(text);
      List allLines = new LinkedList();
      

      // Each pass yields the text before the next break; the last segment runs to the end of the
      // text.
      while (textScan.findPatternOrEnd(lineBreakPattern))
      {
        String hardLine = textScan.getBefore();
        // Empty segments are skipped, so blank lines and the gap inside CRLF add no line and no
        // height. Example: "a\r\nb" yields "a", "" and "b", keeping two lines.
        if (!"".equals(hardLine))
        {

          List lines = parentTextLayout.wrapLine(hardLine, maxWidth);
          // Height grows by one line advance per wrapped line, starting from the element's initial
          // height of zero.
          growHeight(lines.size() * lineAdvance);
          for (Iterator it = lines.iterator(); it.hasNext();) {
            allLines.add(it.next());
          }
        }
      }
      this.lines = toStringArray(allLines);
    } else {
      List lines = parentTextLayout.wrapLine(text, maxWidth);
      setHeight(lineAdvance * lines.size());
      this.lines = toStringArray(lines);
    }
  }
  
  /**
   * Lines are kept as given, without wrapping; width is the widest measured line, so an empty
   * array leaves width and height at 0.
   */
  public MultiLineText(TextLayout parentTextLayout, String... lines)
  {
    super(parentTextLayout);
    this.lines = lines;
    float maxWidth = 0.0F;
    setHeight(parentTextLayout.getLineAdvance() * this.lines.length);
    for (String str : lines) {
      float lineWidth = parentTextLayout.measureText(str);
      if (lineWidth > maxWidth) { maxWidth = lineWidth;
      }
    }
    setWidth(maxWidth);
  }
  
  public MultiLineText(PdfCanvas canvas, float maxWidth, String text) {
    this(canvas.getTextLayout(), maxWidth, text);
  }
  
  private static String[] toStringArray(List list)
  {
    String[] lines = new String[list.size()];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = ((String)list.get(i));
    }
    return lines;
  }
  
  @Override
  public TextLayout getParent()
  {
    return this.parent;
  }
  
  @Override
  public TextElement setPageCounter(Counter pageCounter)
  {
    return usePageCounter(pageCounter);
  }
  
  @Override
  public void draw(PdfCanvas canvas)
  {
    beginDraw(canvas);
    boolean rightAligned = this.rightAligned;
    boolean centered = this.centered;
    // Right alignment shifts the canvas by the element's width once, before each line is shown
    // with showTextRight.
    if (rightAligned) canvas.shiftX(getRight() - getX());
    float width = getWidth();
    for (String line : this.lines) {
      // Placeholders are replaced per line, so each line holding the current-page placeholder
      // advances this element's page number.
      if (this.pageCounter != null) line = replacePlaceholders(line);
      if (rightAligned) {
        canvas.showTextRight(line).newLine();
      } else if (centered) {
        canvas.showTextCentered(line, width).newLine();
      } else {
        canvas.showText(line).newLine();
      }
    }
    if ((this.destination != null) && (this.destination.length() > 0)) {
      canvas.addDestination(this.destination);
    }
    if ((this.link != null) && (this.link.length() > 0)) {
      // The link area is the element's full width by one line height.
      canvas.addLink(this.link, getWidth(), canvas.getLineHeight());
    }
    endDraw(canvas);
  }
  
  public MultiLineText usePageCounter(Counter pageCounter)
  {
    super.setPageCounter(pageCounter);
    return this;
  }
  
  @Override
  public String toString()
  {
    StringBuilder text = new StringBuilder();
    for (String line : this.lines) {
      text.append(line + "\n");
    }
    return text.toString();
  }
}
