/*
 * Shared string constants naming the groups XML element, each group element, and its id, parent
 * id, title and ordinal tags.
 */
package com.torlatro.commons.groups;

public class GroupConstants {

	public static final String XML_GROUPS_ELEMENT = "groups";
	public static final String XML_GROUP_ELEMENT = "group";
	public static final String XML_GROUP_ID_TAG = "groupId";
	public static final String XML_PARENT_GROUP_ID_TAG = "parentGroupId";
	public static final String XML_GROUP_TITLE_TAG = "title";
	public static final String XML_ORDINAL_TAG = "ordinal";

}
