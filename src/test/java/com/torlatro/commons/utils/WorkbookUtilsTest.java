/*
 * Checks how buildWorkbook nests groups, questions and calculates into one tree by parent group id
 * and orders each group's children by ordinal. The small Element type records children and parent
 * links, and its toString prints each id followed by its children in brackets.
 */
package com.torlatro.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WorkbookUtilsTest {

	/**
	 * Test tree node that keeps whatever children and parent link buildWorkbook sets on it.
	 */
	static class Element implements IWorkbookElement<Element> {
		final String id;
		final Integer parent;
		final float ordinal;
		final List<Element> children = new ArrayList<Element>();
		Element parentElement;
		boolean visible;

		Element(String id, Integer parent, float ordinal) {
			this.id = id;
			this.parent = parent;
			this.ordinal = ordinal;
		}

		public Object getId() {
			// Ids made only of digits are returned as Integer, so they can equal the Integer
			// parent ids. Other ids stay strings.
			return id.matches("\\d+") ? Integer.valueOf(id) : id;
		}

		public Integer getParentGroupId() {
			return parent;
		}

		public float getOrdinal() {
			return ordinal;
		}

		public List<Element> getChildren() {
			return children;
		}

		public Element getParentElement() {
			return parentElement;
		}

		public void setParentElement(Element parentElement) {
			this.parentElement = parentElement;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		@Override
		public String toString() {
			return id + (children.isEmpty() ? "" : children.toString());
		}
	}

	@Test
	public void groupsHoldTheirElementsInOrderAndEmptyGroupsAreDropped() {
		Element root = new Element("1", null, 0);
		// Group 1 has no parent and is the root. Groups 2 and 3 hang under 1, and group 4 hangs
		// under 2.
		List<Element> groups = Arrays.asList(root, new Element("2", 1, 2), new Element("3", 1, 1), new Element("4", 2, 5));
		List<Element> questions = Arrays.asList(new Element("q1", 2, 3), new Element("q2", 1, 0.5f), new Element("q3", 2, 1));
		List<Element> calculates = Arrays.asList(new Element("c1", 4, 1));
		Element built = WorkbookUtils.buildWorkbook(calculates, questions, groups);
		assertSame(root, built);
		// Children are ordered by ordinal: q2 (0.5) before group 2 (2), and inside 2, q3 (1), q1
		// (3), then group 4 (5), which holds c1. Group 3 has nothing in it and is gone.
		assertEquals("1[q2, 2[q3, q1, 4[c1]]]", built.toString());
	}

	@Test
	public void aRootWithOneGroupGivesThatGroup() {
		List<Element> groups = Arrays.asList(new Element("1", null, 0), new Element("2", 1, 1));
		Element built = WorkbookUtils.buildWorkbook(null, Arrays.asList(new Element("q", 2, 1)), groups);
		// When the root holds only one group, that group is returned and its parent link is null.
		assertEquals("2[q]", built.toString());
		assertNull(built.getParentElement());
	}

	@Test(expected = IllegalStateException.class)
	public void groupsWithoutARootAreRefused() {
		// The only group names parent 1, which is not in the list, and no group has a null parent,
		// so there is no root.
		WorkbookUtils.buildWorkbook(null, null, Collections.singletonList(new Element("2", 1, 1)));
	}
}
