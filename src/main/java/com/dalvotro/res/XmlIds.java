/*
 * Holds two named int constants, settings_reporter and filepaths, whose values differ only in the
 * last digit.
 */
package com.dalvotro.res;

public final class XmlIds
{
    public static final int settings_reporter = 0x7f040001;
    public static final int filepaths         = 0x7f040000;
}
