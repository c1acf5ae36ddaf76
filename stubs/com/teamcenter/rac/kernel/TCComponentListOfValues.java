// Stand-in for the host's list of values: values from the data file's "lovs" section ({lovName: [{"value", "display", "desc", "filter"}]}) or from a stored LOV object's lists.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

public class TCComponentListOfValues extends TCComponent {

	/** An LOV read from the data file's "lovs" section; it is not a stored object. */
	static TCComponentListOfValues ofSection(String name) {
		TCComponentListOfValues lov = new TCComponentListOfValues();
		lov.init("lov:" + name, "ListOfValues");
		lov.props().put("lov_name", name);
		lov.props().put("object_name", name);
		return lov;
	}

	public String getLovName() {
		Object name = props().get("lov_name");
		return name == null ? String.valueOf(props().get("object_name")) : String.valueOf(name);
	}

	private static String text(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	private static String at(Object list, int i) {
		return list instanceof List && i < ((List<?>) list).size() ? text(((List<?>) list).get(i)) : null;
	}

	/** The entries as {value, display, description, filter LOV name}. */
	List<String[]> entries() {
		List<String[]> list = new ArrayList<String[]>();
		JSONArray section = store().section("lovs").getJSONArray(getLovName());
		if (section != null) {
			for (Object o : section) {
				if (o instanceof JSONObject) {
					JSONObject e = (JSONObject) o;
					String value = e.getString("value");
					list.add(new String[] { value, e.containsKey("display") ? e.getString("display") : value, e.getString("desc"), e.getString("filter") });
				} else {
					list.add(new String[] { text(o), text(o), null, null });
				}
			}
			return list;
		}
		Object values = props().get("lov_values");
		if (values instanceof List) {
			for (int i = 0; i < ((List<?>) values).size(); i++) {
				String value = at(values, i);
				String display = at(props().get("lov_value_displays"), i);
				list.add(new String[] { value, display == null ? value : display, at(props().get("lov_value_descriptions"), i), at(props().get("lov_filters"), i) });
			}
		}
		return list;
	}

	public ListOfValuesInfo getListOfValues() throws TCException {
		return new ListOfValuesInfo(entries());
	}

	/** The sub-list of each value, in value order (an empty list where a value has none). */
	public TCComponentListOfValues[] getListOfFilters() throws TCException {
		List<String[]> entries = entries();
		TCComponentListOfValues[] filters = new TCComponentListOfValues[entries.size()];
		TCComponentListOfValuesType type = (TCComponentListOfValuesType) store().typeComponent("ListOfValues");
		for (int i = 0; i < filters.length; i++) {
			String name = entries.get(i)[3];
			TCComponentListOfValues[] found = name == null ? new TCComponentListOfValues[0] : type.find(name);
			filters[i] = found.length > 0 ? found[0] : ofSection(name == null ? "" : name);
		}
		return filters;
	}

	@Override
	public String toString() {
		return getLovName();
	}
}
