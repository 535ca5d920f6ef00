package com.torlatro.commons.fieldplugins;

/**
 * Supplies JavaScript through which field plugin code can communicate with the hosting Java code.
 */
public interface FieldPluginJavaScriptInterfaceHandler {

 	/**
 	 * JS code that is required to be included in webview for the "scope" of entire form
 	 */
	String getPageLevelJavascript();

	/**
	 * Functions that can be called by field plugin to use the above JS code snippet.
	 */
    String getJavascriptInterfaceFunctions();
}
