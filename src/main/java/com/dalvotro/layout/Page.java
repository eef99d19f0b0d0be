package com.dalvotro.layout;

import com.dalvotro.pdf.PdfCanvas;

/**
 * Sized to the canvas content area. A PageEnd child starts a new canvas page when drawn.
 */
public class Page
  extends ElementGroup
{
  private Element pageEnd = new PageEnd(this);
  PdfCanvas writer;
  
  public Page(PdfCanvas writer)
  {
    this.writer = writer;
    setWidth(writer.getContentWidth());
    setHeight(writer.getContentHeight());
  }
  
  public Page endPage(Counter pageCounter)
  {
    add(this.pageEnd);
    if (pageCounter != null) pageCounter.next();
    return this;
  }
  
  public boolean tryAdd(Element element, float reservedHeight)
  {
    boolean added = true;
    
    // The first element is always added. Later ones are refused if the last bottom plus the
    // element's bottom, its y and reservedHeight would overflow.
    if ((this.last != null) && 
      (this.writer.wouldOverflow(this.last.getBottom() + element.getBottom() + element.getY() + reservedHeight))) {
      added = false;
    } else {
      addBelow(element);
    }
    return added;
  }
  
  public boolean addOrBreak(Element element, Counter pageCounter, Element footer, Element header)
  {
    boolean added = true;
    
    // On overflow the footer goes at the bottom, then the page end, then the header and the
    // element. Returning false reports the break.
    if (!tryAdd(element, footer == null ? 0.0F : footer.getHeight()))
    {
      if (footer != null) {
        addAtBottom(footer);
      }
      endPage(pageCounter);
      if (header != null) {
        addBelow(header);
      }
      addBelow(element);
      added = false;
    }
    return added;
  }
  
  public Page addAtBottom(Element element)
  {
    // Example: page height 700 and element height 20 give y 680.
    element.setY(getHeight() - element.getHeight());
    add(element);
    return this;
  }
  
  public Page setHeaders(Element[] headers)
  {
    addBelowAll(headers);
    return this;
  }
  
  public Page setTitle(Element title)
  {
    addBelow(title);
    return this;
  }
  
  /**
   * Draws what has been laid out so far and empties the page, so it can be filled again.
   */
  public void render(PdfCanvas canvas)
  {
    draw(canvas);
    this.children.clear();
    this.last = null;
  }
}
