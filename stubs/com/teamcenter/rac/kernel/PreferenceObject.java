// Stand-in for the host's preference object: a preference's name and values.
package com.teamcenter.rac.kernel;

public class PreferenceObject {
	private final String name;
	private final String[] values;

	PreferenceObject(String name, String[] values) {
		this.name = name;
		this.values = values;
	}

	@Override
	public String toString() {
		return name + "=" + String.join(",", values);
	}
}
