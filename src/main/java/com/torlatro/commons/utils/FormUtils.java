/*
 * Static, stateless helpers for JavaRosa XForms: parse form XML, rewrite absolute instance paths
 * in constraints into ${name} references, drop duplicate select choices, place metadata columns
 * around a field list, make choice values fit CSV headers, and collect field names of one
 * ElementType. For the last, getFieldNames picks the submission root of a FormDef, lists its
 * fields with FormFieldRetrieverJRImpl and keeps those whose discoverElementType result equals the
 * requested type.
 */
package com.torlatro.commons.utils;

import com.torlatro.commons.forms.FormFieldRetrieverJRImpl;
import com.torlatro.commons.forms.JRFormField;
import com.torlatro.commons.forms.client.FormField;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.IDataReference;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.SubmissionProfile;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.xform.parse.XFormParser;
import org.opendatakit.aggregate.datamodel.FormElementModel.ElementType;

public final class FormUtils {

	// Metadata Fields
	public final static String SUBMISSION_DATE_HEADER = "SubmissionDate";
	public final static String COMPLETION_DATE_HEADER = "CompletionDate";
	public final static String FORMDEF_VERSION_HEADER = "formdef_version";
	public final static String FORMDEF_ID_HEADER = "formdef_id";
	public final static String REVIEW_STATUS_HEADER = "review_status";
	public final static String REVIEW_QUALITY_HEADER = "review_quality";
	public final static String REVIEW_COMMENTS_HEADER = "review_comments";
	public final static String REVIEW_CORRECTIONS_HEADER = "review_corrections";
	public final static String KEY_HEADER = "KEY";
	public final static String IS_VALIDATED_HEADER = "isValidated";

	public final static String SET_OF_HEADER = "SET-OF-";
	public final static String PARENT_KEY_HEADER = "PARENT_KEY";


	public static FormDef parse(String formXml) throws IOException {
		XFormParser parser = new XFormParser(new StringReader(formXml));
		return parser.parse();
	}

	/**
	 * Rewrites each field's constraint in place; a null constraint fails, because the translation
	 * splits it.
	 */
	public static void translateXMLConstraintsToXLSConstraints(
			String instanceName, List<FormField> fields) {
		for (FormField field : fields) {
			String constraint = field.getConstraint();
			field.setConstraint(translateXMLExpressionToXLS(instanceName,
					constraint));
		}
	}

	/**
	 * Only whitespace-separated tokens beginning with /instanceName are rewritten, to ${last path
	 * segment}; with instance data, '/data/grp/age > 18' becomes '${age} > 18'. A token glued to a
	 * bracket, as in '(/data/age', does not begin with / and is left alone.
	 */
	protected static String translateXMLExpressionToXLS(String instanceName,
			String expression) {
		String[] components = expression.split("\\s+");
		for (String component : components) {
			if (component.startsWith("/" + instanceName)) {
				String fieldName = component.substring(component
						.lastIndexOf("/") + 1);
				// The lookarounds replace whole tokens only, so /data/a does not touch /data/ab,
				// and Pattern.quote with quoteReplacement keeps path characters and $ from acting
				// as regex syntax; a repeated token is replaced everywhere on its first visit.
				expression = expression.replaceAll("(?<!\\S)" + Pattern.quote(component) + "(?!\\S)",
						Matcher.quoteReplacement("${" + fieldName + "}"));
			}
		}
		return expression;
	}

	public static List<SelectChoice> getDistinctSelectChoices(
			List<SelectChoice> selectChoices) {
		// Keyed on choice value: one entry per value, in order of first appearance, but holding
		// the last choice seen for it; values a, b, a give the third choice, then b.
		Map<String, SelectChoice> cachedSelectChoices = new LinkedHashMap<String, SelectChoice>();
		for (SelectChoice choice : selectChoices) {
			cachedSelectChoices.put(choice.getValue(), choice);
		}
		return new ArrayList<SelectChoice>(cachedSelectChoices.values());
	}

	public static void addMetadataFields(List<FormField> fields) {
		FormUtils.addMetadataFields(fields, false);
	}

	/**
	 * Mutates the caller's list, which must allow adds. Resulting order: SubmissionDate first,
	 * then the original fields, formdef_version, review_quality, review_comments and
	 * review_corrections when requested, and KEY last.
	 */
	public static void addMetadataFields(List<FormField> fields, boolean addReviewCorrections) {
		FormField submissionDateField = new FormField(SUBMISSION_DATE_HEADER,
				Constants.DATATYPE_DATE_TIME, Constants.CONTROL_INPUT, true);
		FormField keyField = new FormField(KEY_HEADER,
				Constants.DATATYPE_TEXT, Constants.CONTROL_INPUT, true);
		FormField formDefVersionField = new FormField(
				FORMDEF_VERSION_HEADER, Constants.DATATYPE_TEXT, Constants.CONTROL_INPUT, true);
		FormField reviewQualityField = new FormField(REVIEW_QUALITY_HEADER,
				Constants.DATATYPE_TEXT, Constants.CONTROL_INPUT, true);
		fields.add(0, submissionDateField);
		fields.add(formDefVersionField);
		fields.add(reviewQualityField);
		if (addReviewCorrections) {
			fields.add(new FormField(REVIEW_COMMENTS_HEADER,
					Constants.DATATYPE_TEXT, Constants.CONTROL_INPUT, true));
			fields.add(new FormField(REVIEW_CORRECTIONS_HEADER,
					Constants.DATATYPE_TEXT, Constants.CONTROL_INPUT, true));
		}
		fields.add(keyField);
	}

	/**
	 * Names only, in the order addMetadataFields gives without review corrections.
	 */
	public static void addMetadataFieldNames(List<String> fields) {
		fields.add(0, SUBMISSION_DATE_HEADER);
		fields.add(FORMDEF_VERSION_HEADER);
		fields.add(REVIEW_QUALITY_HEADER);
		fields.add(KEY_HEADER);
	}

	public static String getSafeChoiceValueForCsvHeader(String rawValue) {
		// Each character outside ASCII letters and digits becomes one underscore, so length is
		// kept and distinct values can collide: 'a-b' and 'a b' both give a_b.
		return rawValue.replaceAll("[^a-zA-Z0-9]", "_");
	}

	public static Set<String> getFieldNames(FormDef def, ElementType type) {
    // A null type matches nothing and yields an empty set.
    if (type == null) {
      return Collections.emptySet();
    }
    TreeElement instanceRoot = def.getInstance().getRoot();
    SubmissionProfile submissionProfile = def.getSubmissionProfile();
    // Fields come from the element the submission profile points at, falling back to the instance
    // root when there is no profile, no reference, or it does not resolve.
    if (submissionProfile != null && submissionProfile.getRef() != null) {
      IDataReference ref = submissionProfile.getRef();
      TreeElement submissionElement = def.getInstance().resolveReference(ref);
      instanceRoot = (submissionElement != null) ? submissionElement : instanceRoot;
    }
    FormFieldRetrieverJRImpl retriever = new FormFieldRetrieverJRImpl(def, instanceRoot, true, true);
    List<JRFormField> fields = retriever.retrieveFields(true, true, false);

    // A HashSet drops repeated short names and keeps no order.
    Set<String> fieldNames = new HashSet<String>();
    for(JRFormField f : fields) {
      if(type.equals(discoverElementType(f))) {
        fieldNames.add(f.shortName());
      }
    }

    return fieldNames;
  }
	

	/**
	 * Maps the element's JavaRosa data type to an ElementType; barcode and any unlisted type count
	 * as STRING.
	 */
	public static ElementType discoverElementType(JRFormField field) {
		TreeElement element = field.getCurrent();
    ElementType elementType;

    switch (element.getDataType()) {
		case Constants.DATATYPE_NULL:
			// a repeat, a childless field (string) or a group
			if (element.isRepeatable())
				elementType = ElementType.REPEAT;
			else {
				if (element.getNumChildren() == 0) {
					elementType = ElementType.STRING;
				} else
					elementType = ElementType.GROUP;
			}
			break;
		case Constants.DATATYPE_TEXT:
			elementType = ElementType.STRING;
			break;
		case Constants.DATATYPE_INTEGER:
			elementType = ElementType.INTEGER;
			break;
		case Constants.DATATYPE_DECIMAL:
			elementType = ElementType.DECIMAL;
			break;
		case Constants.DATATYPE_DATE:
			elementType = ElementType.JRDATE;
			break;
		case Constants.DATATYPE_TIME:
			elementType = ElementType.JRTIME;
			break;
		case Constants.DATATYPE_DATE_TIME:
			elementType = ElementType.JRDATETIME;
			break;
		case Constants.DATATYPE_CHOICE:
			elementType = ElementType.SELECT1;
			break;
		case Constants.DATATYPE_CHOICE_LIST:
			elementType = ElementType.SELECTN;
			break;
		case Constants.DATATYPE_BOOLEAN:
			elementType = ElementType.BOOLEAN;
			break;
		case Constants.DATATYPE_GEOPOINT:
			elementType = ElementType.GEOPOINT;
			break;
		case Constants.DATATYPE_BARCODE:
			elementType = ElementType.STRING;
			break;
		case Constants.DATATYPE_BINARY:
			elementType = ElementType.BINARY;
			break;
		default:
			elementType = ElementType.STRING;
			break;

		}
		return elementType;
	}

}
