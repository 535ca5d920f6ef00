package com.torlatro.commons.utils;

import java.util.regex.Pattern;

public class HTMLDisplayUtils {

	private static final Pattern PATTERN_TAGS_TO_DISPLAY_HTML_DIRECTLY = Pattern
			.compile("<(p|br|table)[\\s]*(/)?[\\s]*>");
	private static final Pattern PATTERN_SCRIPT_TAGS = Pattern.compile("(?i)<script([\\s\\S]+?)(</[ ]*script>|$)");
	private static final Pattern PATTERN_EVENT_HANDLERS = Pattern
			.compile("(?i)(<[a-zA-Z][^<>]*?)\\s+on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)");
	private static final Pattern PATTERN_SCRIPT_URLS = Pattern.compile("(?i)(<[a-zA-Z][^<>]*?=\\s*[\"']?)\\s*(java|vb)script\\s*:");

	public static String getDisplayableHTML(String html) {

		if (html == null) {
			return "";
		}

		// must convert newlines to <br/>-- but only if <p> and <br/> are not
		// already present

		String ret = html;
		// Lower-cased so "<P>" or "<BR />" also count. A tag with attributes, such as "<p
		// class=x>", does not match, so newlines are still converted.
		boolean containsTagsToDisplayAsHTML = PATTERN_TAGS_TO_DISPLAY_HTML_DIRECTLY
				.matcher(html.toLowerCase()).find();
		if (!containsTagsToDisplayAsHTML) {
			ret = html.replaceAll("\n", "<br/>");
		}

		// Strip any <script> tags, event handlers and script URLs; we don't want to allow javascript to run.

		ret = PATTERN_SCRIPT_TAGS.matcher(ret).replaceAll("");
		// Matches cannot overlap, so each pass strips at most one handler per tag. "<a onclick=x
		// onmouseover=y>" takes two passes, so the loop repeats until nothing changes.
		for (String previous = null; !ret.equals(previous);) {
			previous = ret;
			ret = PATTERN_EVENT_HANDLERS.matcher(ret).replaceAll("$1");
			ret = PATTERN_SCRIPT_URLS.matcher(ret).replaceAll("$1");
		}

		return ret;
	}

}
