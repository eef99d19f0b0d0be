/*
 * Holds the single Settings instance, created when this class is first initialized.
 */
package com.dalvotro.core;

class SettingsHolder {
    static final Settings INSTANCE = new Settings();
}
