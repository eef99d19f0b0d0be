/*
 * Text alignment keywords, each carrying an int code; none and baseline share code 0.
 */
package com.dalvotro.layout.element;

public enum Alignment
{
	none(0), left(1), center(2), right(3), justify(4), all(5), baseline(0), length(6), percent(
			7), subscript(8), superscript(9), top(10), texttop(11), middle(12), bottom(13), textbottom(14),
			initial(15), inherit(16);

	private int value;

	Alignment(int value)
	{
		this.value = value;
	}
}
