/*
 * Presents a string as a byte stream, giving bytes per char by EncodingMode: two bytes, high
 * first, in ALL, the low byte in STRIP, or the CharMapper value in ASCII. position indexes the
 * current char, remaining counts bytes left and serves as the end test, and highByteNext tracks
 * which half of a char comes next in ALL mode.
 */
package com.dalvotro.encoding;

import java.io.InputStream;
import java.io.Serializable;

public class EncodedInputStream extends InputStream implements Serializable {
    protected final String text;
    protected int position, remaining, highByteNext;
    protected final EncodingMode mode;

    public EncodedInputStream( String text, EncodingMode mode ) {
        this.text = text;
        this.mode = mode;
        remaining = text.length();

        // in ALL mode, each char takes 2 bytes
        if ( mode == EncodingMode.ALL ) {
            // For "ab" this gives 4 bytes instead of 2.
            remaining <<= 1;
        }
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public int read() {
        // Reports end of stream with -1 once the byte count reaches zero.
        if ( remaining == 0 ) {
            return -1;
        }

        remaining--;
        char c = text.charAt( position );
        switch ( mode ) {
            case ALL:
                if ( highByteNext == 0 ) {
                    highByteNext = 1;
                    // For 'é' (0x00E9) this yields 0x00 now and 0xE9 on the next call; position
                    // only advances after the low byte.
                    return ( c & 0xff00) >> 8;
                }
                else {
                    highByteNext = 0;
                    position++;
                    return c & 0xff;
                }

            case STRIP:
                position++;
                return c & 0xff;

            case ASCII:
                position++;
                return CharMapper.toAscii( c );
        }

        return -1;
    }
}
