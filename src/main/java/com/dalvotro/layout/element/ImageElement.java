/*
 * Wraps a pdfjet Image and keeps the element's size equal to the image's scaled size. The width
 * and height setters and growHeight are overridden so that a change to one side goes through
 * scaleToBox, which rescales the image by the new box and reads its size back.
 */
package com.dalvotro.layout.element;

import com.dalvotro.layout.Element;
import com.dalvotro.pdf.PdfCanvas;
import com.pdfjet.Image;

public class ImageElement
  extends Element
{
  Image image;
  
  public ImageElement(Image image)
  {
    this.image = image;
    syncSizeToImage();
  }
  
  /**
   * Passes the element size divided by the image's getWidth() and getHeight(), then copies the image values back
   * as the element size.
   */
  private void scaleToBox()
  {
    this.image.scaleBy(getWidth() / this.image.getWidth(), getHeight() / this.image.getHeight());
    syncSizeToImage();
  }
  
  @Override
  public void draw(PdfCanvas canvas)
  {
    canvas.drawOn(this.image);
  }
  
  @Override
  public Element setHeight(float newHeight)
  {
    return setHeightKeepRatio(newHeight);
  }
  
  @Override
  public Element setWidth(float newWidth)
  {
    return setWidthKeepRatio(newWidth);
  }
  
  @Override
  public Element growHeight(float deltaY)
  {
    return growHeightKeepRatio(deltaY);
  }
  
  private void syncSizeToImage()
  {
    super.setWidth(this.image.getWidth());
    super.setHeight(this.image.getHeight());
  }
  
  /**
   * After uniform scaling the image size is copied in; the chained setWidth dispatches to this
   * class's override, so scaleToBox then runs with factors of 1.
   */
  public ImageElement setScale(float w)
  {
    this.image.scaleBy(w);
    super.setHeight(this.image.getHeight()).setWidth(this.image.getWidth());
    scaleToBox();
    return this;
  }
  
  /**
   * Only the height changes, so scaleToBox gets a height factor of new over old and a width factor
   * of 1.
   */
  public ImageElement setHeightKeepRatio(float newHeight)
  {
    super.setHeight(newHeight);
    scaleToBox();
    return this;
  }
  
  public ImageElement setWidthKeepRatio(float newWidth)
  {
    super.setWidth(newWidth);
    scaleToBox();
    return this;
  }
  
  public ImageElement growHeightKeepRatio(float deltaY)
  {
    super.growHeight(deltaY);
    scaleToBox();
    return this;
  }
}
