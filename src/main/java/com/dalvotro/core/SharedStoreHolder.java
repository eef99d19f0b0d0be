package com.dalvotro.core;

/**
 * This class holds a singleton instance of the SharedStore class.
 *
 *
 */
class SharedStoreHolder
{
  /**
   * Created when the class is first initialized, which happens on the first getInstance call. The
   * JVM makes that initialization thread-safe.
   */
  static final SharedStore instance = new SharedStore();
}
