// Stand-in for the host's classification attribute definition: one entry of a class's "attributes" in the data file.
package com.teamcenter.rac.kernel.ics;

public class ICSPropertyDescription {
	private final int id;
	private final String name;
	private final String defaultValue;
	private final ICSFormat format;

	public ICSPropertyDescription(int id, String name, String defaultValue, ICSFormat format) {
		this.id = id;
		this.name = name == null ? "" : name;
		this.defaultValue = defaultValue == null ? "" : defaultValue;
		this.format = format;
	}

	public int getId() {
		return id;
	}

	public String getDisplayName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public ICSFormat getFormat() {
		return format;
	}

	@Override
	public String toString() {
		return id + ":" + name;
	}
}
