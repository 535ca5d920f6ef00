/*
 * Serializable carrier for one constraint test: the field under test, the raw constraint with
 * ${name} references, the required flag, prior field values and the entry to test.
 * ConstraintTesterImpl only reads these properties and sets none of them.
 */
package com.torlatro.commons.constraints.client;

import com.torlatro.commons.forms.client.FormField;

import java.io.Serializable;
import java.util.Map;

public class ConstraintTestRequest implements Serializable {

    private static final long serialVersionUID = 2710181741321574480L;
    
    /**
     * Its name must equal the field's node name, and its type must be text, integer or decimal, or
     * the test throws.
     */
    private FormField currentField;
    private String constraint;
    private boolean required = false;
    /**
     * Keys are field names matched exactly against node names; values are always saved as text.
     */
    private Map<String, String> priorEntries;	
    /**
     * Defaults to empty, which ConstraintTesterImpl treats as no answer rather than an empty
     * string value.
     */
    private String answer = "";
    
    public FormField getCurrentField() {
        return currentField;
    }
    
    public void setCurrentField(FormField currentField) {
        this.currentField = currentField;
    }
    
    public String getConstraint() {
        return constraint;
    }
    
    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }
    
    public boolean isRequired() {
    	return required;
    }
    
    public void setRequired(boolean required) {
    	this.required = required;
    }
    
    public Map<String, String> getPriorEntries() {
        return priorEntries;
    }
    
    public void setPriorEntries(Map<String, String> priorEntries) {
        this.priorEntries = priorEntries;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
    
}
