package com.ixvedex.chint.sap2.projcreate_temp;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of a project template: its name and its sub-folders.
 */
public class Node {

	String name;
	/**
	 * The list is returned directly, so callers add sub-folders through getNodes().
	 */
	List<Node> nodes = new ArrayList<Node>();

	public Node(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	@Override
	public String toString() {
		return name;
	}
}
