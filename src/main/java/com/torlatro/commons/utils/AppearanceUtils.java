/*
 * Turns an appearance parameter string into ordered key-value pairs. It then replaces ${name}
 * references in each value with the current answer of the named field, taken from the form's main
 * instance. Call extractParamsKeyValueMap first; its map is the input of
 * evaluateParamsKeyValueMap, which returns Parameters in the same order.
 */
package com.torlatro.commons.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.AbstractTreeElement;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;

/**
 * Utilities for the parameters given in the appearance of a field, e.g.
 * <code>custom-drawline(backgroundimage='canvas_bg.gif', votemin='${vote_min}')</code>.
 */
public class AppearanceUtils {

	/**
	 * Group 1 is the text between ${ and the first } that follows it.
	 */
	private static final Pattern FIELD_REFERENCE_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Extracts the key-value pairs of a parameter string such as
	 * <code>(backgroundimage='canvas_bg.gif', votemin='${vote_min}' , votemax=3)</code>, in order.
	 * 
	 * @throws IllegalArgumentException if a pair has no "="
	 */
	public static LinkedHashMap<String, String> extractParamsKeyValueMap(String paramsStr) {
		String inner = paramsStr.trim();
		// Keeps the text after the first ( and before the last ). Without ( it starts at 0, and
		// without ) it runs to the end, so "(a=1, b=2)" gives "a=1, b=2".
		inner = inner.substring(inner.indexOf('(') + 1, inner.lastIndexOf(')') < 0 ? inner.length() : inner.lastIndexOf(')'));

		List<String> pairs = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		// Zero means outside quotes. Inside quotes, only the same quote character closes them, so
		// the comma in 'x,y' stays within one pair.
		char quote = 0;
		for (char c : inner.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == ',') {
				pairs.add(current.toString());
				current = new StringBuilder();
				// Skips the append, so the comma belongs to neither pair.
				continue;
			}
			current.append(c);
		}
		pairs.add(current.toString());

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : pairs) {
			// Blank pairs, such as the one after a trailing comma or the one from "()", add
			// nothing.
			if (pair.trim().isEmpty()) {
				continue;
			}
			// Splits at the first =, so a value may itself contain =.
			int equalsIndex = pair.indexOf('=');
			if (equalsIndex < 0) {
				throw new IllegalArgumentException("Parameter without a value: " + pair.trim());
			}
			// A repeated key overwrites the earlier value but keeps its first position in the map.
			params.put(pair.substring(0, equalsIndex).trim(), unquote(pair.substring(equalsIndex + 1).trim()));
		}
		return params;
	}

	/**
	 * Replaces each <code>${name}</code> in the values by the current answer of the field with that
	 * name, looked for first in the group of the context field, then outward to the root.
	 */
	public static List<Parameter> evaluateParamsKeyValueMap(LinkedHashMap<String, String> params, FormDef formDef,
			TreeReference contextRef) {
		TreeElement context = formDef.getMainInstance().resolveReference(contextRef);
		List<Parameter> parameters = new ArrayList<Parameter>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			Matcher matcher = FIELD_REFERENCE_PATTERN.matcher(param.getValue());
			StringBuffer value = new StringBuffer();
			while (matcher.find()) {
				// quoteReplacement makes $ and \ in answers literal instead of group references.
				matcher.appendReplacement(value, Matcher.quoteReplacement(getAnswerText(context, matcher.group(1).trim())));
			}
			matcher.appendTail(value);
			parameters.add(new Parameter(param.getKey(), value.toString()));
		}
		return parameters;
	}

	/**
	 * Strips one pair of quotes only when both ends carry the same quote, so a lone quote or mixed
	 * quotes stay unchanged.
	 */
	private static String unquote(String value) {
		if (value.length() >= 2 && (value.startsWith("'") && value.endsWith("'")
				|| value.startsWith("\"") && value.endsWith("\""))) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static String getAnswerText(TreeElement context, String fieldName) {
		// Starts at the context field's parent and widens one level at a time, so a match in the
		// nearest enclosing group wins; if no field matches anywhere, the result is an empty
		// string.
		for (AbstractTreeElement scope = context.getParent(); scope != null; scope = scope.getParent()) {
			TreeElement field = findField((TreeElement) scope, fieldName);
			if (field != null) {
				return field.getValue() == null ? "" : field.getValue().getDisplayText();
			}
		}
		return "";
	}

	private static TreeElement findField(TreeElement scope, String fieldName) {
		for (int i = 0; i < scope.getNumChildren(); i++) {
			TreeElement child = scope.getChildAt(i);
			// Skips repeat templates so that their placeholder copies are never matched.
			if (child.getMult() == TreeReference.INDEX_TEMPLATE) {
				continue;
			}
			if (fieldName.equals(child.getName())) {
				return child;
			}
			// The search is depth-first, so a match nested inside an earlier child beats a direct
			// child that comes later.
			TreeElement found = findField(child, fieldName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
