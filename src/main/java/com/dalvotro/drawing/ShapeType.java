package com.dalvotro.drawing;

/**
 * The shapes of the drawing screen, in the order of the shapes dialog (Freehand is Path).
 */
public enum ShapeType
{
    Path, Line, Rectangle, RoundRectangle, Ellipse, Circle, Arrow;

    public static ShapeType fromIndex(int index)
    {
        return values()[index];
    }
}
