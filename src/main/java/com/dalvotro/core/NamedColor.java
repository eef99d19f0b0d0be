package com.dalvotro.core;

import harmony.java.awt.Color;

/**
 * 
 * <p>
 * This class provides a color which has a name. 
 * 
 */
public class NamedColor {
	
	// Public Properites

	public int red;
	/**
	 * The fields are public and mutable. A change is reflected by the next toColor call.
	 */
	public int green;
	public int blue;
	public String name;
	
	// Properties
	final ColorTable table;
	
	/**
	 * Create an instance of the object.
	 * @param table
	 * @param name
	 * @param red
	 * @param green
	 * @param blue
	 */
	public NamedColor(ColorTable table, String name, int red, int green, int blue)
	{
		this.table = table;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.name = name;
	}
	
	/**
	 * Converts the object to a color object.
	 * 
	 * @return Color object.
	 */
	public Color toColor()
	{
		// Returns a new Color on every call, so changing one result never affects the entry.
		return new Color(red, green, blue);
	}
	
	/**
	 * Gets the English name of the color.
	 * @return
	 */
	public String getName()
	{
		return name;
	}
	
}
