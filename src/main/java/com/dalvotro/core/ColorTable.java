/*
 * Maps English color names to Color objects using a fixed table held per instance. The constructor
 * fills a list of NamedColor entries once, each with a name and red, green and blue components.
 * findColor then scans that list in order, compares names without regard to case, and builds a new
 * Color from the first match. A name the table does not hold yields null rather than an exception.
 * The class itself does not change the list after construction.
 */
package com.dalvotro.core;

import harmony.java.awt.Color;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * This class provides functionality to find colors based on their English
 * names.
 * 
 */
public class ColorTable {

	// Properties

	ArrayList colors;

	/**
	 * Create an instance of this class.
	 */
	public ColorTable() {
		// The table is built eagerly, so every instance allocates its own 140 entries up front.
		// findColor depends on this field being non-null, which holds for any instance made
		// through this constructor.
		colors = createColors();
	}

	/**
	 * Creates an array of colors.
	 * 
	 * @return Array List.
	 */
	private ArrayList createColors() {

		// This is a raw list. findColor casts each element back to NamedColor, so only NamedColor
		// objects may be added here.
		ArrayList list = new ArrayList();

		// Create the list-of-colors with predefined color translations

		list.add(new NamedColor(this, "AliceBlue", 240, 248, 255));
		// Each entry receives this table as its owner, which NamedColor keeps in its table field.
		// Every component in the list lies in the range 0 to 255.
		list.add(new NamedColor(this, "AntiqueWhite", 250, 235, 215));
		// Aqua has the same components as Cyan further down. Lookup goes by name, so both names
		// resolve to an equal color with components 0, 255, 255.
		list.add(new NamedColor(this, "Aqua", 0, 255, 255));
		list.add(new NamedColor(this, "Aquamarine", 127, 255, 212));
		list.add(new NamedColor(this, "Azure", 240, 255, 255));
		list.add(new NamedColor(this, "Beige", 245, 245, 220));
		list.add(new NamedColor(this, "Bisque", 255, 228, 196));
		// Black is the all-zero triple and White, near the end, is the all-255 triple; together
		// they bound the range every entry stays in.
		list.add(new NamedColor(this, "Black", 0, 0, 0));
		list.add(new NamedColor(this, "BlanchedAlmond", 255, 235, 205));
		list.add(new NamedColor(this, "Blue", 0, 0, 255));
		list.add(new NamedColor(this, "BlueViolet", 138, 43, 226));
		list.add(new NamedColor(this, "Brown", 165, 42, 42));
		list.add(new NamedColor(this, "BurlyWood", 222, 184, 135));
		list.add(new NamedColor(this, "CadetBlue", 95, 158, 160));
		list.add(new NamedColor(this, "Chartreuse", 127, 255, 0));
		list.add(new NamedColor(this, "Chocolate", 210, 105, 30));
		list.add(new NamedColor(this, "Coral", 255, 127, 80));
		list.add(new NamedColor(this, "CornflowerBlue", 100, 149, 237));
		list.add(new NamedColor(this, "Cornsilk", 255, 248, 220));
		list.add(new NamedColor(this, "Crimson", 220, 20, 60));
		list.add(new NamedColor(this, "Cyan", 0, 255, 255));
		list.add(new NamedColor(this, "DarkBlue", 0, 0, 139));
		list.add(new NamedColor(this, "DarkCyan", 0, 139, 139));
		list.add(new NamedColor(this, "DarkGoldenRod", 184, 134, 11));
		// DarkGray holds 169 in each channel, which is higher than the 128 that Gray holds below.
		// The name therefore says nothing reliable about relative brightness, and callers should
		// rely on the numbers.
		list.add(new NamedColor(this, "DarkGray", 169, 169, 169));
		list.add(new NamedColor(this, "DarkGreen", 0, 100, 0));
		list.add(new NamedColor(this, "DarkKhaki", 189, 183, 107));
		list.add(new NamedColor(this, "DarkMagenta", 139, 0, 139));
		list.add(new NamedColor(this, "DarkOliveGreen", 85, 107, 47));
		list.add(new NamedColor(this, "DarkOrange", 255, 140, 0));
		list.add(new NamedColor(this, "DarkOrchid", 153, 50, 204));
		list.add(new NamedColor(this, "DarkRed", 139, 0, 0));
		list.add(new NamedColor(this, "DarkSalmon", 233, 150, 122));
		list.add(new NamedColor(this, "DarkSeaGreen", 143, 188, 143));
		list.add(new NamedColor(this, "DarkSlateBlue", 72, 61, 139));
		list.add(new NamedColor(this, "DarkSlateGray", 47, 79, 79));
		list.add(new NamedColor(this, "DarkTurquoise", 0, 206, 209));
		list.add(new NamedColor(this, "DarkViolet", 148, 0, 211));
		list.add(new NamedColor(this, "DeepPink", 255, 20, 147));
		list.add(new NamedColor(this, "DeepSkyBlue", 0, 191, 255));
		list.add(new NamedColor(this, "DimGray", 105, 105, 105));
		list.add(new NamedColor(this, "DodgerBlue", 30, 144, 255));
		list.add(new NamedColor(this, "FireBrick", 178, 34, 34));
		list.add(new NamedColor(this, "FloralWhite", 255, 250, 240));
		list.add(new NamedColor(this, "ForestGreen", 34, 139, 34));
		// Fuchsia and Magenta, added later, carry identical components, 255, 0, 255. As with Aqua
		// and Cyan, duplicate values are harmless because matching uses only the name.
		list.add(new NamedColor(this, "Fuchsia", 255, 0, 255));
		list.add(new NamedColor(this, "Gainsboro", 220, 220, 220));
		list.add(new NamedColor(this, "GhostWhite", 248, 248, 255));
		list.add(new NamedColor(this, "Gold", 255, 215, 0));
		list.add(new NamedColor(this, "GoldenRod", 218, 165, 32));
		list.add(new NamedColor(this, "Gray", 128, 128, 128));
		list.add(new NamedColor(this, "Green", 0, 128, 0));
		list.add(new NamedColor(this, "GreenYellow", 173, 255, 47));
		list.add(new NamedColor(this, "HoneyDew", 240, 255, 240));
		list.add(new NamedColor(this, "HotPink", 255, 105, 180));
		list.add(new NamedColor(this, "IndianRed", 205, 92, 92));
		list.add(new NamedColor(this, "Indigo", 75, 0, 130));
		list.add(new NamedColor(this, "Ivory", 255, 255, 240));
		list.add(new NamedColor(this, "Khaki", 240, 230, 140));
		list.add(new NamedColor(this, "Lavender", 230, 230, 250));
		list.add(new NamedColor(this, "LavenderBlush", 255, 240, 245));
		list.add(new NamedColor(this, "LawnGreen", 124, 252, 0));
		list.add(new NamedColor(this, "LemonChiffon", 255, 250, 205));
		list.add(new NamedColor(this, "LightBlue", 173, 216, 230));
		list.add(new NamedColor(this, "LightCoral", 240, 128, 128));
		list.add(new NamedColor(this, "LightCyan", 224, 255, 255));
		list.add(new NamedColor(this, "LightGoldenRodYellow", 250, 250, 210));
		list.add(new NamedColor(this, "LightGray", 211, 211, 211));
		list.add(new NamedColor(this, "LightGreen", 144, 238, 144));
		list.add(new NamedColor(this, "LightPink", 255, 182, 193));
		list.add(new NamedColor(this, "LightSalmon", 255, 160, 122));
		list.add(new NamedColor(this, "LightSeaGreen", 32, 178, 170));
		list.add(new NamedColor(this, "LightSkyBlue", 135, 206, 250));
		list.add(new NamedColor(this, "LightSlateGray", 119, 136, 153));
		list.add(new NamedColor(this, "LightSteelBlue", 176, 196, 222));
		list.add(new NamedColor(this, "LightYellow", 255, 255, 224));
		list.add(new NamedColor(this, "Lime", 0, 255, 0));
		list.add(new NamedColor(this, "LimeGreen", 50, 205, 50));
		list.add(new NamedColor(this, "Linen", 250, 240, 230));
		// Magenta is a second name for the Fuchsia triple; removing either entry would only make
		// that one name resolve to null.
		list.add(new NamedColor(this, "Magenta", 255, 0, 255));
		list.add(new NamedColor(this, "Maroon", 128, 0, 0));
		list.add(new NamedColor(this, "MediumAquaMarine", 102, 205, 170));
		list.add(new NamedColor(this, "MediumBlue", 0, 0, 205));
		list.add(new NamedColor(this, "MediumOrchid", 186, 85, 211));
		list.add(new NamedColor(this, "MediumPurple", 147, 112, 219));
		list.add(new NamedColor(this, "MediumSeaGreen", 60, 179, 113));
		list.add(new NamedColor(this, "MediumSlateBlue", 123, 104, 238));
		list.add(new NamedColor(this, "MediumSpringGreen", 0, 250, 154));
		list.add(new NamedColor(this, "MediumTurquoise", 72, 209, 204));
		list.add(new NamedColor(this, "MediumVioletRed", 199, 21, 133));
		list.add(new NamedColor(this, "MidnightBlue", 25, 25, 112));
		list.add(new NamedColor(this, "MintCream", 245, 255, 250));
		list.add(new NamedColor(this, "MistyRose", 255, 228, 225));
		list.add(new NamedColor(this, "Moccasin", 255, 228, 181));
		list.add(new NamedColor(this, "NavajoWhite", 255, 222, 173));
		list.add(new NamedColor(this, "Navy", 0, 0, 128));
		list.add(new NamedColor(this, "OldLace", 253, 245, 230));
		list.add(new NamedColor(this, "Olive", 128, 128, 0));
		list.add(new NamedColor(this, "OliveDrab", 107, 142, 35));
		list.add(new NamedColor(this, "Orange", 255, 165, 0));
		list.add(new NamedColor(this, "OrangeRed", 255, 69, 0));
		list.add(new NamedColor(this, "Orchid", 218, 112, 214));
		list.add(new NamedColor(this, "PaleGoldenRod", 238, 232, 170));
		list.add(new NamedColor(this, "PaleGreen", 152, 251, 152));
		list.add(new NamedColor(this, "PaleTurquoise", 175, 238, 238));
		list.add(new NamedColor(this, "PaleVioletRed", 219, 112, 147));
		list.add(new NamedColor(this, "PapayaWhip", 255, 239, 213));
		list.add(new NamedColor(this, "PeachPuff", 255, 218, 185));
		list.add(new NamedColor(this, "Peru", 205, 133, 63));
		list.add(new NamedColor(this, "Pink", 255, 192, 203));
		list.add(new NamedColor(this, "Plum", 221, 160, 221));
		list.add(new NamedColor(this, "PowderBlue", 176, 224, 230));
		list.add(new NamedColor(this, "Purple", 128, 0, 128));
		list.add(new NamedColor(this, "Red", 255, 0, 0));
		list.add(new NamedColor(this, "RosyBrown", 188, 143, 143));
		list.add(new NamedColor(this, "RoyalBlue", 65, 105, 225));
		list.add(new NamedColor(this, "SaddleBrown", 139, 69, 19));
		list.add(new NamedColor(this, "Salmon", 250, 128, 114));
		list.add(new NamedColor(this, "SandyBrown", 244, 164, 96));
		list.add(new NamedColor(this, "SeaGreen", 46, 139, 87));
		list.add(new NamedColor(this, "SeaShell", 255, 245, 238));
		list.add(new NamedColor(this, "Sienna", 160, 82, 45));
		list.add(new NamedColor(this, "Silver", 192, 192, 192));
		list.add(new NamedColor(this, "SkyBlue", 135, 206, 235));
		list.add(new NamedColor(this, "SlateBlue", 106, 90, 205));
		list.add(new NamedColor(this, "SlateGray", 112, 128, 144));
		list.add(new NamedColor(this, "Snow", 255, 250, 250));
		list.add(new NamedColor(this, "SpringGreen", 0, 255, 127));
		list.add(new NamedColor(this, "SteelBlue", 70, 130, 180));
		list.add(new NamedColor(this, "Tan", 210, 180, 140));
		list.add(new NamedColor(this, "Teal", 0, 128, 128));
		list.add(new NamedColor(this, "Thistle", 216, 191, 216));
		list.add(new NamedColor(this, "Tomato", 255, 99, 71));
		list.add(new NamedColor(this, "Turquoise", 64, 224, 208));
		list.add(new NamedColor(this, "Violet", 238, 130, 238));
		list.add(new NamedColor(this, "Wheat", 245, 222, 179));
		list.add(new NamedColor(this, "White", 255, 255, 255));
		list.add(new NamedColor(this, "WhiteSmoke", 245, 245, 245));
		list.add(new NamedColor(this, "Yellow", 255, 255, 0));
		// Entries are added in alphabetical order. The scan in findColor does not depend on this
		// order, because no two names here are equal ignoring case.
		list.add(new NamedColor(this, "YellowGreen", 154, 205, 50));

		// The returned list has one entry per add call above, 140 in all.
		return list;
	}

	/**
	 * Find a color by name.
	 * 
	 * @param name
	 *            English name for a color.
	 * @return Color object.
	 */
	public Color findColor(String name) {

		// The search is linear, so one lookup costs up to 140 name comparisons. An unknown name
		// checks every entry before falling through.
		for (Iterator iter = colors.iterator(); iter.hasNext();) {
			// The cast relies on createColors adding only NamedColor objects. Any other element in
			// the list would throw ClassCastException here.
			NamedColor color = (NamedColor) iter.next();
			// compareToIgnoreCase returns 0 only for names equal apart from case. For example,
			// "darkblue" or "DARKBLUE" matches DarkBlue and returns a Color of 0, 0, 139, while
			// "dark blue" with a space matches nothing. A null name throws NullPointerException on
			// the first comparison. toColor builds a fresh Color on each call, so repeated lookups
			// return distinct objects.
			if (color.getName().compareToIgnoreCase(name) == 0)
				return color.toColor();
		}

		// Reached when no entry matched, including for an empty string, so callers must check the
		// result for null before using it.
		return null;
	}

}
