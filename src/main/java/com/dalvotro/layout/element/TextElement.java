/*
 * Base for text elements: holds the TextLayout used to draw, the alignment flags, an optional page
 * counter and destination and link names. Subclasses call beginDraw, which saves canvas state and
 * applies the layout, and pair it with endDraw, which restores that state.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Counter;
import com.dalvotro.layout.Element;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.pdf.TextLayout;

public abstract class TextElement
  extends Element
{
  protected boolean rightAligned;
  protected boolean centered;
  protected Counter pageCounter;
  protected short currentPage = 0;
  protected TextLayout parent;
  protected String destination;
  protected String link;
  
  protected TextElement(TextLayout parent)
  {
    this.parent = parent;
  }
  
  protected static void endDraw(PdfCanvas canvas)
  {
    canvas.restoreState();
  }
  
  public TextElement setPageCounter(Counter pageCounter)
  {
    this.pageCounter = pageCounter;
    return this;
  }
  
  public TextLayout getParent()
  {
    return this.parent;
  }
  
  /**
   * ##PageCount## takes the counter's current count, while ##CurrentPage## takes this element's
   * own number, raised by one on every call that finds it, so an element drawn once per page shows
   * 1, 2, 3.
   */
  protected String replacePlaceholders(String text)
  {
    if (text.indexOf("##PageCount##") > -1) {
      text = text.replace("##PageCount##", String.valueOf(this.pageCounter.getCount()));
    }
    if (text.indexOf("##CurrentPage##") > -1) {
      text = text.replace("##CurrentPage##", String.valueOf(++this.currentPage));
    }
    return text;
  }
  
  /**
   * Final so every subclass sets up drawing the same way; the state saved here is the one endDraw
   * restores.
   */
  protected final void beginDraw(PdfCanvas canvas)
  {
    canvas.saveState();
    canvas.setTextLayout(this.parent);
  }
  
  public void setLink(String link)
  {
    this.link = link;
  }
  
  public void setDestination(String name)
  {
    this.destination = name;
  }
}
