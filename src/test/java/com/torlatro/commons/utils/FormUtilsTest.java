/*
 * Checks the form helpers against the parsed survey test form and against hand-built fields: field
 * names for each element type, the fallback type of an untyped childless field, the metadata
 * fields placed around form fields, the rewriting of absolute paths in constraints into ${name}
 * references, select-choice de-duplication and CSV header cleanup. Each test builds its own
 * inputs, so no state passes between tests.
 */
package com.torlatro.commons.utils;

import static org.junit.Assert.assertEquals;

import com.torlatro.commons.forms.FormFieldRetrieverJRImpl;
import com.torlatro.commons.forms.JRFormField;
import com.torlatro.commons.forms.TestForms;
import com.torlatro.commons.forms.client.FormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.SelectChoice;
import org.junit.Test;
import org.opendatakit.aggregate.datamodel.FormElementModel.ElementType;

public class FormUtilsTest {

	@Test
	public void fieldNamesByElementType() throws Exception {
		FormDef def = TestForms.survey();
		// The integer names go through a TreeSet so that the assertion does not depend on the
		// order getFieldNames returns them. Each of the other types matches one field, and a null
		// type matches nothing and gives an empty list.
		assertEquals("[age, member_age]", new TreeSet<String>(FormUtils.getFieldNames(def, ElementType.INTEGER)).toString());
		assertEquals("[color]", FormUtils.getFieldNames(def, ElementType.SELECT1).toString());
		assertEquals("[fruits]", FormUtils.getFieldNames(def, ElementType.SELECTN).toString());
		assertEquals("[members]", FormUtils.getFieldNames(def, ElementType.REPEAT).toString());
		assertEquals("[household]", FormUtils.getFieldNames(def, ElementType.GROUP).toString());
		assertEquals("[location]", FormUtils.getFieldNames(def, ElementType.GEOPOINT).toString());
		assertEquals("[start]", FormUtils.getFieldNames(def, ElementType.JRDATETIME).toString());
		assertEquals("[]", FormUtils.getFieldNames(def, null).toString());
	}

	@Test
	public void elementTypeOfAChildlessUntypedFieldIsString() throws Exception {
		// An <untyped/> node is inserted right after <intro/> in the survey XML, so the instance
		// gains a childless node that has no type of its own.
		FormDef def = FormUtils.parse(TestForms.SURVEY.replace("<intro/>", "<intro/><untyped/>"));
		// The loop returns at the first field named untyped. Falling out of it means the inserted
		// node never became a field.
		List<JRFormField> fields = new FormFieldRetrieverJRImpl(def, def.getMainInstance().getRoot())
				.retrieveFields(true, false, false);
		for (JRFormField field : fields) {
			if (field.getName().equals("untyped")) {
				assertEquals(ElementType.STRING, FormUtils.discoverElementType(field));
				return;
			}
		}
		throw new AssertionError("no untyped field");
	}

	@Test
	public void metadataFieldsAreAddedAroundTheFormFields() {
		List<FormField> fields = new ArrayList<FormField>();
		fields.add(new FormField("age", 2, 1));
		// The expected text puts SubmissionDate before the form's own fields and formdef_version,
		// the three review fields and KEY after them. The "+" suffix marks fields whose
		// isMetadataField is true, so the original age field stays unmarked.
		FormUtils.addMetadataFields(fields, true);
		StringBuilder names = new StringBuilder();
		for (FormField field : fields) {
			names.append(field.getName()).append(field.isMetadataField() ? "+ " : " ");
		}
		assertEquals("SubmissionDate+ age formdef_version+ review_quality+ review_comments+ review_corrections+ KEY+ ",
				names.toString());

		List<String> fieldNames = new ArrayList<String>(Arrays.asList("age"));
		// The name-only variant adds a shorter set than the field variant, with no review_comments
		// or review_corrections.
		FormUtils.addMetadataFieldNames(fieldNames);
		assertEquals("[SubmissionDate, age, formdef_version, review_quality, KEY]", fieldNames.toString());
	}

	@Test
	public void constraintsChoicesAndCsvHeaders() {
		FormField age = new FormField("age", 2, 1);
		// Each absolute path under the form id becomes ${last segment}, so /survey/group/maximum
		// turns into ${maximum}, not ${group/maximum}.
		age.setConstraint(". > /survey/minimum and . < /survey/group/maximum");
		FormUtils.translateXMLConstraintsToXLSConstraints("survey", Arrays.asList(age));
		assertEquals(". > ${minimum} and . < ${maximum}", age.getConstraint());
		// acres is a prefix of acres_min. The expected text shows that each path is replaced
		// whole, so /survey/acres_min does not become ${acres}_min.
		age.setConstraint(". <= /survey/acres and . != /survey/acres_min");
		FormUtils.translateXMLConstraintsToXLSConstraints("survey", Arrays.asList(age));
		assertEquals(". <= ${acres} and . != ${acres_min}", age.getConstraint());

		SelectChoice first = new SelectChoice(null, "One", "1", false);
		SelectChoice again = new SelectChoice(null, "Uno", "1", false);
		SelectChoice second = new SelectChoice(null, "Two", "2", false);
		// The value 1 appears twice, so two entries remain. The entry at index 0 carries Uno,
		// which is the label of the later duplicate.
		List<SelectChoice> distinct = FormUtils.getDistinctSelectChoices(Arrays.asList(first, second, again));
		assertEquals(2, distinct.size());
		assertEquals("Uno", distinct.get(0).getLabelInnerText());

		// Spaces, hyphens and dots each become an underscore: "a b-c.1" gives "a_b_c_1".
		assertEquals("a_b_c_1", FormUtils.getSafeChoiceValueForCsvHeader("a b-c.1"));
	}
}
