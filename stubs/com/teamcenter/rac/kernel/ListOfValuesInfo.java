// Stand-in for the host's list-of-values content: values, display names and descriptions, in order.
package com.teamcenter.rac.kernel;

import java.util.List;

public class ListOfValuesInfo {
	private final List<String[]> entries;

	ListOfValuesInfo(List<String[]> entries) {
		this.entries = entries;
	}

	private String[] column(int i) {
		String[] values = new String[entries.size()];
		for (int j = 0; j < values.length; j++) {
			values[j] = entries.get(j)[i];
		}
		return values;
	}

	public String[] getStringListOfValues() {
		return column(0);
	}

	public String[] getLOVDisplayValues() {
		return column(1);
	}

	/** The display name of a value; a value not in the list shows as itself. */
	public String getDisplayableValue(String value) {
		for (String[] e : entries) {
			if (e[0] != null && e[0].equals(value)) {
				return e[1];
			}
		}
		return value;
	}
}
