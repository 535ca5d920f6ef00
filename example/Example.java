/*
 * Runs the library end to end on one XForm. It reads the file named by the first argument, or
 * example/household.xml when none is given, and parses it into a FormDef. It prints each retrieved
 * field's long name, caption and choices. It then tests the answer 12 against the constraint ". >=
 * 18" for the field named age and prints the result code. Finally it prints the expression that
 * Calculations.stringLength builds for a wrapper holding the text name.
 */
import com.torlatro.commons.calculations.Calculations;
import com.torlatro.commons.constraints.ConstraintTesterImpl;
import com.torlatro.commons.constraints.client.ConstraintTestRequest;
import com.torlatro.commons.constraints.client.ConstraintTestResponse;
import com.torlatro.commons.expressions.UIWrapper;
import com.torlatro.commons.forms.FormFieldRetrieverImpl;
import com.torlatro.commons.forms.client.FormField;
import com.torlatro.commons.utils.FormUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.javarosa.core.model.FormDef;

/**
 * Parses an XForm, prints its fields, tests an entry against a constraint and prints a
 * calculation expression. Run it as README says.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "example/household.xml")),
                StandardCharsets.UTF_8);
        FormDef formDef = FormUtils.parse(xml);

        System.out.println("Fields of form \"" + formDef.getTitle() + "\":");
        // Stays null when no field's long name is exactly "age", and the request is then sent with
        // a null current field; when several fields match, the last one wins.
        FormField ageField = null;
        for (FormField field : new FormFieldRetrieverImpl(formDef, formDef.getMainInstance().getRoot())
                .retrieveFields(true, true, false)) {
            System.out.println("  " + field.longName() + ": " + field.getCaption()
                    + (field.getChoices() == null ? "" : " " + field.getChoices()));
            if (field.longName().equals("age")) {
                ageField = field;
            }
        }

        ConstraintTestRequest request = new ConstraintTestRequest();
        request.setCurrentField(ageField);
        request.setConstraint(". >= 18");
        request.setPriorEntries(Collections.singletonMap("name", "Ana"));
        request.setAnswer("12");
        ConstraintTestResponse response = new ConstraintTesterImpl().testConstraint(request);
        // Code 2 is the constraint-violated result, so the suffix appears only when the tester
        // rejects 12.
        System.out.println("Age 12 against \". >= 18\": " + response.getAnswer()
                + (response.getAnswer() == 2 ? " (constraint violated)" : ""));

        UIWrapper<Void> name = new UIWrapper<Void>() {
            public String getText() {
                return "name";
            }

            public Void getWidget() {
                return null;
            }
        };
        // Prints the built expression text, not a computed length.
        System.out.println("Length of the name: " + Calculations.stringLength(name));
    }
}
