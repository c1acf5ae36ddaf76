// Stand-in for the host's description of a perspective: its id.
package com.teamcenter.rac.aifrcp;

public class PerspectiveDef {
	private final String id;

	public PerspectiveDef(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
