package com.bradetec.pso.demo.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class Configuration implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Configuration.class);
	/**
	 * getKeys and setKeys share this list by reference rather than copying it. ParseHTMLForm needs
	 * at least one entry, and it uses the first and last entries to open and close its regex
	 * group.
	 */
	private List<String> keys = new ArrayList<String>();
	/**
	 * Used as the XML element name for the root of the serialized key/value map.
	 */
	private String root = "MessageRoot";
	
	/**
	 * @return the keys
	 */
	public List<String> getKeys() {
		return keys;
	}

	/**
	 * @param keys the keys to set
	 */
	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	/**
	 * @return the root
	 */
	public String getRoot() {
		return root;
	}

	/**
	 * @param root the root to set
	 */
	public void setRoot(String root) {
		this.root = root;
	}

	/**
	 * Pass through
	 */
	public boolean add(String element) {
		return keys.add(element);
	}

	/**
	 * Pass through
	 */
	public boolean contains(Object o) {
		return keys.contains(o);
	}

	/**
	 * Pass through
	 */
	public String get(int index) {
		return keys.get(index);
	}

	/**
	 * Pass through
	 */
	public int indexOf(Object o) {
		return keys.indexOf(o);
	}

	/**
	 * Pass through
	 */
	public Iterator<String> iterator() {
		return keys.iterator();
	}
}
