/*
 * An element that draws nothing; only its size and position take up space.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Element;
import com.dalvotro.pdf.PdfCanvas;

public class SpacerElement
  extends Element
{
  @Override
  public void draw(PdfCanvas canvas) {}
}
