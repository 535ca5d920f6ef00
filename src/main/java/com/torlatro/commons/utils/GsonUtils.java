/*
 * Wraps Gson to turn objects into JSON and back. Each call builds a fresh Gson with default
 * settings, pretty-printed only for toJsonPretty, so no instance is shared between calls.
 */
package com.torlatro.commons.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

	public static String toJson(Object obj) {
		// Null input yields null rather than the JSON text "null".
		if (obj == null) {
			return null;
		}
		
		return gson().toJson(obj);
	}
	
	public static <T> T fromJson(String json, Class<T> classOfT) {
		return gson().fromJson(json, classOfT);
	}
	
	public static <T> List<T> fromJsonArray(String json, Class<T> elementClass) {
		
	    // The parameterized List type keeps the element class at runtime, so Gson builds elements
	    // of that class instead of generic maps.
	    Type type = TypeToken.getParameterized(List.class, elementClass).getType();
	    return gson().fromJson(json, type);
	}
	
	public static String toJsonPretty(Object obj) {
		return gson(true).toJson(obj);
	}
	
	private static Gson gson() {
		return gson(false);
	}
	
	private static Gson gson(boolean prettyPrint) {
		GsonBuilder builder = new GsonBuilder();
		if (prettyPrint) {
			builder.setPrettyPrinting();
		}
		return builder.create();
	}
}
