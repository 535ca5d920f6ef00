package com.torlatro.commons.constraints.client;

import java.io.Serializable;

public class ConstraintTestResponse implements Serializable {

    /**
     * Changing this value makes instances serialized under the earlier value fail to deserialize,
     * so keep it while the fields stay compatible.
     */
    private static final long serialVersionUID = 5036473622841958127L;
    
    /**
     * FormEntryController.ANSWER_OK (0), ANSWER_REQUIRED_BUT_EMPTY (1), ANSWER_CONSTRAINT_VIOLATED (2),
     * -100 for an entry that is not a number, -200 for an expression that cannot be evaluated.
     */
    private int answer;
    private String message;
    
    public int getAnswer() {
        return answer;
    }
    
    public void setAnswer(int answer) {
        this.answer = answer;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
}
