/*
 * Runs ConstraintTesterImpl on one field named age with a prior entry minimum=18, and checks the
 * numeric outcome code in the response for each kind of answer.
 */
package com.torlatro.commons.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.constraints.client.ConstraintTestRequest;
import com.torlatro.commons.constraints.client.ConstraintTestResponse;
import com.torlatro.commons.forms.client.FormField;

import java.util.Collections;

import org.junit.Test;

public class ConstraintTesterImplTest {

    /**
     * Builds a request for the field with the given type code and constraint. ${minimum} in the
     * constraint refers to the prior entry, so 20 passes and 12 fails.
     */
    private ConstraintTestResponse test(int type, String constraint, boolean required, String answer) throws Exception {
        ConstraintTestRequest request = new ConstraintTestRequest();
        request.setCurrentField(new FormField("age", type, 1));
        request.setConstraint(constraint);
        request.setRequired(required);
        request.setPriorEntries(Collections.singletonMap("minimum", "18"));
        request.setAnswer(answer);
        return new ConstraintTesterImpl().testConstraint(request);
    }

    @Test
    public void anEntryIsTestedAgainstAConstraintOnPriorEntries() throws Exception {
        assertEquals(0, test(2, ". >= ${minimum}", false, "20").getAnswer());
        assertEquals(2, test(2, ". >= ${minimum}", false, "12").getAnswer());
    }

    @Test
    public void eachOtherOutcomeHasItsCode() throws Exception {
        // Codes as asserted: 0 accepted, 2 constraint broken, 1 required but empty, and 0 for an
        // empty optional answer. Text in a field of type 3 gives -100, and a constraint that
        // cannot be evaluated gives -200 with a message naming the unknown function.
        assertEquals(1, test(2, ". >= ${minimum}", true, "").getAnswer());
        assertEquals(0, test(2, ". >= ${minimum}", false, "").getAnswer());
        assertEquals(-100, test(3, ". >= ${minimum}", false, "twelve").getAnswer());
        // Type 1 answers are tested as text, so string-length counts characters.
        assertEquals(0, test(1, "string-length(.) = 3", false, "abc").getAnswer());
        assertEquals(2, test(1, "string-length(.) = 3", false, "abcd").getAnswer());

        ConstraintTestResponse unknown = test(2, "nosuchfunction(.) = 1", false, "5");
        assertEquals(-200, unknown.getAnswer());
        assertTrue(unknown.getMessage(), unknown.getMessage().contains("nosuchfunction"));
    }
}
