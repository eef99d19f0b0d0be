/*
 * Reads every character from a file or reader into one string, copying in 8192-char blocks.
 */
package com.dalvotro.core;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class StreamUtil {

    public static String readFile(File file) throws IOException {
        // FileReader decodes with the platform default charset.
        return readText(new FileReader(file));
    }

	public static String readText(Reader reader) throws IOException {
		final int BLOCK_SIZE = 8192;

        char[] copyBuffer = new char[BLOCK_SIZE];
        StringBuffer buffer = new StringBuffer();

        int amountRead = 0;
        while (true) {
            amountRead = reader.read(copyBuffer, 0, copyBuffer.length);
            if (amountRead <= 0) {
                break; // we have reached the end of the input
            }

            buffer.append(copyBuffer, 0, amountRead);
        }

        // Closes the reader the caller passed in, so it cannot be read again afterwards.
        reader.close();
        return buffer.toString();
    }
}
