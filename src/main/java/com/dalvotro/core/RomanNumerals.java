package com.dalvotro.core;

/**
 * Roman numerals for ordered list markers.
 */
public class RomanNumerals {

	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] SYMBOLS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	/**
	 * Upper case, for example 14 gives "XIV". Numbers below 1 give the decimal digits, since Roman
	 * numerals have no zero.
	 */
	public static String toRoman(int number) {
		if (number < 1) return Integer.toString(number);
		StringBuilder roman = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			while (number >= VALUES[i]) {
				roman.append(SYMBOLS[i]);
				number -= VALUES[i];
			}
		}
		return roman.toString();
	}
}
