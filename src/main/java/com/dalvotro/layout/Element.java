/*
 * Base of every laid-out item: a rectangle with x, y, width and height, all starting at zero, that
 * a subclass draws on a PdfCanvas. Setters and the move and grow methods return the element
 * itself, so calls chain. Groups read the derived right and bottom edges to place the next item.
 */
package com.dalvotro.layout;

import com.dalvotro.pdf.PdfCanvas;

public abstract class Element
{
  private float x = 0.0F;
  private float y = 0.0F;
  private float width = 0.0F;
  private float height = 0.0F;
  
  public abstract void draw(PdfCanvas canvas);
  
  public Element setY(float y)
  {
    this.y = y;
    return this;
  }
  
  public Element setX(float x)
  {
    this.x = x;
    return this;
  }
  
  public Element setHeight(float height)
  {
    this.height = height;
    return this;
  }
  
  public float getWidth()
  {
    return this.width;
  }
  
  public Element setWidth(float width)
  {
    this.width = width;
    return this;
  }
  
  public float getHeight()
  {
    return this.height;
  }
  
  public Element growHeight(float deltaY)
  {
    this.height += deltaY;
    return this;
  }
  
  public float getY()
  {
    return this.y;
  }
  
  public Element moveY(float deltaY)
  {
    this.y += deltaY;
    return this;
  }
  
  public float getX()
  {
    return this.x;
  }
  
  public Element moveX(float deltaX)
  {
    this.x += deltaX;
    return this;
  }
  
  /**
   * Bottom edge is y plus height. Example: y 5 and height 20 give 25.
   */
  public float getBottom()
  {
    return getY() + getHeight();
  }
  
  public float getRight()
  {
    return getX() + getWidth();
  }
}
