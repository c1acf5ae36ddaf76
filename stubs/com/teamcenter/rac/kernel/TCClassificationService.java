// Stand-in for the host's classification service: classes and key-LOVs from the data file ("classes", "keylovs"), classification objects (ICOs) in the store.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;

import hoststub.Store;

/*
 * Data file:
 *   "classes": {classId: {"name": ..., "parent": parentClassId, "attributes":
 *                 [{"id": 1001, "name": ..., "format": ..., "default": ..., "lov": keyLovId}]}},
 *   "keylovs": {keyLovId: {key: displayValue, ...}},
 *   objects of type "ICO" (kind "ICO"): props "cid" (class id) and "ics_values" {attributeId: value},
 *   ref "classified_object" -> the classified revision or item.
 */
public class TCClassificationService {
	/** Type name of classification objects in the store. */
	public static final String ICO_TYPE = "ICO";

	private static JSONObject classes() {
		return Store.get().section("classes");
	}

	public ICSAdminClass newICSAdminClass() {
		return new ICSAdminClass(this);
	}

	public boolean isClass(String classId) {
		return classId != null && classes().containsKey(classId);
	}

	/** The class's attribute definitions, the parent classes' ones first. */
	public ICSPropertyDescription[] describe(String classId) {
		List<ICSPropertyDescription> list = new ArrayList<ICSPropertyDescription>();
		List<String> seen = new ArrayList<String>();
		for (String id = classId; id != null && !seen.contains(id) && classes().containsKey(id); id = classes().getJSONObject(id).getString("parent")) {
			seen.add(0, id);
		}
		for (String id : seen) {
			JSONArray attrs = classes().getJSONObject(id).getJSONArray("attributes");
			for (int i = 0; attrs != null && i < attrs.size(); i++) {
				JSONObject a = attrs.getJSONObject(i);
				Object lov = a.get("lov");
				ICSKeyLov keyLov = null;
				if (lov instanceof Map) {
					keyLov = new ICSKeyLov(castMap(lov));
				} else if (lov != null) {
					keyLov = keyLov(String.valueOf(lov));
				}
				list.add(new ICSPropertyDescription(a.getIntValue("id"), a.getString("name"), a.getString("default"),
						new ICSFormat(a.getString("format"), keyLov)));
			}
		}
		return list.toArray(new ICSPropertyDescription[0]);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, ?> castMap(Object o) {
		return (Map<String, ?>) o;
	}

	private static ICSKeyLov keyLov(String lovId) {
		JSONObject entries = Store.get().section("keylovs").getJSONObject(lovId);
		return entries == null ? null : new ICSKeyLov(entries);
	}

	/** The entries of a key-LOV; none when the data file does not define it. */
	public ICSKeyLov.KeyLov[] getKeyLov(int lovId) throws TCException {
		ICSKeyLov lov = keyLov(String.valueOf(lovId));
		return lov == null ? new ICSKeyLov.KeyLov[0] : lov.getKeyLovs();
	}

	/**
	 * The ICOs of a class whose attribute values match every criterion (value with * wildcards;
	 * an empty value matches anything). No criteria gives every ICO of the class.
	 */
	public ICSSearchResult[] searchICOs(String classId, ICSProperty[] criteria, int options) throws TCException {
		List<ICSSearchResult> list = new ArrayList<ICSSearchResult>();
		for (TCComponent c : Store.get().all()) {
			if (!(c instanceof TCComponentICO) || !String.valueOf(classId).equals(((TCComponentICO) c).getClassId())) {
				continue;
			}
			TCComponentICO ico = (TCComponentICO) c;
			boolean ok = true;
			for (int i = 0; criteria != null && i < criteria.length && ok; i++) {
				String pattern = criteria[i].getValue();
				ok = pattern.isEmpty() || matches(ico.value(criteria[i].getId()), pattern);
			}
			TCComponent wso = ico.getClassifiedObject();
			if (ok) {
				list.add(new ICSSearchResult(ico.getUid(), wso == null ? null : wso.getUid(), classId));
			}
		}
		return list.toArray(new ICSSearchResult[0]);
	}

	private static boolean matches(String value, String pattern) {
		if (value == null) {
			return false;
		}
		List<String> parts = new ArrayList<String>();
		for (String part : pattern.split("\\*", -1)) {
			parts.add(java.util.regex.Pattern.quote(part));
		}
		return value.matches("(?s)" + String.join(".*", parts));
	}

	/** The ICOs that classify the given object (for the object's classification relation). */
	public static TCComponentICO[] icosOf(TCComponent wso) {
		List<TCComponentICO> list = new ArrayList<TCComponentICO>();
		for (TCComponent c : Store.get().all()) {
			if (c instanceof TCComponentICO && c.components("classified_object").contains(wso)) {
				list.add((TCComponentICO) c);
			}
		}
		return list.toArray(new TCComponentICO[0]);
	}
}
