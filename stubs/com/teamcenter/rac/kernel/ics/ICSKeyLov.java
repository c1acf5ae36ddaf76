// Stand-in for the host's classification key-LOV: ordered key -> display value pairs from the data file's "keylovs".
package com.teamcenter.rac.kernel.ics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ICSKeyLov {
	/** One entry of a key-LOV. */
	public static class KeyLov {
		private final String key;
		private final String value;

		public KeyLov(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return key + "-" + value;
		}
	}

	private final Map<String, String> entries = new LinkedHashMap<String, String>();

	public ICSKeyLov(Map<String, ?> entries) {
		for (Map.Entry<String, ?> e : entries.entrySet()) {
			this.entries.put(e.getKey(), String.valueOf(e.getValue()));
		}
	}

	public String[] getKeys() {
		return entries.keySet().toArray(new String[0]);
	}

	public String getValueOfKey(String key) {
		return entries.get(key);
	}

	public KeyLov[] getKeyLovs() {
		List<KeyLov> list = new ArrayList<KeyLov>();
		for (Map.Entry<String, String> e : entries.entrySet()) {
			list.add(new KeyLov(e.getKey(), e.getValue()));
		}
		return list.toArray(new KeyLov[0]);
	}
}
