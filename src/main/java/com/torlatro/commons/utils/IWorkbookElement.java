package com.torlatro.commons.utils;

import java.util.List;

/**
 * The self-referencing type parameter makes parent and children the implementing class. Linking a
 * child means setting its parent and also adding it to the parent's children.
 */
public interface IWorkbookElement<T extends IWorkbookElement<T>> {

	/**
	 * The id of this workbook element.
	 */
	Object getId();
	
	/**
	 * The id of this workbook element's parent group element.
	 */
	Integer getParentGroupId();
	
	/**
	 * The ordinal of this element within its parent group of elements.
	 */
	float getOrdinal();
	
	/**
	 * A list of this workbook element's children.
	 */
	List<T> getChildren();
	
	/**
	 * The instance of this workbook element's parent element of the same class.
	 */
	T getParentElement();
	
	/**
	 * Sets the parent workbook element for this element of the same class,
	 * associating them. Note that the parent element *doesn't automatically* 
	 * have this element added to its list of children.
	 */
	void setParentElement(T parentElement);
	
	/**
	 * True if this element is visible, false otherwise.
	 */
	boolean isVisible();
	
	/**
	 * Sets whether this element is visible. Groups are set hidden when
	 * building the workbook until one of their descendants is found.
	 */
	void setVisible(boolean visible);
}
