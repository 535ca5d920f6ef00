package com.torlatro.commons.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torlatro.commons.forms.client.FormField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.javarosa.core.model.FormDef;
import org.junit.Test;

public class FormFieldRetrieverTest {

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

    assertEquals("[start, name, age, color, fruits, intro, household-members, member_name, member_age]",
        new ArrayList<String>(fields.keySet()).toString());
    assertEquals("Your name", fields.get("name").getCaption());
    assertEquals("Age of ${name}", fields.get("age").getCaption());
    assertEquals("{1=Red, 2=Blue}", fields.get("color").getChoices().toString());
    assertEquals("minimal", fields.get("fruits").getAppearance());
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
    List<JRFormField> fields = new FormFieldRetrieverJRImpl(def, def.getMainInstance().getRoot(), true)
        .retrieveFields(true, false, false);
    Map<String, FormField> byName = byLongName(fields);
    FormField memberName = byName.get("household-members-member_name");
    assertEquals("member_name", memberName.getName());
    assertEquals("member_name", memberName.csvName(fields));
    assertEquals("household-members", byName.get("household-members").csvName(fields));
    assertSame(def.getMainInstance().getRoot(), ((JRFormField) byName.get("name")).getParent());

    assertEquals("members", byName.get("household-members").createStataName(true));
    FormField longField = new FormField("A-very.long-name-of-a-field-that-goes-beyond-32", 1, 1);
    assertEquals("averylongnameofafieldthatgoesbey", longField.createStataName(false));
  }
}
