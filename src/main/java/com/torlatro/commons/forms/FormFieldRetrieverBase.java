/*
 * Turns a form definition and its submission tree into a flat list of field objects built by the
 * subclass. retrieveFields first picks a language and sets it on the form's localizer. Next,
 * addInfoToMaps walks the form's controls recursively and collects caption, appearance, choice and
 * control-type maps keyed by bind path. Then addTreeElement walks the submission tree depth first,
 * looks each node up by its path, and emits one or more fields according to its data type. The
 * maps are local to each call, but setting the locale and initializing the form change the shared
 * FormDef.
 */
package com.torlatro.commons.forms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.GroupDef;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.instance.AbstractTreeElement;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.xpath.XPathConditional;

/**
 * This class is used to retrieve the schema attributes for the final submission.
 */
public abstract class FormFieldRetrieverBase<T> implements FormFieldRetriever<T> {

  private final FormDef formDef;
  private final TreeElement submissionElement;

  /**
   * When true, names of fields inside a repeat are measured from the outer starting node and
   * include the repeat and its enclosing groups. When false, they start just below the repeat.
   */
  private final boolean fetchGroupNamesForRepeatedFields;
  /**
   * When true, plain groups also get captions, appearances and their own field entries, as repeats
   * always do.
   */
  private final boolean fetchSimpleGroups;


  public FormFieldRetrieverBase(FormDef formDef, TreeElement submissionElement) {
    // Both options default to off.
    this(formDef, submissionElement, false, false);
  }

  public FormFieldRetrieverBase(FormDef formDef, TreeElement submissionElement,
      boolean fetchGroupNamesForRepeatedFields, boolean fetchSimpleGroups) {
    this.formDef = formDef;
    this.submissionElement = submissionElement;
    
    this.fetchGroupNamesForRepeatedFields = fetchGroupNamesForRepeatedFields;
    this.fetchSimpleGroups = fetchSimpleGroups;
  }


  /**
   * Created lazily on first use. Call setCaptionRetriever before retrieveFields, because
   * addInfoToMaps reads it for each element.
   */
  private CaptionRetriever captionRetriever;

  /*
   * Falls back to CaptionRetrieverImpl when no caption retriever was set.
   */
  public CaptionRetriever getCaptionRetriever() {
    if (captionRetriever == null) {
      captionRetriever = new CaptionRetrieverImpl();
    }
    return captionRetriever;
  }

  public void setCaptionRetriever(CaptionRetriever captionRetriever) {
    this.captionRetriever = captionRetriever;
  }


  @Override
  public List<T> retrieveFields(boolean goDeep, boolean addGeopoint, boolean addGeopointParts) {
    // Passing a null selector makes the other overload use DefaultLanguageSelector.
    return retrieveFields(goDeep, addGeopoint, addGeopointParts, null);
  }


  @Override
  public List<T> retrieveFields(boolean goDeep, boolean addGeopoint, boolean addGeopointParts,
      LanguageSelector languageSelector) {

    final List<T> result = new ArrayList<T>();

    // Keys are the TreeReference strings of the binds. addTreeElement looks them up with
    // getBinding paths, so both must render paths the same way for a node to find its caption,
    // choices or control type.
    Map<String, Integer> controlTypesByPath = new LinkedHashMap<String, Integer>();
    Map<String, String> captionsByPath = new LinkedHashMap<String, String>();
    Map<String, String> appearancesByPath = new LinkedHashMap<String, String>();
    Map<String, Map<String, String>> choicesByPath = new LinkedHashMap<String, Map<String, String>>();

    if (languageSelector == null) {
      languageSelector = new DefaultLanguageSelector();
    }

    // A null language leaves the locale unchanged. A non-null one requires the form to have a
    // localizer, since setLocale is called on it directly.
    String language = languageSelector.selectLanguage(this.formDef);
    if (language != null) {
      this.formDef.getLocalizer().setLocale(language);
    }

    // The maps must be complete before the tree walk, which only reads them.
    this.addInfoToMaps(this.formDef, this.formDef.getChildren(), captionsByPath, appearancesByPath,
        choicesByPath, controlTypesByPath);
    // The submission element serves as root, starting group and current node, so top-level names
    // start below it.
    this.addTreeElement(this.submissionElement, this.submissionElement, this.submissionElement,
        result, captionsByPath, appearancesByPath, choicesByPath, controlTypesByPath, goDeep,
        addGeopoint, addGeopointParts);

    return result;
  }

  protected void addInfoToMaps(FormDef def, List<IFormElement> children,
      Map<String, String> captionsByPath, Map<String, String> appearancesByPath,
      Map<String, Map<String, String>> choicesByPath, Map<String, Integer> controlTypesByPath) {
    for (IFormElement ifElem : children) {
      // The bind reference gives the map key; the cast assumes it is a TreeReference.
      TreeReference ref = (TreeReference) ifElem.getBind().getReference();
      String name = ref.toString();

      // Questions and groups are told apart by runtime class, and other element kinds add nothing.
      if (QuestionDef.class.isAssignableFrom(ifElem.getClass())) {
        /*
         * single question definitions
         */
        QuestionDef questionDef = (QuestionDef) ifElem;
        controlTypesByPath.put(name, questionDef.getControlType());
        captionsByPath.put(name, getCaptionRetriever().getQuestionText(def, questionDef));
        appearancesByPath.put(name, questionDef.getAppearanceAttr());

        // select one / select multiple
        if (questionDef.getControlType() == Constants.CONTROL_SELECT_ONE
            || questionDef.getControlType() == Constants.CONTROL_SELECT_MULTI) {
          List<SelectChoice> selectChoices =
              questionDef.getChoices();
          if (selectChoices == null) {
            // choices from an itemset are read once the form's instances are initialized,
            // at the field's node (a repeat's template for a field in a repeat)
            def.initialize(false, new InstanceInitializationFactory());
            selectChoices = questionDef.getDynamicChoices().getChoices(def,
                def.getMainInstance().getTemplatePath(ref).getRef());
          }
          Map<String, String> choices = new LinkedHashMap<String, String>();
          // Choices are keyed by stored value. A duplicate value keeps its first position but
          // takes the last caption.
          for (SelectChoice selection : selectChoices) {
            String data = selection.getValue();
            choices.put(data, getCaptionRetriever().getChoiceText(def, selection));
          }
          // Only select questions get a choices entry, so other fields later look up null.
          choicesByPath.put(name, choices);
        }
      }
      else if (GroupDef.class.isAssignableFrom(ifElem.getClass())) {

        GroupDef groupDef = (GroupDef) ifElem;
        // Repeats always get a caption and appearance, plain groups only with fetchSimpleGroups.
        // Children are visited either way.
        if (groupDef.getRepeat() || fetchSimpleGroups) {
          captionsByPath.put(name, getCaptionRetriever().getQuestionText(def, groupDef));
          appearancesByPath.put(name, groupDef.getAppearanceAttr());
        }
        addInfoToMaps(def, groupDef.getChildren(), captionsByPath, appearancesByPath,
            choicesByPath, controlTypesByPath);
      }
    }
  }


  private void addTreeElement(TreeElement root, // the root tree element
      TreeElement current, // the group-name currently being processed
      TreeElement treeElement, // the TreeElement which currently being processed
      List<T> result, // the output List
      Map<String, String> captionsByPath, Map<String, String> appearancesByPath,
      Map<String, Map<String, String>> choicesByPath, Map<String, Integer> controlTypesByPath,
      boolean goDeep, boolean addGeopoint, boolean includeGeopointParts) {

    // Repeat instances appear as adjacent siblings with the same name, so tracking the previous
    // child lets only the first instance of each run be processed.
    TreeElement previousChild = null;
    for (int index = 0; index < treeElement.getNumChildren(); index++) {
      TreeElement child = treeElement.getChildAt(index);

      // skip consecutive siblings that share the previous child's name
      if (previousChild != null && previousChild.getName().equals(child.getName())) {
        // previousChild still advances, so a run of three same-named siblings yields one visit.
        previousChild = child;
        continue;
      }

      // The path from the top of the tree, such as /data/grp/q, carries no instance index, so
      // every repeat instance maps to the same keys.
      final String bindPath = getBinding(child);
      final String caption = captionsByPath.get(bindPath);
      String appearance = appearancesByPath.get(bindPath);

      final Map<String, String> choices = choicesByPath.get(bindPath);

      // The cast assumes an XPathConditional constraint. A node with no constraint gets an empty
      // string.
      final String constraintExpression = (child.getConstraint() == null) ? ""
          : ((XPathConditional) child.getConstraint().constraint).xpath;

      final boolean isNote = !child.isEnabled();

      final boolean hasPreload = (child.getPreloadHandler() != null);

      final boolean repeat = child.isRepeatable();

      boolean isInsideRepeat = false;
      // depth counts repeatable nodes from the child up to the top, the child included. A repeat
      // inside another repeat has depth 2; a plain field inside one repeat has depth 1.
      int depth = 0;
      if (repeat) {
        depth = depth + 1;
      }
      AbstractTreeElement parent = child.getParent();
      while (parent != null) {
        if (parent.isRepeatable()) {
          isInsideRepeat = true;
          depth = depth + 1;
        }
        parent = parent.getParent();
      }

      final boolean required = child.isRequired();

      final int dataType = child.getDataType();
      // Stays -1 when no control was recorded for the path, as for groups, which addInfoToMaps
      // never puts in this map.
      int controlType = -1;
      if (controlTypesByPath.containsKey(bindPath)) {
        controlType = controlTypesByPath.get(bindPath);
      }

      // Only the exact bind attribute value "yes" counts.
      final boolean publishable = "yes".equals(child.getBindAttributeValue(null, "publishable"));

      final AbstractTreeElement childParent = child.getParent();

      // Always true here. The whole geopoint is passed as !primary, while its four parts are
      // passed as primary.
      final boolean primary = true;

      switch (dataType) {
        case Constants.DATATYPE_TEXT:
        case Constants.DATATYPE_INTEGER:
        case Constants.DATATYPE_DECIMAL:
        case Constants.DATATYPE_DATE:
        case Constants.DATATYPE_TIME:
        case Constants.DATATYPE_DATE_TIME:
        case Constants.DATATYPE_CHOICE:
        case Constants.DATATYPE_CHOICE_LIST:
        case Constants.DATATYPE_BOOLEAN:
        case Constants.DATATYPE_BARCODE:
        case Constants.DATATYPE_BINARY:
          // For these types, a missing body appearance falls back to the bind's appearance
          // attribute. Control then falls through into default, since there is no break.
          if (StringUtils.isBlank(appearance)) {
            TreeElement appearanceNode = child.getBindAttribute(null, "appearance");
            appearance = (appearanceNode != null) ? appearanceNode.getValue().getDisplayText()
                : null;
          }
        // Placed after the fall-through block, so these types and any unlisted type each add
        // exactly one field.
        default: {
          result.add(
              createFormField(child, childParent, this.getAllNames(child, current), dataType,
                  controlType,
                  caption, constraintExpression, required, isNote, repeat, isInsideRepeat, depth,
                  choices, primary, publishable, appearance, hasPreload));
          break;
        }
        case Constants.DATATYPE_GEOPOINT:
          // With both geopoint flags false, a geopoint adds nothing.
          List<String> allNames = this.getAllNames(child, current);

          if (addGeopoint) {
            result.add(
                createFormField(child, childParent, allNames, dataType, controlType,
                    caption, constraintExpression, required, isNote, repeat, isInsideRepeat, depth,
                    choices, !primary, publishable, appearance, hasPreload));
          }

          if (includeGeopointParts) {
            // Each part copies the point's metadata and gets a suffix on its last name and its
            // caption. For example, [grp, loc] with the caption "Place" becomes [grp,
            // loc-Latitude] with "Place (latitude)".
            result.add(
                createFormField(child, childParent, this.addSuffixToLastName(allNames, "-Latitude"),
                    dataType, controlType, caption + " (latitude)",
                    constraintExpression, required, isNote, repeat, isInsideRepeat, depth, choices,
                    primary, publishable, appearance, hasPreload));
            result.add(
                createFormField(child, childParent, this.addSuffixToLastName(allNames, "-Longitude"),
                    dataType, controlType, caption + " (longitude)",
                    constraintExpression, required, isNote, repeat, isInsideRepeat, depth, choices,
                    primary, publishable, appearance, hasPreload));

            result.add(
                createFormField(child, childParent, this.addSuffixToLastName(allNames, "-Altitude"),
                    dataType, controlType, caption + " (altitude)",
                    constraintExpression, required, isNote, repeat, isInsideRepeat, depth, choices,
                    primary, publishable, appearance, hasPreload));
            result.add(
                createFormField(child, childParent, this.addSuffixToLastName(allNames, "-Accuracy"),
                    dataType, controlType, caption + " (accuracy)",
                    constraintExpression, required, isNote, repeat, isInsideRepeat, depth, choices,
                    primary, publishable, appearance, hasPreload));
          }
          break;

        case Constants.DATATYPE_NULL: // groups, repeats and empty nodes
          // Repeats are emitted and descended into only with goDeep; otherwise the repeat and
          // everything inside it are left out.
          if (child.isRepeatable()) {
            if (goDeep) {
              result.add(
                  createFormField(child, childParent, this.getAllNames(child, current), dataType,
                      controlType,
                      caption, constraintExpression, required, isNote, repeat, isInsideRepeat,
                      depth, choices, primary, publishable, appearance, hasPreload));
              // The second argument sets where later names start; see
              // fetchGroupNamesForRepeatedFields.
              this.addTreeElement(root,
                  this.fetchGroupNamesForRepeatedFields ? current : child,
                  child, result, captionsByPath, appearancesByPath,
                  choicesByPath, controlTypesByPath,
                  goDeep, addGeopoint, includeGeopointParts);
            }
          }
          else {
            // A childless, untyped, non-repeat node becomes a field itself. Nodes with children
            // are treated as groups.
            if (child.getNumChildren() == 0 && child != root) {
              result.add(
                  createFormField(child, childParent, this.getAllNames(child, current), dataType,
                      controlType,
                      caption, constraintExpression, required, isNote, repeat, isInsideRepeat,
                      depth, choices, primary, publishable, appearance, hasPreload));
            }
            else {
              // With fetchSimpleGroups, the group is emitted before its children. Either way the
              // walk continues inside it with the same current, so the group's name stays in the
              // child names.
              if (fetchSimpleGroups) {
                result.add(
                    createFormField(child, childParent, this.getAllNames(child, current), dataType,
                        controlType,
                        caption, constraintExpression, required, isNote, repeat, isInsideRepeat,
                        depth, choices, primary, publishable, appearance, hasPreload));

              }
              this.addTreeElement(root, current, child, result,
                  captionsByPath, appearancesByPath, choicesByPath, controlTypesByPath,
                  goDeep, addGeopoint, includeGeopointParts);
            }
          }
          break;
      }
      // Set after the switch so the next sibling is compared against this one.
      previousChild = child;
    }
  }




  /**
   * Works on a copy, so the shared names list is unchanged for the next geopoint part. An empty
   * list throws IndexOutOfBoundsException.
   */
  protected List<String> addSuffixToLastName(List<String> l, String suffixToAdd) {
    List<String> ret = new ArrayList<String>(l);
    int listSize = ret.size();
    String last = ret.get(listSize - 1);
    last += suffixToAdd;
    ret.set(listSize - 1, last);
    return ret;
  }


  /**
   * Hooks that subclasses implement to build T. The walk in this class calls only this
   * list-of-names overload.
   */
  protected abstract T createFormField(TreeElement templateElement, AbstractTreeElement parent,
      List<String> allNames, int dataType, int controlType, String caption, String constraint,
      boolean required, boolean isNote, boolean repeat, boolean isInsideRepeat, int depth,
      Map<String, String> choices,
      boolean primary, boolean publishable, String appearance, boolean hasPreload);

  protected abstract T createFormField(TreeElement child, AbstractTreeElement parent,
      String fullName, int dataType,
      int controlType, String caption, String constraint, boolean required, boolean isNote,
      boolean repeat, boolean isInsideRepeat, int depth, Map<String, String> choices,
      boolean primary, boolean publishable, String appearance, boolean hasPreload);


  /**
   * Collects names from child upward, stopping before current, then reverses them to outermost
   * first. For q in grp under the root, with current being the root, the result is [grp, q]. If
   * current is not an ancestor, the walk runs to the top.
   */
  protected List<String> getAllNames(AbstractTreeElement child, TreeElement current) {
    List<String> ret = new ArrayList<String>();
    while (child != null && child != current) {
      String name = child.getName();
      ret.add(name);
      child = child.getParent();
    }
    Collections.reverse(ret);
    return ret;
  }

  /**
   * Joins the names from getAllNames with hyphens, so [grp, q] becomes "grp-q".
   */
  protected String getFullName(TreeElement child, TreeElement current) {
    List<String> allNames = this.getAllNames(child, current);
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String item : allNames) {
      if (!first) {
        sb.append("-");
      }
      else {
        first = false;
      }
      sb.append(item);
    }
    return sb.toString();
  }


  /**
   * Unlike getAllNames, this walks to the very top and prefixes each name with "/", as in
   * /data/grp/q. A null name ends the walk early.
   */
  private String getBinding(AbstractTreeElement elem) {
    List<String> names = new ArrayList<String>();

    do {
      if (elem == null || elem.getName() == null) {
        break;
      }
      names.add(elem.getName());
      elem = elem.getParent();
    } while (true);

    StringBuilder ret = new StringBuilder();
    Collections.reverse(names);
    for (String name : names) {
      ret.append("/");
      ret.append(name);
    }
    return ret.toString();
  }

}
