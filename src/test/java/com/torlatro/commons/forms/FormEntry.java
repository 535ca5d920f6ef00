/*
 * Parses FORM into a javarosa form, initializes it and walks it event by event with a
 * FormEntryController, answering questions and adding repeat instances along the way. Tests then
 * get prompts whose expressions can be evaluated against real answers. The steps must run in this
 * order: parse, initialize, then step from the start of the form. Answers given earlier are
 * visible to prompts met later.
 */
package com.torlatro.commons.forms;

import com.torlatro.commons.utils.FormUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.IntegerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;

/**
 * A small form filled in as a phone would: two numbers, a repeat of two people and a choice whose
 * appearance asks for randomized choices. Each prompt is kept under its field name and, inside
 * the repeat, its instance number.
 */
public class FormEntry {

	/**
	 * The rating appearance mixes single quotes, no quotes and XML-escaped double quotes around
	 * references, and it refers to ${nothing}, which names no field. vote_max also carries a
	 * minimum_seconds bind attribute.
	 */
	public static final String FORM = "<h:html xmlns=\"http://www.w3.org/2002/xforms\""
			+ " xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:jr=\"http://openrosa.org/javarosa\">"
			+ "<h:head><h:title>Ratings</h:title><model><instance><data id=\"ratings\">"
			+ "<vote_min/><vote_max/><people><person jr:template=\"\"><pname/><rating/></person></people><color/>"
			+ "</data></instance>"
			+ "<bind nodeset=\"/data/vote_min\" type=\"int\"/>"
			+ "<bind nodeset=\"/data/vote_max\" type=\"int\" minimum_seconds=\"2.5\"/>"
			+ "<bind nodeset=\"/data/people/person/pname\" type=\"string\"/>"
			+ "<bind nodeset=\"/data/people/person/rating\" type=\"int\"/>"
			+ "<bind nodeset=\"/data/color\" type=\"select1\"/>"
			+ "</model></h:head><h:body>"
			+ "<input ref=\"/data/vote_min\"><label>Min</label></input>"
			+ "<input ref=\"/data/vote_max\"><label>Max</label></input>"
			+ "<group ref=\"/data/people\"><label>People</label><repeat nodeset=\"/data/people/person\">"
			+ "<input ref=\"/data/people/person/pname\"><label>Name</label></input>"
			+ "<input ref=\"/data/people/person/rating\" appearance=\"custom-stars(label='${pname}', min=${vote_min},"
			+ " max = &quot;${vote_max}&quot;, none='${nothing}', note='a, b')\"><label>Rating</label></input>"
			+ "</repeat></group>"
			+ "<select1 ref=\"/data/color\" appearance=\"minimal randomized(7)\"><label>Color</label>"
			+ "<item><label>Red</label><value>r</value></item><item><label>Blue</label><value>b</value></item>"
			+ "<item><label>Green</label><value>g</value></item><item><label>White</label><value>w</value></item>"
			+ "<item><label>Black</label><value>k</value></item></select1>"
			+ "</h:body></h:html>";

	public final FormDef formDef;
	/**
	 * Keyed by the last path step, with the repeat count appended for fields inside person, e.g.
	 * pname1 or rating2; the entries keep the order of the walk.
	 */
	public final Map<String, FormEntryPrompt> prompts = new LinkedHashMap<String, FormEntryPrompt>();

	public FormEntry() throws Exception {
		formDef = FormUtils.parse(FORM);
		formDef.initialize(true, new InstanceInitializationFactory());
		FormEntryModel model = new FormEntryModel(formDef);
		FormEntryController controller = new FormEntryController(model);
		// Starts before the first element, so the first stepToNextEvent lands on vote_min.
		controller.jumpToIndex(FormIndex.createBeginningOfFormIndex());
		String[] names = { "Ana", "Bo" };
		int people = 0;
		int event;
		while ((event = controller.stepToNextEvent()) != FormEntryController.EVENT_END_OF_FORM) {
			// Only two instances are created. people counts them and, after each newRepeat,
			// indexes the name for that instance's pname.
			if (event == FormEntryController.EVENT_PROMPT_NEW_REPEAT && people < names.length) {
				controller.newRepeat();
				people++;
			} else if (event == FormEntryController.EVENT_QUESTION) {
				FormEntryPrompt prompt = model.getQuestionPrompt();
				String name = prompt.getIndex().getReference().getNameLast();
				if (name.equals("vote_min")) {
					controller.answerQuestion(new IntegerData(1), true);
				} else if (name.equals("vote_max")) {
					controller.answerQuestion(new IntegerData(5), true);
				} else if (name.equals("pname")) {
					// people was already incremented when this instance was created, so people - 1
					// picks Ana for the first instance and Bo for the second.
					controller.answerQuestion(new StringData(names[people - 1]), true);
				}
				// The prompt is fetched again after answering, so the stored prompt is created
				// after the answer is set. rating gets no answer and is stored unanswered.
				prompts.put(prompt.getIndex().getReference().getParentRef().getNameLast().equals("person")
						? name + people : name, model.getQuestionPrompt());
			}
		}
	}
}
