package com.dalvotro.drawing;

/**
 * The tools of the drawing screen. The tools dialog passes its labels to valueOf, so the names
 * must match those labels exactly.
 */
public enum ToolType
{
    Foreground, Background, Camera, Insert, Save, Shape, Text, Erase, Fill
}
