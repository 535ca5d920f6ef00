/*
 * Tests registering a field plug-in from a zip archive and rendering it to HTML, and also checks
 * version comparison and name helpers. zip builds an in-memory archive from alternating entry
 * names and contents, and goodPlugin packs a manifest, template, stylesheet, script, an extra
 * stylesheet, an image and a hidden file under one folder. A registered plug-in is expected to
 * expose its manifest flags and hand its extra files to the attachment handler. A bad archive is
 * expected to leave a loading error stored under the plug-in name.
 */
package com.torlatro.commons.fieldplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class FieldPluginsManagerTest {

	/**
	 * Declares two supported field types, one external stylesheet and hideDefaultRequiredMessage;
	 * the first test checks these through isFieldTypeSupported and
	 * isDefaultRequiredMessageDisabled.
	 */
	private static final String MANIFEST = "{\"name\":\"Stars\",\"author\":\"Ana\",\"version\":\"1.2.0\","
			+ "\"supportedFieldTypes\":[\"integer\",\"decimal\"],\"externalCss\":[\"extra.css\"],"
			+ "\"hideDefaultRequiredMessage\":true}";

	/**
	 * Arguments alternate entry name and content, so an odd count makes namesAndContents[i + 1]
	 * throw ArrayIndexOutOfBoundsException. The zip stream is closed before the bytes are taken so
	 * the archive's trailing directory is written.
	 */
	static ByteArrayInputStream zip(String... namesAndContents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndContents.length; i += 2) {
			zip.putNextEntry(new ZipEntry(namesAndContents[i]));
			zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	static ByteArrayInputStream goodPlugin() throws Exception {
		// All entries sit under stars/; the expected attachments show that the folder prefix is
		// dropped and that .hidden is not passed on.
		return zip("stars/manifest.json", MANIFEST, "stars/template.html", "<b>{{LABEL}}</b>{{HINT}}",
				"stars/style.css", "b { background: url({{PLUGINDIR}}/star.png); }", "stars/script.js", "go();",
				"stars/extra.css", "i {}", "stars/star.png", "PNG", "stars/.hidden", "x");
	}

	@Test
	public void aPluginIsRegisteredFromAZipAndRendered() throws Exception {
		FieldPluginsManager manager = new FieldPluginsManager();
		final List<String> attachments = new ArrayList<String>();
		// The handler records name=content; the assertion sorts these through a TreeSet, so
		// delivery order doesn't matter. Only extra.css and star.png are expected, so the
		// manifest, template, style, script and hidden files are not passed as attachments.
		manager.registerFieldPlugin("stars", goodPlugin(), new FieldPluginAttachmentHandler() {
			public void handleAttachment(String requestedFile, byte[] fileAsBytes) {
				attachments.add(requestedFile + "=" + new String(fileAsBytes, StandardCharsets.UTF_8));
			}
		});
		assertNull(manager.getFieldPluginLoadingError("stars"));
		assertTrue(manager.hasFieldPlugin("stars"));
		assertTrue(manager.isFieldTypeSupported("stars", "decimal"));
		assertFalse(manager.isFieldTypeSupported("stars", "text"));
		assertFalse(manager.isFieldTypeSupported("other", "decimal"));
		assertTrue(manager.isDefaultRequiredMessageDisabled("stars"));
		assertFalse(manager.isDefaultConstraintMessageDisabled("stars"));
		assertEquals("stars.fieldplugin.zip", manager.getFieldPluginInfo("stars").getFileName());
		assertEquals("[extra.css=i {}, star.png=PNG]", new java.util.TreeSet<String>(attachments).toString());

		DocumentSettings settings = new DocumentSettings();
		// "Français (FR)" is expected to become language-Francais-FR: the accent is dropped and
		// the space and parentheses turn into hyphens. "gone" is added and then removed, so only
		// the language class should remain on the body.
		settings.setClass(FieldPluginsUtils.getLanguageClassName("Fran\u00e7ais (FR)"));
		settings.setClass("gone");
		settings.removeClass("gone");
		settings.setStyle("body", "margin", "0");
		Map<String, Object> props = new LinkedHashMap<String, Object>();
		// LABEL holds markup to check escaping both in the template and in the JSON. HINT is a
		// single space, which the expected fieldProperties shows as null.
		props.put("LABEL", "Rate <us>");
		props.put("HINT", " ");
		String html = manager.getFieldPluginRenderableHTML("stars", props, settings, new FieldPluginJavaScriptInterfaceHandler() {
			public String getPageLevelJavascript() {
				return "var page = 1;";
			}

			public String getJavascriptInterfaceFunctions() {
				return "function setAnswer() {}";
			}
		});
		assertTrue(html, html.contains("<b>Rate &lt;us&gt;</b>"));
		assertTrue(html, html.contains("<body class=\"language-Francais-FR\">"));
		assertTrue(html, html.contains("<style>body {\n\tmargin: 0;\n}\n</style>"));
		// {{PLUGINDIR}} in the stylesheet is expected to become fieldplugin-<name>, the same
		// prefix that the external stylesheet link uses.
		assertTrue(html, html.contains("url(fieldplugin-stars/star.png)"));
		assertTrue(html, html.contains("href=\"fieldplugin-stars/extra.css\""));
		assertTrue(html, html.contains("var fieldProperties = {\"LABEL\":\"Rate \\u003cus\\u003e\",\"HINT\":null}"));
		assertTrue(html, html.contains("<script>var page = 1;</script>"));
		assertTrue(html, html.contains("<script>go();</script>"));
	}

	@Test
	public void aBadPluginKeepsItsError() throws Exception {
		FieldPluginsManager manager = new FieldPluginsManager();
		// Each case passes a null handler and inspects only the stored error, whose message quotes
		// the missing file or manifest key.
		manager.registerFieldPlugin("nomanifest", zip("template.html", "x"), null);
		assertFalse(manager.hasFieldPlugin("nomanifest"));
		assertTrue(manager.getFieldPluginLoadingError("nomanifest").getMessage().contains("\"manifest.json\""));

		manager.registerFieldPlugin("noscript", zip("manifest.json", MANIFEST, "template.html", "x", "style.css", "y",
				"extra.css", "z"), null);
		assertTrue(manager.getFieldPluginLoadingError("noscript").getMessage().contains("\"script.js\""));

		manager.registerFieldPlugin("noversion", zip("manifest.json", MANIFEST.replace("1.2.0", "")), null);
		assertTrue(manager.getFieldPluginLoadingError("noversion").getMessage().contains("\"version\""));

		// A name starting with a digit is rejected even though the archive itself is valid.
		manager.registerFieldPlugin("1bad", goodPlugin(), null);
		assertTrue(manager.getFieldPluginLoadingError("1bad").getMessage().startsWith("Invalid field plugin name"));

		// Two entries in different folders share the file name x.txt, which is expected to fail as
		// a duplicate attachment.
		manager.registerFieldPlugin("twice", zip("a/x.txt", "1", "b/x.txt", "2"), null);
		assertTrue(manager.getFieldPluginLoadingError("twice").getMessage().startsWith("Duplicate attachment"));
	}

	@Test
	public void versionsAndNames() {
		FieldPluginsManager manager = new FieldPluginsManager();
		// compareVersions returns -1 when the first version is newer. 1.10.0 beats 1.9.0 because
		// 10 is greater than 9, so parts compare as numbers. The shorter 1.2 loses to 1.2.1, and
		// null loses to any version.
		assertEquals(-1, manager.compareVersions("1.10.0", "1.9.0"));
		assertEquals(1, manager.compareVersions("1.2", "1.2.1"));
		assertEquals(0, manager.compareVersions("2.0.0", "2.0.0"));
		assertEquals(1, manager.compareVersions(null, "1.0.0"));
		assertEquals(-1, manager.compareVersions("1.0.0", null));

		// Only names ending in .fieldplugin.zip yield a plug-in name, which is lower-cased; a
		// blank language gives language-default.
		assertEquals("hola-mundo", FieldPluginsUtils.extractPluginName("Hola-Mundo.fieldplugin.zip"));
		assertNull(FieldPluginsUtils.extractPluginName("hola.zip"));
		assertEquals("language-default", FieldPluginsUtils.getLanguageClassName(" "));
		assertTrue(FieldPluginsUtils.getFieldPluginParametersJSInterface("stars").contains("fieldProperties['stars'][i]"));
		assertTrue(FieldPluginsUtils.getFieldPluginParametersJSInterface("hola-mundo").contains("fieldProperties['hola-mundo'].length"));
	}
}
