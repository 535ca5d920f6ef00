package com.torlatro.commons.forms;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.services.locale.Localizer;

/**
 * Uses the form's default locale, else its first available locale; returns null when there is no
 * localizer or no locales.
 */
public class DefaultLanguageSelector implements LanguageSelector {
  @Override
  public String selectLanguage(FormDef formDef) {
    Localizer localizer = formDef.getLocalizer();
    if (localizer != null) {
      String defaultLocale = localizer.getDefaultLocale();
      /*
       * A default language is defined
       */
      if (defaultLocale != null) {
        return defaultLocale;
      }
      /*
       * This means we may or may not have a non-default language but if we do we are returning the
       * first one and if not we are returning null.
       */
      else {
        String[] locales = localizer.getAvailableLocales();
        if (locales != null && locales.length > 0) {
          return locales[0];
        }
      }
    }
    return null;
  }
}
