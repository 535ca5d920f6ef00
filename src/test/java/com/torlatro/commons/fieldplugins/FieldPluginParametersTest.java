/*
 * Tests that a field plug-in's parameter string from an appearance, such as
 * custom-stars(label='${pname}', ...), is evaluated against the answers of a filled-in form. It
 * also checks that malformed strings, and reading parameters before evaluation, fail with fixed
 * messages. The evaluate helper cuts off the plug-in prefix, evaluates against the form definition
 * and one prompt, and flattens the result to key=value; pairs for comparison.
 */
package com.torlatro.commons.fieldplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlatro.commons.forms.FormEntry;
import com.torlatro.commons.utils.Parameter;

import org.junit.Test;
import org.javarosa.form.api.FormEntryPrompt;

public class FieldPluginParametersTest {

	/**
	 * Assumes the prompt's appearance starts with custom-stars, so the substring leaves only the
	 * parenthesized part, e.g. "(label='${pname}', ...)". Each parameter adds "key=value;", so the
	 * string follows the order of getParameterList.
	 */
	private static String evaluate(FormEntry entry, String promptName) throws Exception {
		FormEntryPrompt prompt = entry.prompts.get(promptName);
		String appearance = prompt.getAppearanceHint();
		FieldPluginParameters parameters = new FieldPluginParameters("stars",
				appearance.substring("custom-stars".length()));
		parameters.evaluateParameters(entry.formDef, prompt);
		StringBuilder sb = new StringBuilder();
		for (Parameter parameter : parameters.getParameterList()) {
			sb.append(parameter.getKey()).append('=').append(parameter.getValue()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void parametersAreEvaluatedAgainstTheAnswersOfTheForm() throws Exception {
		FormEntry entry = new FormEntry();
		// rating1 and rating2 are the first and second repeat instances, so ${pname} resolves to
		// Ana and Bo while both read the same vote_min and vote_max answers. ${nothing} names no
		// field and is expected to come out empty, and the quoted comma stays inside note.
		assertEquals("label=Ana;min=1;max=5;none=;note=a, b;", evaluate(entry, "rating1"));
		assertEquals("label=Bo;min=1;max=5;none=;note=a, b;", evaluate(entry, "rating2"));
	}

	@Test
	public void parametersWithoutAValueOrParenthesisAreASyntaxError() throws Exception {
		FormEntry entry = new FormEntry();
		FormEntryPrompt prompt = entry.prompts.get("rating1");
		assertSyntaxError(new FieldPluginParameters("stars", "(a='1', b)"), entry, prompt);
		assertSyntaxError(new FieldPluginParameters("stars", "(a='1'"), entry, prompt);

		// A plug-in built with no parameter string must still be evaluated before its list is
		// read; once evaluated, its list is empty.
		FieldPluginParameters none = new FieldPluginParameters("stars");
		try {
			none.getParameterList();
			fail("parameters before evaluation");
		} catch (RuntimeException e) {
			assertEquals("Parameters not evaluated!", e.getMessage());
		}
		none.evaluateParameters(entry.formDef, prompt);
		assertTrue(none.getParameterList().isEmpty());
	}

	private static void assertSyntaxError(FieldPluginParameters parameters, FormEntry entry, FormEntryPrompt prompt)
			throws Exception {
		try {
			parameters.evaluateParameters(entry.formDef, prompt);
			fail("evaluated a bad parameter string");
		} catch (RuntimeException e) {
			// The message is expected to start with a fixed text that ends in the plug-in's
			// appearance name and an open parenthesis.
			assertTrue(e.getMessage(), e.getMessage().startsWith(
					"Could not extract parameters for field plug-in. Please check the expression in your appearance column: custom-stars("));
		}
	}
}
