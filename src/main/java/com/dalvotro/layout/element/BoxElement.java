/*
 * A rectangle, stroked with line width 1 by default and optionally filled, that wraps another
 * element as a border or background. addWithMargins and addWithPadding move the component inside
 * the box, size the box around it, and return a new group holding the box first and the component
 * second, so the box is painted beneath it. Drawing switches the canvas line width and fill colour
 * only for the box itself.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.pdf.PdfCanvas;

import harmony.java.awt.Color;

public class BoxElement
  extends Element
{
  float lineWidth = 1.0F;
  float cornerRadius1 = 0.0F;
  float cornerRadius2 = 0.0F;
  float cornerRadius3 = 0.0F;
  float cornerRadius4 = 0.0F;
  private boolean stroked = true;
  private Color fillColor;
  
  /**
   * Saves canvas state only when the line width differs or a fill colour is set; restoreStyle then
   * relies on the canvas reporting that a state is saved.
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
  
  public BoxElement disableStroke()
  {
    this.stroked = false;
    return this;
  }
  
  public BoxElement setFillColor(Color c)
  {
    this.fillColor = c;
return this;
  }
  
  /**
   * The stroke width is added to the top and left margins, the component moves by each if
   * positive, and the box spans the component's new offset plus its size, the far margin and the
   * stroke. Example: stroke 1, all margins 4 and a 50 by 20 component at the origin put the
   * component at 5, 5 and make the box 60 by 30.
   */
  public Element addWithMargins(float marginTop, float marginRight, float marginBottom, float marginLeft, Element component)
  {
    float lw = this.stroked ? this.lineWidth : 0.0F;
    marginTop += lw;
    marginLeft += lw;
    if (marginTop > 0.0F) component.moveY(marginTop);
    if (marginLeft > 0.0F) { component.moveX(marginLeft);
    }
    setWidth(component.getWidth() + marginRight + lw + component.getX());
    setHeight(lw + (marginBottom + component.getHeight()) + component.getY());
    return new ElementGroup(new Element[] { this, component });
  }
  
  /**
   * Width is fixed at totalWidth. The component moves in by padding plus stroke on both axes, and
   * the height covers it plus padding and stroke below. Example: padding 3, stroke 1, component
   * height 10 at y 0 give y 4 and height 18.
   */
  public Element addWithPadding(float totalWidth, float padding, Element component)
  {
    float lw = this.stroked ? this.lineWidth : 0.0F;
    float offset = padding + lw;
    if (offset > 0.0F) { component.moveY(offset);
    }
    if (offset > 0.0F) component.moveX(offset);
    setWidth(totalWidth);
    setHeight(lw + (padding + component.getHeight()) + component.getY());
    return new ElementGroup(new Element[] { this, component });
  }
  
  /**
   * Filling turns stroking off, so draw takes a fill path and the add methods stop counting the
   * line width.
   */
  public BoxElement fillWith(Color fillColor)
  {
    setFillColor(fillColor);
    disableStroke();
    return this;
  }
  
  @Override
  public void draw(PdfCanvas canvas)
  {
    applyStyle(canvas);
    // The box counts as rounded when the four corner radii sum to more than zero.
    boolean rounded = this.cornerRadius4 + this.cornerRadius1 + this.cornerRadius3 + this.cornerRadius2 > 0.0F;
    

    // Rounded and stroked uses strokeRect, rounded only fillRect, square and stroked strokeBox,
    // otherwise fillBox.
    if ((this.stroked) && (rounded)) {
      canvas.strokeRect(getWidth(), getHeight(), this.cornerRadius1, this.cornerRadius2, this.cornerRadius3, this.cornerRadius4);
    } else if (rounded) {
      canvas.fillRect(getWidth(), getHeight(), this.cornerRadius1, this.cornerRadius2, this.cornerRadius3, this.cornerRadius4);
    } else if (this.stroked) {
      canvas.strokeBox(getWidth(), getHeight());
    } else {
      canvas.fillBox(getWidth(), getHeight());
    }
    restoreStyle(canvas);
  }
}
