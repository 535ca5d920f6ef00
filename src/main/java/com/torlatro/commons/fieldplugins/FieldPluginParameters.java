package com.torlatro.commons.fieldplugins;

import com.torlatro.commons.utils.AppearanceUtils;
import com.torlatro.commons.utils.Parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.form.api.FormEntryPrompt;

/**
 *
 * Handles fetching parameters for a field plugin from appearance column.
 *
 * After constructing an object with field plugin name and parameter string, evaluateParameters has to be called
 * to evaluate bindings; once evaluation has been done, parameters can be pulled using getParameterList.
 *
 * Parameters are comma separated key-value mappings.
 * E.g.,
 *   custom-drawline(backgroundimage='canvas_bg.gif', _required='*', votemin='${vote_min}' , votemax='${vote_max}')
 *
 */
public final class FieldPluginParameters {
   private String fieldPluginName;
   /**
    * Null when built without parameters; evaluation then yields an empty list.
    */
   private String fieldPluginParamsStr; // Example: (backgroundimage='canvas_bg.gif', _required='*', votemin='${vote_min}',
                                                           //              votemax='${vote_max}') -- everything beyond custom-{fieldplugin-name}

   private List<Parameter>  evaluatedParameters = null;

   /**
    * Case in which no parameters are given.
    * @param fieldPluginName Name of the field plugin
    */
   public FieldPluginParameters(String fieldPluginName) {
       this.fieldPluginName = fieldPluginName;
   }

   /**
    *
    * @param fieldPluginName Name of the field plugin
    * @param fieldPluginParamsStr Parameter string for the field-plugin, everything after custom-{fieldplugin-name}
    */
   public FieldPluginParameters(String fieldPluginName, String fieldPluginParamsStr) {
       this.fieldPluginName = fieldPluginName;
       this.fieldPluginParamsStr = fieldPluginParamsStr;
   }

   public String getName() {
       return fieldPluginName;
   }
   /**
    * Get list of parameters - with values for $ based expressions -- evaluatedParameters have to be evaluated before
    *                                                                           they can be pulled out.
    */
   public List<Parameter> getParameterList() {
       // Throws until evaluateParameters has run at least once.
       if(evaluatedParameters != null) {
           return evaluatedParameters;
       } else {
           throw new RuntimeException("Parameters not evaluated!");
       }
   }

   /**
    * Evaluates the parameter expressions against the current form values.
    * @param formEntryPrompt FormEntryPrompt used for evaluating bindings used as parameters.
    */
   public void evaluateParameters(FormDef formDef, FormEntryPrompt formEntryPrompt) throws Exception {
       // Reset to an empty list first, so after a failed evaluation getParameterList returns an
       // empty list rather than throwing.
       evaluatedParameters = new ArrayList<Parameter>();
        if (fieldPluginParamsStr != null) { // a parameter string must contain a closing parenthesis
            // Only checks that ")" appears somewhere, not where it appears.
            if (!fieldPluginParamsStr.contains(")")) {
                throw new RuntimeException(createSyntaxError(null));
            }
            try {
                LinkedHashMap<String, String> unevalParams = AppearanceUtils.extractParamsKeyValueMap(fieldPluginParamsStr);
                evaluatedParameters = AppearanceUtils.evaluateParamsKeyValueMap(unevalParams, formDef,
                        formEntryPrompt.getIndex().getReference());

            } catch (Exception e) {
                // Every extraction or evaluation failure becomes a syntax error that keeps the
                // original as its cause.
                throw new RuntimeException(createSyntaxError(e.getMessage()), e);
            }
        }
   }

   /**
    * Only called when the parameter string is non-null. E.g. name "drawline", params "(a='1')" and
    * details "bad token" give "...custom-drawline(a='1'). Additional details: bad token."
    */
   private String createSyntaxError(String details) {
       StringBuilder errorMsg = new StringBuilder();
       errorMsg.append("Could not extract parameters for field plug-in. Please check the expression in your appearance column: custom-");
       errorMsg.append(fieldPluginName);
       errorMsg.append(fieldPluginParamsStr);
       if (StringUtils.isNotBlank(details)) {
           errorMsg.append(". Additional details: ");
           errorMsg.append(details);
           // Adds a final period only if the details don't already end with one.
           if(!details.endsWith(".")){
               errorMsg.append(".");    
           }
       } else {
           errorMsg.append(".");    
       }

       return errorMsg.toString();
   }


}
