package com.torlatro.commons.fieldplugins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samskivert.mustache.Mustache;
import com.vdurmont.semver4j.Semver;
import com.vdurmont.semver4j.SemverException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Handles various tasks related to field plugins.
 */
public class FieldPluginsManager {
	
	/**
	 * A failed re-registration records its error but keeps any info from an earlier successful
	 * one, so a name can be present in both maps.
	 */
	private Map<String, FieldPluginInfo> fieldPlugins = new HashMap<String, FieldPluginInfo>();
	private Map<String, Throwable> fieldPluginErrors = new HashMap<String, Throwable>();
	
	/**
	 * Registers a new field plug-in.
	 * @param pluginName the name of the plug-in.
	 * @param is the input stream of the plug-in zip file.
	 * @param handler an optional field plug-in attachment handler.
	 */
	public void registerFieldPlugin(String pluginName, InputStream is, FieldPluginAttachmentHandler handler) {
		// Every exception, unchecked ones included, is stored rather than thrown, so callers only
		// learn of a failure through getFieldPluginLoadingError.
		try {
			fieldPlugins.put(pluginName, parseFieldPlugin(pluginName, is, handler));
			// Clears the error from an earlier failed attempt, so a successful re-registration
			// reports no error.
			fieldPluginErrors.remove(pluginName);
		}
		catch(Exception e) {
			// Keep the error so it can be looked up later.
			fieldPluginErrors.put(pluginName, e);
		}
	}
	
	/**
	 * Determines whether a field plug-in with the given name has been registered in this manager.
	 * @param pluginName the plug-in name.
	 * @return a boolean indicating whether field plug-in exists.
	 */
	public boolean hasFieldPlugin(String pluginName) {
		// True only after at least one successful registration. A name whose only attempt failed
		// appears in the error map alone.
		return fieldPlugins.containsKey(pluginName);
	}
	
	/**
	 * Checks if the specified field type is supported by a field plug-in.
	 * @param pluginName the name of the field plug-in to check.
	 * @param type the field type, e.g. "text", "decimal", etc.
	 * @return a boolean indicating whether or not the field type is supported by the field plug-in.
	 */
	public boolean isFieldTypeSupported(String pluginName, String type) {
		// An unknown plug-in answers false here rather than throwing.
		FieldPluginInfo info = fieldPlugins.get(pluginName);
		if (info == null) {
			return false;
		}
		return info.getSupportedFieldTypes().contains(type);
	}
	
	/**
	 * Gets the error that occurred when the plug-in was loaded.
	 * @param pluginName the name of the plug-in.
	 * @return the throwable instance representing the error, or null if no error was encountered
	 *         when the plug-in was loaded.
	 */
	public Throwable getFieldPluginLoadingError(String pluginName) {
		return fieldPluginErrors.get(pluginName);
	}
	
	/**
	 * Gets an instance of FieldPluginInfo for the specified field plug-in.
	 * @param pluginName the field plug-in name.
	 * @return an instance of FieldPluginInfo, or null if no field plug-in with the given name was
	 *         found.
	 */
	public FieldPluginInfo getFieldPluginInfo(String pluginName) {
		return fieldPlugins.get(pluginName);
	}
	
	/**
	 * Checks if the default "required" message has been disabled by the field plug-in.
	 * @param pluginName the name of the field plug-in.
	 * @return a boolean indicating whether the default "required" message as been disabled by the
	 *         field plug-in.
	 */
	public boolean isDefaultRequiredMessageDisabled(String pluginName) {
		FieldPluginInfo info = fieldPlugins.get(pluginName);
		if (info == null) {
			return false;
		}
		return info.isHideDefaultRequiredMessage();
	}
	
	/**
	 * Checks if the default constraint message has been disabled by the field plug-in.
	 * @param pluginName the name of the field plug-in.
	 * @return a boolean indicating whether the default constraint message as been disabled by the
	 *         field plug-in.
	 */
	public boolean isDefaultConstraintMessageDisabled(String pluginName) {
		FieldPluginInfo info = fieldPlugins.get(pluginName);
		if (info == null) {
			return false;
		}
		return info.isHideDefaultConstraintMessage();
	}
	
	/**
	 * Renders a field plug-in using the given properties. The full HTML document is
	 * returned, including any required styles and JavaScript code.
	 * @param pluginName the name of the field plug-in.
	 * @param props the map of its properties.
	 * @param settings document settings including its classes, styles, etc.
	 * @param handler an object that has hooks for adding some code in the resulting
	 *        HTML page.
	 * @return the rendered field plug-in document.
	 */
	public String getFieldPluginRenderableHTML(String pluginName, Map<String, Object> props,
			DocumentSettings settings, FieldPluginJavaScriptInterfaceHandler handler) {
		// The attachment directory is "fieldplugin-" plus the name, e.g. "hola" gives
		// "fieldplugin-hola".
		return getFieldPluginRenderableHTML(pluginName, FieldPluginsUtils.getPluginDirName(pluginName), props, settings, handler);
	}
	
	/**
	 * Renders a field plug-in using the given properties. The full HTML document is
	 * returned, including any required styles and JavaScript code.
	 * @param pluginName the name of the field plug-in.
	 * @param pluginDirName the name of the plug-in path to use to load attachments.
	 * @param props the map of its properties.
	 * @param settings document settings including its classes, styles, etc.
	 * @param handler an object that has hooks for adding some code in the resulting
	 *        HTML page.
	 * @return the rendered field plug-in document.
	 */
	public String getFieldPluginRenderableHTML(String pluginName, String pluginDirName, Map<String, Object> props,
			DocumentSettings settings, FieldPluginJavaScriptInterfaceHandler handler) {
		// Unlike the boolean queries, rendering an unregistered name throws.
		FieldPluginInfo info = fieldPlugins.get(pluginName);
		if (info == null) {
			throw new IllegalArgumentException("No plugin named \""+pluginName+"\" exists.");
		}
		return getFieldPluginRenderableHTML(pluginName, pluginDirName, info, props, settings, handler);
	}
	
	/**
	 * This method should only by called directly by clients that have a field plug-in
	 * that has not been registered in this instance. For example, the field plug-in uploader.
	 * @param info the field plug-in info - this is returned from {@link #validateFieldPlugin(String, InputStream)}.
	 */
	public String getFieldPluginRenderableHTML(String pluginName, FieldPluginInfo info, Map<String, Object> props,
			DocumentSettings settings, FieldPluginJavaScriptInterfaceHandler handler) {
		return getFieldPluginRenderableHTML(pluginName, FieldPluginsUtils.getPluginDirName(pluginName), info, props, settings, handler);
	}
	
	/**
	 * This method should only by called directly by clients that have a field plug-in
	 * that has not been registered in this instance. For example, the field plug-in uploader.
	 * @param info the field plug-in info - this is returned from {@link #validateFieldPlugin(String, InputStream)}.
	 */
	public String getFieldPluginRenderableHTML(String pluginName, String pluginDirName, FieldPluginInfo info, Map<String, Object> props,
			DocumentSettings settings, FieldPluginJavaScriptInterfaceHandler handler) {
		
		//this has a VERY long line
		String template = "<!DOCTYPE html><html>  <head>     {{#BASE_URL}}<base href=\"{{BASE_URL}}\">{{/BASE_URL}}     <meta charset=\"utf-8\"/>     <meta content=\"width=device-width, initial-scale=1, maximum-scale=1, shrink-to-fit=no, user-scalable=no\" name=\"viewport\">     {{#EXTERNAL_CSS}}<link rel=\"stylesheet\" type=\"text/css\" href=\"{{PLUGINDIR}}/{{.}}\">{{/EXTERNAL_CSS}}     <style>{{{DOCUMENT_STYLES}}}</style>     <style>{{{FIELD_PLUGIN_CSS}}}</style>     {{#PAGE_LEVEL_JS}}<script>{{{PAGE_LEVEL_JS}}}</script>{{/PAGE_LEVEL_JS}}  </head>  <body{{#DOCUMENT_CLASSES}} class=\"{{DOCUMENT_CLASSES}}\"{{/DOCUMENT_CLASSES}}>     {{{FIELD_PLUGIN_HTML}}}     <script>var fieldProperties = {{{FIELD_PLUGIN_PROPERTIES}}}</script>     <script>{{{FIELD_PLUGIN_JS_INTERFACE}}}</script>     {{#EXTERNAL_JS}}<script src=\"{{PLUGINDIR}}/{{.}}\"></script>{{/EXTERNAL_JS}}     <script>{{{FIELD_PLUGIN_JS}}}</script>  </body></html>";
		// Runs before both the inner render and the JSON serialization, so both see blank strings
		// as null. This changes the caller's map in place.
		handleEmptyProperties(props);
		
		Map<String, Object> properties = new HashMap<String, Object>();
		StringWriter propertiesWriter = new StringWriter();
		// The plug-in's template.html is rendered with the field properties as its context.
		// PLUGINDIR is replaced as plain text before compiling. Otherwise Mustache would look it
		// up in props and render it empty, because of the "" default.
		Mustache.compiler().defaultValue("").compile(applyPluginDirName(info.getHtml(), pluginDirName)).execute(props, propertiesWriter);
		propertiesWriter.flush();
		String pluginHTML = propertiesWriter.getBuffer().toString();
		
		// serializeNulls keeps keys whose values are null, including the blanked strings, so the
		// script sees them as null rather than missing.
		String propertiesString = new GsonBuilder().serializeNulls().create().toJson(props);
		
		properties.put(FieldPluginsConstants.FIELD_PLUGIN_DIR, pluginDirName);
		properties.put("BASE_URL", settings.getBaseURL());
		// Left null when there are no classes, so the DOCUMENT_CLASSES section drops the class
		// attribute entirely.
		String customClasses = null;
		if (settings.getClasses().size() > 0) {
			customClasses = StringUtils.join(settings.getClasses(), " ");
		}
		// DOCUMENT_STYLES, PAGE_LEVEL_JS and the FIELD_PLUGIN_* values go into triple-brace tags,
		// so they are inserted without HTML escaping.
		properties.put("DOCUMENT_STYLES", settings.getStyles());
		properties.put("DOCUMENT_CLASSES", customClasses);
		// Each list entry is emitted as a link under the plug-in directory. A null list skips its
		// section.
		properties.put("EXTERNAL_CSS", info.getExternalCss());
		properties.put("EXTERNAL_JS", info.getExternalJs());
		properties.put("PAGE_LEVEL_JS", handler.getPageLevelJavascript());
		properties.put("FIELD_PLUGIN_HTML", pluginHTML);
		properties.put("FIELD_PLUGIN_CSS", applyPluginDirName(info.getCss(), pluginDirName));
		properties.put("FIELD_PLUGIN_JS", applyPluginDirName(info.getJs(), pluginDirName));
		properties.put("FIELD_PLUGIN_JS_INTERFACE", handler.getJavascriptInterfaceFunctions());
		properties.put("FIELD_PLUGIN_PROPERTIES", propertiesString);
		
		propertiesWriter = new StringWriter();
		// With the "" default, a null value such as a missing base URL renders as empty text, and
		// its section is skipped.
		Mustache.compiler().defaultValue("").compile(template).execute(properties, propertiesWriter);
		propertiesWriter.flush();
		return propertiesWriter.getBuffer().toString();
	}
	
	/**
	 * Parses the input stream representing a field plug-in (zip file).
	 * 
	 * @param pluginName the name of the field plug-in - this is normally the zip file name.
	 * @param is the input stream representing the field plug-in (zip file).
	 * @return an instance of {@link FieldPluginInfo} if the it was successfully parsed.
	 * @throws IOException on parsing errors.
	 */
	public FieldPluginInfo validateFieldPlugin(String pluginName, InputStream is) throws IOException {
		// A null handler means the zip is fully checked, but no attachment is handed off.
		return parseFieldPlugin(pluginName, is, null);
	}
	
	/**
	 * Compares two semantic versions to determine which one is the latest.
	 * @param version1 the first version, in semantic form, to compare.
	 * @param version2 the second version, in semantic form, to compare.
	 * @return < 0 if version1 is the latest; > 0 if version2 is the latest; 0 if both versions
	 *         are equal.
	 */
	public int compareVersions(String version1, String version2) {
		// A null version counts as the older one. Note that the sign is the reverse of Comparable:
		// compareVersions("1.2.0", "1.10.0") returns 1 because the second is newer.
		if (version1 == null && version2 == null) {
			return 0;
		}
		if (version1 == null) {
			return 1;
		}
		if (version2 == null) {
			return -1;
		}
		// Loose parsing accepts forms like "1.2". A string that still cannot be parsed throws
		// SemverException.
		Semver newVersion = new Semver(version1, Semver.SemverType.LOOSE);
		Semver setVersion = new Semver(version2, Semver.SemverType.LOOSE);
		if (newVersion.isEqualTo(setVersion)) {
			return 0;
		}
		return setVersion.isGreaterThan(newVersion)?1:-1;
	}
	
	/**
	 * Parses the input stream representing a field plug-in (zip file).
	 * 
	 * @param pluginName the name of the field plug-in - this is normally the zip file name.
	 * @param is the input stream representing the field plug-in (zip file).
	 * @param handler this is a nullable object that has hooks for processing the attachments
	 *        of the field plug-in.
	 * @return an instance of {@link FieldPluginInfo} if the it was successfully parsed.
	 * @throws IOException on parsing errors.
	 */
	public FieldPluginInfo parseFieldPlugin(String pluginName, InputStream is, FieldPluginAttachmentHandler handler) throws IOException {
		// The name is checked for blank, then pattern, then length, all before any of the stream
		// is read.
		if (StringUtils.isBlank(pluginName)) {
			throw new IOException("Field plugin name was not specified.");
		}
		if (!FieldPluginsUtils.isValidFieldPluginName(pluginName)) {
			throw new IOException("Invalid field plugin name: " + pluginName + ". Name should only contain letters, numbers, periods, dashes, and underscores. It must start with a letter.");
		}
		if (pluginName.length() > FieldPluginsConstants.MAX_FIELD_PLUGIN_NAME_LENGTH) {
			throw new IOException("Field plugin name is too long: " + pluginName + ". Please choose a name up to " + FieldPluginsConstants.MAX_FIELD_PLUGIN_NAME_LENGTH + " characters.");
		}
		// Closing zis also closes the caller's stream. It is closed before each throw in the loop
		// and after the loop ends.
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze = null;
		Map<String, byte[]> attachments = new HashMap<String, byte[]>();
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				continue;
			}
			// Folders are flattened to the base name, so "a/x.css" and "b/x.css" collide and are
			// rejected as duplicates below.
			String entryName = FilenameUtils.getName(ze.getName());
			if (StringUtils.isBlank(entryName)) {
				IOUtils.closeQuietly(zis);
				throw new IOException("Attachment without name is not allowed.");
			}
			// Skip hidden files, i.e. files whose names start with a dot.
			if (entryName.startsWith(".")) {
				// This test must come before the pattern check, which would otherwise reject
				// dot-files as invalid names.
				continue;
			}
			// Make sure the file name matches this regex before adding it.
			if (!entryName.matches("^[a-zA-Z][0-9a-zA-Z_\\-.]*$")) {
				IOUtils.closeQuietly(zis);
				throw new IOException("Invalid attachment name (" + entryName  +
						") found in path \"" + ze.getName() + "\". " +
						"Name should only contain letters, numbers, periods, dashes, and underscores. It must start with a letter.");
			}
			// Make sure no attachment name is too long.
			if (entryName.length() > FieldPluginsConstants.MAX_FIELD_PLUGIN_ATTACHMENT_NAME_LENGTH) {
				IOUtils.closeQuietly(zis);
				throw new IOException("Attachment name too long (" + entryName +") found in path \"" + ze.getName() + "\". Please choose a name up to "+FieldPluginsConstants.MAX_FIELD_PLUGIN_ATTACHMENT_NAME_LENGTH+" characters.");
			}
			// Returning an error as we do not want an attachment overwritten by another.
			if (attachments.containsKey(entryName)) {
				IOUtils.closeQuietly(zis);
				throw new IOException("Duplicate attachment found (" + entryName + ") in path \"" + ze.getName() + "\". Please choose a different attachment name and try again.");
			}
			// Reads only the current entry's bytes. The whole entry is kept in memory.
			byte[] data = IOUtils.toByteArray(zis);
			attachments.put(entryName, data);
		}
		IOUtils.closeQuietly(zis);
		// Looked up by base name, so the manifest may sit in any folder of the zip.
		byte[] manifestData = attachments.get(FieldPluginsConstants.FIELD_PLUGIN_MANIFEST_JSON);
		if (manifestData == null) {
			throw new IOException("Could not find file \"manifest.json\". Please make sure this file exists in your field plug-in and try again.");
		}
		// Fields missing from the JSON stay null, and the blank checks below reject them.
		FieldPluginInfo info = new Gson().fromJson(IOUtils.toString(manifestData, "UTF-8"), FieldPluginInfo.class);
		if (StringUtils.isBlank(info.getName())) {
			throw new IOException("Could not find \"name\" attribute in \"manifest.json\".");
		}
		if (StringUtils.isBlank(info.getAuthor())) {
			throw new IOException("Could not find \"author\" attribute in \"manifest.json\".");
		}
		if (StringUtils.isBlank(info.getVersion())) {
			throw new IOException("Could not find \"version\" attribute in \"manifest.json\".");
		}
		try {
			// We just do this to validate the version.
			new Semver(info.getVersion(), Semver.SemverType.LOOSE);
		} catch (SemverException se) {
			throw new IOException("Invalid \"version\" attribute in \"manifest.json\": "+se.getMessage());
		}
		
		// At least one type is required. isFieldTypeSupported relies on this list being non-null.
		if (info.getSupportedFieldTypes() == null || info.getSupportedFieldTypes().isEmpty()) {
			throw new IOException("No supported field types specified.");
		}

		// Like the manifest, the three core files are matched by base name in any folder.
		byte[] html = attachments.get(FieldPluginsConstants.FIELD_PLUGIN_HTML_FILE_NAME);
		byte[] css = attachments.get(FieldPluginsConstants.FIELD_PLUGIN_CSS_FILE_NAME);
		byte[] js = attachments.get(FieldPluginsConstants.FIELD_PLUGIN_JS_FILE_NAME);
		if (html == null) {
			throw new IOException("Could not find file \"template.html\". Please make sure this file exists in your field plug-in and try again.");
		}
		if (css == null) {
			throw new IOException("Could not find file \"style.css\". Please make sure this file exists in your field plug-in and try again.");
		}
		if (js == null) {
			throw new IOException("Could not find file \"script.js\". Please make sure this file exists in your field plug-in and try again.");
		}
		// Every listed file must equal an attachment's base name exactly, so an entry that
		// contains a folder path never matches.
		if (info.getExternalCss() != null) {
			String externalCss;
			for(Iterator<String> i = info.getExternalCss().iterator(); i.hasNext(); ) {
				externalCss = i.next();
				if (!attachments.containsKey(externalCss)) {
					throw new IOException("Could not find file \""+externalCss+"\".");
				}
			}
		}
		if (info.getExternalJs() != null) {
			String externalJs;
			for(Iterator<String> i = info.getExternalJs().iterator(); i.hasNext(); ) {
				externalJs = i.next();
				if (!attachments.containsKey(externalJs)) {
					throw new IOException("Could not find file \""+externalJs+"\".");
				}
			}
		}
		// Runs only after every check has passed, so a rejected zip hands nothing to the handler.
		// The manifest and the three core files are never handed over. If the handler fails
		// part-way, the attachments before the failure have already been handled.
		if (handler != null) {
			attachments.remove(FieldPluginsConstants.FIELD_PLUGIN_HTML_FILE_NAME);
			attachments.remove(FieldPluginsConstants.FIELD_PLUGIN_CSS_FILE_NAME);
			attachments.remove(FieldPluginsConstants.FIELD_PLUGIN_JS_FILE_NAME);
			attachments.remove(FieldPluginsConstants.FIELD_PLUGIN_MANIFEST_JSON);

			for(Iterator<Entry<String, byte[]>> i = attachments.entrySet().iterator(); i.hasNext(); ) {
				Entry<String, byte[]> next = i.next();
				String attName = next.getKey();
				byte[] attData = next.getValue();
				try {
					handler.handleAttachment(attName, attData);
				} catch(IOException ioe) {
					throw new IOException("Could not process attachment \""+attName+"\".", ioe);
				}
			}
		}

		// The file name is rebuilt from the plug-in name and the suffix, not taken from the
		// uploaded file.
		info.setFileName(pluginName+FieldPluginsConstants.FIELD_PLUGIN_FILE_SUFFIX);
		info.setHtml(IOUtils.toString(html, "UTF-8"));
		info.setCss(IOUtils.toString(css, "UTF-8"));
		info.setJs(IOUtils.toString(js, "UTF-8"));
		
		return info;
	}
	
	/**
	 * Replaces all occurrences of "{{PLUGINDIR}}" with the actual plug-in name. Useful
	 * for ensuring that CSS and JavaScript files point to the correct location.
	 */
	private String applyPluginDirName(String text, String pluginDirName) {
		// Blank input, null included, is returned unchanged.
		if (StringUtils.isBlank(text)) {
			return text;
		}
		// Replaces every literal occurrence. For example, "url({{PLUGINDIR}}/bg.png)" with
		// "fieldplugin-hola" becomes "url(fieldplugin-hola/bg.png)".
		return text.replace("{{PLUGINDIR}}", pluginDirName);
	}
	
    @SuppressWarnings("unchecked")
	private void handleEmptyProperties(Map props) {
		Object key;
		Object value;
		List<Object> listData = null;
		Map<String, Object> mapData = null;
		if (props == null) {
			return;
		}
		for(Iterator<Object> j = props.keySet().iterator(); j.hasNext(); ) {
			key = j.next();
			value = props.get(key);
			if (value == null) {
				continue;
			}
			if (value instanceof String) {
				if (StringUtils.isBlank((String)value)) {
					// Overwriting the value of an existing key is not a structural change, so the
					// key-set iteration carries on.
					props.put(key, null);
				}
			} else if (Map.class.isAssignableFrom(value.getClass())) {
				mapData = (Map<String, Object>)value;
				handleEmptyProperties(mapData);
			} else if (List.class.isAssignableFrom(value.getClass())) {
				listData = (List<Object>) value;
				for(Iterator<Object> i = listData.iterator(); i.hasNext(); ) {
					value = i.next();
					if (value != null && Map.class.isAssignableFrom(value.getClass())) {
						mapData = (Map<String, Object>)value;
						handleEmptyProperties(mapData);	
					}
				}
			}
		}
	}
}
