/*
 * Loads script method entries, each a call and a description, from the ScriptMethodItemInfo
 * children of the single ScriptMethodItemInfos element of an XML file, in document order. Each
 * instance takes a number from a shared synchronized counter when it is created. Equality and
 * ordering use only that number, so sorting restores creation order, and two entries with the same
 * call and description are still unequal.
 */
package de.renlezo.brightpaint.controller;

import de.renlezo.generalclasses.core.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class ScriptMethodInfo implements Comparable {

	public static List loadScriptMethods(File file) {
		Document document = XmlUtil.parseXmlFile(file);
		Node nodeList = XmlUtil.getUniqueNodeByTagName(document, "ScriptMethodItemInfos");
		List snodes = XmlUtil.getChildNodesByName(nodeList, "ScriptMethodItemInfo");
		List result = new ArrayList();
		final Iterator iterator = snodes.iterator();

		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();
			result.add(new ScriptMethodInfo(XmlUtil.getAttributeValue(node, "call"),
					XmlUtil.getAttributeValue(node, "description")));
		}

		return result;
	}

	/**
	 * This initializer runs before the constructor body, so every instance gets the next counter
	 * value, and the first one gets 1.
	 */
	private long creationOrder = nextOrder();
	private String call;
	private String description;
	private static long idCounter = 0L;

	private ScriptMethodInfo(String call, String description) {
		this.call = call;
		this.description = description;
	}

	private static synchronized long nextOrder() {
		return ++idCounter;
	}

	public final String getCall() {
		return call;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (other instanceof ScriptMethodInfo) {
			return ((ScriptMethodInfo) other).creationOrder == creationOrder;
		} else {
			return false;
		}

	}

	/**
	 * A null argument compares as greater and returns 1. Any object that is not a ScriptMethodInfo
	 * fails at the cast.
	 */
	public final int compareTo(Object other) {
		ScriptMethodInfo b = (ScriptMethodInfo) other;
		if (b == null) {
			return 1;
		} else if (creationOrder < b.creationOrder) {
			return -1;
		} else if (creationOrder > b.creationOrder) {
			return 1;
		} else if (creationOrder == b.creationOrder) {
			return 0;
		} else {
			return 0;
		}
	}

}
