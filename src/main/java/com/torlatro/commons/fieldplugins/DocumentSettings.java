/*
 * Collects settings for a rendered document: a base URL, an ordered set of CSS class names, and
 * CSS rules grouped by selector, which getStyles turns into stylesheet text. setDefaultStyles
 * seeds a fixed set of reset rules; later setStyle calls add to them or replace their values.
 */
package com.torlatro.commons.fieldplugins;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class DocumentSettings {

	private String baseURL;
	/**
	 * Insertion-ordered, so getClasses lists names in the order first added and a repeated name is
	 * kept once.
	 */
	private LinkedHashSet<String> classes = new LinkedHashSet<String>();
	/**
	 * Selector to property to value; both levels keep first-insertion order, which is the order
	 * getStyles writes.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, String>> styles = new LinkedHashMap<String, LinkedHashMap<String, String>>();
	
	public String getBaseURL() {
		return baseURL;
	}
	
	public void setBaseURL(String baseURL){
		this.baseURL = baseURL;
	}
	
	public void setDefaultStyles(){
		this.setStyle("html","line-height","1.15");
		this.setStyle("html"," -webkit-text-size-adjust","100%");
		this.setStyle("body","margin","0");
		this.setStyle("body","padding","0");
		this.setStyle("h1","font-size","2em");
		this.setStyle("h1","margin","0.67em 0");
		this.setStyle("a","background-color","transparent");
		// Selector strings are map keys taken verbatim, so "b, strong" and "b,strong" would form
		// separate rules.
		this.setStyle("b, strong","font-weight","bolder");
		this.setStyle("small","font-size","80%");

		this.setStyle("button, input, optgroup, select, textarea","font-family","inherit");
		this.setStyle("button, input, optgroup, select, textarea","font-size","100%");
		this.setStyle("button, input, optgroup, select, textarea","line-height","1.15");
		this.setStyle("button, input, optgroup, select, textarea","margin","0");

		this.setStyle("button, input","overflow","visible");
		this.setStyle("button, select","text-transform","none");
		this.setStyle("button,[type=\"button\"],[type=\"reset\"],[type=\"submit\"]","-webkit-appearance","button");
		this.setStyle("button::-moz-focus-inner,[type=\"button\"]::-moz-focus-inner,[type=\"reset\"]::-moz-focus-inner,[type=\"submit\"]::-moz-focus-inner","border-style","none");
		this.setStyle("button::-moz-focus-inner,[type=\"button\"]::-moz-focus-inner,[type=\"reset\"]::-moz-focus-inner,[type=\"submit\"]::-moz-focus-inner","padding","0");
	}
	
	/**
	 * Set a style
	 * @param selector CSS selector
	 * @param prop	CSS property
	 * @param val CSS value
	 */
	public void setStyle(String selector, String prop, String val){
		LinkedHashMap<String, String> sel = styles.get(selector);
		if(sel ==  null){ // setup map for this selector
			sel = new LinkedHashMap<String, String>();
			styles.put(selector, sel);
		}
		// Setting a property again replaces its value but keeps its original position in the
		// output.
		sel.put(prop,val);
	}
	
	/**
	 * For example, setStyle("body","margin","0") alone yields "body {\n\tmargin: 0;\n}\n"; with no
	 * rules the result is an empty string.
	 */
	public String getStyles(){
		LinkedHashMap<String, String> sel;
		StringBuilder allStyles = new StringBuilder();
		for(Map.Entry<String, LinkedHashMap<String, String>> entry : styles.entrySet()){
			String selector = entry.getKey();
			sel = entry.getValue();
			allStyles.append(selector);
			allStyles.append(" {\n");
			for(Map.Entry<String, String> propEntry : sel.entrySet()){
				String prop = propEntry.getKey();
				String val = propEntry.getValue();
				allStyles.append("\t");
				allStyles.append(prop);
				allStyles.append(": ");
				allStyles.append(val);
				allStyles.append(";\n");
			}
			allStyles.append("}\n");
		}
		return allStyles.toString();
	}
	
	public void setClass(String cls) {
		// Adding a name already present changes nothing; removeClass of an absent name is likewise
		// a no-op.
		classes.add(cls);
	}
	
	public void removeClass(String cls) {
		classes.remove(cls);
	}
	
	public List<String> getClasses() {
		// Returns a copy, so changing the list does not alter the stored classes.
		return new ArrayList<String>(classes);
	}
	
	
}
