package com.dalvotro.encoding;

/**
 * Set per EncodedInputStream. ALL emits two bytes per char; STRIP and ASCII emit one.
 */
public enum EncodingMode {
	/** preserve all 16 bits of unicode */
	ALL,
	/** remove any upper 8 bits */
	STRIP,
	/** replace characters above 0xff with '?' */
	ASCII
}
