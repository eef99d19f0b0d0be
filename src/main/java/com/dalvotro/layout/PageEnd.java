/*
 * An element that starts a new canvas page when drawn, keeping its Page.
 */
package com.dalvotro.layout;

import com.dalvotro.pdf.PdfCanvas;

class PageEnd
  extends Element
{
  final Page page;
  
  PageEnd(Page page)
  {
    this.page = page;
  }
  
  @Override
  public void draw(PdfCanvas canvas)
  {
    canvas.newPage();
  }
}
