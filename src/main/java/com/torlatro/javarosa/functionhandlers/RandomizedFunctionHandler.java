package com.torlatro.javarosa.functionhandlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.condition.IFunctionHandler;
import org.javarosa.core.model.instance.TreeElement;

/**
 * Handles the randomized() and randomized(seed) functions: returns the choices of a question
 * in a shuffled order. Without a seed, the seed first drawn is kept on the question's tree
 * element, so that the question shows the same order each time.
 */
public class RandomizedFunctionHandler<T> implements IFunctionHandler {

	public static final String SEED_ATTRIBUTE_NAME = "randomizedSeed";

	private final TreeElement question;
	private final List<T> choices;

	public RandomizedFunctionHandler(TreeElement question, List<T> choices) {
		this.question = question;
		this.choices = choices;
	}

	@Override
	public String getName() {
		return "randomized";
	}

	@Override
	public List<Class[]> getPrototypes() {
		List<Class[]> prototypes = new ArrayList<Class[]>();
		prototypes.add(new Class[0]);
		prototypes.add(new Class[] { Double.class });
		return prototypes;
	}

	@Override
	public boolean rawArgs() {
		return false;
	}

	@Override
	public boolean realTime() {
		return false;
	}

	@Override
	public Object eval(Object[] args, EvaluationContext ec) {
		long seed;
		if (args.length > 0) {
			// The seed arrives as a Double and longValue() truncates toward zero, so 3.1 and 3.9
			// both give seed 3 and the same order.
			seed = ((Double) args[0]).longValue();
		} else {
			String savedSeed = question.getAttributeValue(null, SEED_ATTRIBUTE_NAME);
			if (savedSeed == null) {
				// The drawn seed is stored as a string on the element, so later calls without a
				// seed parse it back and shuffle the same way.
				seed = new Random().nextLong();
				question.setAttribute(null, SEED_ATTRIBUTE_NAME, String.valueOf(seed));
			} else {
				seed = Long.parseLong(savedSeed);
			}
		}
		// Shuffling a copy leaves the list given to the constructor in its original order.
		List<T> randomized = new ArrayList<T>(choices);
		Collections.shuffle(randomized, new Random(seed));
		return randomized;
	}
}
