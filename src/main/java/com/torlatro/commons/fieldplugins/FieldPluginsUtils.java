package com.torlatro.commons.fieldplugins;

import java.text.Normalizer;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility methods for field plug-ins.
 */
public class FieldPluginsUtils {
	
	/**
	 * Given a field plug-in zip filename, extracts the appropriate field plug-in name.
	 * @param zipFileName this should be the field plug-in zip filename, e.g. "hola-mundo.fieldplugin.zip".
	 * @return the field plug-in name - in this case it would be "hola-mundo".
	 */
	public static String extractPluginName(String zipFileName) {
		// Returns null rather than throwing for blank input or a missing suffix. The result is
		// lowercased and trimmed.
		if (StringUtils.isBlank(zipFileName)) {
			return null;
		}
		String pluginName = zipFileName.toLowerCase().trim();
		if (!pluginName.endsWith(FieldPluginsConstants.FIELD_PLUGIN_FILE_SUFFIX)) {
			return null;
		}
		// Since endsWith held, lastIndexOf cuts exactly the trailing suffix. A name made of the
		// suffix alone gives "".
		pluginName = pluginName.substring(0, pluginName.lastIndexOf(FieldPluginsConstants.FIELD_PLUGIN_FILE_SUFFIX));
		return pluginName;
	}
	
	/**
	 * Validates a field plug-in name.
	 * @param pluginName the name of the plug-in.
	 * @return a boolean indicating whether pluginName is valid.
	 */
	public static boolean isValidFieldPluginName(String pluginName) {
		if (StringUtils.isBlank(pluginName)) {
			return false;
		}
		// This is the same pattern that parseFieldPlugin applies to attachment names.
		return pluginName.matches("^[a-zA-Z][0-9a-zA-Z_\\-.]*$");
	}
	
	/**
	 * Returns the "plugin" folder name for include external attachments properly (e.g. CSS).
	 * @param pluginName the name of the plug-in.
	 * @return the assumed directory that the plug-in will have when hosted (TorlaTro only).
	 */
	public static String getPluginDirName(String pluginName) {
		return "fieldplugin-"+pluginName;
	}
	
	/**
	 * Returns the classname that should be used for styling a field by language. This function
	 * pre-processes the language name so that it is a valid HTML class name.
	 * 
	 * @param lang the language name.
	 * @return the valid HTML class name for this language or "language-default" if lang is null/blank.
	 */
	public static String getLanguageClassName(String lang) {
		if (StringUtils.isBlank(lang)) {
			return "language-default";
		}
		// Strip diacritics and any characters other than letters, digits, spaces and dashes,
		// then replace whitespace with dashes.
		String normalizedLanguage = Normalizer.normalize(lang.trim(), Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		// A name with no Latin letters or digits left after stripping comes out as just
		// "language-".
		normalizedLanguage = normalizedLanguage.replaceAll("[^A-Za-z0-9 \\-]", "");
		normalizedLanguage = normalizedLanguage.replaceAll("\\s", "-");
		// For example, " Français Canada " becomes "language-Francais-Canada". Each whitespace
		// character becomes its own dash.
		return "language-"+normalizedLanguage;
	}
	
	/**
	 * A hook for injecting a special JavaScript function called getPluginParameter: function getPluginParameter(name) that
	 * provides access to data stored in the field plugin's "parameters" metadata.
	 * @param pluginName the field plugin name.
	 * @return the JavaScript code to inject into a field plugin's JavaScript interface.
	 */
	public static String getFieldPluginParametersJSInterface(String pluginName) {
		// Expects fieldProperties to hold an array of {key, value} items under the plug-in name.
		// When a key repeats, the later value wins.
		String jsCode = "var __PLUGIN_PARAMETERS = {};"
						+ "\n"
						+ "for(var i = 0; i < fieldProperties['"+pluginName+"'].length; i++) {"
						+ "\n   var param = fieldProperties['"+pluginName+"'][i];"
						+ "\n   __PLUGIN_PARAMETERS[param.key] = param.value;"
						+ "\n"
						+ "}"
						+ "\n"
						+ "function getPluginParameter(name) {"
						+ "\n   return __PLUGIN_PARAMETERS[name];"
						+ "\n"
						+ "}"
						+ "\n";
		return jsCode;
	}
}
