// Stand-in for the host's property handle: reads and writes one property of a stored object.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TCProperty {
	private final TCComponent owner;
	private final String name;

	public TCProperty(TCComponent owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public String getPropertyName() {
		return name;
	}

	public TCComponent getTCComponent() {
		return owner;
	}

	public String getStringValue() throws TCException {
		return owner.getProperty(name);
	}

	public String getDisplayableValue() throws TCException {
		return owner.getPropertyDisplayableValue(name);
	}

	public String[] getStringValueArray() throws TCException {
		return getStringArrayValue();
	}

	/**
	 * The value's kind, from the stored value: 8 text, 2 date (text written as the store writes
	 * dates), 5 whole number, 3 decimal number; 0 for anything else (references, flags, lists).
	 */
	public int getPropertyType() throws TCException {
		Object v = owner.props().get(name);
		if (v == null) {
			return owner.refs().containsKey(name) ? 0 : 8;
		}
		if (v instanceof Integer || v instanceof Long || v instanceof Short) {
			return 5;
		}
		if (v instanceof Number) {
			return 3;
		}
		if (v instanceof String) {
			return ((String) v).matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?") ? 2 : 8;
		}
		return 0;
	}

	/**
	 * The list of values the property takes: the data file's "propertyLovs" names it per
	 * "type.property" or per property; null when it has none.
	 */
	public TCComponentListOfValues getLOV() throws TCException {
		com.alibaba.fastjson2.JSONObject map = hoststub.Store.get().section("propertyLovs");
		String lovName = map.getString(owner.getType() + "." + name);
		if (lovName == null) {
			lovName = map.getString(name);
		}
		if (lovName == null) {
			return null;
		}
		TCComponentListOfValues[] found = ((TCComponentListOfValuesType) hoststub.Store.get().typeComponent("ListOfValues")).find(lovName);
		return found.length == 0 ? null : found[0];
	}

	/** The value as shown: its display name where the property has a list of values. */
	public String getDisplayValue() throws TCException {
		TCComponentListOfValues lov = getLOV();
		String value = owner.getProperty(name);
		return lov == null ? value : lov.getListOfValues().getDisplayableValue(value);
	}

	public String toString() {
		try {
			return owner.getProperty(name);
		} catch (TCException e) {
			return "";
		}
	}

	public int getIntValue() throws TCException {
		return owner.getIntProperty(name);
	}

	public double getDoubleValue() throws TCException {
		return owner.getDoubleProperty(name);
	}

	public boolean getLogicalValue() throws TCException {
		return owner.getLogicalProperty(name);
	}

	public Date getDateValue() throws TCException {
		return owner.getDateProperty(name);
	}

	/** The values of a list property (one value for a single one, none when empty); it reads the store and throws nothing. */
	public String[] getStringArrayValue() {
		Object v = owner.props().get(name);
		if (v instanceof List) {
			List<String> s = new ArrayList<String>();
			for (Object o : (List<?>) v) {
				s.add(String.valueOf(o));
			}
			return s.toArray(new String[0]);
		}
		String one;
		try {
			one = owner.getProperty(name);
		} catch (TCException e) {
			one = "";
		}
		return one.isEmpty() ? new String[0] : new String[] { one };
	}

	public TCComponent getReferenceValue() throws TCException {
		return owner.getReferenceProperty(name);
	}

	public TCComponent[] getReferenceValueArray() throws TCException {
		return owner.getReferenceListProperty(name);
	}

	public void setStringValue(String value) throws TCException {
		owner.setProperty(name, value);
	}

	public void setIntValue(int value) throws TCException {
		owner.setIntProperty(name, value);
	}

	public void setDoubleValue(double value) throws TCException {
		owner.setDoubleProperty(name, value);
	}

	public void setLogicalValue(boolean value) throws TCException {
		owner.setLogicalProperty(name, value);
	}

	public void setDateValue(Date value) throws TCException {
		owner.setDateProperty(name, value);
	}

	public void setStringValueArray(String[] values) throws TCException {
		owner.setStringArrayProperty(name, values);
	}

	public void setReferenceValue(TCComponent value) throws TCException {
		owner.setReferenceProperty(name, value);
	}

	public void setReferenceValueArray(TCComponent[] values) throws TCException {
		owner.setReferenceListProperty(name, values);
	}

	/** Values are written at once, so applying a property again has nothing left to do. */
	void apply() {
	}

	public List<String> getDisplayableValues() throws TCException {
		return Arrays.asList(getStringArrayValue());
	}
}
