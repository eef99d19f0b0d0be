package com.dalvotro.layout.element;

import com.dalvotro.layout.Element;
import com.dalvotro.pdf.PdfCanvas;

import harmony.java.awt.Color;

/**
 * deltaX and deltaY keep the constructor size for drawLine. Width, height, x and y may still grow
 * for the line thickness.
 */
public class RectangleElement
  extends Element
{
  float lineWidth = 1.0F;
  float deltaX;
  float deltaY;
  private Color fillColor;
  
  public RectangleElement(float width, float height)
  {
    this.deltaX = width;
    this.deltaY = height;
    setWidth(width);
    setHeight(height);
    setLineWidth(1.0F);
  }
  
  /**
   * State is saved only when the line width differs or a fill is set; restoreStyle relies on
   * isStateSaved.
   */
  private void applyStyle(PdfCanvas canvas)
  {
    if ((this.lineWidth != canvas.getLineWidth()) || 
      (this.fillColor != null))
    {
      canvas.saveState();
      if (this.lineWidth != 0.0F) {
        canvas.setLineWidth(this.lineWidth);
      }
      if (this.fillColor != null) {
        canvas.setFillColor(this.fillColor);
      }
    }
  }
  
  private void restoreStyle(PdfCanvas canvas)
  {
    if (canvas.isStateSaved()) {
      canvas.restoreState();
    }
  }
  
  public RectangleElement setFillColor(Color c)
  {
    this.fillColor = c;
    return this;
  }
  
  @Override
  public void draw(PdfCanvas canvas)
  {
    applyStyle(canvas);
    canvas.drawLine(this.deltaX, this.deltaY);
    restoreStyle(canvas);
  }
  
  public RectangleElement setLineWidth(float w)
  {
    this.lineWidth = w;
    float diff = w / 2.0F;
    // On a horizontal line (deltaY 0), half the width is reserved. Example: width 4 raises a
    // smaller height and y to 2. Vertical lines do the same with width and x.
    if ((this.deltaY == 0.0F) && (diff > getHeight())) {
      setHeight(diff);
    } else if ((this.deltaX == 0.0F) && (diff > getWidth())) {
      setWidth(diff);
    }
    if ((this.deltaY == 0.0F) && (diff > getY())) {
      setY(diff);
    } else if ((this.deltaX == 0.0F) && (diff > getX())) {
      setX(diff);
    }
    return this;
  }
}
