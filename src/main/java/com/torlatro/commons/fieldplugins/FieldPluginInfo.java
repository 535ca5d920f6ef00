/*
 * Holds a field plug-in's descriptive settings together with its file name and the text of its
 * HTML, CSS and JavaScript. The descriptive fields have getters only, so this class never assigns
 * them. The file name and the three contents can also be set.
 */
package com.torlatro.commons.fieldplugins;

import java.util.List;

/**
 * The description of a field plug-in, read from its "manifest.json" file, with the
 * contents of its template, style and script files.
 */
public class FieldPluginInfo {

	private String name;
	private String author;
	private String version;
	/**
	 * These lists are never initialised here, so they are null unless filled from outside.
	 */
	private List<String> supportedFieldTypes;
	private List<String> externalCss;
	private List<String> externalJs;
	/**
	 * Both flags default to false when not set.
	 */
	private boolean hideDefaultRequiredMessage;
	private boolean hideDefaultConstraintMessage;
	private String fileName;
	private String html;
	private String css;
	private String js;

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getVersion() {
		return version;
	}

	public List<String> getSupportedFieldTypes() {
		return supportedFieldTypes;
	}

	public List<String> getExternalCss() {
		return externalCss;
	}

	public List<String> getExternalJs() {
		return externalJs;
	}

	public boolean isHideDefaultRequiredMessage() {
		return hideDefaultRequiredMessage;
	}

	public boolean isHideDefaultConstraintMessage() {
		return hideDefaultConstraintMessage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}
}
