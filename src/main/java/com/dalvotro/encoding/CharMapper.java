/*
 * Maps a char to its own code when it fits in one byte (0 to 0xff), otherwise to '?'.
 */
package com.dalvotro.encoding;

public class CharMapper {
    public static int toAscii( char unicode ) {
        return unicode <= 0xff ? unicode : '?';
    }

}
