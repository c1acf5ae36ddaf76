// Stand-in for the host's classification attribute value: attribute id and value.
package com.teamcenter.rac.kernel.ics;

public class ICSProperty {
	private final int id;
	private final String value;

	public ICSProperty(int id, String value) {
		this.id = id;
		this.value = value == null ? "" : value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return id + "=" + value;
	}
}
