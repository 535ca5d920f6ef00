/*
 * survey passes SURVEY to FormUtils.parse on each call, so each caller gets the result of its own
 * parse.
 */
package com.torlatro.commons.forms;

import com.torlatro.commons.utils.FormUtils;

import org.javarosa.core.model.FormDef;

/**
 * A small XForm that the tests parse: captions in two languages, a caption that shows another
 * field, a constraint, a required, a publishable and a read-only field, choices, a geopoint and a
 * repeat inside a group.
 */
public class TestForms {

  /**
   * English is the default translation. Only name, age and the red choice have itext labels, in
   * both languages, and the age label embeds an output of /survey/name. start is preloaded with a
   * timestamp, and the retriever tests expect it to be a metadata field. The members repeat sits
   * in a group with the same ref inside the household group, and the tests expect this pair to
   * appear as one repeat group field named household-members.
   */
  public static final String SURVEY = "<?xml version=\"1.0\"?>"
      + "<h:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:h=\"http://www.w3.org/1999/xhtml\""
      + " xmlns:jr=\"http://openrosa.org/javarosa\"><h:head><h:title>Survey</h:title><model><itext>"
      + "<translation lang=\"English\" default=\"true()\">"
      + "<text id=\"name:label\"><value>Your name</value></text>"
      + "<text id=\"age:label\"><value>Age of <output value=\"/survey/name\"/></value></text>"
      + "<text id=\"red:label\"><value>Red</value></text></translation>"
      + "<translation lang=\"French\">"
      + "<text id=\"name:label\"><value>Votre nom</value></text>"
      + "<text id=\"age:label\"><value>Age de <output value=\"/survey/name\"/></value></text>"
      + "<text id=\"red:label\"><value>Rouge</value></text></translation></itext>"
      + "<instance><survey id=\"survey\"><start/><name/><age/><color/><fruits/><intro/><location/>"
      + "<household><members jr:template=\"\"><member_name/><member_age/></members></household>"
      + "</survey></instance>"
      + "<bind nodeset=\"/survey/start\" type=\"dateTime\" jr:preload=\"timestamp\" jr:preloadParams=\"start\"/>"
      + "<bind nodeset=\"/survey/name\" type=\"string\" required=\"true()\" publishable=\"yes\"/>"
      + "<bind nodeset=\"/survey/age\" type=\"int\" constraint=\". &gt;= 18 and . &lt; /survey/household\"/>"
      + "<bind nodeset=\"/survey/color\" type=\"select1\"/>"
      + "<bind nodeset=\"/survey/fruits\" type=\"select\"/>"
      + "<bind nodeset=\"/survey/intro\" type=\"string\" readonly=\"true()\"/>"
      + "<bind nodeset=\"/survey/location\" type=\"geopoint\"/>"
      + "<bind nodeset=\"/survey/household/members/member_name\" type=\"string\"/>"
      + "<bind nodeset=\"/survey/household/members/member_age\" type=\"int\"/>"
      + "</model></h:head><h:body>"
      + "<input ref=\"/survey/name\"><label ref=\"jr:itext('name:label')\"/></input>"
      + "<input ref=\"/survey/age\"><label ref=\"jr:itext('age:label')\"/></input>"
      + "<select1 ref=\"/survey/color\"><label>Color</label>"
      + "<item><label ref=\"jr:itext('red:label')\"/><value>1</value></item>"
      + "<item><label>Blue</label><value>2</value></item></select1>"
      + "<select ref=\"/survey/fruits\" appearance=\"minimal\"><label>Fruits</label>"
      + "<item><label>Apple</label><value>apple</value></item>"
      + "<item><label>Fig</label><value>fig</value></item></select>"
      + "<input ref=\"/survey/intro\"><label>Welcome</label></input>"
      + "<input ref=\"/survey/location\"><label>Location</label></input>"
      + "<group ref=\"/survey/household\"><label>Household</label>"
      + "<group ref=\"/survey/household/members\"><label>Members</label>"
      + "<repeat nodeset=\"/survey/household/members\">"
      + "<input ref=\"/survey/household/members/member_name\"><label>Member name</label></input>"
      + "<input ref=\"/survey/household/members/member_age\"><label>Member age</label></input>"
      + "</repeat></group></group></h:body></h:html>";

  /**
   * The constraint's &gt; and &lt; are XML escapes, which the retrieved constraint shows as >= and
   * <.
   */
  public static FormDef survey() throws Exception {
    return FormUtils.parse(SURVEY);
  }
}
