// Stand-in for the host's saved-query clause: an entry label and its default value.
package com.teamcenter.rac.kernel;

public class TCQueryClause {
	private final String entry;
	private final String defaultValue;

	TCQueryClause(String entry, String defaultValue) {
		this.entry = entry;
		this.defaultValue = defaultValue;
	}

	public String getUserEntryNameDisplay() {
		return entry;
	}

	/** The default value, or "" when it has none. */
	public String getDefaultValue() {
		return defaultValue == null ? "" : defaultValue;
	}
}
