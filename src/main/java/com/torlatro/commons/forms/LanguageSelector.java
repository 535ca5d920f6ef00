/*
 * Contract for choosing which language to use for a loaded JavaRosa form.
 */
package com.torlatro.commons.forms;

import org.javarosa.core.model.FormDef;

public interface LanguageSelector {

	String selectLanguage(FormDef form);

}
