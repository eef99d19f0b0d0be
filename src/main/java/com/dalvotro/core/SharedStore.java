package com.dalvotro.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This singleton class provides a shared store which is available from any
 * thread.
 * 
 * 
 */
public class SharedStore {

	// Properties
	static ConcurrentHashMap values = new ConcurrentHashMap();

	/**
	 * Gets the one and only instance of the singleton.
	 * 
	 * @return SharedStore instance.
	 */
	public static SharedStore getInstance() {
		// All instances share the static map, so every caller sees the same values.
		return SharedStoreHolder.instance;
	}

	/**
	 * Gets a value instance.
	 * 
	 * @param aKey
	 * @return
	 */
	public Object get(String aKey) {
		return values.get(aKey);
	}

	/**
	 * Puts a value into a location.
	 * 
	 * @param aKey
	 * @param aValue
	 * @return
	 */
	public Object put(String aKey, Object aValue) {
		// Returns the previous value, or null if the key was new. ConcurrentHashMap rejects null
		// keys and values with NullPointerException.
		return values.put(aKey, aValue);
	}

	/**
	 * Removes a value.
	 * 
	 * @param aKey
	 * @return
	 */
	public Object remove(String aKey) {
		return values.remove(aKey);
	}
}
