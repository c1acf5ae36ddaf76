// Stand-in for the host's preference service: preferences are the data file's "preferences" (name -> values).
package com.teamcenter.rac.kernel;

import hoststub.Store;

public class TCPreferenceService {
	public static final int TC_preference_all = 0;
	public static final int TC_preference_site = 1;
	public static final int TC_preference_group = 2;
	public static final int TC_preference_role = 3;
	public static final int TC_preference_user = 4;

	/** Where a preference is read or written; here every location is the data file's one list. */
	public enum TCPreferenceLocation {
		OVERLAY_LOCATION
	}

	public enum TCPreferenceProtectionScope {
		SITE_PROTECTION_SCOPE
	}

	public enum TCPreferenceType {
		INTEGER_TYPE
	}

	/** Preferences are read from the store every time, so there is nothing to reload. */
	public void refresh() {
	}

	/** The preference as an object, or null when it is not set. */
	public PreferenceObject getPreferenceObjectAtLocation(String name, TCPreferenceLocation location) {
		String[] values = getStringValues(name);
		return values == null ? null : new PreferenceObject(name, values);
	}

	/** Creates (or replaces) a preference with its description and values; the other settings do not matter here. */
	public void create(String name, TCPreferenceProtectionScope scope, String description, String category, TCPreferenceType type,
			boolean isArray, boolean isEnvEnabled, TCPreferenceLocation location, String comment, String[] values) throws TCException {
		Store.get().section("preferenceDescriptions").put(name, description);
		Store.get().setPreference(name, values);
	}

	/** The description given when the preference was created, or "" when it has none. */
	public String getPreferenceDescription(String name) {
		String description = Store.get().section("preferenceDescriptions").getString(name);
		return description == null ? "" : description;
	}

	/** Whether the preference's first value is true (true, 1, Y, yes). */
	public boolean isTrue(int scope, String name) {
		String value = getStringValue(name);
		return value != null && value.trim().matches("(?i)true|1|y|yes|on");
	}

	public String[] getStringValues(String name) {
		return Store.get().preference(name);
	}

	/** The first value, or null when the preference is not set. */
	public String getStringValue(String name) {
		String[] values = getStringValues(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	/**
	 * In this stub the scope argument is ignored, and every scope reads the data file's single
	 * list, whereas the real service reads the preference at the scope it is given.
	 */
	public String[] getStringArray(int scope, String name) {
		String[] values = getStringValues(name);
		return values == null ? new String[0] : values;
	}

	public String getString(int scope, String name) {
		String value = getStringValue(name);
		return value == null ? "" : value;
	}

	public Integer getIntegerValue(String name) {
		String value = getStringValue(name);
		return value == null ? null : Integer.valueOf(value.trim());
	}

	public void setIntegerValue(String name, Integer value) throws TCException {
		Store.get().setPreference(name, new String[] { String.valueOf(value) });
	}

	public void setStringValues(String name, String[] values) throws TCException {
		Store.get().setPreference(name, values);
	}

	public void setStringValue(String name, String value) throws TCException {
		Store.get().setPreference(name, new String[] { value });
	}
}
