package com.dalvotro.drawing;

/**
 * Marks the owner of the drawing toolbar; the toolbar's listeners call it directly.
 */
public interface ToolbarListener
{
}
