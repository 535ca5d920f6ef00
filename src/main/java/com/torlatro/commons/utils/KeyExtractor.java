package com.torlatro.commons.utils;

/**
 * Given a generic object, extract its search key. Useful for building {@link java.util.HashMap}s.
 * @param <K> the key type, must implement {@link Comparable}
 * @param <T> the object
 */
public interface KeyExtractor<K extends Comparable<K>, T> {
	/**
	 * Extract a nice, standard key K from a generic object
	 * @param object
	 * @return key to use for object
	 */
	public K extractKey(T object);
}
