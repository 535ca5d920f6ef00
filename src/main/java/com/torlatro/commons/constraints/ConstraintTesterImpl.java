/*
 * Checks whether one test entry satisfies a constraint expression by generating a throwaway XForm
 * and letting the JavaRosa engine evaluate it. The constructor reads an XML template once. Each
 * testConstraint call has createPretenderForm fill the template's three markers with declarations,
 * bindings and inputs, then parse the result. Prior-entry fields go in as text; the tested field
 * goes in with its type, translated constraint and required flag. The call then walks the form's
 * events, saving prior values and the typed test entry into matching nodes. It returns
 * validateAnswers' status code, or a negative code when number parsing or XPath evaluation fails.
 */
package com.torlatro.commons.constraints;

import com.torlatro.commons.constraints.client.ConstraintTestRequest;
import com.torlatro.commons.constraints.client.ConstraintTestResponse;
import com.torlatro.commons.forms.client.FormField;
import com.torlatro.commons.utils.FormUtils;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.DecimalData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.XPathTypeMismatchException;
import org.javarosa.xpath.XPathUnhandledException;

public class ConstraintTesterImpl implements ConstraintTester {

    /**
     * Classpath location of the form template; it must hold the ${FIELD_DECLARATIONS},
     * ${FIELD_BINDINGS} and ${FIELD_INPUTS} markers, and the generated paths only resolve if its
     * instance root is named pretender, as createXPath assumes.
     */
    private static final String PRETENDER_FORM_TEMPLATE_LOCATION = "/com/torlatro/commons/constraints/pretenderForm.template.xml";
    
    private final String pretenderTemplateXML;
    
    /**
     * Reads the template once per instance, so later calls only do string replacement on an
     * immutable copy; a read failure surfaces as IOException from construction.
     */
    public ConstraintTesterImpl() throws IOException {
        super();
        this.pretenderTemplateXML = IOUtils.toString(getClass().getResource(PRETENDER_FORM_TEMPLATE_LOCATION));
    }

    @Override
    public ConstraintTestResponse testConstraint(ConstraintTestRequest constraintCheckRequest) {
        // A new form, model and controller are built per call, so no answer state carries over
        // between tests; an unsupported field type or unparsable form leaves createPretenderForm
        // as an unchecked RuntimeException, which none of the catches below handle.
        FormDef formDef = createPretenderForm(constraintCheckRequest);
        FormEntryModel model = new FormEntryModel(formDef);
        FormEntryController controller = new FormEntryController(model);
        
        // the below is NECESSARY (weird flow, I know)
        controller.jumpToIndex(FormIndex.createBeginningOfFormIndex());

        FormField currentField = constraintCheckRequest.getCurrentField();
        Map<String,String> priorEntries = constraintCheckRequest.getPriorEntries();
        String entryToTest = constraintCheckRequest.getAnswer();
        
        ConstraintTestResponse response = new ConstraintTestResponse();
        try {
            // Walks every form event and matches nodes by the last step of their reference, so a
            // value is only saved when its name equals a declared node name exactly.
            while (controller.stepToNextEvent() != FormEntryController.EVENT_END_OF_FORM) {
    
                FormIndex fIndex = model.getFormIndex();
                String fieldName = fIndex.getReference().getNameLast();
                
                // if it is current field, mark it is as the one to test
                if (fieldName.equals(currentField.getName())) {
                    // An empty entry leaves the tested node unanswered, so the outcome then rests
                    // on the required flag that validateAnswers checks.
                    if (entryToTest.equals("")) {
                        // no answer was provided
                        // do nothing.
                        continue;
                    }
                    // createAnswer parses integer and decimal entries with Double.parseDouble, so
                    // "12" becomes DecimalData 12.0 while "abc" throws NumberFormatException,
                    // reported below as -100.
                    boolean saveResult = controller.saveAnswer(fIndex, createAnswer(currentField.getType(), entryToTest), true);
                    // Checked only when assertions are enabled; otherwise a refused save goes
                    // unnoticed here.
                    assert saveResult;
                    continue;
                }
                
                // only do this if it's an earlier field:
                for (Map.Entry<String, String> priorEntry : priorEntries.entrySet()) {
                    String earlierFieldName = priorEntry.getKey();
                    String value = priorEntry.getValue();
                    if (fieldName.equals(earlierFieldName)) {
                        // earlier fields are always bound as strings
                        boolean saveResult = controller.saveAnswer(fIndex, createAnswer(Constants.DATATYPE_TEXT, value), true);
                        assert saveResult;
                        break;
                    }
                }
            }
            // TRUE makes validateAnswers stop at the first question whose required or constraint
            // check fails and return that engine status; ANSWER_OK means every question passed.
            response.setAnswer(validateAnswers(controller, Boolean.TRUE));
        } catch (NumberFormatException e) {
            // Raised by createAnswer when a numeric field's entry is not a parsable number.
            response.setAnswer(-100);
        } catch (XPathTypeMismatchException e) {
            // Both XPath failures share -200; a type mismatch gets a fixed message quoting the
            // constraint as the caller wrote it, before translation to paths.
            response.setAnswer(-200);
            response.setMessage("XPath mismatch: cannot handle expression '" + constraintCheckRequest.getConstraint() + "'");
        } catch (XPathUnhandledException e) {
            // Other unhandled XPath errors pass the engine's own message through.
            response.setAnswer(-200);
            response.setMessage(e.getMessage());
        }
        return response;
    }
	
    /**
     * Evaluates constraints for all questions and, when markCompleted is set,
     * returns the answer status of the first question that fails.
     * <pre>
     *
     * returns FormEntryController.ANSWER_OK or
     *
     *         Whatever constraint value triggered an exit.
     * </pre>
     */
    public int validateAnswers(FormEntryController controller, Boolean markCompleted) {
       int result = FormEntryController.ANSWER_OK;
       // jump to beginning, then test all question events in order...
       FormIndex restoreTo = controller.getModel().getFormIndex();
       controller.jumpToIndex(FormIndex.createBeginningOfFormIndex());
       int evt;
       while ( (evt = controller.stepToNextEvent()) != FormEntryController.EVENT_END_OF_FORM ) 
       {
          // we only care about questions and not groups, repeat events, etc...
          if (evt == FormEntryController.EVENT_QUESTION) {
             FormEntryPrompt fep = controller.getModel().getQuestionPrompt();
             // Re-submits the question's current value so the engine checks its required and
             // constraint rules again; result holds only the latest question's status.
             result = controller.answerQuestion( fep.getAnswerValue(), false );
             // markCompleted is unboxed here, so null throws NullPointerException; when it is
             // false, failing statuses do not stop the loop and the method ends with ANSWER_OK.
             if ( markCompleted  && result != FormEntryController.ANSWER_OK ) {
                return result;
             }
          }
       }
       controller.jumpToIndex(restoreTo);
       return FormEntryController.ANSWER_OK;
    }

    /**
     * Builds the three XML fragments and substitutes them into the template, prior fields first
     * and the tested field last, so the event walk in testConstraint meets earlier fields before
     * the tested one.
     */
    private FormDef createPretenderForm(ConstraintTestRequest constraintCheckRequest) {
        try {
            String formXML = pretenderTemplateXML;
            StringBuilder declarations = new StringBuilder();
            StringBuilder bindings = new StringBuilder();
            StringBuilder inputs = new StringBuilder();
            
            Map<String, String> priorEntries = constraintCheckRequest.getPriorEntries();
            // A null map yields a form with only the tested field; prior fields get text type, no
            // constraint and no required flag, in the map's key iteration order.
            if (priorEntries != null) {
                for (String nameOfField : priorEntries.keySet()) {
                    addDeclaration(declarations, nameOfField);
                    addBinding(bindings, nameOfField, Constants.DATATYPE_TEXT, null, false);
                    addInput(inputs, nameOfField);
                }
            }
           
            String fieldName = constraintCheckRequest.getCurrentField().getName();
            // The result is already XML-escaped, with each ${name} reference turned into a
            // /pretender path.
            String constraint = createXFormConstraint(constraintCheckRequest.getConstraint());
            addDeclaration(declarations, fieldName);
            addBinding(bindings, constraintCheckRequest.getCurrentField().getName(), constraintCheckRequest.getCurrentField().getType(), constraint, constraintCheckRequest.isRequired());
            addInput(inputs, fieldName);
            
            // String.replace swaps every occurrence of each marker, not just the first.
            formXML = formXML.replace("${FIELD_DECLARATIONS}", declarations.toString());
            formXML = formXML.replace("${FIELD_BINDINGS}", bindings.toString());
            formXML = formXML.replace("${FIELD_INPUTS}", inputs.toString());
            return FormUtils.parse(formXML);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts substitution expressions (of the form <code>${variableName}</code>) to their XPath form for use in an XForm.
     * E.g. if the server constraint is <code>${c}-${4}</code>, then the output will be <code>/pretender/c-/pretender/4</code>
     */
    private String createXFormConstraint(String constraintExpression) {
        String xFormConstraintExpression = constraintExpression;
        // The pattern takes ${, then characters other than $ and {, then }; in "${age} > 18" it
        // matches "${age}".
        Matcher matcher = Pattern.compile("\\$\\{[^\\$\\{]+\\}").matcher(constraintExpression);
        
        while (matcher.find()) {
            String substitutionExpression = matcher.group();
            // Strips the leading ${ and trailing } to leave the bare name.
            String variableName = substitutionExpression.substring(2, substitutionExpression.length() - 1);
            // replace rewrites every copy of the reference at once; the matcher scans the
            // unchanged input, so a repeated reference found again replaces nothing more.
            xFormConstraintExpression = xFormConstraintExpression.replace(substitutionExpression, createXPath(variableName));
        }
        
        // Escaping comes after translation because addBinding inserts the result into an attribute
        // as is; "${age} > 18" ends as "/pretender/age &gt; 18".
        return StringEscapeUtils.escapeXml11(xFormConstraintExpression);
    }
    
    private void addDeclaration(StringBuilder declarations, String fieldName) {
        // The field name becomes an element name; escaping covers markup characters, but a name
        // that is not a valid XML name still fails parsing, which createPretenderForm rethrows.
        declarations.append("<").append(StringEscapeUtils.escapeXml11(fieldName)).append("/>");
        declarations.append(System.getProperty("line.separator"));
    }
    
    /**
     * Writes one bind element on the field's /pretender path; constraint must arrive escaped and
     * is left out when null, as for prior fields.
     */
    private void addBinding(StringBuilder bindings, String fieldName, int fieldType, String constraint, boolean isRequired) {
        bindings.append("<bind nodeset=\"");
        bindings.append(StringEscapeUtils.escapeXml11(createXPath(fieldName)));
        bindings.append("\"");
        if (constraint != null) {
            bindings.append(" constraint=\"");
            bindings.append(constraint);
            bindings.append("\"");
        }
        if (isRequired) {
            // true() is the XPath boolean function, so the engine rejects an empty value for this
            // node.
            bindings.append(" required=\"true()\"");
        }
        // Only text, integer and decimal map to an XForms type; anything else throws before the
        // element is closed.
        switch (fieldType) {
        case Constants.DATATYPE_TEXT:
            bindings.append(" type=\"string\"/>");
            break;
        case Constants.DATATYPE_INTEGER:
            bindings.append(" type=\"int\"/>"); 
            break;
        case Constants.DATATYPE_DECIMAL:
            bindings.append(" type=\"decimal\"/>");
            break;
        default:
            throw new IllegalArgumentException("FormField.type=" + fieldType + " is not supported.");
        }
        bindings.append(System.getProperty("line.separator"));
    }
    
    /**
     * Each bound node gets an input control so the engine produces a question event for it, which
     * both the walk in testConstraint and validateAnswers depend on.
     */
    private void addInput(StringBuilder inputs, String fieldName) {
        inputs.append("<input ref=\"");
        inputs.append(StringEscapeUtils.escapeXml11(createXPath(fieldName)));
        inputs.append("\">");
        inputs.append("<label>this is the field with the name");
        inputs.append(StringEscapeUtils.escapeXml11(fieldName));
        inputs.append("</label>");
        inputs.append("</input>");
        inputs.append(System.getProperty("line.separator"));
    }
    
    /**
     * Does no escaping; callers escape the whole path where it enters XML.
     */
    private String createXPath(String fieldName) {
        return "/pretender/" + fieldName;
    }
    
    /**
     * Integer and decimal both become DecimalData, so "7" and "7.5" parse alike; only the tested
     * field reaches the numeric branch, since prior values always arrive as text.
     */
    private IAnswerData createAnswer(int fieldType, String entryToTest) {
        switch (fieldType) {
        case Constants.DATATYPE_TEXT:
            return new StringData(entryToTest);
        case Constants.DATATYPE_INTEGER:
        case Constants.DATATYPE_DECIMAL:
            return new DecimalData(Double.parseDouble(entryToTest));
        default:
            throw new IllegalArgumentException("FormField.type=" + fieldType + " is not supported.");
        }
    }
}
