// Stand-in for the host's classification object (ICO): a stored "ICO" object with a class id, attribute values and the classified object.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

public class TCComponentICO extends TCComponent {

	public String getClassId() {
		Object cid = props().get("cid");
		return cid == null ? null : String.valueOf(cid);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> values() {
		Object v = props().get("ics_values");
		return v instanceof Map ? (Map<String, Object>) v : null;
	}

	/** The stored value of one attribute, or null. */
	String value(int id) {
		Map<String, Object> values = values();
		Object v = values == null ? null : values.get(String.valueOf(id));
		return v == null ? null : String.valueOf(v);
	}

	/** The class's attribute definitions. */
	public ICSPropertyDescription[] getICSPropertyDescriptors() throws TCException {
		return new TCClassificationService().describe(getClassId());
	}

	/**
	 * The attribute values in the class's attribute order; with onlyValued, attributes without a
	 * stored value are left out, otherwise they come as "".
	 */
	public ICSProperty[] getICSProperties(boolean onlyValued) throws TCException {
		List<ICSProperty> list = new ArrayList<ICSProperty>();
		for (ICSPropertyDescription d : getICSPropertyDescriptors()) {
			String v = value(d.getId());
			if (v != null || !onlyValued) {
				list.add(new ICSProperty(d.getId(), v));
			}
		}
		return list.toArray(new ICSProperty[0]);
	}

	public TCComponent getClassifiedObject() {
		List<TCComponent> list = components("classified_object");
		return list.isEmpty() ? null : list.get(0);
	}
}
