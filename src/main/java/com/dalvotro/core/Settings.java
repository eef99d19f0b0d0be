package com.dalvotro.core;

/**
 * Stores persistent settings, preferences. {@link #getValue(String)} is used to get a persistent value, while
 * {@link #setValue(String)} can be used to update the value.
 * By default it delegates to a store with empty implementations.
 */
public class Settings {
    /**
     * Package-visible so that code in this package can swap the store. The default answers "" and
     * reports neither active nor available.
     */
    SettingsStore store = new NullSettingsStore(this);

    Settings() {}

    /**
     * Return the single instance of this class.
     * @return the instance
     */
    public static Settings getInstance() {
        // The holder class is initialized on first access, which the JVM does exactly once and
        // under its class-initialization lock.
        return SettingsHolder.INSTANCE;
    }

    /**
     * Return the string value of a key in this map.
     * @param key the key
     * @return the appropriate value
     */
    public String getValue(String key) {
        return store.getValue(key);
    }

    /**
     * Set a string value in the underlying store.
     * @param value the string value to set.
     */
    public void setValue(String value) {
        // No key is passed; the store alone decides where the value goes.
        store.setValue(value);
    }

    /**
     * Return true if the underlying store is active.
     */
    public boolean isActive() {
        return store.isActive();
    }

    /**
     * Return true if the storage mechanism is available.
     */
    public boolean isAvailable() {
        return store.isAvailable();
    }

    public void clear() {
        store.clear();
    }
}
