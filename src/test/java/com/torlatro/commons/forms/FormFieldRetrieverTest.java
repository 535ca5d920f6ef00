/*
 * Tests that the field retrievers turn a parsed XForm into FormField descriptions: captions,
 * choices, appearance, constraint, flags and repeat membership, in the default or a chosen
 * language. Most tests use TestForms.survey; one builds a form whose choices come from an itemset
 * over a secondary instance. byLongName indexes the result by longName, so assertions can look
 * fields up and check their order.
 */
package com.torlatro.commons.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.forms.client.FormField;
import com.torlatro.commons.utils.FormUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.javarosa.core.model.FormDef;
import org.junit.Test;
import org.opendatakit.aggregate.datamodel.FormElementModel.ElementType;

public class FormFieldRetrieverTest {

  /**
   * A LinkedHashMap keeps retrieval order; a later field with the same long name replaces the
   * earlier value but keeps its position.
   */
  static Map<String, FormField> byLongName(List<? extends FormField> fields) {
    Map<String, FormField> map = new LinkedHashMap<String, FormField>();
    for (FormField field : fields) {
      map.put(field.longName(), field);
    }
    return map;
  }

  @Test
  public void retrievesTheFieldsOfAnXForm() throws Exception {
    FormDef def = TestForms.survey();
    Map<String, FormField> fields = byLongName(
        new FormFieldRetrieverImpl(def, def.getMainInstance().getRoot()).retrieveFields(true, false, false));

    // Order follows the form. The repeat appears as household-members, built from its group and
    // repeat names, before its children, and location is not listed under these flags.
    assertEquals("[start, name, age, color, fruits, intro, household-members, member_name, member_age]",
        new ArrayList<String>(fields.keySet()).toString());
    assertEquals("Your name", fields.get("name").getCaption());
    // The caption keeps the output reference as ${name} rather than substituting its value.
    assertEquals("Age of ${name}", fields.get("age").getCaption());
    assertEquals("{1=Red, 2=Blue}", fields.get("color").getChoices().toString());
    assertEquals("minimal", fields.get("fruits").getAppearance());
    // The constraint comes back with its XML escapes resolved and the /survey/household path as
    // written.
    assertEquals(". >= 18 and . < /survey/household", fields.get("age").getConstraint());
    assertTrue(fields.get("name").isRequired());
    assertTrue(fields.get("name").isPublishable());
    assertFalse(fields.get("age").isPublishable());
    assertTrue(fields.get("intro").isNote());
    assertFalse(fields.get("name").isNote());
    assertTrue(fields.get("start").isMetadataField());
    assertTrue(fields.get("household-members").isRepeatGroupField());
    assertTrue(fields.get("member_age").isRepeatedField());
    assertEquals(1, fields.get("member_age").getRepeatGroupCount());
  }

  @Test
  public void captionsAndChoicesInTheSelectedLanguage() throws Exception {
    FormDef def = TestForms.survey();
    Map<String, FormField> fields = byLongName(new FormFieldRetrieverImpl(def, def.getMainInstance().getRoot())
        .retrieveFields(true, false, false, new LanguageSelector() {
          public String selectLanguage(FormDef form) {
            return "French";
          }
        }));
    assertEquals("Votre nom", fields.get("name").getCaption());
    assertEquals("Age de ${name}", fields.get("age").getCaption());
    assertEquals("Rouge", fields.get("color").getChoices().get("1"));
  }

  @Test
  public void choicesOfAnItemsetOverASecondaryInstance() throws Exception {
    String form = "<?xml version=\"1.0\"?><h:html xmlns=\"http://www.w3.org/2002/xforms\""
        + " xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:jr=\"http://openrosa.org/javarosa\">"
        + "<h:head><h:title>Fruit</h:title><model><itext><translation lang=\"English\" default=\"true()\">"
        + "<text id=\"apple\"><value>Apple</value></text><text id=\"pear\"><value>Pear</value></text></translation>"
        + "<translation lang=\"French\"><text id=\"apple\"><value>Pomme</value></text>"
        + "<text id=\"pear\"><value>Poire</value></text></translation></itext>"
        + "<instance><fruit id=\"fruit\"><pick/><rows jr:template=\"\"><again/></rows></fruit></instance>"
        + "<instance id=\"fruits\"><root><item><name>apple</name><itextId>apple</itextId></item>"
        + "<item><name>pear</name><itextId>pear</itextId></item></root></instance>"
        + "<bind nodeset=\"/fruit/pick\" type=\"select1\"/><bind nodeset=\"/fruit/rows/again\" type=\"select\"/>"
        + "</model></h:head><h:body>"
        + "<select1 ref=\"/fruit/pick\"><label>Pick</label><itemset nodeset=\"instance('fruits')/root/item\">"
        + "<value ref=\"name\"/><label ref=\"jr:itext(itextId)\"/></itemset></select1>"
        + "<repeat nodeset=\"/fruit/rows\"><select ref=\"/fruit/rows/again\"><label>Again</label>"
        + "<itemset nodeset=\"instance('fruits')/root/item\"><value ref=\"name\"/><label ref=\"jr:itext(itextId)\"/>"
        + "</itemset></select></repeat></h:body></h:html>";
    FormDef def = FormUtils.parse(form);
    Map<String, FormField> fields = byLongName(
        new FormFieldRetrieverImpl(def, def.getMainInstance().getRoot()).retrieveFields(true, false, false));
    // Itemset choices map each value to the label resolved through jr:itext, both for the
    // top-level select1 and for the select inside the repeat.
    assertEquals("{apple=Apple, pear=Pear}", fields.get("pick").getChoices().toString());
    assertEquals("{apple=Apple, pear=Pear}", fields.get("again").getChoices().toString());

    // A newly parsed FormDef is used for the French retrieval instead of the first one.
    def = FormUtils.parse(form);
    fields = byLongName(new FormFieldRetrieverImpl(def, def.getMainInstance().getRoot())
        .retrieveFields(true, false, false, new LanguageSelector() {
          public String selectLanguage(FormDef form) {
            return "French";
          }
        }));
    assertEquals("{apple=Pomme, pear=Poire}", fields.get("pick").getChoices().toString());
    // getFieldNames filters by element type, so only pick is listed even though again is also a
    // choice field.
    assertEquals("[pick]", FormUtils.getFieldNames(FormUtils.parse(form), ElementType.SELECT1).toString());
  }

  @Test
  public void geopointPartsAndShallowRetrieval() throws Exception {
    FormDef def = TestForms.survey();
    List<FormField> fields = new FormFieldRetrieverImpl(def, def.getMainInstance().getRoot())
        .retrieveFields(false, true, true);
    Map<String, FormField> byName = byLongName(fields);
    assertFalse(byName.containsKey("household-members"));
    assertFalse(byName.containsKey("member_name"));
    assertFalse(byName.get("location").isExportable());
    assertEquals("Location (latitude)", byName.get("location-Latitude").getCaption());
    assertTrue(byName.containsKey("location-Accuracy"));
    assertEquals(10, byName.get("location-Altitude").getType());
  }

  @Test
  public void namesWithTheirGroupsAndAsCsvColumns() throws Exception {
    FormDef def = TestForms.survey();
    // With this retriever and its third argument true, long names carry the group path, e.g.
    // household-members-member_name, while getName stays the bare field name.
    List<JRFormField> fields = new FormFieldRetrieverJRImpl(def, def.getMainInstance().getRoot(), true)
        .retrieveFields(true, false, false);
    Map<String, FormField> byName = byLongName(fields);
    FormField memberName = byName.get("household-members-member_name");
    assertEquals("member_name", memberName.getName());
    // csvName measured against the whole list gives the bare member_name for the child and
    // household-members for the repeat group.
    assertEquals("member_name", memberName.csvName(fields));
    assertEquals("household-members", byName.get("household-members").csvName(fields));
    assertSame(def.getMainInstance().getRoot(), ((JRFormField) byName.get("name")).getParent());

    // createStataName(true) is expected to give members for the repeat group.
    assertEquals("members", byName.get("household-members").createStataName(true));
    // With false, the name is lower-cased, loses its hyphens and dots, and is cut to 32
    // characters.
    FormField longField = new FormField("A-very.long-name-of-a-field-that-goes-beyond-32", 1, 1);
    assertEquals("averylongnameofafieldthatgoesbey", longField.createStataName(false));
  }
}
