/*
 * Checks that randomizing select choices can be repeated. A seed in the appearance hint fixes the
 * order, and without one the seed stored on the question's instance node keeps repeated calls
 * stable. The expected orders are rebuilt with Collections.shuffle over java.util.Random with the
 * same seed, so these tests tie the utility to exactly that shuffle.
 */
package com.torlatro.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torlatro.commons.forms.FormEntry;
import com.torlatro.javarosa.functionhandlers.RandomizedFunctionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.junit.Test;

public class RandomizedChoicesUtilsTest {

	/**
	 * Both tests share this list, so the first test checks afterwards that shuffling left it in
	 * its original order.
	 */
	private static final List<String> CHOICES = Arrays.asList("r", "b", "g", "w", "k");

	@Test
	public void theSameSeedGivesTheSameOrderOfChoices() throws Exception {
		FormEntry entry = new FormEntry();
		FormEntryPrompt color = entry.prompts.get("color");
		XPathFuncExpr seeded = RandomizedChoicesUtils.getRandomizedExpression(color.getAppearanceHint());
		List<String> first = RandomizedChoicesUtils.randomizeChoices(seeded, entry.formDef, color, CHOICES);
		// The second call uses a fresh form definition, so an equal order must come from the seed
		// alone and not from anything stored in the first form.
		List<String> second = RandomizedChoicesUtils.randomizeChoices(seeded, new FormEntry().formDef, color, CHOICES);
		assertEquals(first, second);
		List<String> expected = new ArrayList<String>(CHOICES);
		// The color prompt's hint must shuffle exactly as Random(7) does.
		Collections.shuffle(expected, new java.util.Random(7));
		assertEquals(expected, first);
		assertEquals("[r, b, g, w, k]", CHOICES.toString());

		// A different seed must give a different order for these five choices.
		XPathFuncExpr otherSeed = RandomizedChoicesUtils.getRandomizedExpression("randomized(8)");
		assertNotEquals(first, RandomizedChoicesUtils.randomizeChoices(otherSeed, entry.formDef, color, CHOICES));
	}

	@Test
	public void withoutASeedTheQuestionKeepsTheOrderItDrew() throws Exception {
		FormEntry entry = new FormEntry();
		FormEntryPrompt color = entry.prompts.get("color");
		// An appearance that contains randomized without a seed still yields an expression.
		// "minimal" alone and null yield none.
		XPathFuncExpr unseeded = RandomizedChoicesUtils.getRandomizedExpression("minimal randomized");
		List<String> first = RandomizedChoicesUtils.randomizeChoices(unseeded, entry.formDef, color, CHOICES);
		// After the first call, the seed that was drawn is read back as an attribute, named
		// SEED_ATTRIBUTE_NAME, of the question's node in the main instance.
		String seed = entry.formDef.getMainInstance().resolveReference(color.getIndex().getReference())
				.getAttributeValue(null, RandomizedFunctionHandler.SEED_ATTRIBUTE_NAME);
		// Five more calls must repeat the first order, so the stored seed is reused rather than
		// drawn again.
		for (int i = 0; i < 5; i++) {
			assertEquals(first, RandomizedChoicesUtils.randomizeChoices(unseeded, entry.formDef, color, CHOICES));
		}
		List<String> expected = new ArrayList<String>(CHOICES);
		Collections.shuffle(expected, new java.util.Random(Long.parseLong(seed)));
		assertEquals(expected, first);
		assertNull(RandomizedChoicesUtils.getRandomizedExpression("minimal"));
		assertNull(RandomizedChoicesUtils.getRandomizedExpression(null));
	}
}
