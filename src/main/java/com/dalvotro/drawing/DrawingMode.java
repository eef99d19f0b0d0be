package com.dalvotro.drawing;

/**
 * What a touch on the drawing does: draw the current shape, fill, place a smiley or place text.
 */
public enum DrawingMode
{
    Normal, Fill, Smiley, Text
}
