package com.dalvotro.reporter.render;

import static org.junit.Assert.assertEquals;

import com.dalvotro.core.RomanNumerals;

import org.junit.Test;

/** The markers of upper-roman and lower-roman ordered lists. */
public class RomanNumeralsTest {

	@Test
	public void subtractivePairsAndRepeats() {
		assertEquals("I", RomanNumerals.toRoman(1));
		assertEquals("IV", RomanNumerals.toRoman(4));
		assertEquals("IX", RomanNumerals.toRoman(9));
		assertEquals("XIV", RomanNumerals.toRoman(14));
		assertEquals("XL", RomanNumerals.toRoman(40));
		assertEquals("XCIX", RomanNumerals.toRoman(99));
		assertEquals("CDXLIV", RomanNumerals.toRoman(444));
		assertEquals("MCMXCIV", RomanNumerals.toRoman(1994));
		assertEquals("MMMCMXCIX", RomanNumerals.toRoman(3999));
	}
}
