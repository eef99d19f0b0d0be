/*
 * One line of text measured by its TextLayout: width is the text's measured width and height is
 * one line advance. Drawing shows it left, right or centred within that width, fills page
 * placeholders when a counter is set, and adds any destination and a link sized to the text
 * actually shown.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Counter;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.pdf.TextLayout;

public class SingleLineText
  extends TextElement
{
  private String text;
  
  public SingleLineText(TextLayout parentTextLayout, String text)
  {
    super(parentTextLayout);
    this.text = text;
    setWidth(parentTextLayout.measureText(text));
    setHeight(parentTextLayout.getLineAdvance());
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
    String line = this.text;
    if (this.pageCounter != null) line = replacePlaceholders(line);
    if (this.rightAligned) {
      canvas.shiftX(getRight() - getX()).showTextRight(line);
    } else if (this.centered)
      canvas.showTextCentered(line, getWidth());
    else {
      canvas.showText(line);
    }
    if ((this.destination != null) && (this.destination.length() > 0)) {
      canvas.addDestination(this.destination);
    }
    if ((this.link != null) && (this.link.length() > 0)) {
      // The link width is measured after placeholders are replaced, so it can differ from the
      // element width.
      canvas.addLink(this.link, canvas.measureText(line), canvas.getLineHeight());
    }
    endDraw(canvas);
  }
  
  /**
   * alignRight and alignCenter clear each other's flag, so the later call wins.
   */
  public SingleLineText alignRight()
  {
    this.rightAligned = true;
    this.centered = false;
    return this;
  }
  
  public SingleLineText usePageCounter(Counter pageCounter)
  {
    super.setPageCounter(pageCounter);
    return this;
  }
  
  public SingleLineText alignCenter()
  {
    this.rightAligned = false;
    this.centered = true;
    return this;
  }
  
  @Override
  public String toString()
  {
    return this.text != null ? this.text : "";
  }
}
