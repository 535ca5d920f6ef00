/*
 * Resolves the label of a question or choice from a JavaRosa FormDef. When an itext id is set, it
 * reads the localized text in the localizer's current locale, preferring the "long" form over the
 * plain one. Without an id, it uses the label's inner text. Either way, numbered ${n} placeholders
 * are then rewritten to ${fieldName} using the form's output fragments.
 */
package com.torlatro.commons.forms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.xpath.XPathConditional;

public class CaptionRetrieverImpl implements CaptionRetriever {

  /**
   * Matches placeholders such as ${0} or ${12}.
   */
  private static final Pattern PLACEHOLDER_REGEX_PATTERN = Pattern.compile("\\$\\{\\d+\\}");

  // Replaces ${<number>} placeholders with ${<field name>} taken from the form's output fragments.
  protected String substituteStringArgs(FormDef f, String s) {
    if (s == null) {
      return null;
    }
    Matcher matcher = PLACEHOLDER_REGEX_PATTERN.matcher(s);

    String ret = s;
    while (matcher.find()) {
      String match = matcher.group();
      // Strips the leading "${" and the trailing "}" to get the fragment index, so "${3}" gives 3.
      int argNum = Integer.valueOf(match.substring(2, match.length() - 1));
      Object arg = f.getOutputFragments().get(argNum);
      if (arg instanceof XPathConditional) {
        XPathConditional conditionalArg = (XPathConditional) arg;
        if (conditionalArg.xpath != null) {
          String xpath = conditionalArg.xpath.trim();
          // Keeps only the last path step of the fragment's XPath, so "/data/age" becomes ${age}.
          // Fragments that are not XPathConditional leave the placeholder as it is.
          String replace = xpath.substring(xpath.lastIndexOf("/") + 1);
          // Replaces every occurrence of this placeholder in the result, while the matcher keeps
          // scanning the original string.
          ret = StringUtils.replace(ret, match, '$' + "{" + replace + '}');
        }
      }
    }
    return ret;
  }

  protected String selectBetween(FormDef f, String text_id, String inner_text) {
    if (StringUtils.isBlank(text_id)) {
      // no textid, return inner text, if any
      return substituteStringArgs(f, inner_text);
    } else {
      String text = getIText(f, text_id, "long");
      // Falls back to the plain text for the id when no "long" form exists.
      if (text == null) {
        text = getIText(f, text_id, null);
      }
      return substituteStringArgs(f, text);
    }
  }

  protected String getIText(FormDef f, String text_id, String form) {
    // Returns null when there is no id or no localizer, and the caller passes that through.
    if (StringUtils.isBlank(text_id) || f.getLocalizer() == null) {
      return null;
    }
    if (StringUtils.isNotBlank(form)) {
      // A form is addressed as "id;form", so the id q1 with the form long is looked up as
      // "q1;long".
      return f.getLocalizer().getRawText(f.getLocalizer().getLocale(), text_id + ";" + form);
    } else {
      return f.getLocalizer().getRawText(f.getLocalizer().getLocale(), text_id);
    }
  }

  @Override
  public String getQuestionText(FormDef formDef, IFormElement ife) {
    return selectBetween(formDef, ife.getTextID(), ife.getLabelInnerText());
  }

  @Override
  public String getChoiceText(FormDef formDef, SelectChoice selectChoice) {
    return selectBetween(formDef, selectChoice.getTextID(), selectChoice.getLabelInnerText());
  }
}
