package com.torlatro.commons.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkbookUtils {
	
	/**
	 * An element whose id equals a group id is treated as a group when empty groups are removed.
	 */
	public static <T extends IWorkbookElement<T>> T buildWorkbook(List<T> calculates, List<T> questions, List<T> groups) {
		Map<Object, T> elements = new HashMap<Object, T>();
		T root = null;

		if (groups == null) {
			throw new IllegalArgumentException("List of groups cannot be null.");
		}
		
		// index the groups, hide them initially by default
		
		for (T grp : groups) {
			elements.put(grp.getId(), grp);
			grp.setVisible(false);
			
			// With several parentless groups, the last one becomes the root.
			if (grp.getParentGroupId() == null) {
				root = grp;
			}
		}
		
		if (root == null) {
			// programming error
			throw new IllegalStateException("Couldn't find ROOT group.");
		}
		
		// goal: put elements into group structures-- child groups will also be put into this structure
		
		if (calculates != null) {
			// Elements whose parent id is not a known group stay outside the tree.
			mapElements(calculates, elements);
		}
		if (questions != null) {
			mapElements(questions, elements);
		}
		mapElements(groups, elements);
		
		// sort each group's children by ordinal
		
		for (T grp : groups) {
			sortElements(grp.getChildren());
		}
		
		// goal: determine which groups should be displayed to the user, based on the questions and/or calculates
		// they contain
		
		if (calculates != null) {
			for (T calculate : calculates) {
				// This must run after mapping, because it walks the parent links set there.
				markVisibleGroups(calculate.getParentElement());
			}
		}
		if (questions != null) {
			for (T qst : questions) {
				markVisibleGroups(qst.getParentElement());
			}
		}
		
		// goal: remove the groups from the structure that don't need to be displayed to the user
		
		for (T grp : groups) {
			// Only hidden groups are dropped; questions and calculates always stay.
			removeEmptyGroups(grp.getChildren(), elements);
		}
		
		// goal: if the root element has exactly one child and it is a group,
		// use that group as the new root, without a parent
		
		if (root.getChildren().size() == 1 && 
				elements.containsKey(root.getChildren().get(0).getId())) { // this implies the child is a grp
				
			// new root
			root = root.getChildren().get(0);

			root.setParentElement(null);
		}
		
		return root;
	}
	
	private static <T extends IWorkbookElement<T>> void mapElements(List<T> elements, Map<Object, T> index) {
		for (T elem : elements) {
			if (elem.getParentGroupId() != null) {
				T parent = index.get(elem.getParentGroupId());
				if (parent != null) {
				    parent.getChildren().add(elem);
				    elem.setParentElement(parent);
				}
			}
		}
	}
	
	private static <T extends IWorkbookElement<T>> void sortElements(List<T> modelElements) {
		Collections.sort(modelElements, new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				// Collections.sort is stable, so equal ordinals keep their mapping order.
				return Float.compare(o1.getOrdinal(), o2.getOrdinal());
			}
		});
	}
	
	private static <T extends IWorkbookElement<T>> void markVisibleGroups(T elem) {
		
		// elem and all of its ancestors need to be set to visible
		
		T parent = elem;
		while (parent != null) {
			parent.setVisible(true);
			parent = parent.getParentElement();
		}
	}
	
	private static <T extends IWorkbookElement<T>> void removeEmptyGroups(List<T> elements, Map<Object, T> index) {
		Iterator<T> i = elements.iterator();
		while (i.hasNext()) {
			T elem = i.next();
			if (!elem.isVisible() && index.containsKey(elem.getId())) {
				i.remove(); 
			}
		}
	}
}
