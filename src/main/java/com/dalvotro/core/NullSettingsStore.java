/*
 * A do-nothing SettingsStore: every key reads as an empty string, writes and clear are ignored,
 * and it reports itself inactive and unavailable.
 */
package com.dalvotro.core;

class NullSettingsStore implements SettingsStore {
    final Settings owner;

    NullSettingsStore(Settings owner) {
        this.owner = owner;
    }

    @Override
    public String getValue(String key) {
        return "";
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
