package com.torlatro.commons.utils;

import com.torlatro.javarosa.functionhandlers.RandomizedFunctionHandler;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.instance.FormInstance;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.XPathParseTool;
import org.javarosa.xpath.expr.XPathExpression;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.javarosa.xpath.parser.XPathSyntaxException;

public class RandomizedChoicesUtils {

	/**
	 * The lazy ".*?" stops at the first ")" that is followed by whitespace.
	 */
	private static final Pattern RANDOMIZED_FUNCTION_REGEX = Pattern.compile("[\\s]+randomized\\(.*?\\)[\\s]+");
	
	/**
	 * Parses the randomized(...) expression.
	 * 
	 * @param param the value of the question ref
	 * @return the parsed XPath function expression, or null if no randomized(...) expression is found
	 */
	public static XPathFuncExpr getRandomizedExpression(String param) {
		
		// The pattern needs whitespace on both sides, so padding lets it match at the very start
		// or end. A bare "randomized" becomes "randomized()". Null or blank input finds no match
		// and returns null.
		param = " " + StringUtils.defaultIfBlank(param, "").trim() + " ";
		param = param.replace(" randomized ", " randomized() ");
		
		Matcher matcher = RANDOMIZED_FUNCTION_REGEX.matcher(param);
		
		if (matcher.find()) {
			 String match = matcher.group(0);
			 
			 try {
				 XPathExpression expr = XPathParseTool.parseXPath(match);
				 if (XPathFuncExpr.class.isAssignableFrom(expr.getClass())) {
					 return (XPathFuncExpr)expr;
				 } else {
					 throw new RuntimeException("Could not parse randomized() expression.");
				 }
			 } catch (XPathSyntaxException e) {
				 throw new RuntimeException("Could not parse randomized() expression.", e);
			 }
		}
		
		return null;
		
	}

	/**
	 * Evaluates the randomized(...) expression over the given choices, using a
	 * {@link RandomizedFunctionHandler} in the context of the given prompt.
	 * 
	 * @param randomizedExpr
	 * @param formPrompt
	 * @param choices
	 * @return the randomized choices
	 * @throws RuntimeException if the expression does not evaluate to a list
	 */
	public static <T> List<T> randomizeChoices(XPathFuncExpr randomizedExpr, FormDef formDef, FormEntryPrompt formPrompt, List<T> choices) {
		FormInstance formModel = formDef.getInstance();

		EvaluationContext evalContext = new EvaluationContext(formModel);
		// The nested context makes relative paths in the arguments resolve against the question
		// being shown.
		evalContext = new EvaluationContext(evalContext, formPrompt.getIndex().getReference());
		// The handler gets the question's node in the main instance and the choices to reorder.
		evalContext.addFunctionHandler(new RandomizedFunctionHandler(formDef.getMainInstance().resolveReference(formPrompt.getIndex().getReference()), choices));
		
		Object ret = randomizedExpr.eval(formModel, evalContext);
		
		if (ret != null && ret instanceof List) {
			// the randomized values have been returned from the
			// RandomizedFunctionHandler
			@SuppressWarnings("unchecked")
			List<T> randomizedList = (List<T>)ret;
			return randomizedList;
		} else {
			throw new RuntimeException("Could not evaluate randomized() function.");
		}
	}
}
