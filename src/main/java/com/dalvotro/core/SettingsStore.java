/*
 * Backing storage that Settings forwards its get, set, clear and status calls to.
 */
package com.dalvotro.core;

public abstract interface  SettingsStore {
    public String getValue(String key);

    boolean isActive();

    void clear();

    void setValue(String value);

    boolean isAvailable();
}
